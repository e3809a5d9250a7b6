/*
 * Bundles connections, a default connection name and the data dictionary in public fields, each
 * null until assigned.
 */
package org.norrodor.datalayer.kernel;

import org.norrodor.datalayer.dictionary.DataDictionary;
import org.norrodor.datalayer.kernel.services.connection.KernelConnections;

public class KernelSession
{
    public KernelConnections kernelConnections;
    public String defaultConnectionName;
    public DataDictionary dataDictionary;
}
