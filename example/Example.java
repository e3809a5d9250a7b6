/*
 * Starts the data layer on the in-memory Derby test dictionary, opens a session for a dummy user
 * and binds it to the current thread, so the static DLSession calls reach that session's
 * connection and engine. It creates a table, inserts two rows with typed parameters, prints them
 * ordered by Id and evaluates an expression. Then it unbinds the session and stops the system in
 * finally, even if a step fails.
 */
import org.norrodor.datalayer.DLSession;
import org.norrodor.datalayer.DLSystem;
import org.norrodor.datalayer.DataType;
import org.norrodor.datalayer.Parameters;
import org.norrodor.datalayer.RecordSet;
import org.norrodor.datalayer.Session;
import org.norrodor.datalayer.dictionary.DataDictionaryFactory;
import org.norrodor.datalayer.kernel.impl.security.AuthenticatorImplDummy;

/**
 * Ejemplo de uso de la capa de datos sobre el diccionario de pruebas (Derby embebido en memoria).
 */
public class Example
{
    public static void main(String[] args)
    {
        DLSystem dlSystem = new DLSystem();
        dlSystem.startup(DataDictionaryFactory.createDictionaryTest1Connection("main"));
        Session session = dlSystem.createSession(new AuthenticatorImplDummy("ana", "Ana"));
        // This must come before any DLSession call, which works on the session bound to the
        // current thread.
        dlSystem.activateSessionInThread(session);
        try
        {
            DLSession.getConnection().executeUpdate("CREATE TABLE Book (Id INT, Title VARCHAR(100))");
            // Parameters fill the ? markers in list order, so Id comes first and Title second;
            // each row gets a new list.
            Parameters parameters = new Parameters(1, DataType.DT_INT);
            parameters.addParameter("El Quijote", DataType.DT_STRING);
            DLSession.getConnection().executeUpdate("INSERT INTO Book VALUES (?, ?)", parameters);
            parameters = new Parameters(2, DataType.DT_INT);
            parameters.addParameter("La Regenta", DataType.DT_STRING);
            DLSession.getConnection().executeUpdate("INSERT INTO Book VALUES (?, ?)", parameters);

            RecordSet rst = DLSession.getConnection().executeQuery("SELECT Id, Title FROM Book ORDER BY Id");
            while (rst.next())
            {
                System.out.println(rst.getInt("Id") + " " + rst.getString("Title"));
            }
            rst.close();

            System.out.println("6*7=" + DLSession.getEngine().evaluate("6*7"));
        }
        finally
        {
            // The session is unbound from the thread before the system stops.
            dlSystem.deactivateSessionInThread();
            dlSystem.stop();
        }
    }
}
