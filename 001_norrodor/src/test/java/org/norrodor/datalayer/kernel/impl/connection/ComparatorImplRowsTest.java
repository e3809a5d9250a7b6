/*
 * Tests ComparatorImplRows, which orders rows stored as lists of values by a single column. The
 * column is picked by name or by a 1-based position in the given Column list. The fixture sorts
 * four rows with ids 2, 3, 1 and 4, one of which has a null title. The tests check
 * case-insensitive name lookup, numeric positions, nulls sorted first, and errors for an unknown
 * name or a position beyond the list.
 */
package org.norrodor.datalayer.kernel.impl.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.norrodor.common.parser.sql.Column;

public class ComparatorImplRowsTest {

    /**
     * The position of each Column in this list is the index of its value in every row.
     */
    private static final List<Column> COLUMNS = Arrays.asList(new Column("Id"), new Column("Title"));

    @SuppressWarnings("unchecked")
    private static List<List<Object>> sort(String orderByColumn) {
        List<List<Object>> rows = new ArrayList<List<Object>>();
        rows.add(Arrays.<Object>asList(2, "Abel"));
        rows.add(Arrays.<Object>asList(3, "Zoe"));
        rows.add(Arrays.<Object>asList(1, "Marta"));
        rows.add(Arrays.<Object>asList(4, null));
        // The rows are sorted in place, so each call to sort builds a new list.
        rows.sort(new ComparatorImplRows(orderByColumn, COLUMNS));
        return rows;
    }

    @Test
    public void rowsAreSortedByNameOrOneBasedNumber() {
        // "id" matches the column "Id" despite the different case, and id 1 sorts first.
        assertEquals(Arrays.<Object>asList(1, "Marta"), sort("id").get(0));
        // Position "2" selects Title, so in ascending order "Zoe" comes last, at index 3.
        assertEquals(Arrays.<Object>asList(3, "Zoe"), sort("2").get(3));
        // los null van antes, como en el ORDER BY de MySQL
        assertEquals(Arrays.<Object>asList(4, null), sort("Title").get(0));
        assertEquals(Arrays.<Object>asList(2, "Abel"), sort("Title").get(1));
    }

    @Test
    public void unknownColumnsAreRefused() {
        try {
            sort("Price");
            fail();
        } catch (RuntimeException ex) {
            assertEquals(true, ex.getMessage().startsWith("No existe la columna 'Price' en la lista de columnas:"));
        }
        try {
            // Position 3 is beyond the two columns; the message gives the requested position and
            // the column count.
            sort("3");
            fail();
        } catch (RuntimeException ex) {
            assertEquals("el valor de la columna a ordenar no puede ser mayor que el n\u00ba de columna:3 2", ex.getMessage());
        }
    }
}
