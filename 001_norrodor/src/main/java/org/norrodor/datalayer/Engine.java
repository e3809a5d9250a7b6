package org.norrodor.datalayer;

import java.io.Reader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.norrodor.datalayer.kernel.services.scripting.KernelEngine;
import org.norrodor.datalayer.kernel.services.scripting.KernelFunction;

/**
 * Objeto que contiene los métodos para compilar/validar y evaluar/ejecutar codigo fuente usando el LenguajeMacro.
 */
public class Engine {

    KernelEngine _kernelEngine;

    /**
     * The constructor is package-private, so only classes in this package can create an Engine.
     */
    Engine(KernelEngine kernelEngine) {
        _kernelEngine = kernelEngine;
    }
    
    /**
     * Compila un metodo con código fuente en el lenguajeMacro.
     * 
     *
     * @param sourceCode            código fuente del metodo
     * @param functionName          nombre del metodo
     * @return                      Un objeto {@link org.norrodor.datalayer.Function} con el metodo.
     */
    public Function compile(String sourceCode, String functionName) {
        KernelFunction kernelFunction = _kernelEngine.compile(sourceCode, functionName);
        return new Function(kernelFunction, functionName);

    }

    /**
     * Compila un metodo con código fuente en el lenguajeMacro.
     *
     * @param sourceCode            código fuente del metodo
     * @param functionName          nombre del metodo
     * @return                      Un objeto {@link org.norrodor.datalayer.Function} con el metodo.
     */
    public Function compile(Reader sourceCode, String functionName) {
        String stringSourceCode;
        try {
            StringBuffer sb = new StringBuffer();
            char[] buffer = new char[1024];
            // The loop reads until read returns -1 at end of stream, 1024 chars at a time. This
            // method never closes the Reader, so the caller still owns it and must close it.
            int len = sourceCode.read(buffer);
            while (len > 0) {
                sb.append(buffer, 0, len);
                len = sourceCode.read(buffer);
            }
            stringSourceCode = sb.toString();

        } catch (RuntimeException rex) {
            throw rex;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

        // Compilation starts only after the whole stream has been read. If reading fails, nothing
        // is compiled.
        KernelFunction kernelFunction = _kernelEngine.compile(stringSourceCode, functionName);
        return new Function(kernelFunction, functionName);

    }

    /**
     * Evalua una expresión de código fuente en el lenguajeMacro.
     *
     * @param code      código fuente del metodo
     * @param parameters    Map con los parámetros con su nombre y valor que se usaran en la expresión.
     * @return          Resultado de la expresión.
     */
    public Object evaluate(String code, Map<String, Object> parameters) {
        return _kernelEngine.evaluate(code,parameters);
    }

    /**
     * Evalua una expresión de código fuente en el lenguajeMacro. Es una versión abreviada del método que no acepta
     * ningún parámetro.
     *
     * @param code      código fuente del metodo
     * @return          Resultado de la expresión.
     */
    public Object evaluate(String code) {
        // A new empty map is built on each call, so the kernel never gets null and no two calls
        // share one parameter map.
        return _kernelEngine.evaluate(code, new HashMap<>());
    }

    /**
     * Devuelve el header en código fuente en el lenguajeMacro de una función dada su lista de parámetros formales.
     *
     * @param functionName          Nombre de la función.
     * @param formalParameters      Lista de parámetros formales de la función.
     * @return                      código fuente en el lenguajeMacro con el header de la función.
     */
    public String getFunctionHeader(String functionName, LinkedHashMap formalParameters) {
        return _kernelEngine.getFunctionHeader(functionName, formalParameters);
    }

    /**
     * Devuelve el Tail en código fuente en el lenguajeMacro de una función.
     *
     * @param functionName          Nombre de la función.
     * @return                      código fuente en el lenguajeMacro con el tail de la función.
     */
    public String getFunctionTail(String functionName) {
        return _kernelEngine.getFunctionTail(functionName);
    }
}
