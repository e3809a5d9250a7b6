package org.norrodor.datalayer;

/**
 * Representa el tipo de log que se desea registrar:
 * DEBUG: es información útil para las personas involucradas en desarrollar o desplegar la aplicación
 * INFO: es información de interés que además de ser útil a los desarrolladores pueda ser util a los usuarios del sistema
 * WARN: es una condición que aún representando un problema puede ser manejada por la aplicación de forma que sea irrelevante para el funcionamiento de la misma
 * ERROR: es una condición que ha impedido a la aplicación realizar una tarea
 * FATAL: es una condición de error que provoca que la capa de datos no se ejecute
 * NONE: no se va a registrar ningún log independientemente del nivel
 */
public enum LogLevel {
    DEBUG, INFO, WARN, ERROR, FATAL, NONE;
}
