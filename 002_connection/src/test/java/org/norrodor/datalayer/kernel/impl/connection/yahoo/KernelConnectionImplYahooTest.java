/*
 * Runs YQL-style selects through the data layer's Yahoo connection, which sends them to a local
 * HTTP server reached as the JVM's HTTP proxy. "yql" is the only connection and the default. The
 * tests bind zero, one and two '?' parameters and read values by name and by zero-based index.
 * They also check refusals raised locally or by the server, whose messages arrive on the cause of
 * a RuntimeException.
 */
package org.norrodor.datalayer.kernel.impl.connection.yahoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.norrodor.datalayer.DLSession;
import org.norrodor.datalayer.DLSystem;
import org.norrodor.datalayer.DataType;
import org.norrodor.datalayer.Parameters;
import org.norrodor.datalayer.RecordSet;
import org.norrodor.datalayer.dictionary.DataDictionary;
import org.norrodor.datalayer.dictionary.DataDictionaryFactory;
import org.norrodor.datalayer.dictionary.DefKernelConnectionFactory;
import org.norrodor.stubs.YahooStandIn;

public class KernelConnectionImplYahooTest {

    private static YahooStandIn standIn;
    private static DLSystem dlSystem;

    @BeforeClass
    public static void start() throws Exception {
        standIn = new YahooStandIn(0);
        // These JVM-wide proxy properties send the connection's HTTP requests to the local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(standIn.getPort()));
        DataDictionary dataDictionary = DataDictionaryFactory.createDictionaryDummy();
        DefKernelConnectionFactory defKernelConnectionFactory = new DefKernelConnectionFactory();
        defKernelConnectionFactory.setName("yql");
        defKernelConnectionFactory.setFQCN(KernelConnectionFactoryImplYahoo.class.getName());
        dataDictionary.getDefConnection().getDefKernelConnectionFactories().addDefKernelConnectionFactory(defKernelConnectionFactory);
        dataDictionary.getDefConnection().setDefaultConnection("yql");
        dlSystem = new DLSystem();
        dlSystem.startup(dataDictionary);
        dlSystem.activateSessionInThread(dlSystem.createSessionSystem());
    }

    @AfterClass
    public static void stop() {
        dlSystem.deactivateSessionInThread();
        dlSystem.stop();
        standIn.stop();
    }

    /**
     * Joins the named column of every row not yet read, each value followed by ";", then closes
     * the record set, so rows already consumed are left out.
     */
    private static String column(RecordSet rst, String columnName) {
        StringBuilder values = new StringBuilder();
        while (rst.next()) {
            values.append(rst.getString(columnName)).append(";");
        }
        rst.close();
        return values.toString();
    }

    @Test
    public void queriesWithZeroOneAndTwoParameters() {
        RecordSet rst = DLSession.getConnection().executeQuery("select name, country from geo.cities");
        assertEquals(2, rst.getColumnCount());
        assertTrue(rst.next());
        assertEquals("Madrid", rst.getString("name"));
        assertEquals("Spain", rst.getString(1));
        // Madrid was consumed by the first next, so the helper gathers only the five remaining
        // names.
        assertEquals("Barcelona;Sevilla;Lisboa;Porto;Roma;", column(rst, "name"));

        assertEquals("Lisboa;Porto;", column(DLSession.getConnection().executeQuery(
                "select name from geo.cities where country = ?", "Portugal", DataType.DT_STRING), "name"));

        Parameters parameters = new Parameters("flamenco", DataType.DT_STRING);
        parameters.addParameter("Spain", DataType.DT_STRING);
        // The two parameters fill the '?' markers left to right: genre, then country.
        rst = DLSession.getConnection().executeQuery("SELECT name, genre FROM music.artists WHERE genre = ? AND country = ?", parameters);
        assertTrue(rst.next());
        assertEquals("Paco de Lucía", rst.getString(0));
        assertEquals("flamenco", rst.getString("genre"));
        assertEquals("Camarón de la Isla;", column(rst, "name"));

        // No match gives an empty record set, not an error.
        rst = DLSession.getConnection().executeQuery("select name from geo.cities where country = ?", "Chile", DataType.DT_STRING);
        assertFalse(rst.next());
        rst.close();
    }

    @Test
    public void wrongQueriesAreRefused() {
        try {
            DLSession.getConnection().executeQuery("select name from geo.cities where country = ?");
            fail();
        } catch (RuntimeException ex) {
            // The message lists the number of '?' markers, then the number of parameters.
            assertEquals("El nº de '?' y parámetros no coincide:1,0", ex.getCause().getMessage());
        }
        try {
            DLSession.getConnection().executeQuery("select * from geo.cities");
            fail();
        } catch (RuntimeException ex) {
            assertEquals("La yql no es válida:select * from geo.cities", ex.getCause().getMessage());
        }
        try {
            DLSession.getConnection().executeQuery("select name from geo.towns");
            fail();
        } catch (RuntimeException ex) {
            // For an unknown table, the server's error text is appended after the connection's own
            // prefix.
            assertEquals("Error en la petición yql:No definition found for Table geo.towns", ex.getCause().getMessage());
        }
    }
}
