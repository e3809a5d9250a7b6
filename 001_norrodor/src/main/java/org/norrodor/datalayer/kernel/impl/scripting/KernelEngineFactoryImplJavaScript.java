/*
 * Supplies kernel engines backed by the JDK scripting API. init looks up one JavaScript
 * ScriptEngine, and each engine handed out afterwards wraps that same instance, so init must run
 * first.
 */
package org.norrodor.datalayer.kernel.impl.scripting;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import org.norrodor.datalayer.kernel.KernelSession;
import org.norrodor.datalayer.kernel.services.scripting.KernelEngine;
import org.norrodor.datalayer.kernel.services.scripting.KernelEngineFactory;

public class KernelEngineFactoryImplJavaScript implements KernelEngineFactory
{
  private ScriptEngine _engine;
  
  public void init(KernelSession kernelSession)
  {
    // If the runtime has no JavaScript engine, this stores null and every wrapped engine gets
    // null.
    _engine = new ScriptEngineManager().getEngineByName("JavaScript");
  }

  public KernelEngine getKernelEngine()
  {
    KernelEngine kernelEngine = new KernelEngineImplJavaScript(_engine);
    return kernelEngine;
  }

  /**
   * Nothing is released because all engines share the factory's single ScriptEngine.
   */
  public void freeKernelEngine(KernelEngine kernelEngine)
  {
  }

}
