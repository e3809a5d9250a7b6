package org.norrodor.datalayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.norrodor.datalayer.dictionary.DataDictionaryFactory;
import org.norrodor.datalayer.kernel.impl.security.AuthenticatorImplDummy;

public class ConnectionTest {

    private DLSystem dlSystem;

    @Before
    public void start() {
        dlSystem = new DLSystem();
        dlSystem.startup(DataDictionaryFactory.createDictionaryTest2Connection("main", "second"));
        dlSystem.activateSessionInThread(dlSystem.createSession(new AuthenticatorImplDummy("ana", "Ana")));
    }

    @After
    public void stop() {
        dlSystem.deactivateSessionInThread();
        dlSystem.stop();
    }

    @Test
    public void updateAndQueryThroughTheSessionConnection() {
        Connection connection = DLSession.getConnection();
        connection.executeUpdate("CREATE TABLE Book (Id INT, Title VARCHAR(50))");
        assertEquals(1, connection.executeUpdate("INSERT INTO Book VALUES (1, 'Niebla')"));
        RecordSet rst = connection.executeQuery("SELECT Id, Title FROM Book");
        assertTrue(rst.next());
        assertEquals(1, rst.getInt("Id"));
        assertEquals("Niebla", rst.getString("Title"));
        assertFalse(rst.next());
        rst.close();
    }

    @Test
    public void emptySqlIsRefused() {
        try {
            DLSession.getConnection().executeQuery("  ");
            fail();
        } catch (RuntimeException ex) {
            assertEquals("La SQL no puede est\u00e1r vacia", ex.getMessage());
        }
    }
}
