/*
 * Opens one JDBC connection and lends it to a single borrower at a time. The four setters must be
 * called before init, which checks them and opens the connection. getKernelConnection wraps the
 * connection and marks it busy; freeKernelConnection checks the wrapper, destroys it and clears
 * the flag; close refuses while the connection is lent. Lending and returning share one
 * synchronized method, so the busy flag only changes under the factory's lock.
 */
package org.norrodor.datalayer.kernel.impl.connection;

import java.sql.Connection;
import java.sql.DriverManager;

import org.norrodor.datalayer.kernel.services.connection.KernelConnection;
import org.norrodor.datalayer.kernel.services.connection.KernelConnectionFactory;

/**
 * Hands out a single JDBC connection.
 * It does not allow multiple connections, only one can be in use at a time.
 */
public class KernelConnectionFactoryImplJDBC implements KernelConnectionFactory
{
    private String _driver;
    private String _url;
    private String _user;
    private String _password;
    private Connection _connection;
    /**
     * True from a hand-out until the matching free; while set, a second hand-out and close both
     * throw.
     */
    private boolean _isBusy = false;

    public KernelConnectionFactoryImplJDBC()
    {

    }

    public void init()
    {
        try
        {
            if (_driver == null)
                throw new RuntimeException("El parámetro '_driver' es null");
            if (_url == null)
                throw new RuntimeException("El parámetro '_url' es null");
            if (_user == null)
                throw new RuntimeException("El parámetro '_user' es null");
            if (_password == null)
                throw new RuntimeException("El parámetro '_password' es null");

            // Loads the driver class so it can register with DriverManager before getConnection
            // runs.
            Class.forName(_driver);
            _connection = DriverManager.getConnection(_url, _user, _password);
            _isBusy = false;
        }
        catch (RuntimeException rex)
        {
            // Runtime exceptions, such as the null-parameter checks above, pass through unchanged,
            // while checked ones like ClassNotFoundException are wrapped.
            throw rex;
        }
        catch (Exception ex)
        {
            throw new RuntimeException(ex);
        }
    }

    public KernelConnection getKernelConnection()
    {
        return doGetFreeConnection(null);
    }

    public void freeKernelConnection(KernelConnection kernelConnection)
    {
        doGetFreeConnection(kernelConnection);
    }

    public void close()
    {
        if (_isBusy)
            throw new RuntimeException("No se puede cerrar al haber conexión utilizadas");
        try
        {
            _connection.close();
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

    public void setDriver(String driver)
    {
        _driver = driver;
    }

    public void setUrl(String url)
    {
        _url = url;
    }

    public void setUser(String user)
    {
        _user = user;
    }

    public void setPassword(String password)
    {
        _password = password;
    }

    /**
     * With a null argument hands out the connection, otherwise takes the given one back.
     */
    private synchronized KernelConnection doGetFreeConnection(KernelConnection kernelConnection)
    {
        if (kernelConnection == null)
        {
            if (_isBusy)
                throw new RuntimeException("La única conexión ya está ocupada");
            _isBusy = true;
            // Each hand-out builds a new wrapper around the same shared connection.
            return new KernelConnectionImplJDBC(_connection);
        }
        else
        {
            if (!_isBusy)
                throw new RuntimeException("No hay ninguna conexión ocupada");
            // An identity comparison, so a wrapper around any other connection is rejected even
            // when the factory is busy.
            if (_connection != kernelConnection.getLegacyConnection())
                throw new RuntimeException("La conexión interna no es la misma que la del KernelConnectionFactoryImplJDBC");
            kernelConnection.destroy();
            _isBusy = false;
        }
        return null;
    }
}
