/*
 * Drives the script Engine of a system session started on the dummy dictionary. evaluate runs an
 * expression, optionally with a map whose entries become script variables. compile turns source
 * text or a Reader into a Function looked up by name, which execute then calls with a list of
 * arguments. getFunctionHeader and getFunctionTail wrap a body into source that compile accepts.
 */
package org.norrodor.datalayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.norrodor.datalayer.dictionary.DataDictionaryFactory;

public class EngineTest {

    private DLSystem dlSystem;

    @Before
    public void start() {
        dlSystem = new DLSystem();
        dlSystem.startup(DataDictionaryFactory.createDictionaryDummy());
        dlSystem.activateSessionInThread(dlSystem.createSessionSystem());
    }

    @After
    public void stop() {
        dlSystem.deactivateSessionInThread();
        dlSystem.stop();
    }

    @Test
    public void evaluateAndCompileFunctions() {
        Engine engine = DLSession.getEngine();
        // Numeric results are read through Number, because the test does not depend on which boxed
        // type the engine returns.
        assertEquals(42, ((Number) engine.evaluate("6*7")).intValue());
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("a", 2);
        parameters.put("b", "x");
        // 2 and "x" added in script give "x2", as string concatenation in JavaScript does.
        assertEquals("x2", engine.evaluate("b + a", parameters));

        // The second argument names the function inside the source that the Function will call.
        Function square = engine.compile("function square(n) { return n*n; }", "square");
        assertEquals("square", square.getName());
        assertEquals(81, ((Number) square.execute(Arrays.asList(9))).intValue());

        // un Reader puede devolver menos caracteres de los pedidos antes de llegar al final
        Reader shortReads = new FilterReader(new StringReader("function join(a, b) { return a + '-' + b; }")) {
            @Override
            public int read(char[] buffer, int offset, int length) throws IOException {
                // Each read returns at most 10 characters, far less than the source length, so
                // compile must keep reading until the end of the stream to get the whole function.
                return super.read(buffer, offset, Math.min(length, 10));
            }
        };
        Function join = engine.compile(shortReads, "join");
        assertEquals("p-q", join.execute(Arrays.asList("p", "q")));
    }

    @Test
    public void headerBodyAndTailMakeAFunction() {
        Engine engine = DLSession.getEngine();
        LinkedHashMap<String, DataType> formalParameters = new LinkedHashMap<String, DataType>();
        formalParameters.put("price", DataType.DT_DOUBLE);
        formalParameters.put("units", DataType.DT_INT);
        // The header lists the parameter names in the map's insertion order, which is why a
        // LinkedHashMap is used. The DataTypes do not appear in the text.
        String header = engine.getFunctionHeader("total", formalParameters);
        assertEquals("function total (price,units) {", header);
        String source = header + " return price * units; " + engine.getFunctionTail("total");
        Function total = engine.compile(source, "total");
        // getSourceCode returns exactly the text given to compile.
        assertEquals(source, total.getSourceCode());
        assertEquals(7.5, ((Number) total.execute(Arrays.asList(2.5, 3))).doubleValue(), 0);
    }

    @Test
    public void scriptErrorsAreReported() {
        try {
            // A syntax error is reported as a RuntimeException whose message is a fixed prefix, a
            // newline and the script text.
            DLSession.getEngine().evaluate("1 +");
            fail();
        } catch (RuntimeException ex) {
            assertEquals("Error al evaluar el Script:\n1 +", ex.getMessage());
        }
        // Compiling source that never defines "missing" does not fail. The error only shows when
        // execute tries to call the function.
        Function missing = DLSession.getEngine().compile("var nothing = 1;", "missing");
        try {
            missing.execute(Arrays.asList());
            fail();
        } catch (RuntimeException ex) {
            assertTrue(ex.getMessage().startsWith("Error al evaluar el Script:"));
        }
    }
}
