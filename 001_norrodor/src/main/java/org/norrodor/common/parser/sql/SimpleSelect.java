package org.norrodor.common.parser.sql;

/**
 * SELECT simple del SQLParser: una de las partes de un {@link Select} unidas mediante UNION.
 */
public class SimpleSelect implements SQL {
}
