/*
 * Exercises the session's Connection against an embedded database with two connections, "main" and
 * "second". It covers updates and queries with typed Parameters, the RecordSet getters by name and
 * by index for every DataType, routing a statement to another connection with a "(name)" prefix,
 * and paging with PageableRecordSet. Two tests each create the tables Book and Types. This works
 * only because start builds a new system, and so an empty database, for every test, and stop tears
 * it down.
 */
package org.norrodor.datalayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;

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
        // executeUpdate returns the number of rows affected.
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
            // SQL made only of whitespace is refused with its own message before any database
            // call.
            DLSession.getConnection().executeQuery("  ");
            fail();
        } catch (RuntimeException ex) {
            assertEquals("La SQL no puede est\u00e1r vacia", ex.getMessage());
        }
    }

    private void createTypesTable() {
        // Twelve columns, in the same order as the DataType array in insertTypes, so that column i
        // is bound with types[i].
        DLSession.getConnection().executeUpdate("CREATE TABLE Types (S VARCHAR(20), B SMALLINT, I INT, L BIGINT,"
                + " F REAL, D DOUBLE, Z BOOLEAN, DA DATE, DT TIMESTAMP, BD DECIMAL(10,2), C CLOB, BL BLOB)");
    }

    private int insertTypes(Object[] values) {
        // Pairs values[i] with types[i] by position, so the array passed in must have twelve
        // entries, one per "?". An array of nulls inserts a row of NULLs.
        DataType[] types = {DataType.DT_STRING, DataType.DT_SHORT, DataType.DT_INT, DataType.DT_LONG, DataType.DT_FLOAT,
            DataType.DT_DOUBLE, DataType.DT_BOOLEAN, DataType.DT_DATE, DataType.DT_DATETIME, DataType.DT_BIGDECIMAL,
            DataType.DT_CLOB, DataType.DT_BLOB};
        Parameters parameters = new Parameters();
        for (int i = 0; i < types.length; i++) {
            parameters.addParameter(values[i], types[i]);
        }
        return DLSession.getConnection().executeUpdate("INSERT INTO Types VALUES (?,?,?,?,?,?,?,?,?,?,?,?)", parameters);
    }

    @Test
    public void gettersByNameAndIndexGiveTheDataLayerTypes() {
        createTypesTable();
        DLDate date = new DLDate(2009, 6, 9);
        DLDateTime dateTime = new DLDateTime(2009, 6, 9, 13, 45, 10);
        Blob blob = new Blob(new ByteArrayInputStream(new byte[] {1, 2, 3}));
        assertEquals(1, insertTypes(new Object[] {"abc", (short) 7, 42, 1234567890123L, 1.5f, 2.25, true, date, dateTime,
            new BigDecimal("12.34"), new Clob("texto largo"), blob}));

        RecordSet rst = DLSession.getConnection().executeQuery("SELECT * FROM Types");
        assertTrue(rst.next());
        // Column indexes start at 0: getShort(1) reads B, getLong(3) reads L, getDouble(5) reads
        // D, getDateTime(8) reads DT and getClob(10) reads C. Column names match regardless of
        // case, as "s", "i" and "bd" show.
        assertEquals(12, rst.getColumnCount());
        assertEquals("abc", rst.getString("s"));
        // getByte also reads the SMALLINT column, since 7 fits in a byte.
        assertEquals(7, rst.getByte("B"));
        assertEquals(7, rst.getShort(1));
        assertEquals(42, rst.getInt("I"));
        assertEquals(1234567890123L, rst.getLong(3));
        assertEquals(1.5f, rst.getFloat("F"), 0);
        assertEquals(2.25, rst.getDouble(5), 0);
        assertTrue(rst.getBoolean("Z"));
        // wasNull refers to the last value read, here a non-null BOOLEAN.
        assertFalse(rst.wasNull());
        assertEquals(date, rst.getDate("DA"));
        assertEquals(dateTime, rst.getDateTime(8));
        assertEquals(new BigDecimal("12.34"), rst.getBigDecimal("BD"));
        assertEquals("texto largo", rst.getClob(10).toString());
        // getObject returns the data layer type of the column: an Integer for INT and a DLDate for
        // DATE.
        assertEquals(Integer.valueOf(42), rst.getObject("i"));
        assertEquals(date, rst.getObject(7));

        // The stored name is "DA" in upper case, because Derby uppercases unquoted identifiers.
        // existsColumnName still matches "bd".
        assertEquals("DA", rst.getColumnName(7));
        assertTrue(rst.existsColumnName("bd"));
        assertFalse(rst.existsColumnName("Nada"));
        DataType[] expected = {DataType.DT_STRING, DataType.DT_SHORT, DataType.DT_INT, DataType.DT_LONG, DataType.DT_FLOAT,
            DataType.DT_DOUBLE, DataType.DT_BOOLEAN, DataType.DT_DATE, DataType.DT_DATETIME, DataType.DT_BIGDECIMAL,
            DataType.DT_CLOB, DataType.DT_BLOB};
        for (int i = 0; i < expected.length; i++) {
            // Each SQL column type maps back to the DataType that was used to insert it.
            assertEquals(expected[i], rst.getDataType(i));
        }
        assertEquals(DataType.DT_CLOB, rst.getDataType("C"));
        // getUserString formats a date as day/month/year, with two digits for the day and the
        // month.
        assertEquals("09/06/2009", rst.getUserString("DA"));
        // Derby solo deja leer una vez cada LOB de la fila
        assertEquals("AQID", rst.getUserString(11));
        assertFalse(rst.next());
        // Once next returns false, the cursor stands after the last row.
        assertTrue(rst.isAfterLast());
        rst.close();
    }

    @Test
    public void nullValuesAreReadWithWasNull() {
        createTypesTable();
        assertEquals(1, insertTypes(new Object[12]));
        RecordSet rst = DLSession.getConnection().executeQuery("SELECT * FROM Types");
        assertTrue(rst.next());
        assertNull(rst.getString("S"));
        assertTrue(rst.wasNull());
        // Primitive getters can't return null, so a NULL INT reads as 0 and a NULL BOOLEAN as
        // false. wasNull is the only way to tell NULL apart from a real 0 or false.
        assertEquals(0, rst.getInt("I"));
        assertTrue(rst.wasNull());
        assertFalse(rst.getBoolean(6));
        assertTrue(rst.wasNull());
        assertNull(rst.getObject("L"));
        assertNull(rst.getDate("DA"));
        assertNull(rst.getDateTime("DT"));
        assertNull(rst.getBigDecimal("BD"));
        assertNull(rst.getClob("C"));
        // getUserString turns NULL into "", not null.
        assertEquals("", rst.getUserString("D"));
        // un BLOB nulo se guarda como un array de bytes vacío
        assertEquals(0, rst.getBlob("BL").size());
        rst.close();
    }

    @Test
    public void updatesReturnTheRowCount() {
        Connection connection = DLSession.getConnection();
        connection.executeUpdate("CREATE TABLE Book (Id INT, Title VARCHAR(50))");
        // The single-parameter overload takes one value and its type. The String "2" is still
        // inserted into the INT column, and null inserts a NULL title.
        connection.executeUpdate("INSERT INTO Book VALUES (?, 'a')", 1, DataType.DT_INT);
        connection.executeUpdate("INSERT INTO Book VALUES (?, 'b')", "2", DataType.DT_INT);
        connection.executeUpdate("INSERT INTO Book VALUES (3, ?)", null, DataType.DT_STRING);
        // Rows 1 and 2 have Id < 3, so 2 rows change. The DELETE then removes all 3 rows.
        assertEquals(2, connection.executeUpdate("UPDATE Book SET Title = 'c' WHERE Id < ?", 3, DataType.DT_INT));
        assertEquals(3, connection.executeUpdate("DELETE FROM Book"));
    }

    @Test
    public void aNamedConnectionRunsTheCommand() {
        Connection connection = DLSession.getConnection();
        // The "(second)" prefix sends the statement to the connection named "second", while
        // statements without a prefix go to the session's default, "main".
        connection.executeUpdate("(second) CREATE TABLE Only2 (Id INT)");
        connection.executeUpdate("(second) INSERT INTO Only2 VALUES (?)", 5, DataType.DT_INT);
        RecordSet rst = connection.executeQuery("(second) SELECT Id FROM Only2 WHERE Id = ?", 5, DataType.DT_INT);
        assertTrue(rst.next());
        // Index 0 is the first column.
        assertEquals(5, rst.getInt(0));
        rst.close();
        try {
            // On "main" the table doesn't exist, and the exception message is the SQL text itself.
            connection.executeQuery("SELECT Id FROM Only2");
            fail();
        } catch (RuntimeException ex) {
            assertEquals("SELECT Id FROM Only2", ex.getMessage());
        }
        try {
            // A prefix naming an unknown connection fails, with the reason in the cause.
            connection.executeQuery("(third) SELECT Id FROM Only2");
            fail();
        } catch (RuntimeException ex) {
            assertEquals("No existe la conexión llamada:third", ex.getCause().getMessage());
        }
    }

    @Test
    public void pageableQueryWalksThePages() {
        Connection connection = DLSession.getConnection();
        connection.executeUpdate("CREATE TABLE Num (N INT)");
        for (int i = 1; i <= 5; i++) {
            connection.executeUpdate("INSERT INTO Num VALUES (?)", i, DataType.DT_INT);
        }
        // Five rows with a page size of 2 give 3 pages (2 + 2 + 1), numbered 0 to 2, and the
        // current page starts at 0.
        PageableRecordSet rst = connection.executePageableQuery("SELECT N FROM Num WHERE N > ? ORDER BY N", 0, DataType.DT_INT, 2);
        assertEquals(3, rst.getNumPages());
        assertEquals(2, rst.getPageSize());
        assertEquals(0, rst.getCurrentPage());
        // Page 2 begins before row 5. After its last row, next returns false and the current page
        // becomes 3, one past the last page.
        rst.gotoBeginningOfPage(2);
        assertEquals(2, rst.getCurrentPage());
        assertTrue(rst.next());
        assertEquals(5, rst.getInt("N"));
        assertFalse(rst.next());
        assertEquals(3, rst.getCurrentPage());
        // Page 1 begins at row 3 and page 0 at row 1, so pages can be visited backwards.
        rst.gotoBeginningOfPage(1);
        assertTrue(rst.next());
        assertEquals(3, rst.getInt("N"));
        rst.gotoBeginningOfPage(0);
        assertTrue(rst.next());
        assertEquals(1, rst.getInt("N"));
        try {
            // 3 is refused because it is not below the number of pages.
            rst.gotoBeginningOfPage(3);
            fail();
        } catch (RuntimeException ex) {
            assertEquals("El número de páginano puede ser mayor o igual que '3' :3", ex.getMessage());
        }
        rst.close();
        // An empty result has 0 pages. This overload takes only the SQL and the page size.
        assertEquals(0, connection.executePageableQuery("SELECT N FROM Num WHERE N > 9", 2).getNumPages());
    }
}
