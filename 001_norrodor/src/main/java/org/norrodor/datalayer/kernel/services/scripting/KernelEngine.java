package org.norrodor.datalayer.kernel.services.scripting;

import java.util.LinkedHashMap;
import java.util.Map;

public interface KernelEngine {

    public KernelFunction compile(String name, String functionCode);

    public Object evaluate(String scriptString, Map<String, Object> ps);

    public String getFunctionHeader(String name, LinkedHashMap parameterList) throws RuntimeException;

    public String getFunctionTail(String name) throws RuntimeException;
}
