/*
 * A list of kernel logger definitions with typed add and get wrappers; the getter throws
 * IndexOutOfBoundsException for an index outside 0..size-1.
 */
package org.norrodor.datalayer.dictionary;

import java.util.ArrayList;

public class DefKernelLoggers extends ArrayList<DefKernelLogger>
{
    public void addDefKernelLogger(DefKernelLogger defKernelLogger)
    {
        super.add(defKernelLogger);
    }

    public DefKernelLogger getDefKernelLogger(int index)
    {
        return super.get(index);
    }
}
