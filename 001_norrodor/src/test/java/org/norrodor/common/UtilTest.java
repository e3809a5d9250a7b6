/*
 * Checks the static helpers of StringUtil, DateUtil and JavaScriptUtil by calling each with
 * ordinary, edge and bad input and comparing the results and the exact exception messages. Most
 * refusals go through assertRefused, which expects a RuntimeException with a given message. The
 * three tests share no state and need no setup.
 */
package org.norrodor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.norrodor.datalayer.DataType;

public class UtilTest {

    /**
     * Passes only if the action throws a RuntimeException whose message equals the given text. If
     * the action returns normally, fail() throws an AssertionError, which is an Error and not a
     * RuntimeException, so the catch below cannot swallow it.
     */
    private static void assertRefused(String message, Runnable action) {
        try {
            action.run();
            fail();
        } catch (RuntimeException ex) {
            assertEquals(message, ex.getMessage());
        }
    }

    @Test
    public void stringUtil() {
        // The count is case sensitive, so "Nueve" is not counted. Matches don't overlap: "aaaa"
        // holds "aa" three times if overlaps were allowed, but the expected count is 2.
        assertEquals(1, StringUtil.stringCount("Nueve junio dos mil nueve", "nueve"));
        assertEquals(2, StringUtil.stringCount("aaaa", "aa"));
        Map<String, String> map = new LinkedHashMap<String, String>();
        // Rows are split on "#" and each row only at its first "=", so "clave3=valor=3" keeps
        // "valor=3" as the value. "clave2=" stores the key with a null value.
        StringUtil.getMapFromString(map, "clave1=valor1#clave2=#clave3=valor=3", "#", "=");
        assertEquals("valor1", map.get("clave1"));
        assertNull(map.get("clave2"));
        assertEquals(true, map.containsKey("clave2"));
        assertEquals("valor=3", map.get("clave3"));
        // The four refusals cover a null row separator, a pair separator longer than one
        // character, a row with no pair separator ("c"), and a row that starts with the separator,
        // which would leave an empty key.
        assertRefused("El parámetro rowSeparator no puede ser null", () -> StringUtil.getMapFromString(map, "a=b", null, "="));
        assertRefused("El parámetro pairSeparator debe tener longitud 1", () -> StringUtil.getMapFromString(map, "a=b", "#", "=="));
        assertRefused("No hay separador entre la clave y el valor", () -> StringUtil.getMapFromString(map, "a=b#c", "#", "="));
        assertRefused("El pairSeparator no puede estar al principio", () -> StringUtil.getMapFromString(map, "=b", "#", "="));
        List<String> list = new ArrayList<String>();
        // Empty items are dropped: "##" adds no empty string between "123" and "XYZ".
        StringUtil.getCollectionFromString(list, "ABC#123##XYZ", "#");
        assertEquals(Arrays.asList("ABC", "123", "XYZ"), list);
        assertRefused("El parámetro separator debe tener longitud 1", () -> StringUtil.getCollectionFromString(list, "a", ""));
        // right returns the last n characters, and n equal to 0 on an empty string gives "". A
        // length above the string's size throws IllegalArgumentException; its message ends with
        // the requested length and the actual size, "4 3".
        assertEquals("cdef", StringUtil.right("abcdef", 4));
        assertEquals("", StringUtil.right("", 0));
        try {
            StringUtil.right("abc", 4);
            fail();
        } catch (IllegalArgumentException ex) {
            assertEquals("El parámetro 'length' no puede ser mayor que el tamaño del String:4 3", ex.getMessage());
        }
        // Only the first character changes case, accented letters included ("é" becomes "É"), and
        // null comes back as null.
        assertEquals("nombreCompleto", StringUtil.lowerCaseFirstsCharacter("NombreCompleto"));
        assertEquals("ÉxitoAño", StringUtil.upperCaseFirstsCharacter("éxitoAño"));
        assertEquals("a", StringUtil.lowerCaseFirstsCharacter("A"));
        assertNull(StringUtil.upperCaseFirstsCharacter(null));
    }

    @Test
    public void realYears() {
        int year = DateUtil.getCurrentYear();
        // A four-digit year is returned unchanged.
        assertEquals(2005, DateUtil.getRealYear(2005));
        assertEquals(year, DateUtil.getRealYear(DateUtil.getCurrent2DigitsYear()));
        // el siglo actual o el anterior, el más cercano al año actual
        assertEquals(year - 40, DateUtil.getRealYear((DateUtil.getCurrent2DigitsYear() + 60) % 100));
        // A two-digit year maps to the current or the previous century, never the next one. For a
        // current year ending in 75, (75+40)%100 is 15, and the expected value is year+40-100, the
        // year 60 back, even though the year 40 ahead is nearer.
        assertEquals(year + 40 - 100 * ((year % 100 + 40) / 100), DateUtil.getRealYear((DateUtil.getCurrent2DigitsYear() + 40) % 100));
        // A three-digit value is refused.
        assertRefused("El valor del año no es válido.Solo se permiten o 2 dígitos o 4 dígitos:150", () -> DateUtil.getRealYear(150));
    }

    @Test
    public void javaScriptLiterals() {
        // The result is JavaScript source text. BigDecimal keeps its scale ("12.30"), a DataType
        // becomes "DataType.DT_INT", and strings are double-quoted with quote, backslash, newline,
        // tab, single quote and carriage return escaped. A Character is refused with its class
        // name.
        assertEquals("null", JavaScriptUtil.primitiveObjectToString(null));
        assertEquals("true", JavaScriptUtil.primitiveObjectToString(true));
        assertEquals("false", JavaScriptUtil.primitiveObjectToString(Boolean.FALSE));
        assertEquals("7", JavaScriptUtil.primitiveObjectToString((byte) 7));
        assertEquals("300", JavaScriptUtil.primitiveObjectToString((short) 300));
        assertEquals("70000", JavaScriptUtil.primitiveObjectToString(70000));
        assertEquals("5000000000", JavaScriptUtil.primitiveObjectToString(5000000000L));
        assertEquals("1.5", JavaScriptUtil.primitiveObjectToString(1.5f));
        assertEquals("2.25", JavaScriptUtil.primitiveObjectToString(2.25));
        assertEquals("12.30", JavaScriptUtil.primitiveObjectToString(new BigDecimal("12.30")));
        assertEquals("DataType.DT_INT", JavaScriptUtil.primitiveObjectToString(DataType.DT_INT));
        assertEquals("\"a\\\"b\\\\c\\nd\\te\\'f\\r\"", JavaScriptUtil.primitiveObjectToString("a\"b\\c\nd\te'f\r"));
        assertRefused("Tipo de datos desconocido:java.lang.Character", () -> JavaScriptUtil.primitiveObjectToString('c'));
    }
}
