/*
 * Runs XPathSearch over a parsed mysqldump-style XML document. The tests check how executeQuery
 * types values and names result columns, and how a WHERE map matches values, NULLs and booleans.
 * They also check how insertRow, updateRow and deleteRow change the rows that later queries see.
 * Each test gets a freshly parsed copy of DUMP, and the ids helper reduces a query to the Id of
 * each matching row, in order.
 */
package org.norrodor.datalayer.kernel.impl.connection.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.norrodor.common.parser.sql.Column;
import org.norrodor.common.parser.sql.ColumnType;
import org.norrodor.datalayer.Clob;
import org.norrodor.datalayer.DLDate;
import org.norrodor.datalayer.DLDateTime;
import org.norrodor.datalayer.DataType;

public class XPathSearchTest {

    /**
     * Book declares seven typed columns in table_structure and has three rows in table_data, where
     * a field with xsi:nil="true" is SQL NULL. Row 3 has a NULL Title and Available -1, and Shelf
     * has a single tinyint(4) column.
     */
    private static final String DUMP = "<?xml version=\"1.0\"?>"
            + "<mysqldump xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><database name=\"shop\">"
            + "<table_structure name=\"Book\">"
            + "<field Field=\"Id\" Type=\"int(11)\" Null=\"NO\" Key=\"PRI\"/>"
            + "<field Field=\"Title\" Type=\"varchar(100)\" Null=\"YES\"/>"
            + "<field Field=\"Price\" Type=\"decimal(10,2)\" Null=\"YES\"/>"
            + "<field Field=\"Available\" Type=\"tinyint(1)\" Null=\"YES\"/>"
            + "<field Field=\"Notes\" Type=\"text\" Null=\"YES\"/>"
            + "<field Field=\"Published\" Type=\"date\" Null=\"YES\"/>"
            + "<field Field=\"Updated\" Type=\"datetime\" Null=\"YES\"/>"
            + "</table_structure>"
            + "<table_data name=\"Book\">"
            + "<row><field name=\"Id\">1</field><field name=\"Title\">Niebla</field><field name=\"Price\">9.50</field>"
            + "<field name=\"Available\">1</field><field name=\"Notes\">Nivola</field>"
            + "<field name=\"Published\">1914-04-01</field><field name=\"Updated\">2020-05-06 07:08:09</field></row>"
            + "<row><field name=\"Id\">2</field><field name=\"Title\">La Regenta</field><field name=\"Price\">15.00</field>"
            + "<field name=\"Available\">0</field><field name=\"Notes\" xsi:nil=\"true\" />"
            + "<field name=\"Published\">1884-01-01</field><field name=\"Updated\" xsi:nil=\"true\" /></row>"
            + "<row><field name=\"Id\">3</field><field name=\"Title\" xsi:nil=\"true\" /><field name=\"Price\">8.00</field>"
            + "<field name=\"Available\">-1</field><field name=\"Notes\">Sin título</field>"
            + "<field name=\"Published\" xsi:nil=\"true\" /><field name=\"Updated\">2021-01-02 00:00:00</field></row>"
            + "</table_data><table_structure name=\"Shelf\"><field Field=\"Level\" Type=\"tinyint(4)\"/></table_structure>"
            + "<table_data name=\"Shelf\"><row><field name=\"Level\">5</field></row></table_data></database></mysqldump>";

    private XPathSearch search;

    /**
     * Parsing again before every test matters because the write methods change the rows search
     * holds, so without it the counts asserted in one test would depend on which tests ran before
     * it.
     */
    @Before
    public void parse() throws Exception {
        search = new XPathSearch(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(DUMP.getBytes("UTF-8"))).getDocumentElement());
    }

    /**
     * The table is named "book" in lower case, so every query made through here also relies on
     * table names matching regardless of case. The return-column list is never read.
     */
    private List<List<Object>> query(Map<String, Object> where, Column... columns) {
        return search.executeQuery("book", where, new ArrayList<Column>(Arrays.asList(columns)), new ArrayList<Column>());
    }

    /**
     * The map is mutable so a caller can add more conditions, and a row must meet all of them to
     * match.
     */
    private static Map<String, Object> where(String column, Object value) {
        Map<String, Object> where = new HashMap<String, Object>();
        where.put(column, value);
        return where;
    }

    /**
     * Only Id is selected, so element 0 of each row is that row's Id.
     */
    private List<Object> ids(Map<String, Object> where) {
        List<Object> ids = new ArrayList<Object>();
        for (List<Object> row : query(where, new Column("Id"))) {
            ids.add(row.get(0));
        }
        return ids;
    }

    @Test
    public void queryGivesTypedRowsAndTheRealColumns() {
        List<Column> returnColumns = new ArrayList<Column>();
        // The asterisk expands to the seven Book columns in table_structure order. The constant
        // columns come back on every row: 'x' without quotes, 7 as an Integer, TRUE as true and
        // NULL as null.
        List<List<Object>> rows = search.executeQuery("Book", new HashMap<String, Object>(),
                new ArrayList<Column>(Arrays.asList(new Column("*", ColumnType.Asterisk), new Column("'x'", ColumnType.Literal),
                        new Column("7", ColumnType.Number), new Column("TRUE", ColumnType.Boolean), new Column("NULL", ColumnType.Null),
                        new Column("title"))), returnColumns);
        assertEquals(3, rows.size());
        // Each value is typed from its declared SQL type: int(11) to Integer, decimal(10,2) to
        // BigDecimal keeping the "9.50" scale, tinyint(1) to Boolean, text to Clob, date to DLDate
        // and datetime to DLDateTime. A nil field is null whatever its type.
        assertEquals(Arrays.<Object>asList(1, "Niebla", new BigDecimal("9.50"), true, new Clob("Nivola"), new DLDate(1914, 4, 1),
                new DLDateTime(2020, 5, 6, 7, 8, 9), "x", 7, true, null, "Niebla"), rows.get(0));
        assertEquals(Arrays.<Object>asList(2, "La Regenta", new BigDecimal("15.00"), false, null, new DLDate(1884, 1, 1), null,
                "x", 7, true, null, "La Regenta"), rows.get(1));
        assertNull(rows.get(2).get(1));
        // Row 3 holds -1 and still reads true, while row 2's 0 reads false.
        assertEquals(true, rows.get(2).get(3));
        // Unnamed expressions take expr, expr1, expr2 and so on. The second reference to Title,
        // written "title", gets a 1 appended because a Title alias already exists.
        String[] aliases = {"Id", "Title", "Price", "Available", "Notes", "Published", "Updated", "expr", "expr1", "expr2", "expr3",
            "title1"};
        DataType[] dataTypes = {DataType.DT_INT, DataType.DT_STRING, DataType.DT_BIGDECIMAL, DataType.DT_BOOLEAN, DataType.DT_CLOB,
            DataType.DT_DATE, DataType.DT_DATETIME, DataType.DT_STRING, DataType.DT_INT, DataType.DT_BOOLEAN, DataType.DT_STRING,
            DataType.DT_STRING};
        for (int i = 0; i < aliases.length; i++) {
            assertEquals(aliases[i], returnColumns.get(i).getAlias());
            assertEquals(dataTypes[i], returnColumns.get(i).getDataType());
        }
        // This passes only if Column's equals and hashCode treat "TITLE" and "Title" as the same
        // column.
        assertTrue(new HashSet<Column>(returnColumns).contains(new Column("TITLE")));
        // solo TINYINT(1) es booleano; un TINYINT con otro ancho guarda números pequeños
        assertEquals(Arrays.<Object>asList((byte) 5), search.executeQuery("Shelf", new HashMap<String, Object>(),
                new ArrayList<Column>(Arrays.asList(new Column("Level"))), new ArrayList<Column>()).get(0));
    }

    @Test
    public void whereOnValuesNullsAndBooleans() {
        // Both the column name and the string value match regardless of case.
        assertEquals(Arrays.<Object>asList(2), ids(where("TITLE", "la regenta")));
        assertEquals(Arrays.<Object>asList(3), ids(where("Id", 3)));
        // A null value matches only fields marked nil.
        assertEquals(Arrays.<Object>asList(3), ids(where("Title", null)));
        // true matches both 1 and -1, and false matches only 0.
        assertEquals(Arrays.<Object>asList(1, 3), ids(where("Available", true)));
        assertEquals(Arrays.<Object>asList(2), ids(where("Available", false)));
        // Both entries must hold: rows 1 and 3 are available, but only row 3 costs 8.00.
        Map<String, Object> both = where("Available", true);
        both.put("Price", new BigDecimal("8.00"));
        assertEquals(Arrays.<Object>asList(3), ids(both));
        assertEquals(Arrays.<Object>asList(2), ids(where("Published", new DLDate(1884, 1, 1))));
        assertEquals(Arrays.<Object>asList(1), ids(where("Updated", new DLDateTime(2020, 5, 6, 7, 8, 9))));
    }

    @Test
    public void insertUpdateAndDeleteChangeTheDocument() {
        Map<String, String> values = new LinkedHashMap<String, String>();
        values.put("Id", "4");
        values.put("Title", "Nada");
        // A null value stores the field as NULL, so the Price-is-null query that follows finds
        // only row 4.
        values.put("Price", null);
        values.put("Available", "1");
        assertEquals(1, search.insertRow("Book", values));
        assertEquals(Arrays.<Object>asList(4), ids(where("Price", null)));
        // las columnas que el insert no nombra son NULL
        assertEquals(Arrays.<Object>asList(4, "Nada", null, true, null, null, null),
                query(where("Id", 4), new Column("*", ColumnType.Asterisk)).get(0));

        Map<String, String> changes = new HashMap<String, String>();
        changes.put("Price", "11.00");
        changes.put("Notes", null);
        // updateRow returns how many rows matched the WHERE map: one here, and two below, where
        // rows 2 and 4 both have NULL Notes once Notes is cleared.
        assertEquals(1, search.updateRow("Book", changes, where("Id", 4)));
        assertEquals(Arrays.<Object>asList(new BigDecimal("11.00"), null),
                query(where("Id", 4), new Column("Price"), new Column("Notes")).get(0));
        assertEquals(Arrays.<Object>asList(2, 4), ids(where("Notes", null)));
        Map<String, String> title = new HashMap<String, String>();
        title.put("Title", "Otro");
        assertEquals(2, search.updateRow("Book", title, where("Notes", null)));

        // The lower-case "otro" still matches both renamed rows, which are removed and counted. An
        // empty WHERE map then lists every remaining row.
        assertEquals(2, search.deleteRow("Book", where("Title", "otro")));
        assertEquals(Arrays.<Object>asList(1, 3), ids(new HashMap<String, Object>()));
    }

    @Test
    public void unknownTablesAndWhereColumnsAreRefused() {
        // Both refusals are plain RuntimeExceptions whose message ends with the unknown table or
        // column as it was given.
        try {
            search.executeQuery("Author", new HashMap<String, Object>(), new ArrayList<Column>(), new ArrayList<Column>());
            fail();
        } catch (RuntimeException ex) {
            assertEquals("No existe la tabla:Author", ex.getMessage());
        }
        try {
            ids(where("Isbn", "1"));
            fail();
        } catch (RuntimeException ex) {
            assertEquals("El WHERE tiene una columna que no existe:Isbn", ex.getMessage());
        }
    }
}
