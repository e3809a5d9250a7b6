package org.norrodor.common.parser.sql;

/**
 * Interface marcador para todas las clases SQL del Parser
 */
public interface SQL {
}
