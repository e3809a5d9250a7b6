/*
 * Implements KernelConfig as a configuration with no entries: init ignores its arguments, getNames
 * returns an empty list and every lookup by name fails.
 */
package org.norrodor.datalayer.kernel.impl.config;

import java.util.ArrayList;
import java.util.List;

import org.norrodor.datalayer.DataType;
import org.norrodor.datalayer.UserIdentification;
import org.norrodor.datalayer.kernel.KernelSession;
import org.norrodor.datalayer.kernel.services.config.KernelConfig;

public class KernelConfigImplDummy implements KernelConfig
{
    public KernelConfigImplDummy()
    {

    }

    public void init(KernelSession kernelSession, UserIdentification ui)
    {

    }

    public Object getValue(String name)
    {
        // Fails for any name, since getNames lists none; the message ends with the requested name.
        throw new RuntimeException("El valor de configuración no existe:"+name);
    }

    public DataType getDataType(String name)
    {
        throw new RuntimeException("El valor de configuración no existe:"+name);
    }

    public List<String> getNames()
    {
        // A new list on each call, so a caller adding to it changes nothing here.
        return new ArrayList<String>();
    }
}
