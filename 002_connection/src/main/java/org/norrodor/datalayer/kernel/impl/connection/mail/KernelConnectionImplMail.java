package org.norrodor.datalayer.kernel.impl.connection.mail;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.internet.InternetAddress;

import org.norrodor.datalayer.Clob;
import org.norrodor.datalayer.DLDateTime;
import org.norrodor.datalayer.DataType;
import org.norrodor.datalayer.Parameters;
import org.norrodor.datalayer.kernel.impl.connection.KernelPageableRecordSetImplRawData;
import org.norrodor.datalayer.kernel.services.connection.KernelConnection;
import org.norrodor.datalayer.kernel.services.connection.KernelPageableRecordSet;
import org.norrodor.datalayer.kernel.services.connection.KernelRecordSet;

/**
 * Implementación de KernelConnection para el acceso a administradores de correo POP3. Este mecanismo de acceso
 * se diferencia del de JDBC en el command SQL. Como command SQL se le pasa un command SQL simplificado, un SELECT
 * de una o varias columnas (o *) de la forma:
 * SELECT &lt;nombre columna&gt;,&lt;nombre columna&gt;,... o SELECT * FROM &lt;servidor&gt; WHERE login=(&lt;usuario&gt; | &lt;?&gt;)
 * AND password=(&lt;password&gt; | &lt;?&gt;)
 * <p/>
 * En la cláusula WHERE los parámetros de conexion de usuario y password puede ser directamente cadenas o
 * interrogaciones para detectar los parámetros en el contexto de las cadenas en el orden de aparición en el
 * comando de forma que se consumen en el orden de izquierda a derecha, servidor, login y password.
 * <p/>
 * Los nombres válidos de columnas son: Subject, From, Content, SentDate, ReceivedDate. Sólo pueden ser devueltos
 * los mensajes del servidor seleccionado (parámetro host en la clausula FROM) y del
 * usuario (parámetro user en la cláusula WHERE) seleccionado.
 * <p/>
 * Por ejemplo:
 * <p/>
 * SELECT Subject,From FROM &lt;servidor&gt; where login='&lt;usuario&gt;' and password='&lt;password&gt;'
 * <p/>
 * SELECT Subject,From FROM &lt;servidor&gt; where login=? and password=?
 * <p/>
 * Los campos de tipo DT_DATETIME se devuelven sin modificar el contenido devuelto por el objeto Date.
 *
 * @see KernelConnection
 */
public class KernelConnectionImplMail implements KernelConnection {

    /**
     * Capture groups: 1 is the column list, 2 only the last repeated ", name", 3 the FROM target,
     * 4 login, 5 password. Adding a group shifts the numbers read below. Login and password accept
     * a quoted literal or "?". The FROM target is free text, and "?" there also takes a parameter.
     */
    static Pattern sqlPattern = Pattern.compile(
            "\\s*SELECT\\s+([a-zA-Z]\\w*(\\s*,\\s*[a-zA-Z]\\w*)*|\\*)\\s+FROM\\s+"
            + "(.*)\\s+WHERE\\s+login=('.*'|\\?)\\s+AND\\s+password=('.*'|\\?)\\s*", Pattern.MULTILINE
            | Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    public KernelRecordSet executeQuery(String command, Parameters parameters) {
        // With Integer.MAX_VALUE as the page size, every message falls in one page.
        return executePageableQuery(command, parameters, Integer.MAX_VALUE);
    }

    /**
     * Opens a POP3 session per call and turns every message of the folder into a row. The folder
     * and the server are closed in finally, whatever the outcome. A malformed command or an
     * unknown column throws RuntimeException.
     */
    public KernelPageableRecordSet executePageableQuery(String command, Parameters parameters, int pageSize) {
        Pop3Server pop3Server = null;
        MailFolder mailFolder = null;
        try {
            Matcher matcher = sqlPattern.matcher(command);
            if (!matcher.matches()) {
                throw new RuntimeException("El command no tiene la estructura adecuada:" + command);
            }
            String columnsToken = matcher.group(1);
            String server = matcher.group(3);
            String login = matcher.group(4);
            String password = matcher.group(5);
            ArrayList<String> columns = new ArrayList<String>();
            // Splitting on spaces or commas leaves empty tokens. For example, "Subject , From"
            // yields "Subject", "", "", "From", and the empty ones are dropped below.
            String[] rawTokens = columnsToken.split("(\\s+|,)");
            for (int i = 0; i < rawTokens.length; i++) {
                if (rawTokens[i].length() > 0) {
                    columns.add(rawTokens[i]);
                }
            }
            // "?" placeholders consume parameters left to right: server, then login, then
            // password. With "FROM ? WHERE login='ana' AND password=?", the server is parameter 0
            // and the password parameter 1.
            int numParam = 0;
            if (server.equals("?")) {
                server = (String) parameters.getParameter(numParam).getValue();
                numParam++;
            }
            if (login.equals("?")) {
                login = (String) parameters.getParameter(numParam).getValue();
                numParam++;
            } else {
                // Strips the surrounding single quotes, so 'ana' becomes ana. Nothing inside is
                // unescaped.
                login = login.substring(1, login.length() - 1);
            }
            if (password.equals("?")) {
                password = (String) parameters.getParameter(numParam).getValue();
                numParam++;
            } else {
                password = password.substring(1, password.length() - 1);
            }

            pop3Server = new Pop3Server(server, login, password);

            mailFolder = pop3Server.getFolder();
            Message[] messages = mailFolder.getMessages();

            KernelPageableRecordSetImplRawData kernelRecordSet = new KernelPageableRecordSetImplRawData();
            kernelRecordSet.setPageSize(pageSize);
            // The order of the columns here fixes the value order of every row built below.
            for (int i = 0; i < columns.size(); i++) {
                if (columns.get(i).equalsIgnoreCase("*")) {
                    if (i != 0) {
                        throw new RuntimeException("Solo puede haber un '*' en la SELECT ");
                    } else {
                        kernelRecordSet.addColumn("Subject", DataType.DT_STRING);
                        kernelRecordSet.addColumn("From", DataType.DT_STRING);
                        kernelRecordSet.addColumn("Content", DataType.DT_CLOB);
                        kernelRecordSet.addColumn("SentDate", DataType.DT_DATETIME);
                        kernelRecordSet.addColumn("ReceivedDate", DataType.DT_DATETIME);
                    }
                } else if (columns.get(i).equalsIgnoreCase("Subject")) {
                    kernelRecordSet.addColumn("Subject", DataType.DT_STRING);
                } else if (columns.get(i).equalsIgnoreCase("From")) {
                    kernelRecordSet.addColumn("From", DataType.DT_STRING);
                } else if (columns.get(i).equalsIgnoreCase("Content")) {
                    kernelRecordSet.addColumn("Content", DataType.DT_CLOB);
                } else if (columns.get(i).equalsIgnoreCase("SentDate")) {
                    kernelRecordSet.addColumn("SentDate", DataType.DT_DATETIME);
                } else if (columns.get(i).equalsIgnoreCase("ReceivedDate")) {
                    kernelRecordSet.addColumn("ReceivedDate", DataType.DT_DATETIME);
                } else {
                    throw new RuntimeException("El nombre de la columa no es válido. Solo puede ser *,Subject,From,Content,SentDate,ReceivedDate:" + columns.get(i));
                }
            }
            if (messages != null) {
                for (int i = 0; i < messages.length; i++) {
                    Message message = messages[i];
                    ArrayList<Object> row = new ArrayList<Object>();
                    // Values are added in column order, so each branch must add exactly one value.
                    for (int j = 0; j < kernelRecordSet.getColumnCount(); j++) {
                        if (kernelRecordSet.getColumnName(j).equalsIgnoreCase("Subject")) {
                            row.add(message.getSubject());
                        } else if (kernelRecordSet.getColumnName(j).equalsIgnoreCase("From")) {
                            // Several senders are joined with commas. An InternetAddress
                            // contributes only its bare address, without the personal name. A
                            // message with no sender gives an empty string, not null.
                            Address[] address = message.getFrom();
                            StringBuffer sbFrom = new StringBuffer();
                            if (address != null) {
                                for (int k = 0; k < address.length; k++) {
                                    if (k != 0) {
                                        sbFrom.append(",");
                                    }
                                    if (address[k] instanceof InternetAddress) {
                                        InternetAddress internetAddress = (InternetAddress) address[k];
                                        sbFrom.append(internetAddress.getAddress());
                                    } else {
                                        sbFrom.append(address[k]);
                                    }
                                }
                            }
                            row.add(sbFrom.toString());
                        } else if (kernelRecordSet.getColumnName(j).equalsIgnoreCase("SentDate")) {
                            // A missing date becomes a null cell rather than an error.
                            if (message.getSentDate() != null) {
                                row.add(new DLDateTime(message.getSentDate()));
                            } else {
                                row.add(null);
                            }
                        } else if (kernelRecordSet.getColumnName(j).equalsIgnoreCase("ReceivedDate")) {
                            if (message.getReceivedDate() != null) {
                                row.add(new DLDateTime(message.getReceivedDate()));
                            } else {
                                row.add(null);
                            }
                        } else if (kernelRecordSet.getColumnName(j).equalsIgnoreCase("Content")) {
                            // A message whose Content-Type is neither text/plain nor multipart
                            // makes the whole query fail.
                            MailContent mailContent = new MailContent(message);
                            Clob clob = mailContent.getClobTextPlain();
                            row.add(clob);
                        } else {
                            throw new RuntimeException("El nombre de la columa no es válido. Solo puede ser *,Subject,From,Content,SentDate,ReceivedDate");
                        }
                    }
                    kernelRecordSet.addRow(row);
                }
            }
            return kernelRecordSet;
        } catch (RuntimeException rex) {
            throw rex;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        } finally {
            // The folder is closed before the server it was taken from.
            if (mailFolder != null) {
                mailFolder.close();
            }
            if (pop3Server != null) {
                pop3Server.close();
            }
        }
    }

    public int executeUpdate(String command, Parameters parameters) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Object getLegacyConnection() {
        return null;
    }

    public void destroy() {
    }

    public void beginTrans() {
    }

    public void commit() {
    }

    public void rollback() {
    }
}
