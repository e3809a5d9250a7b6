/*
 * ArrayList of record sets. getKernelRecordSet throws IndexOutOfBoundsException for any index
 * outside zero to size minus one.
 */
package org.norrodor.datalayer.kernel.services.connection;

import java.util.ArrayList;

public class KernelRecordSets extends ArrayList<KernelRecordSet>
{
  public void addKernelRecordSet(KernelRecordSet kernelRecordSet)
  {
    add(kernelRecordSet);
  }
  
  public KernelRecordSet getKernelRecordSet(int index)
  {
    return super.get(index);
  }
}
