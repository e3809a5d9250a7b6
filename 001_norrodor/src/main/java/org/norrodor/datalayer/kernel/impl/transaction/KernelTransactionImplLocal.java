/*
 * Drives transactions across all connections registered in the session. begin, commit and rollback
 * each walk the KernelConnections map from DLSession's internal state and forward the call to one
 * connection after another.
 */
package org.norrodor.datalayer.kernel.impl.transaction;

import java.util.Iterator;

import org.norrodor.datalayer.DLSession;
import org.norrodor.datalayer.kernel.services.connection.KernelConnection;
import org.norrodor.datalayer.kernel.services.transaction.KernelTransaction;

public class KernelTransactionImplLocal implements KernelTransaction
{
  public void begin()
  {
    // Only connections already in the map at this moment are begun. HashMap fixes no order among
    // the connections.
    Iterator it = DLSession.privateInternalState().getKernelConnections().values().iterator();
    
    while (it.hasNext())
    {
      KernelConnection kernelConnection = (KernelConnection) it.next();
      kernelConnection.beginTrans();
    }
  }

  public void commit()
  {
    Iterator it = DLSession.privateInternalState().getKernelConnections().values().iterator();
    
    while (it.hasNext())
    {
      KernelConnection kernelConnection = (KernelConnection) it.next();
      // If one commit throws, the loop stops, and the remaining connections are neither committed
      // nor rolled back here.
      kernelConnection.commit();
    }
  }

  public void rollback()
  {
    Iterator it = DLSession.privateInternalState().getKernelConnections().values().iterator();
    
    while (it.hasNext())
    {
      KernelConnection kernelConnection = (KernelConnection) it.next();
      kernelConnection.rollback();
    }
  }
}
