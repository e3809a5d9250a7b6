package org.norrodor.datalayer;

/**
 * Representa el tipo de mensajes que puede tener un objeto Message o Messages
 */
public enum MessageLevel {
    NONE,INFO, WARNING, ERROR;
}
