/*
 * Starts DLSystem from the client/server and web dictionaries built by DataDictionaryFactory,
 * backed by in-memory Derby databases. loadSchema builds the data-layer tables from the schema.sql
 * resource and adds one user and four configuration rows. The tests then sign in with user and
 * password, read typed config values, and run SQL on the default connection and, by its prefix, on
 * the second one. They check log lines written to a temporary file. The web test first binds a
 * Derby DataSource in an in-memory JNDI context so that the dictionary can look it up by name.
 */
package org.norrodor.datalayer.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Scanner;

import javax.naming.InitialContext;

import org.apache.derby.jdbc.EmbeddedDataSource;
import org.junit.Test;
import org.norrodor.datalayer.Config;
import org.norrodor.datalayer.DLDate;
import org.norrodor.datalayer.DLSession;
import org.norrodor.datalayer.DLSystem;
import org.norrodor.datalayer.DataType;
import org.norrodor.datalayer.RecordSet;
import org.norrodor.datalayer.Session;
import org.norrodor.datalayer.kernel.impl.security.AuthenticatorImplUserPassword;

public class DataDictionaryFactoryTest {

    /**
     * Class name of the embedded Derby JDBC driver, given to the client/server dictionary for both
     * connections.
     */
    private static final String DRIVER = "org.apache.derby.jdbc.EmbeddedDriver";

    /**
     * Carga el esquema de la capa de datos con un usuario y valores de configuración.
     */
    private static void loadSchema(Connection connection) throws Exception {
        // The resource is resolved relative to DLSystem's package.
        InputStream schema = DLSystem.class.getResourceAsStream("schema.sql");
        // The "\\A" delimiter makes the Scanner return the whole stream at once. Line comments are
        // stripped, then the script is split at ";" and blank pieces are skipped, because
        // executeUpdate runs one statement per call.
        String script = new Scanner(schema, "UTF-8").useDelimiter("\\A").next().replaceAll("--[^\n]*\n", "");
        Statement statement = connection.createStatement();
        for (String command : script.split(";")) {
            if (command.trim().length() > 0) {
                statement.executeUpdate(command);
            }
        }
        // Values are positional: login, password, display name.
        statement.executeUpdate("INSERT INTO DL_User VALUES ('ana', 'secreto', 'Ana Ruiz')");
        // Each row holds a name, a DataType ordinal and an ISO value. Code 3 is DT_INT, as the
        // getDataType check confirms, so '25' is read back as 25, '20090609' as a DLDate and '1'
        // as Boolean.TRUE.
        statement.executeUpdate("INSERT INTO DL_Config VALUES ('Company', 0, 'Norrodor'), ('MaxRows', 3, '25'),"
                + " ('Start', 8, '20090609'), ('Active', 7, '1')");
        statement.close();
        // Closing the connection does not drop the in-memory database, so the data layer can open
        // it again later.
        connection.close();
    }

    /**
     * Reads the log as UTF-8, then deletes the temporary file.
     */
    private static String readAndDelete(File file) throws Exception {
        String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        file.delete();
        return text;
    }

    @Test
    public void clientServerDictionarySignsInAndReadsDLConfig() throws Exception {
        // cs1 holds the schema and users. cs2 only gets table Other, so that queries can be shown
        // to reach the second connection.
        loadSchema(DriverManager.getConnection("jdbc:derby:memory:cs1;create=true", "app", "app"));
        DriverManager.getConnection("jdbc:derby:memory:cs2;create=true", "app", "app").createStatement()
                .executeUpdate("CREATE TABLE Other (N INT)");
        // The factory receives this path, and the log lines checked at the end are read from it.
        File log = File.createTempFile("norrodor", ".log");
        DLSystem dlSystem = new DLSystem();
        dlSystem.startup(DataDictionaryFactory.createDictionaryClientServer2Connection(
                "cs1", DRIVER, "jdbc:derby:memory:cs1;create=true", "app", "app",
                "cs2", DRIVER, "jdbc:derby:memory:cs2;create=true", "app", "app", log.getPath()));

        // A wrong password and an unknown login both give null.
        assertNull(dlSystem.createSession(new AuthenticatorImplUserPassword("ana", "mal")));
        assertNull(dlSystem.createSession(new AuthenticatorImplUserPassword("nadie", "secreto")));
        Session session = dlSystem.createSession(new AuthenticatorImplUserPassword("ana", "secreto"));
        dlSystem.activateSessionInThread(session);
        assertEquals("Ana Ruiz", DLSession.getUserIdentification().getDisplayName());
        Config config = DLSession.getConfig();
        assertEquals("Norrodor", config.getValue("Company"));
        // Config values come back typed according to their DL_Config type code.
        assertEquals(25, config.getValue("MaxRows"));
        assertEquals(DataType.DT_INT, config.getDataType("MaxRows"));
        assertEquals(new DLDate(2009, 6, 9), config.getValue("Start"));
        assertEquals(Boolean.TRUE, config.getValue("Active"));
        // ${Company} is resolved from the config value "Norrodor". That differs from ana's display
        // name, so her row is returned.
        RecordSet rst = DLSession.getConnection().executeQuery("SELECT Login FROM DL_User WHERE DisplayName <> ${Company}");
        assertTrue(rst.next());
        assertEquals("ana", rst.getString("Login"));
        rst.close();
        // The "(cs2)" prefix sends the query to the second connection, where Other is empty.
        rst = DLSession.getConnection().executeQuery("(cs2) SELECT COUNT(*) FROM Other");
        assertTrue(rst.next());
        assertEquals(0, rst.getInt(0));
        rst.close();
        // The JDBC connection is taken before stop so that the test can check afterwards that stop
        // closed it.
        Connection jdbc = (Connection) DLSession.getConnection().getLegacyConnection("cs2");
        dlSystem.deactivateSessionInThread();
        dlSystem.stop();
        assertTrue(jdbc.isClosed());
        // Each statement is logged at DEBUG, connection prefix included.
        assertTrue(readAndDelete(log).contains("DEBUG org.norrodor.datalayer.Logger - SQL=(cs2) SELECT COUNT(*) FROM Other"));
    }

    @Test
    public void webDictionaryUsesTheJndiDataSources() throws Exception {
        // Sets up an in-memory JNDI provider shared across InitialContext instances, so that the
        // dictionary's lookup sees the binding made below.
        System.setProperty("java.naming.factory.initial", "org.osjava.sj.MemoryContextFactory");
        System.setProperty("org.osjava.sj.jndi.shared", "true");
        System.setProperty("org.osjava.sj.delimiter", "/");
        System.setProperty("org.osjava.sj.jndi.ignoreClose", "true");
        // The Derby database is created on the first connection, which loadSchema opens.
        EmbeddedDataSource dataSource = new EmbeddedDataSource();
        dataSource.setDatabaseName("memory:web1");
        dataSource.setCreateDatabase("create");
        loadSchema(dataSource.getConnection());
        InitialContext context = new InitialContext();
        // The parent contexts are created first because the bind needs the full path to exist.
        context.createSubcontext("java:comp");
        context.createSubcontext("java:comp/env");
        context.bind("java:comp/env/web1", dataSource);

        File log = File.createTempFile("norrodor", ".log");
        DLSystem dlSystem = new DLSystem();
        dlSystem.startup(DataDictionaryFactory.createDictionaryWeb1Connection("web1", log.getPath()));
        assertNull(dlSystem.createSession(new AuthenticatorImplUserPassword("ana", "mal")));
        dlSystem.activateSessionInThread(dlSystem.createSession(new AuthenticatorImplUserPassword("ana", "secreto")));
        assertEquals("Norrodor", DLSession.getConfig().getValue("Company"));
        // ${Login} is resolved for the signed-in user, and ana is the only row.
        RecordSet rst = DLSession.getConnection().executeQuery("SELECT DisplayName FROM DL_User WHERE Login = ${Login}");
        assertTrue(rst.next());
        assertEquals("Ana Ruiz", rst.getString(0));
        rst.close();
        dlSystem.deactivateSessionInThread();
        dlSystem.stop();
        // Stopping writes a final line to the log file.
        assertTrue(readAndDelete(log).contains("La DataLayer ha sido detenida"));

        try {
            // "nada" is not bound, so startup fails with the JNDI NameNotFoundException two cause
            // levels down.
            new DLSystem().startup(DataDictionaryFactory.createDictionaryWeb2Connection("web1", "nada", log.getPath()));
            fail();
        } catch (RuntimeException ex) {
            assertTrue(ex.getCause().getCause() instanceof javax.naming.NameNotFoundException);
        }
        log.delete();
    }
}
