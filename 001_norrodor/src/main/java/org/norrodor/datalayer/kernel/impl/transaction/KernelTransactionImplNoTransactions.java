/*
 * Transaction strategy whose begin, commit and rollback are all empty, so no connection receives
 * transaction calls.
 */
package org.norrodor.datalayer.kernel.impl.transaction;

import org.norrodor.datalayer.kernel.services.transaction.KernelTransaction;

public class KernelTransactionImplNoTransactions implements KernelTransaction
{
  public void begin()
  {
  }

  public void commit()
  {
  }

  public void rollback()
  {
  }
}
