/*
 * Runs each test against a fresh DLSystem built from a test dictionary with one connection named
 * "main", with a session for user "ana" active in the current thread. The tests reach that session
 * through DLSession's static methods, so start must activate it before any test body runs, and
 * stop undoes this in reverse order. The tests check the built-in configuration values, values set
 * at run time, and their use as ${Name} variables inside SQL.
 */
package org.norrodor.datalayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.norrodor.datalayer.dictionary.DataDictionaryFactory;
import org.norrodor.datalayer.kernel.impl.security.AuthenticatorImplDummy;

public class ConfigTest {

    private DLSystem dlSystem;

    @Before
    public void start() {
        // Startup must come before createSession, and the session must be active in the thread
        // before DLSession can be used.
        dlSystem = new DLSystem();
        dlSystem.startup(DataDictionaryFactory.createDictionaryTest1Connection("main"));
        dlSystem.activateSessionInThread(dlSystem.createSession(new AuthenticatorImplDummy("ana", "Ana")));
    }

    @After
    public void stop() {
        // The session is deactivated before the system it belongs to is stopped.
        dlSystem.deactivateSessionInThread();
        dlSystem.stop();
    }

    @Test
    public void configValuesAreUsedInSql() {
        Config config = DLSession.getConfig();
        DLSession.getConnection().executeUpdate("CREATE TABLE Owner (Login VARCHAR(20), Day DATE, Lim INT)");
        config.setValue("Lim", 3);
        // ${Login}, ${CurrentDate} and ${Lim} are written without quotes. The read-back expects
        // the string "ana", today's date in a DATE column and the integer 3, so each variable is
        // filled in with its configured value and type.
        DLSession.getConnection().executeUpdate("INSERT INTO Owner VALUES (${Login}, ${CurrentDate}, ${Lim})");
        RecordSet rst = DLSession.getConnection().executeQuery("SELECT * FROM Owner WHERE Login = ${Login}");
        assertTrue(rst.next());
        assertEquals("ana", rst.getString("Login"));
        assertEquals(new DLDate(), rst.getDate("Day"));
        assertEquals(3, rst.getInt("Lim"));
        rst.close();
    }

    @Test
    public void builtInAssignedAndUnknownValues() {
        Config config = DLSession.getConfig();
        // Login comes from the authenticator given in start, and CurrentDate and CurrentDateTime
        // are derived from the clock. Each has a fixed DataType.
        assertEquals("ana", config.getValue(Config.CONFIG_LOGIN));
        assertEquals(DataType.DT_STRING, config.getDataType(Config.CONFIG_LOGIN));
        assertEquals(new DLDate(), config.getValue(Config.CONFIG_CURRENTDATE));
        assertEquals(DataType.DT_DATE, config.getDataType(Config.CONFIG_CURRENTDATE));
        assertTrue(config.getValue(Config.CONFIG_CURRENTDATETIME) instanceof DLDateTime);
        assertEquals(DataType.DT_DATETIME, config.getDataType(Config.CONFIG_CURRENTDATETIME));

        // No type is given here, and the stored type is DT_STRING, taken from the String value.
        config.setValue("Color", "azul");
        assertEquals("azul", config.getValue("Color"));
        assertEquals(DataType.DT_STRING, config.getDataType("Color"));

        List<String> names = new ArrayList<String>();
        for (Iterator<String> it = config.getNames(); it.hasNext();) {
            names.add(it.next());
        }
        assertEquals(3, names.size());
        assertTrue(names.contains(Config.CONFIG_CURRENTDATETIME));

        // With a default, a missing name returns that default. Without one, getValue throws with
        // the name at the end of the message.
        assertEquals("ninguno", config.getValue("Nada", "ninguno"));
        try {
            config.getValue("Nada");
            fail();
        } catch (RuntimeException ex) {
            assertEquals("El valor de configuraci\u00f3n no existe:Nada", ex.getMessage());
        }
        try {
            // An unknown variable inside SQL fails too, but the missing-value error arrives as the
            // cause of the exception that the query throws.
            DLSession.getConnection().executeQuery("SELECT * FROM SYS.SYSTABLES WHERE TABLENAME = ${Nada}");
            fail();
        } catch (RuntimeException ex) {
            assertEquals("El valor de configuraci\u00f3n no existe:Nada", ex.getCause().getMessage());
        }
    }
}
