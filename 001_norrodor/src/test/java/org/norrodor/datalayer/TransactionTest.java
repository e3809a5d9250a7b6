/*
 * Tests the Transaction obtained from DLSession over a dictionary with two connections, "main" and
 * "second". SQL prefixed with "(second)" runs on the second connection. Setup activates a system
 * session and creates one table on each connection, and teardown deactivates the session and stops
 * the system. The tests check that one commit or rollback reaches both connections, how the state
 * moves between NO_TRANSACTION and MARKED_ROLLBACK, the errors for illegal calls, and that
 * deactivating a session rolls back its open transaction.
 */
package org.norrodor.datalayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.norrodor.datalayer.dictionary.DataDictionaryFactory;

public class TransactionTest {

    private DLSystem dlSystem;

    @Before
    public void start() {
        dlSystem = new DLSystem();
        dlSystem.startup(DataDictionaryFactory.createDictionaryTest2Connection("main", "second"));
        dlSystem.activateSessionInThread(dlSystem.createSessionSystem());
        DLSession.getConnection().executeUpdate("CREATE TABLE T (N INT)");
        DLSession.getConnection().executeUpdate("(second) CREATE TABLE T2 (N INT)");
    }

    @After
    public void stop() {
        dlSystem.deactivateSessionInThread();
        dlSystem.stop();
    }

    /**
     * Reads the first column of the first row; the index is 0-based. The record set is closed so
     * that deactivation reports no leftover.
     */
    private int count(String command) {
        RecordSet rst = DLSession.getConnection().executeQuery(command);
        rst.next();
        int count = rst.getInt(0);
        rst.close();
        return count;
    }

    @Test
    public void commitAndRollbackCoverEveryConnection() {
        Transaction transaction = DLSession.getTransaction();
        // Inserts on both connections inside one begin are undone together by a single rollback,
        // leaving both counts at 0.
        transaction.begin();
        DLSession.getConnection().executeUpdate("INSERT INTO T VALUES (1)");
        DLSession.getConnection().executeUpdate("(second) INSERT INTO T2 VALUES (1)");
        transaction.rollback();
        assertEquals(0, count("SELECT COUNT(*) FROM T"));
        assertEquals(0, count("(second) SELECT COUNT(*) FROM T2"));

        transaction.begin();
        DLSession.getConnection().executeUpdate("INSERT INTO T VALUES (1)");
        DLSession.getConnection().executeUpdate("(second) INSERT INTO T2 VALUES (1)");
        transaction.commit();
        // After commit the state returns to NO_TRANSACTION, so begin may be called again.
        assertEquals(TransactionState.NO_TRANSACTION, transaction.getState());
        assertEquals(1, count("SELECT COUNT(*) FROM T"));
        assertEquals(1, count("(second) SELECT COUNT(*) FROM T2"));
    }

    @Test
    public void stateRulesAreEnforced() {
        Transaction transaction = DLSession.getTransaction();
        try {
            // Commit with no active transaction is refused.
            transaction.commit();
            fail();
        } catch (RuntimeException ex) {
            assertEquals("No es posible hacer un commit si NO ya hay una transacci\u00f3n activa o est\u00e1 marcada para rollback",
                    ex.getMessage());
        }
        transaction.begin();
        try {
            transaction.begin();
            fail();
        } catch (RuntimeException ex) {
            assertEquals("No es posible hacer un begin si ya hay una transacci\u00f3n iniciada", ex.getMessage());
        }
        DLSession.getConnection().executeUpdate("INSERT INTO T VALUES (1)");
        // Marking for rollback keeps the transaction open, but commit is then refused and the
        // state stays MARKED_ROLLBACK. Only rollback ends it, and the insert is discarded.
        transaction.setRollbackOnly();
        assertEquals(TransactionState.MARKED_ROLLBACK, transaction.getState());
        try {
            transaction.commit();
            fail();
        } catch (RuntimeException ex) {
            assertEquals(TransactionState.MARKED_ROLLBACK, transaction.getState());
        }
        transaction.rollback();
        assertEquals(0, count("SELECT COUNT(*) FROM T"));
        try {
            // After the rollback no transaction is active, so marking is refused.
            transaction.setRollbackOnly();
            fail();
        } catch (RuntimeException ex) {
            assertEquals("Solo se puede marcar para rollback si la trnasacci\u00f3n esta activa", ex.getMessage());
        }
    }

    @Test
    public void deactivatingTheSessionRollsBackTheOpenTransaction() {
        DLSession.getTransaction().begin();
        DLSession.getConnection().executeUpdate("INSERT INTO T VALUES (1)");
        // The transaction is still open when the session is deactivated. A new session sees 0
        // rows, so the insert was rolled back rather than committed.
        dlSystem.deactivateSessionInThread();
        dlSystem.activateSessionInThread(dlSystem.createSessionSystem());
        assertEquals(0, count("SELECT COUNT(*) FROM T"));
    }
}
