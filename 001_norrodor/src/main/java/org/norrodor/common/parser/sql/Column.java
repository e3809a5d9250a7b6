package org.norrodor.common.parser.sql;

import java.util.Locale;

import org.norrodor.datalayer.DataType;

/**
 * Columna del SQLParser: representa un campo de una tabla o un valor de otro tipo. Almacena el nombre, el subnombre,
 * el tipo de columna (campo de tabla, constante de texto, constante numérica...), el alias y el tipo de datos.
 */
public class Column {

    /** nombre del campo */
    private String name;

    /** segunda parte del nombre del campo, si la tiene */
    private String subName;

    /** tipo de campo */
    private ColumnType type;

    /** alias del campo si lo tiene */
    private String alias = null;

    /** tipo de datos de la columna */
    private DataType dataType;

    /**
     * Constructor con el nombre del campo. El tipo es ColumnType.ColumnName y no tiene subName.
     * 
     * @param name
     *            el nombre del campo
     */
    public Column(String name) {
        this.name = name;
        this.subName = null;
        this.type = ColumnType.ColumnName;
        this.alias = null;
    }

    /**
     * Constructor con el nombre de cadena y tipo de campo.
     * 
     * subName null
     * 
     * @param name
     *            el nombre del campo
     * @param columnType
     *            el tipo de columna: ColumnName, Number, Literal...
     */
    public Column(String name, ColumnType columnType) {
        this.name = name;
        this.subName = null;
        this.type = columnType;
        this.alias = null;
    }

    /**
     * Constructor con el nombre, el subnombre y el tipo de campo.
     * 
     * @param name
     *            el name del campo
     * @param subName
     *            el subnombre del campo
     * @param columnType
     *            el tipo de columna
     */
    public Column(String name, String subName, ColumnType columnType) {
        this.name = name;
        this.subName = subName;
        this.type = columnType;
        this.alias = null;
    }

    /**
     * Columns are equal when name, subName and type match, with names compared ignoring case.
     * Alias and dataType are ignored, so two columns that differ only in alias are equal.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Column)) {
            return false;
        }
        final Column column = (Column) obj;
        // no se comparan el alias ni el dataType; los nombres se comparan sin distinguir mayúsculas
        return compareStrings(name, column.name) && compareStrings(subName, column.subName) && type == column.type;
    }

    /**
     * Upper-casing with Locale.ROOT keeps the hash the same for names that equals treats as equal.
     * A null subName becomes the text "null" here.
     */
    @Override
    public int hashCode() {
        return (name + "." + subName + " " + type).toUpperCase(Locale.ROOT).hashCode();
    }

    /**
     * Devuelve el nombre del campo
     * 
     * @return el nombre del campo
     */
    public String getName() {
        return name;
    }

    /**
     * Devuelve el tipo del campo
     * 
     * @return el tipo de campo: campo de tabla, constant de texto, constant numérica
     */
    public ColumnType getType() {
        return type;
    }

    /**
     * Devuelve el integer que representa
     * 
     * @return el entero
     */
    public int getInteger() {
        // Expects name to hold a decimal int; any other text makes Integer.parseInt throw
        // NumberFormatException.
        return Integer.parseInt(name);
    }

    /**
     * Devuelve el booleano que representa
     * 
     * @return el booleano
     */
    public boolean getBoolean() {
        // Accepts "true" or "false" in any letter case; any other value throws.
        if (name.equalsIgnoreCase("true")) {
            return true;
        }
        else if (name.equalsIgnoreCase("false")) {
            return false;
        }
        else { // no debería llegar aquí
            throw new RuntimeException("Valor fuera de rango:" + name);
        }
    }

    /**
     * Devuelve el literal de texto, quitándole las comillas simples
     * 
     * @return la cadena de texto
     */
    public String getLiteral() {
        // Drops the first and last characters, so 'abc' gives abc. Inner characters, including
        // doubled quotes, are kept as they are. A name shorter than two characters throws
        // StringIndexOutOfBoundsException.
        return name.substring(1, name.length() - 1);
    }

    /**
     * Devuelve el alias del campo.
     * 
     * @return el alias del campo
     */
    public String getAlias() {
        return alias;
    }

    /**
     * Devuelve el subnombre del campo.
     * 
     * @return el nombre del subcampo
     */
    public String getSubName() {
        return subName;
    }

    @Override
    public String toString() {
        // Null parts, such as a missing subName, alias or dataType, print as "null".
        return "'" + name + "." + subName + "' " + type + " '" + alias + "' " + "DT=" + dataType;
    }

    private boolean compareStrings(final String first, final String second) {
        // Reference equality also covers the case where both values are null.
        if (first == second) {
            return true;
        }
        if (first != null && first.equalsIgnoreCase(second)) {
            return true;
        }
        if (first == null && second == null) {
            return true;
        }
        return false;
    }

    /**
     * Actualiza el alias del objeto Column.
     * 
     * @param alias
     *            el valor del alias
     */
    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Obtiene el dataType de la columna
     * 
     * @return dataType el objeto actual
     */
    public DataType getDataType() {
        return dataType;
    }

    /**
     * Actualiza el dataType de la columna
     * 
     * @param dataType
     *            el objeto a settear
     */
    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

}
