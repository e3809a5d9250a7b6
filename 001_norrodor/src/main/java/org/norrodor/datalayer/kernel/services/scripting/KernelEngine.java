/*
 * Contract for a scripting engine that compiles source into a named KernelFunction, evaluates
 * source with named parameters, and builds function header and tail text.
 */
package org.norrodor.datalayer.kernel.services.scripting;

import java.util.LinkedHashMap;
import java.util.Map;

public interface KernelEngine {

    public KernelFunction compile(String sourceCode, String functionName);

    public Object evaluate(String sourceCode, Map<String, Object> parameters);

    public String getFunctionHeader(String name, LinkedHashMap parameterList) throws RuntimeException;

    public String getFunctionTail(String name) throws RuntimeException;
}
