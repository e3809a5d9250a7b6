/*
 * A compiled script function that runs on a collection of arguments and keeps its source.
 */
package org.norrodor.datalayer.kernel.services.scripting;

import java.util.Collection;

public interface KernelFunction {
    public Object execute(Collection parameters) throws RuntimeException;

    public String getSourceCode();
}
