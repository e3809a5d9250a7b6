/*
 * Contract for a single data-source connection. It runs parameterized SQL as plain or paged record
 * sets or as update counts, and it receives the transaction calls forwarded by
 * KernelTransactionImplLocal.
 */
package org.norrodor.datalayer.kernel.services.connection;

import org.norrodor.datalayer.Parameters;

public interface KernelConnection
{
  KernelRecordSet executeQuery(String sql, Parameters parameters);

  KernelPageableRecordSet executePageableQuery(String sql, Parameters parameters, int rowsPerPage);
  
  int executeUpdate(String sql, Parameters parameters);
  
  Object getLegacyConnection();

  void destroy();

  void beginTrans();

  void commit();

  void rollback();
}
