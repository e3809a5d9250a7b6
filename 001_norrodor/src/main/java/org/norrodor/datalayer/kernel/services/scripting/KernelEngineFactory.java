/*
 * Bound to a KernelSession by init; getKernelEngine hands out KernelEngine instances and
 * freeKernelEngine takes them back.
 */
package org.norrodor.datalayer.kernel.services.scripting;

import org.norrodor.datalayer.kernel.KernelSession;

public interface KernelEngineFactory {

    public void init(KernelSession kernelSession);

    public KernelEngine getKernelEngine();

    public void freeKernelEngine(KernelEngine kernelEngine);
}
