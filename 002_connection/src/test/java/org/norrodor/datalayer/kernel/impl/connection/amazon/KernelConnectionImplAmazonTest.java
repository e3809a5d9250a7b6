/*
 * Runs SQL-like queries through the data layer's Amazon connection against a local HTTP server
 * that the JVM reaches as its HTTP proxy. Three named connections use that server and differ only
 * in secret key or page limit. A "(name)" prefix on a command picks one of them; otherwise the
 * default "amazon" connection is used. The tests cover parameterised searches and lookups, results
 * gathered across pages, and refusals reported on the cause of a RuntimeException.
 */
package org.norrodor.datalayer.kernel.impl.connection.amazon;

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
import org.norrodor.stubs.AmazonStandIn;

public class KernelConnectionImplAmazonTest {

    private static AmazonStandIn standIn;
    private static DLSystem dlSystem;

    /**
     * Registers an Amazon connection factory under name, with all three parameters passed as
     * strings, maxPages included.
     */
    private static void addConnection(DataDictionary dataDictionary, String name, String secretKey, String maxPages) {
        DefKernelConnectionFactory defKernelConnectionFactory = new DefKernelConnectionFactory();
        defKernelConnectionFactory.setName(name);
        defKernelConnectionFactory.setFQCN(KernelConnectionFactoryImplAmazon.class.getName());
        defKernelConnectionFactory.getParameters().put("accessKeyId", "AKIDPRUEBA");
        defKernelConnectionFactory.getParameters().put("secretKey", secretKey);
        defKernelConnectionFactory.getParameters().put("maxPages", maxPages);
        dataDictionary.getDefConnection().getDefKernelConnectionFactories().addDefKernelConnectionFactory(defKernelConnectionFactory);
    }

    @BeforeClass
    public static void start() throws Exception {
        // The server accepts requests signed with this secret, which "amazon" and "capped" use and
        // "wrongkey" does not.
        standIn = new AmazonStandIn(0, "clave-secreta");
        // These JVM-wide proxy properties send every plain HTTP request, the connection's
        // included, to the local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(standIn.getPort()));
        DataDictionary dataDictionary = DataDictionaryFactory.createDictionaryDummy();
        addConnection(dataDictionary, "amazon", "clave-secreta", "10");
        addConnection(dataDictionary, "capped", "clave-secreta", "1");
        addConnection(dataDictionary, "wrongkey", "otra-clave", "10");
        dataDictionary.getDefConnection().setDefaultConnection("amazon");
        dlSystem = new DLSystem();
        dlSystem.startup(dataDictionary);
        // DLSession.getConnection in the tests needs a session bound to the current thread.
        dlSystem.activateSessionInThread(dlSystem.createSessionSystem());
    }

    @AfterClass
    public static void stop() {
        dlSystem.deactivateSessionInThread();
        dlSystem.stop();
        standIn.stop();
    }

    private static Parameters strings(String... values) {
        Parameters parameters = new Parameters();
        for (String value : values) {
            parameters.addParameter(value, DataType.DT_STRING);
        }
        return parameters;
    }

    /**
     * Reads every remaining row, then closes the record set.
     */
    private static int count(RecordSet rst) {
        int rows = 0;
        while (rst.next()) {
            rows++;
        }
        rst.close();
        return rows;
    }

    @Test
    public void searchAndLookupProducts() {
        // LIKE takes a fragment such as "quij". Indexes are zero-based, so column 2 is Author.
        RecordSet rst = DLSession.getConnection().executeQuery(
                "SELECT ASIN, Title, Author FROM Books WHERE Title LIKE ? AND Author=?", strings("quij", "cervantes"));
        assertTrue(rst.next());
        assertEquals("8420412147", rst.getString("ASIN"));
        assertEquals("Don Quijote de la Mancha", rst.getString("Title"));
        assertEquals("Miguel de Cervantes", rst.getString(2));
        assertFalse(rst.next());
        rst.close();

        // The table name can itself be a parameter, here Music.
        rst = DLSession.getConnection().executeQuery("SELECT Title, Artist FROM ? WHERE Artist=?", strings("Music", "lucía"));
        assertTrue(rst.next());
        assertEquals("Entre dos aguas", rst.getString("Title"));
        assertFalse(rst.next());
        rst.close();

        rst = DLSession.getConnection().executeQuery("SELECT Title, ListPrice FROM Books WHERE ASIN=?", strings("8437604184"));
        assertTrue(rst.next());
        assertEquals("Cien años de soledad", rst.getString("Title"));
        assertEquals("12.95", rst.getString("ListPrice"));
        rst.close();
    }

    @Test
    public void resultsSpanPagesUpToMaxPages() {
        // "paperback" gives 12 rows with maxPages 10, but only 10 under "(capped)", where maxPages
        // is 1. One page therefore holds ten results, and the limit stops any further pages.
        assertEquals(12, count(DLSession.getConnection().executeQuery("SELECT ASIN FROM Books WHERE Binding=?", strings("paperback"))));
        assertEquals(10, count(DLSession.getConnection().executeQuery("(capped) SELECT ASIN FROM Books WHERE Binding=?", strings("paperback"))));
    }

    @Test
    public void wrongCommandsParametersAndKeysAreRefused() {
        try {
            // A command with no WHERE clause is refused, with the detail given on the cause.
            DLSession.getConnection().executeQuery("SELECT Title FROM Books");
            fail();
        } catch (RuntimeException ex) {
            assertTrue(ex.getCause().getMessage().startsWith("La SQL no está bien formada. Solo se permite:"));
        }
        try {
            DLSession.getConnection().executeQuery("SELECT Title FROM Books WHERE Title LIKE ? AND Author=?", strings("quij"));
            fail();
        } catch (RuntimeException ex) {
            // The message gives the number of parameters received, then the number of '?' markers.
            assertEquals("Faltan o sobran parámetros:Hay 1 parámetros pero deberá haber 2", ex.getCause().getMessage());
        }
        try {
            // The server's signature error text comes back as the cause's message.
            DLSession.getConnection().executeQuery("(wrongkey) SELECT Title FROM Books WHERE Title LIKE ?", strings("quij"));
            fail();
        } catch (RuntimeException ex) {
            assertEquals("The request signature we calculated does not match the signature you provided.", ex.getCause().getMessage());
        }
    }
}
