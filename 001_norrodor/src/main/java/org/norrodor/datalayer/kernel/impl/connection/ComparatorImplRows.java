/*
 * Orders rows, each a List of values, by one column chosen either as a 1-based position or by
 * column name. The constructor resolves that choice once to a 0-based index and rejects it when
 * out of range. compare then reads that index from both rows, puts nulls first and otherwise uses
 * the values' compareTo.
 */
package org.norrodor.datalayer.kernel.impl.connection;

import java.util.Comparator;
import java.util.List;

import org.norrodor.common.parser.sql.Column;

public class ComparatorImplRows implements Comparator
{
    int _indexOrderColumn = -1;
    public ComparatorImplRows(String orderByColumn, List<Column> columns)
    {
        try
        {
            // A numeric argument is a 1-based position: "2" gives index 1, and "0" gives -1, which
            // the check below rejects; any parse failure falls through to the name lookup.
            _indexOrderColumn = Integer.parseInt(orderByColumn) - 1;
        }
        catch (Exception ex)
        {
            for (int i = 0; i < columns.size(); i++)
            {
                Column column = columns.get(i);
                // Names match ignoring case, and the first match wins.
                if (column.getName().equalsIgnoreCase(orderByColumn))
                {
                    _indexOrderColumn = i;
                    break;
                }
            }
        }
        if (_indexOrderColumn < 0)
        {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < columns.size(); i++)
            {
                Object columnName = columns.get(i);
                sb.append("," + columnName);
            }
            throw new RuntimeException("No existe la columna '" + orderByColumn + "' en la lista de columnas:" + sb.toString());
        }
        // For example, "5" with four columns gives index 4 and fails here.
        if (_indexOrderColumn >= columns.size())
            throw new RuntimeException("el valor de la columna a ordenar no puede ser mayor que el n\u00ba de columna:" +
                orderByColumn + " " + columns.size());
    }

    @SuppressWarnings("unchecked")
    public int compare(Object o1, Object o2)
    {
        // Values must be Comparable, or the cast throws.
        Comparable dato1 = (Comparable)((List)o1).get(_indexOrderColumn);
        Comparable dato2 = (Comparable)((List)o2).get(_indexOrderColumn);
        if (dato1 == null || dato2 == null) // los null van antes, como en el ORDER BY de MySQL
            return dato1 == dato2 ? 0 : (dato1 == null ? -1 : 1);

        try
        {
            int result = dato1.compareTo(dato2);
            return result;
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
}
