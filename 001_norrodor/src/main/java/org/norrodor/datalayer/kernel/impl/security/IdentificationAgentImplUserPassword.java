package org.norrodor.datalayer.kernel.impl.security;

import org.norrodor.datalayer.DataType;
import org.norrodor.datalayer.Parameters;
import org.norrodor.datalayer.UserIdentification;
import org.norrodor.datalayer.kernel.KernelSession;
import org.norrodor.datalayer.kernel.services.connection.KernelRecordSet;
import org.norrodor.datalayer.kernel.services.security.Authenticator;

/**
 * Identifies the users of an AuthenticatorImplUserPassword against a table (DL_User by default)
 * with the columns Login, Password and DisplayName. Public and system users as IdentificationAgentImplDummy.
 */
public class IdentificationAgentImplUserPassword extends IdentificationAgentImplDummy
{
  private String _connectionName;
  private String _tableName = "DL_User";

  public void init(KernelSession kernelSession)
  {
    if (_connectionName == null || _connectionName.trim().equals(""))
      _connectionName = kernelSession.defaultConnectionName;
  }

  public UserIdentification getUserIdentification(Authenticator authenticator, KernelSession kernelSession)
  {
    if (!(authenticator instanceof AuthenticatorImplUserPassword))
      return null;
    AuthenticatorImplUserPassword aup = (AuthenticatorImplUserPassword)authenticator;
    Parameters parameters = new Parameters(aup.getLogin(), DataType.DT_STRING);
    parameters.addParameter(aup.getPassword(), DataType.DT_STRING);
    KernelRecordSet rst = kernelSession.kernelConnections.getKernelConnection(_connectionName).
        executeQuery("SELECT DisplayName FROM " + _tableName + " WHERE Login=? AND Password=?", parameters);
    UserIdentification ui = null;
    if (rst.next())
      ui = new UserIdentification(aup.getLogin(), null, rst.getString("DisplayName"));
    rst.close();
    return ui;
  }

  /**
   * @param connectionName Connection the users are read from. If it is null or empty,
   * the session's default connection is used.
   */
  public void setConnectionName(String connectionName)
  {
    _connectionName = connectionName;
  }

  /**
   * @param tableName Name of the table where the users are stored (by default DL_User)
   */
  public void setTableName(String tableName)
  {
    _tableName = tableName;
  }
}
