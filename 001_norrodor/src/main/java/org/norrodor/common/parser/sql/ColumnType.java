package org.norrodor.common.parser.sql;

/**
 * Tipo de datos soportado en el parser SQL
 * 
 */
public enum ColumnType {
    /** el campo es un nombre de columna */
    ColumnName,
    /** el campo es un * */
    Asterisk,
    /** el campo es un número */
    Number,
    /** el campo es un String literal llevando 'texto' */
    Literal,
    /** el campo es un boolean true o false */
    Boolean,
    /** el campo es un parámetro de tipo prepared statement */
    Parameter,
    /** el campo tiene el valor de un null */
    Null;
}
