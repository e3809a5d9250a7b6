/*
 * Holds the name and source of a JavaScript function and runs it through the session's current
 * kernel engine. execute expects that engine's ScriptEngine to already define the function. The
 * stored source is only used for the error message.
 */
package org.norrodor.datalayer.kernel.impl.scripting;

import java.util.Collection;

import javax.script.Invocable;

import org.norrodor.datalayer.DLSession;
import org.norrodor.datalayer.kernel.services.scripting.KernelFunction;

public class KernelFunctionImplJavaScript implements KernelFunction
{
  String _sourceCode;
  String _functionName;
  
  KernelFunctionImplJavaScript(String sourceCode, String functionName)
  {
    _sourceCode = sourceCode;
    _functionName = functionName;
  }

  public Object execute(Collection parameters) throws RuntimeException
  {
    // This cast throws ClassCastException when the session's engine is some other KernelEngine
    // implementation.
    Invocable invocable = (Invocable)(
        (KernelEngineImplJavaScript) DLSession.privateInternalState().getKernelEngine())._engine;
    try
    {
      // The collection's iteration order becomes the script function's argument order.
      Object result = invocable.invokeFunction(_functionName, parameters.toArray());
      return result;
    }
    catch (Exception ex)
    {
      // Any script or lookup failure is rethrown with the full source attached.
      throw new RuntimeException("Error al evaluar el Script:\n" + _sourceCode, ex);
    }
  }

  public String getSourceCode()
  {
    return _sourceCode;
  }

}
