package org.norrodor.datalayer;

/**
 * MetaTipos de datos, los cuales son agrupaciones de los tipos de datos de {@link DataType}. De esta forma todos
 * los Byte, Integer, Short y Long se engloban en tipo Natural.
 */
public enum MetaType {
    STRING, NATURAL, REAL, BOOLEAN, TIME, LOB;
}
