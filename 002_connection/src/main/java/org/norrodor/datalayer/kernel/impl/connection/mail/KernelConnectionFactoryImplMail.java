package org.norrodor.datalayer.kernel.impl.connection.mail;

import org.norrodor.datalayer.kernel.services.connection.KernelConnection;
import org.norrodor.datalayer.kernel.services.connection.KernelConnectionFactory;

/**
 * Implementación de KernelConnectionFactory para el acceso a administradores de correo POP3.
 * @see KernelConnectionFactory
 *
 */
public class KernelConnectionFactoryImplMail implements KernelConnectionFactory {

    public void init() {
    }

    public KernelConnection getKernelConnection() {
        return new KernelConnectionImplMail();
    }

    public void freeKernelConnection(KernelConnection kernelConnection) {
    }

    public void close() {
    }
}
