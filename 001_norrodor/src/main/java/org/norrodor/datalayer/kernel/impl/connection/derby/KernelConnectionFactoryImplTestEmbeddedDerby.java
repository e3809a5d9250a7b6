package org.norrodor.datalayer.kernel.impl.connection.derby;

import java.rmi.server.UID;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.norrodor.datalayer.kernel.impl.connection.KernelConnectionFactoryImplJDBC;

/**
 * Hands out the single connection of an in-memory embedded Derby database of its own,
 * created in init and dropped in close. Used by the test dictionaries.
 */
public class KernelConnectionFactoryImplTestEmbeddedDerby extends KernelConnectionFactoryImplJDBC
{
    private String _url = "jdbc:derby:memory:norrodor" + new UID().toString().replaceAll("\\W", "");

    public void init()
    {
        setDriver("org.apache.derby.jdbc.EmbeddedDriver");
        setUrl(_url + ";create=true");
        setUser("norrodor");
        setPassword("norrodor");
        super.init();
    }

    public void close()
    {
        super.close();
        try
        {
            DriverManager.getConnection(_url + ";drop=true");
        }
        catch (SQLException ex)
        {
            // Derby informa del borrado de la base de datos con la excepción 08006
            if (!"08006".equals(ex.getSQLState()))
                throw new RuntimeException(ex);
        }
    }
}
