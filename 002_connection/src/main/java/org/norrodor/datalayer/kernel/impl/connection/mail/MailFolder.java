package org.norrodor.datalayer.kernel.impl.connection.mail;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;

/**
 * Carpeta de correo POP3.
 *
 * @see Pop3Server
 * @see KernelConnectionImplMail
 */
public class MailFolder {

    private Folder _folder;

    MailFolder(Folder folder) {
        _folder = folder;
    }

    /**
     * Obtiene los mensajes de la carpeta POP3.
     *
     * @return Mensajes contenidos en la carpeta POP3.
     */
    public Message[] getMessages() {
        try {
            return _folder.getMessages();
        } catch (MessagingException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    /**
     * Cierra la carpeta POP3 sin eliminar los mensajes marcados como borrados.
     */
    public void close() {
        try {
            _folder.close(false);
        } catch (MessagingException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }
}
