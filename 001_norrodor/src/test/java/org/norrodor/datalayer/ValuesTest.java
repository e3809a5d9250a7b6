/*
 * Tests the value types and their conversions. This covers DLDate and DLDateTime parsing,
 * arithmetic and equality; DLConvert round trips between each DataType's object, ISO string and
 * user string; the DataType and MetaType mappings; Parameter coercion to its declared type; and
 * Blob and Clob content handling. User strings follow the default locale, so each test runs under
 * Spanish settings, with a decimal comma and day/month/year order. The previous default is
 * restored afterwards so other tests are unaffected.
 */
package org.norrodor.datalayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.norrodor.common.Convert;

public class ValuesTest {

    /**
     * Holds the default locale found before each test, so that restoreLocale can put it back.
     */
    private Locale locale;

    @Before
    public void spanishLocale() {
        locale = Locale.getDefault();
        Locale.setDefault(new Locale("es", "ES"));
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void datesFromUserStrings() {
        // The month argument is 1-based, as getMonth returning 6 shows.
        DLDate date = new DLDate(2009, 6, 9);
        assertEquals(date, new DLDate("09/06/2009"));
        assertEquals(date, new DLDate("9.6.2009"));
        assertEquals(date, new DLDate("09-06-2009"));
        // Besides the "/", "." and "-" separators, compact forms are accepted: six digits with a
        // two-digit year and eight digits with a full year.
        assertEquals(date, new DLDate("090609"));
        assertEquals(date, new DLDate("09062009"));
        assertEquals("09/06/2009", date.toString());
        DateParts parts = date.getDateParts();
        assertEquals(2009, parts.getYear());
        assertEquals(6, parts.getMonth());
        assertEquals(9, parts.getDay());
        assertEquals(new DLDate(2010, 6, 9), date.addYear(1));
        assertEquals(new DLDate(2009, 3, 9), date.addMonth(-3));
        // June has 30 days, so 9 June plus 22 days is day 31, which becomes 1 July.
        assertEquals(new DLDate(2009, 7, 1), date.addDay(22));
        // The hash ignores the time of day: the same date one hour (3600000 ms) later has the same
        // hash.
        assertEquals(date.hashCode(), new DLDate(new Date(date.getTime() + 3600000)).hashCode());
        // A DLDate never equals a DLDateTime, even one at midnight of the same day.
        assertFalse(date.equals(new DLDateTime(2009, 6, 9, 0, 0, 0)));
        // 2008 is a leap year, so 29 February is valid; 2009 is not. April has 30 days, and a date
        // without a year is rejected.
        assertTrue(DLDate.isValid("29/02/2008"));
        assertFalse(DLDate.isValid("29/02/2009"));
        assertFalse(DLDate.isValid("31/04/2009"));
        assertFalse(DLDate.isValid("9/6"));
    }

    @Test
    public void dateTimesFromUserStrings() {
        DLDateTime dateTime = new DLDateTime(2009, 6, 9, 13, 45, 10);
        assertEquals(dateTime, new DLDateTime("09/06/2009 13:45:10"));
        assertEquals(dateTime, new DLDateTime("09-06-2009 134510"));
        // The two-digit year 09 is read as 2009, and missing seconds become 0.
        assertEquals(new DLDateTime(2009, 6, 9, 13, 45, 0), new DLDateTime("9.6.09 13:45"));
        // A string with only a date gives midnight.
        assertEquals(new DLDateTime(2009, 6, 9, 0, 0, 0), new DLDateTime("09062009"));
        assertNotEquals(dateTime, new DLDateTime(2009, 6, 9, 13, 45, 11));
        assertEquals("09/06/2009 13:45:10", dateTime.toString());
        // toString omits a midnight time and prints only the date.
        assertEquals("09/06/2009", new DLDateTime(2009, 6, 9, 0, 0, 0).toString());
        DateParts parts = dateTime.getDateParts();
        assertEquals(13, parts.getHour());
        assertEquals(45, parts.getMinute());
        assertEquals(10, parts.getSecond());
        // Adding one year to 28 February 2009 gives 28 February 2010.
        assertEquals(new DLDateTime(2010, 2, 28, 13, 45, 10), new DLDateTime(2009, 2, 28, 13, 45, 10).addYear(1));
        assertEquals(new DLDateTime(2009, 7, 9, 13, 45, 10), dateTime.addMonth(1));
        assertEquals(new DLDateTime(2009, 6, 8, 13, 45, 10), dateTime.addDay(-1));
        assertTrue(DLDateTime.isValid("09/06/2009 23:59"));
        // Hour 24 is out of range, and four time fields are rejected.
        assertFalse(DLDateTime.isValid("09/06/2009 24:00"));
        assertFalse(DLDateTime.isValid("09/06/2009 1:2:3:4"));
    }

    @Test
    public void conversionsToAndFromIsoAndUserStrings() {
        // The three arrays are indexed by DataType ordinal, so their order must follow the enum's
        // declaration order. Any new DataType needs an entry in each array.
        Object[] values = {"texto", (byte) 7, (short) 300, 70000, 5000000000L, 1.5f, 2.25, true,
            new DLDate(2009, 6, 9), new DLDateTime(2009, 6, 9, 13, 45, 10), new BigDecimal("1234.56"), new Clob("clob"),
            new Blob("AQID")};
        // In ISO form, booleans are "1"/"0", dates are yyyyMMdd, date-times add " HHmmss", and
        // decimals use a point with no grouping.
        String[] iso = {"texto", "7", "300", "70000", "5000000000", "1.5", "2.25", "1", "20090609", "20090609 134510", "1234.56",
            "clob", "AQID"};
        // In Spanish user form, decimals use a comma with "." for thousands, true is "S", and
        // dates are dd/MM/yyyy.
        String[] user = {"texto", "7", "300", "70000", "5000000000", "1,5", "2,25", "S", "09/06/2009", "09/06/2009 13:45:10",
            "1.234,56", "clob", "AQID"};
        for (DataType dataType : DataType.values()) {
            Object value = values[dataType.ordinal()];
            assertEquals(dataType.toString(), iso[dataType.ordinal()], DLConvert.getISOStringFromObject(value, dataType));
            assertEquals(dataType.toString(), value, DLConvert.getObjectFromISOString(iso[dataType.ordinal()], dataType));
            assertEquals(dataType.toString(), user[dataType.ordinal()], DLConvert.getUserStringFromObject(value, dataType));
            assertEquals(dataType.toString(), value, DLConvert.getObjectFromUserString(user[dataType.ordinal()], dataType));
            // For every type, a blank ISO string gives null and a null object gives an empty user
            // string.
            assertNull(DLConvert.getObjectFromISOString(" ", dataType));
            assertEquals("", DLConvert.getUserStringFromObject(null, dataType));
        }
        // A plain String given for DT_CLOB is written out as its own text.
        assertEquals("clob", DLConvert.getISOStringFromObject("clob", DataType.DT_CLOB));
        // los números de su tipo se guardan tal cual, sin pasar por su cadena de usuario
        assertEquals(3.14159, new Parameter(3.14159, DataType.DT_DOUBLE).getValue());
        // Both the leading zero and the scale of 0.05 are kept in "0,05".
        assertEquals("0,05", DLConvert.getUserStringFromObject(new BigDecimal("0.05"), DataType.DT_BIGDECIMAL));
        assertEquals(Boolean.FALSE, Convert.getObjectFromUserString("N", Boolean.class));
        assertEquals("0", Convert.getISOStringFromObject(false, Boolean.class));
        // Any nonzero BigDecimal is true. Zero is false whatever its scale, as 0.00 shows, and a
        // short 0 is false too.
        assertTrue(Convert.getBooleanFromObject(new BigDecimal("2")));
        assertFalse(Convert.getBooleanFromObject(new BigDecimal("0.00")));
        assertFalse(Convert.getBooleanFromObject((short) 0));
        try {
            // A null dataType is refused before the text is looked at.
            DLConvert.getObjectFromISOString("1", null);
            fail();
        } catch (RuntimeException ex) {
            assertEquals("El par\u00e1metro 'dataType' no puede ser null", ex.getMessage());
        }
        try {
            // Trailing characters make the whole value invalid. The ParseException is wrapped in a
            // RuntimeException whose message is the cause's toString.
            DLConvert.getObjectFromUserString("12,5x", DataType.DT_BIGDECIMAL);
            fail();
        } catch (RuntimeException ex) {
            assertEquals("java.text.ParseException: Unparseable number: \"12,5x\"", ex.getMessage());
        }
        try {
            // Date has no boolean conversion and is refused with its class name.
            Convert.getBooleanFromObject(new Date());
            fail();
        } catch (RuntimeException ex) {
            assertEquals("El tipo de datos no se puede transformar en booleano:java.util.Date", ex.getMessage());
        }
    }

    @Test
    public void dataTypeAndMetaTypeMappings() {
        // java.util.Date maps to DT_DATETIME, DLDate to DT_DATE, and the primitive short to
        // DT_SHORT.
        assertEquals(DataType.DT_DATETIME, DataType.toDataTypeFromJavaType(Date.class));
        assertEquals(DataType.DT_DATE, DataType.toDataTypeFromJavaType(DLDate.class));
        assertEquals(DataType.DT_SHORT, DataType.toDataTypeFromJavaType(short.class));
        for (DataType dataType : DataType.values()) {
            // Each DataType maps to a Java type and back to itself. toDataTypeFromString trims and
            // ignores case, and toDataTypeFromInt uses the ordinal.
            assertEquals(dataType, DataType.toDataTypeFromJavaType(dataType.toJavaTypeFromDataType()));
            assertEquals(dataType, DataType.toDataTypeFromString(" " + dataType.name().toLowerCase()));
            assertEquals(dataType, DataType.toDataTypeFromInt(dataType.ordinal()));
        }
        assertEquals(MetaType.NATURAL, DataType.DT_BYTE.getMetaType());
        assertEquals(MetaType.REAL, DataType.DT_BIGDECIMAL.getMetaType());
        assertEquals(MetaType.TIME, DataType.DT_DATETIME.getMetaType());
        assertEquals(MetaType.LOB, DataType.DT_CLOB.getMetaType());
        assertEquals(MetaType.BOOLEAN, DataType.DT_BOOLEAN.getMetaType());
        assertEquals(MetaType.STRING, DataType.DT_STRING.getMetaType());
        // Long is a supported Java type; Character is not.
        assertTrue(DataType.isJavaTypeCompatibleWithDataType(Long.class));
        assertFalse(DataType.isJavaTypeCompatibleWithDataType(Character.class));
        try {
            // An unknown name throws, with the name appended to the message.
            DataType.toDataTypeFromString("DT_CHAR");
            fail();
        } catch (RuntimeException ex) {
            assertEquals("El tipo de datos no es v\u00e1lido.DT_CHAR", ex.getMessage());
        }
    }

    @Test
    public void parametersConvertTheirValueToTheirType() {
        // The value is converted to the declared type, so "42" becomes Integer 42 and Integer 42
        // becomes Long 42L.
        assertEquals(42, new Parameter("42", DataType.DT_INT).getValue());
        assertEquals(42L, new Parameter(42, DataType.DT_LONG).getValue());
        assertEquals(new DLDate(2009, 6, 9), new Parameter("09/06/2009", DataType.DT_DATE).getValue());
        assertEquals(new Clob("abc"), new Parameter("abc", DataType.DT_CLOB).getValue());
        assertEquals(new Blob("AQID"), new Parameter("AQID", DataType.DT_BLOB).getValue());
        Parameter parameter = new Parameter();
        // Without a type, the value is kept exactly as given. setType then converts the stored "7"
        // to Short 7, and later setValue calls are converted to Short as well.
        parameter.setValue("7");
        assertEquals("7", parameter.getValue());
        parameter.setType(DataType.DT_SHORT);
        assertEquals((short) 7, parameter.getValue());
        parameter.setValue(8);
        assertEquals((short) 8, parameter.getValue());
        // toString gives the value, a colon, then the type name.
        assertEquals("8:DT_SHORT", parameter.toString());
        // A blank string and null count as empty; 0 does not.
        assertTrue(new Parameter("  ", DataType.DT_STRING).isEmpty());
        assertTrue(new Parameter(null, DataType.DT_INT).isEmpty());
        assertFalse(new Parameter(0, DataType.DT_INT).isEmpty());
        try {
            // An Integer cannot become a CLOB, so the constructor throws.
            new Parameter(3, DataType.DT_CLOB);
            fail();
        } catch (RuntimeException ex) {
            assertEquals("El objeto del tipo java.lang.Integer no se puede transformar en DT_CLOB", ex.getMessage());
        }
    }

    @Test
    public void blobsAndClobs() throws Exception {
        // toString gives the Base64 text of the bytes, and Blob(String) reads it back, so the two
        // forms compare equal.
        Blob blob = new Blob(new ByteArrayInputStream(new byte[] {1, 2, 3}));
        assertEquals("AQID", blob.toString());
        assertEquals(3, blob.size());
        // A line break inside the Base64 text is ignored, so the result equals the blob built from
        // the stream.
        assertEquals(blob, new Blob("AQ\nID"));
        assertEquals(blob.hashCode(), new Blob("AQID").hashCode());
        // One extra trailing byte makes the blobs unequal.
        assertNotEquals(blob, new Blob(new ByteArrayInputStream(new byte[] {1, 2, 3, 0})));
        byte[] read = new byte[5];
        // read fills only as many bytes as the blob holds, here 3 of the 5.
        assertEquals(3, blob.getInputStream().read(read));
        assertEquals(0, new Blob().size());

        StringBuilder text = new StringBuilder();
        // Builds 3000 characters by repeating the letters a to z.
        for (int i = 0; i < 3000; i++) {
            text.append((char) ('a' + i % 26));
        }
        Clob clob = new Clob(new StringReader(text.toString()));
        assertEquals(text.toString(), clob.toString());
        assertEquals(3000, clob.size());
        // el mismo texto desde un String deja otro buffer interno que leído de un Reader
        Clob fromString = new Clob(text.toString());
        // Equality and hash depend only on the characters, not on how the internal buffer was
        // filled.
        assertEquals(clob, fromString);
        assertEquals(clob.hashCode(), fromString.hashCode());
        // A text that is only a prefix of another is not equal to it.
        assertNotEquals(new Clob("ab"), new Clob("abc"));
        char[] chars = new char[10];
        assertEquals(3, new Clob("xyz").getReader().read(chars));
        // An empty Clob prints as an empty string.
        assertEquals("", new Clob().toString());
    }
}
