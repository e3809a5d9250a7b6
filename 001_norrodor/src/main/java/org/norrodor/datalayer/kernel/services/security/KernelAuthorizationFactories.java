package org.norrodor.datalayer.kernel.services.security;

import java.util.TreeMap;

public class KernelAuthorizationFactories extends TreeMap<Integer, KernelAuthorizationFactory> {

    /**
     * add a kernelAuthorizationFactory to the kernelAuthorizationFactories
     * under the given priority; a priority may only be used once.
     */
    public void addKernelAuthorizationFactory(int priority, KernelAuthorizationFactory kernelAuthorizationFactory) {
        if (get(priority) != null) {
            throw new RuntimeException("Ya existe un kernelAuthorizationFactory con la misma prioridad");
        }
        put(priority, kernelAuthorizationFactory);
    }

    @Override
    protected void finalize() throws Throwable {
    }
}
