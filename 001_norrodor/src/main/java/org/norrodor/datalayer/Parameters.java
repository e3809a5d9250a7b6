package org.norrodor.datalayer;

import java.util.ArrayList;

/**
 * Lista ordenada de parámetros tipados ({@link Parameter}) de una SQL.
 */
public class Parameters extends ArrayList<Parameter> {

    /**
     * Construye una lista de parámetros vacía.
     */
    public Parameters() {
    }

    /**
     * Construye una lista con un único parámetro.
     *
     * @param value     valor del parámetro
     * @param dataType  tipo de dato del parámetro
     */
    public Parameters(Object value, DataType dataType) {
        addParameter(value, dataType);
    }

    /**
     * Añade un parámetro al final de la lista.
     *
     * @param value     valor del parámetro
     * @param dataType  tipo de dato del parámetro
     */
    public void addParameter(Object value, DataType dataType) {
        add(new Parameter(value, dataType));
    }

    /**
     * Devuelve el parámetro de la posición indicada.
     *
     * @param index     posición del parámetro, empezando en 0
     * @return          el parámetro
     */
    public Parameter getParameter(int index) {
        return get(index);
    }
}
