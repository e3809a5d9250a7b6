package org.norrodor.datalayer;

import java.util.Collection;

import org.norrodor.datalayer.kernel.services.scripting.KernelFunction;

/**
 *  Objeto que contiene un metodo.
 *
 *  Para obtener  un objeto Function deberá llamarse al método compile de la clase {@link org.norrodor.datalayer.Engine}
 */
public class Function {

    KernelFunction _kernelFunction;
    String _name;

    Function(KernelFunction kernelFunction, String name) {
        _kernelFunction = kernelFunction;
        _name = name;
    }

    /**
     * Ejecuta el metodo con el vector de parámetros que se le pasa.
     * @param parameters    Lista de parámetros de la función.
     * @return Objeto que resulta de la ejecución.
     */
    public Object execute(Collection parameters) {
       return _kernelFunction.execute(parameters);
    }

    /**
     *  Devuelve el código fuente del metodo.
     * @return String código fuente del metodo.
     */
    public String getSourceCode() {
       return _kernelFunction.getSourceCode();
    }

    /**
     *  Devuelve el nombre del metodo.
     * @return String nombre del metodo.
     */

    public String getName() {
        return _name;
    }
}
