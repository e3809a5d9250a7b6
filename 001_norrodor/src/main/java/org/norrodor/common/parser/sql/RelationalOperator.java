package org.norrodor.common.parser.sql;

/**
 * Operadores relacionales para el WHERE del SELECT
 */
public enum RelationalOperator {
    /** igualdad */
    Equal,
    /** comparación con % */
    Like,
    /** comparación con Null */
    Is;
}
