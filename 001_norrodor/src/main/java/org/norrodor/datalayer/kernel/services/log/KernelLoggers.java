/*
 * An ArrayList of KernelLogger objects whose helpers append a logger or return the one at a list
 * index.
 */
package org.norrodor.datalayer.kernel.services.log;

import java.util.ArrayList;

public class KernelLoggers extends ArrayList<KernelLogger> {

    public KernelLoggers() {
    }

    public void addKernelLogger(KernelLogger kernelLogger) {
        super.add(kernelLogger);
    }

    public KernelLogger getKernelLogger(int id) {
        return get(id);
    }

}
