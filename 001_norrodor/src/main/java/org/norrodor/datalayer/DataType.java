/*
 * Converts between the enum's thirteen data types and three other forms: a coarser MetaType group,
 * a Java class, and a text or integer code. Each conversion is a fixed lookup, either a switch on
 * the constant or a chain of class or name comparisons. Unknown input ends in a RuntimeException
 * rather than a null. The class lookups are not exact inverses, because several classes map to one
 * constant while the reverse picks a single class. isJavaTypeCompatibleWithDataType reuses the
 * class lookup and turns its exception into false.
 */
package org.norrodor.datalayer;

import java.math.BigDecimal;
import java.util.Date;

/**
 *
 *
 * Representa los tipos de datos que puede tener un campo de una tabla de una base de datos
 * pero independiente de ella.
 * "DMBS independent dataTypes" para conversión de tipos entre
 *
 * - DatabaseType
 * - JavaType
 * */
public enum DataType {

    /**
     * The numbers passed in run 0 to 12 in declaration order, so each equals the constant's
     * ordinal. toDataTypeFromInt depends on that order, so inserting or reordering a constant
     * changes which type a stored integer decodes to.
     */
    DT_STRING(0),
    DT_BYTE(1),
    DT_SHORT(2),
    DT_INT(3),
    DT_LONG(4),
    DT_FLOAT(5),
    DT_DOUBLE(6),
    DT_BOOLEAN(7),
    DT_DATE(8),
    DT_DATETIME(9),
    DT_BIGDECIMAL(10),
    DT_CLOB(11),
    DT_BLOB(12),;

    private int value;

    DataType(int value) {
        this.value = value;
    }

    /**
     * Devuelve el metaTipo de dato.
     * */
    public MetaType getMetaType() {
        MetaType metaType;

        // The four integer widths group as NATURAL, float, double and BigDecimal as REAL, date and
        // datetime as TIME, and both large-object types as LOB. No current constant reaches the
        // default branch, but a new constant without its own case here would throw at run time.
        switch (this) {
            case DT_STRING:
                metaType = MetaType.STRING;
                break;

            case DT_BYTE:
                metaType = MetaType.NATURAL;
                break;

            case DT_SHORT:
                metaType = MetaType.NATURAL;
                break;

            case DT_INT:
                metaType = MetaType.NATURAL;
                break;

            case DT_LONG:
                metaType = MetaType.NATURAL;
                break;

            case DT_FLOAT:
                metaType = MetaType.REAL;
                break;

            case DT_DOUBLE:
                metaType = MetaType.REAL;
                break;

            case DT_BOOLEAN:
                metaType = MetaType.BOOLEAN;
                break;

            case DT_DATE:
                metaType = MetaType.TIME;
                break;

            case DT_DATETIME:
                metaType = MetaType.TIME;
                break;

            case DT_BIGDECIMAL:
                metaType = MetaType.REAL;
                break;

            case DT_CLOB:
                metaType = MetaType.LOB;
                break;

            case DT_BLOB:
                metaType = MetaType.LOB;
                break;

            default:
                throw new RuntimeException("El tipo de datos no es válido" + this);
        }
        return metaType;
    }

    /**
     * Pasa un dataType Java a uno de DataLayer.
     * */
    static public DataType toDataTypeFromJavaType(Class javaType) {
        // Primitive and wrapper classes are both accepted, so int.class and Integer.class each
        // give DT_INT. Matching is by identity, so a subclass of a listed class is not recognized.
        if (javaType == Boolean.TYPE || javaType == Boolean.class) {
            return DT_BOOLEAN;
        } else if (javaType == Byte.TYPE || javaType == Byte.class) {
            return DT_BYTE;
        } else if (javaType == Integer.TYPE || javaType == Integer.class) {
            return DT_INT;
        } else if (javaType == Long.TYPE || javaType == Long.class) {
            return DT_LONG;
        } else if (javaType == Short.TYPE || javaType == Short.class) {
            return DT_SHORT;
        } else if (javaType == Float.TYPE || javaType == Float.class) {
            return DT_FLOAT;
        } else if (javaType == Double.TYPE || javaType == Double.class) {
            return DT_DOUBLE;
        } else if (javaType == DLDate.class) {
            return DT_DATE;
        } else if (javaType == Date.class || javaType == DLDateTime.class) {
            return DT_DATETIME;
        } else if (javaType == String.class) {
            return DT_STRING;
        } else if (javaType == BigDecimal.class) {
            return DT_BIGDECIMAL;
        } else if (javaType == Clob.class) {
            return DT_CLOB;
        } else if (javaType == Blob.class) {
            return DT_BLOB;
        } else {
            // A null javaType fails every comparison and reaches this line, where getName() throws
            // NullPointerException instead of this exception.
            throw new RuntimeException("El tipo de datos no es válido." + javaType.getName());
        }
    }

    /**
     * Finds the java type equivalent to this data type.
     *
     * @return        java type equivalent to this data type
     */
    public Class toJavaTypeFromDataType() {
        Class javaType;

        // Numeric and boolean types come back as primitive classes and DT_DATETIME as DLDateTime,
        // so a round trip can change the class. For example, Integer.class gives DT_INT, which
        // gives int.class, and java.util.Date gives DT_DATETIME, which gives DLDateTime.class.
        switch (this) {
            case DT_STRING:
                javaType = String.class;
                break;

            case DT_BYTE:
                javaType = Byte.TYPE;
                break;

            case DT_SHORT:
                javaType = Short.TYPE;
                break;

            case DT_INT:
                javaType = Integer.TYPE;
                break;

            case DT_LONG:
                javaType = Long.TYPE;
                break;

            case DT_FLOAT:
                javaType = Float.TYPE;
                break;

            case DT_DOUBLE:
                javaType = Double.TYPE;
                break;

            case DT_BOOLEAN:
                javaType = Boolean.TYPE;
                break;

            case DT_DATE:
                javaType = DLDate.class;
                break;

            case DT_DATETIME:
                javaType = DLDateTime.class;
                break;

            case DT_BIGDECIMAL:
                javaType = BigDecimal.class;
                break;

            case DT_CLOB:
                javaType = Clob.class;
                break;

            case DT_BLOB:
                javaType = Blob.class;
                break;

            default:
                throw new RuntimeException("El parámetro dataType está fuera de rango.");
        }
        return javaType;
    }

    /**
     * Finds the dataType equivalent to the given String.
     *
     * @param stringDataType        String referencing dataType
     */
    static public DataType toDataTypeFromString(String stringDataType) {
        // The text is trimmed and compared against each constant name ignoring case, so " dt_int "
        // gives DT_INT. An empty or unmatched string throws, and a null one throws
        // NullPointerException from trim.
        if (stringDataType.trim().equalsIgnoreCase("DT_BOOLEAN")) {
            return DT_BOOLEAN;
        } else if (stringDataType.trim().equalsIgnoreCase("DT_BYTE")) {
            return DT_BYTE;
        } else if (stringDataType.trim().equalsIgnoreCase("DT_INT")) {
            return DT_INT;
        } else if (stringDataType.trim().equalsIgnoreCase("DT_LONG")) {
            return DT_LONG;
        } else if (stringDataType.trim().equalsIgnoreCase("DT_SHORT")) {
            return DT_SHORT;
        } else if (stringDataType.trim().equalsIgnoreCase("DT_FLOAT")) {
            return DT_FLOAT;
        } else if (stringDataType.trim().equalsIgnoreCase("DT_DOUBLE")) {
            return DT_DOUBLE;
        } else if (stringDataType.trim().equalsIgnoreCase("DT_DATE")) {
            return DT_DATE;
        } else if (stringDataType.trim().equalsIgnoreCase("DT_DATETIME")) {
            return DT_DATETIME;
        } else if (stringDataType.trim().equalsIgnoreCase("DT_STRING")) {
            return DT_STRING;
        } else if (stringDataType.trim().equalsIgnoreCase("DT_BIGDECIMAL")) {
            return DT_BIGDECIMAL;
        } else if (stringDataType.trim().equalsIgnoreCase("DT_CLOB")) {
            return DT_CLOB;
        } else if (stringDataType.trim().equalsIgnoreCase("DT_BLOB")) {
            return DT_BLOB;
        } else {
            throw new RuntimeException("El tipo de datos no es válido." + stringDataType);
        }
    }

    /**
     * Finds the data type equivalent to the given integer.
     *
     * @param intDataType        int referencing dataType
     */
    static public DataType toDataTypeFromInt(int intDataType) {
        // Indexes the array in declaration order, so 3 gives DT_INT. A value below 0 or above 12
        // throws ArrayIndexOutOfBoundsException rather than the RuntimeException the other lookups
        // use.
        return values()[intDataType];
    }

    /**
     * Determina si un tipo Java es compatible con un dataType.
     *
     */
    static public boolean isJavaTypeCompatibleWithDataType(Class javaType) {
        try {
            // Any exception from the lookup, including the NullPointerException for a null class,
            // becomes false. Character.class, for example, matches no branch and gives false.
            toDataTypeFromJavaType(javaType);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
