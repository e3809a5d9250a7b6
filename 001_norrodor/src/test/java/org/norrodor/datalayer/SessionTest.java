/*
 * Drives the session life cycle of DLSystem over a test dictionary with one connection named
 * "main". A session is created from an authenticator and activated in the current thread, which
 * makes the static DLSession accessors answer for it; it is then deactivated. The tests cover
 * dummy, public and system users. They also cover refusal of null, destroyed and foreign sessions
 * and use after stop, and the warning for a record set still open when the session ends. Each test
 * gets a fresh DLSystem from start.
 */
package org.norrodor.datalayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.norrodor.datalayer.dictionary.DataDictionaryFactory;
import org.norrodor.datalayer.kernel.impl.security.AuthenticatorImplDummy;
import org.norrodor.datalayer.kernel.impl.security.AuthenticatorImplUserPassword;

public class SessionTest {

    /**
     * A new instance is created for each test and stopped by stop unless the test stopped it
     * already.
     */
    private DLSystem dlSystem;

    @Before
    public void start() {
        dlSystem = new DLSystem();
        dlSystem.startup(DataDictionaryFactory.createDictionaryTest1Connection("main"));
    }

    @After
    public void stop() {
        // refusedSessionsAndSystem stops the system itself, and a second stop throws, so this
        // check is required.
        if (dlSystem.isInitialized()) {
            dlSystem.stop();
        }
    }

    /**
     * Passes only when action throws a RuntimeException with exactly this message. fail() throws
     * an AssertionError, which is not a RuntimeException, so an action that does not throw still
     * fails the test.
     */
    private void assertRefused(String message, Runnable action) {
        try {
            action.run();
            fail();
        } catch (RuntimeException ex) {
            assertEquals(message, ex.getMessage());
        }
    }

    @Test
    public void sessionIsActivatedInTheThreadAndDeactivated() {
        // The dummy authenticator yields a valid session whose login and display name are the two
        // given values.
        Session session = dlSystem.createSession(new AuthenticatorImplDummy("ana", "Ana Ruiz"));
        assertTrue(dlSystem.isValidSession(session));
        dlSystem.activateSessionInThread(session);
        assertEquals("ana", DLSession.getUserIdentification().getLogin());
        assertEquals("Ana Ruiz", DLSession.getSecurity().getUserIdentification().getDisplayName());
        assertFalse(DLSession.getSecurity().isSystem());
        assertFalse(DLSession.getSecurity().isPublic());
        // A dummy user is authorized for any entity and action tried here, such as reading "Book".
        assertTrue(DLSession.getSecurity().isAccessAuthorized("Book", "read"));
        assertSame(dlSystem, DLSession.getDLSystem());
        assertEquals(dlSystem.getUID(), DLSession.getDataLayerUID());
        assertNotNull(DLSession.getUID());
        assertEquals("main", DLSession.getConnection().getDefaultConnectionName());
        assertEquals("main", DLSession.getDictionary().getDefConnection().getDefaultConnection());
        assertEquals(TransactionState.NO_TRANSACTION, DLSession.getTransaction().getState());
        dlSystem.deactivateSessionInThread();
        // Once the session is deactivated, DLSession accessors throw instead of returning stale
        // data.
        assertRefused("No es posible usar la DLSession sin activarla previamente mediante 'activeSessionInThread'",
                () -> DLSession.getConnection());
    }

    @Test
    public void publicAndSystemSessions() {
        // A failed sign-in returns null rather than throwing.
        assertNull(dlSystem.createSession(new AuthenticatorImplUserPassword("ana", "secreto")));

        dlSystem.activateSessionInThread(dlSystem.createSessionPublic());
        assertEquals("PUBLIC", DLSession.getUserIdentification().getLogin());
        assertTrue(DLSession.getSecurity().isPublic());
        assertFalse(DLSession.getSecurity().isSystem());
        dlSystem.deactivateSessionInThread();

        dlSystem.activateSessionInThread(dlSystem.createSessionSystem());
        assertEquals("SYSTEM", DLSession.getSecurity().getUserIdentification().getLogin());
        assertTrue(DLSession.getSecurity().isSystem());
        dlSystem.deactivateSessionInThread();
    }

    @Test
    public void refusedSessionsAndSystem() {
        Session session = dlSystem.createSession(new AuthenticatorImplDummy("ana", "Ana"));
        // This is the message a caller sees when it activates the null returned by a failed
        // createSession.
        assertRefused("El parametro 'session' no puede ser null."
                + "Compruebe que en la creaci\u00f3n de la sesi\u00f3n los datos del Authenticator eran correctos.",
                () -> dlSystem.activateSessionInThread(null));
        // The first destroy returns true. After that the session is invalid, and both activating
        // it and destroying it again throw.
        assertTrue(dlSystem.destroySession(session));
        assertFalse(dlSystem.isValidSession(session));
        assertRefused("La sesi\u00f3n no es v\u00e1lida", () -> dlSystem.activateSessionInThread(session));
        assertRefused("La sesi\u00f3n no es v\u00e1lida", () -> dlSystem.destroySession(session));

        // A session made by another DLSystem is reported invalid here rather than causing an
        // exception.
        DLSystem other = new DLSystem();
        other.startup(DataDictionaryFactory.createDictionaryDummy());
        Session foreign = other.createSession(new AuthenticatorImplDummy("ana", "Ana"));
        other.stop();
        assertFalse(dlSystem.isValidSession(foreign));

        // After stop, creating a session or stopping again throws. The @After method then skips
        // stop because isInitialized is false.
        dlSystem.stop();
        assertRefused("La DataLayer no hab\u00eda sido inicializada", () -> dlSystem.createSessionPublic());
        assertRefused("La DataLayer no hab\u00eda sido inicializada", () -> dlSystem.stop());
    }

    @Test
    public void recordSetsAreClosedOnceAndLeftOnesAreDropped() {
        dlSystem.activateSessionInThread(dlSystem.createSessionSystem());
        DLSession.getConnection().executeUpdate("CREATE TABLE T (N INT)");
        RecordSet rst = DLSession.getConnection().executeQuery("SELECT N FROM T");
        rst.close();
        // A record set can be closed only once; the second close throws.
        assertRefused("El RecordSet ya estaba cerrado", () -> rst.close());

        // This record set is deliberately left open so that deactivation has something to report.
        DLSession.getConnection().executeQuery("SELECT N FROM T WHERE N > 0");
        // Deactivation reports through the logger to System.out, so output is captured here. The
        // finally block restores the real stream even if deactivation throws.
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        try {
            dlSystem.deactivateSessionInThread();
        } finally {
            System.setOut(out);
        }
        // The warning names the leftover record set together with its SQL text.
        assertTrue(captured.toString().contains("WARN org.norrodor.datalayer.Logger - "
                + "El siguiente recordset se ha quedado abierto al finalizar la sesi\u00f3n del thread:"));
        assertTrue(captured.toString().contains("SELECT N FROM T WHERE N > 0"));
    }
}
