package org.norrodor.datalayer.kernel.impl.scripting;

import java.io.Reader;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.script.Bindings;
import javax.script.ScriptEngine;
import javax.script.SimpleBindings;

import org.norrodor.datalayer.kernel.services.scripting.KernelEngine;
import org.norrodor.datalayer.kernel.services.scripting.KernelFunction;

public class KernelEngineImplJavaScript implements KernelEngine
{
  ScriptEngine _engine;
  
  public KernelEngineImplJavaScript(ScriptEngine engine)
  {
    _engine = engine;
  }

  /**
   * Evalúa el código fuente en el motor y devuelve una función que invocará
   * la función llamada functionName.
   * 
   * @param sourceCode código de la función
   * @param functionName nombre de la función
   * @return la función compilada
   * @throws RuntimeException si el script no se puede evaluar
   */
  public KernelFunction compile(String sourceCode, String functionName) throws RuntimeException
  {
    try
    {
      _engine.eval(sourceCode);
    }
    catch (Exception e)
    {
      throw new RuntimeException("Error al evaluar el Script:\n" + sourceCode, e);
    }
    KernelFunction function = new KernelFunctionImplJavaScript(sourceCode, functionName);
    return function;
  }
  
  public KernelFunction compile(Reader sourceCode, String functionName) throws RuntimeException
  {
    String s;
    try
    {
      // Leer de un Reader a una cadena
      StringBuffer sb = new StringBuffer();
      char cbuf[] = new char[1024];
      int len;
      len = sourceCode.read(cbuf);
      while (len > 0)
      {
        sb.append(cbuf, 0, len);
        len = sourceCode.read(cbuf);
      }
      s = sb.toString();
    }
    catch (RuntimeException rex)
    {
      throw rex;
    }
    catch (Exception ex)
    {
      throw new RuntimeException(ex);
    }
    KernelFunction kernelFunction = compile(s, functionName);
    return kernelFunction;
  }

  /**
   * Evalúa el código fuente usando los parámetros como variables del script.
   * 
   * @param sourceCode código a evaluar
   * @param parameters variables disponibles durante la evaluación
   * @return el resultado de la evaluación
   */
  public Object evaluate(String sourceCode, Map<String, Object> parameters)
  {
    Bindings bindings = new SimpleBindings(parameters);
    try
    {
      Object result = _engine.eval(sourceCode, bindings);
      return result;
    }
    catch (Exception e)
    {
      throw new RuntimeException("Error al evaluar el Script:\n" + sourceCode, e);
    }
  }

  public String getFunctionHeader(String functionName, LinkedHashMap formalParameters) throws RuntimeException
  {
    StringBuffer sb = new StringBuffer("function " + functionName + " (");
    
    boolean primera = true;

    Iterator it = formalParameters.keySet().iterator();
    while (it.hasNext())
    {
      String name = (String) it.next();
      
      if (!primera)
      {
        sb.append(",");
      }
      
      primera = false;
      
      sb.append(name);
    }

    sb.append(") {");
    
    return sb.toString();
  }

  public String getFunctionTail(String functionName) throws RuntimeException
  {
    return "}";
  }

}
