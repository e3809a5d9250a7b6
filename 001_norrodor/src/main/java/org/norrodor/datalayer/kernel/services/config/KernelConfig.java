/*
 * Contract for per-user configuration. init binds it to a kernel session and a user, and
 * afterwards named values, their data types and the list of names can be read.
 */
package org.norrodor.datalayer.kernel.services.config;

import java.util.List;

import org.norrodor.datalayer.DataType;
import org.norrodor.datalayer.UserIdentification;
import org.norrodor.datalayer.kernel.KernelSession;

public interface KernelConfig
{
  public void init(KernelSession kernelSession, UserIdentification userIdentification);

  public Object getValue(String name);

  public DataType getDataType(String name);

  public List<String> getNames();

}
