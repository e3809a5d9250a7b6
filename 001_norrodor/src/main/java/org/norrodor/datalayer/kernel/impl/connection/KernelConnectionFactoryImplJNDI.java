/*
 * Supplies kernel connections backed by a JDBC DataSource found through JNDI. getKernelConnection
 * looks up the prefix context, then the data source name within it, takes a connection and wraps
 * it in KernelConnectionImplJDBC. freeKernelConnection closes the underlying JDBC connection and
 * destroys the wrapper. The data source name has no default and must be set through its setter;
 * init and close do nothing.
 */
package org.norrodor.datalayer.kernel.impl.connection;

import java.sql.Connection;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.norrodor.datalayer.kernel.services.connection.KernelConnection;
import org.norrodor.datalayer.kernel.services.connection.KernelConnectionFactory;

public class KernelConnectionFactoryImplJNDI implements KernelConnectionFactory
{
    private String _name;
    private String _dataSourceName;
    /**
     * The context path the data source name is resolved under; setPrefixDataSourceName replaces
     * it.
     */
    private String _prefixDataSourceName="java:comp/env";

    public KernelConnectionFactoryImplJNDI()
    {

    }

    public void init()
    {

    }

    public KernelConnection getKernelConnection()
    {
        try
        {
            // A fresh InitialContext on each call, so values changed by the setters apply to the
            // next connection.
            InitialContext initCtx=new InitialContext();
            Context envCtx = (Context) initCtx.lookup(_prefixDataSourceName);
            DataSource ds = (DataSource) envCtx.lookup(_dataSourceName);
            Connection connection=ds.getConnection();
            KernelConnectionImplJDBC kernelConnectionJDBC=new KernelConnectionImplJDBC(connection);
            initCtx.close();
            return kernelConnectionJDBC;
        }
        catch (RuntimeException rex)
        {
            // Unchecked exceptions pass through unchanged; checked ones such as NamingException or
            // SQLException are wrapped in RuntimeException.
            throw rex;
        }
        catch (Exception ex)
        {
            throw new RuntimeException(ex);
        }
    }

    public void freeKernelConnection(KernelConnection kernelConnection)
    {
        try
        {
            Object connection=kernelConnection.getLegacyConnection();
            // Only a java.sql.Connection is closed here; other legacy objects are not closed, but
            // destroy still runs.
            if (connection instanceof Connection) ((Connection)connection).close();
            kernelConnection.destroy();
        }
        catch (RuntimeException rex)
        {
            throw rex;
        }
        catch (Exception ex)
        {
            throw new RuntimeException(ex);
        }
    }

    public void close()
    {

    }

    public void setPrefixDataSourceName(String prefixDataSourceName)
    {
        _prefixDataSourceName = prefixDataSourceName;
    }

    public void setDataSourceName(String dataSourceName)
    {
        _dataSourceName = dataSourceName;
    }
}
