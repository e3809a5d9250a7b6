/*
 * Reads a POP3S mailbox through the data layer's mail connection, served by an in-process
 * GreenMail server that holds three messages for one user. The connection is registered as "mail"
 * beside a default Derby connection, so every command starts with "(mail)". A command has the form
 * SELECT columns FROM host WHERE login=... AND password=..., with literals or '?' parameters.
 * Messages come back as rows in delivery order, and refusals arrive on the cause of a
 * RuntimeException.
 */
package org.norrodor.datalayer.kernel.impl.connection.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Date;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.norrodor.datalayer.DLDateTime;
import org.norrodor.datalayer.DLSession;
import org.norrodor.datalayer.DLSystem;
import org.norrodor.datalayer.DataType;
import org.norrodor.datalayer.PageableRecordSet;
import org.norrodor.datalayer.Parameters;
import org.norrodor.datalayer.RecordSet;
import org.norrodor.datalayer.dictionary.DataDictionary;
import org.norrodor.datalayer.dictionary.DataDictionaryFactory;
import org.norrodor.datalayer.dictionary.DefKernelConnectionFactory;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class KernelConnectionImplMailTest {

    private static GreenMail greenMail;
    private static DLSystem dlSystem;
    /**
     * Set as the first message's Date header and expected back unchanged from its SentDate column.
     */
    private static final Date SENT = new DLDateTime(2024, 3, 1, 10, 30, 0);

    @BeforeClass
    public static void startServer() throws Exception {
        // El certificado de GreenMail se admite en la JVM de la prueba, no en Pop3Server
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // Loads the certificate store shipped with GreenMail and makes a TLS context that trusts
        // it the JVM default, so the POP3S client accepts the server's certificate.
        keyStore.load(GreenMail.class.getClassLoader().getResourceAsStream("greenmail.p12"), "changeit".toCharArray());
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
        SSLContext.setDefault(sslContext);

        greenMail = new GreenMail(new ServerSetup(995, "127.0.0.1", ServerSetup.PROTOCOL_POP3S));
        greenMail.start();
        // Mail for ana@localhost lands in this account, which logs in as "ana" with password
        // "secreto".
        GreenMailUser user = greenMail.setUser("ana@localhost", "ana", "secreto");

        // Delivery order sets row order, and this plain message is row 0.
        MimeMessage plain = new MimeMessage((javax.mail.Session) null);
        plain.setFrom(new InternetAddress("Luis <luis@example.org>"));
        plain.setSubject("Hola");
        plain.setSentDate(SENT);
        plain.setText("Texto plano", "UTF-8");
        user.deliver(plain);

        // Row 1 is a multipart/alternative message with a text part and an HTML part.
        MimeMessage multipart = new MimeMessage((javax.mail.Session) null);
        multipart.setFrom(new InternetAddress("eva@example.org"));
        multipart.setSubject("Boletín");
        MimeMultipart alternative = new MimeMultipart("alternative");
        MimeBodyPart text = new MimeBodyPart();
        text.setText("Parte de texto", "UTF-8");
        MimeBodyPart html = new MimeBodyPart();
        html.setContent("<p>Parte HTML</p>", "text/html; charset=UTF-8");
        alternative.addBodyPart(text);
        alternative.addBodyPart(html);
        multipart.setContent(alternative);
        // saveChanges writes the MIME headers for the multipart content before it is delivered.
        multipart.saveChanges();
        user.deliver(multipart);

        // charset entre comillas, como lo permite RFC 2045
        user.deliver(new MimeMessage(null, new ByteArrayInputStream(("From: rosa@example.org\r\nSubject: Comillas\r\n"
                + "Content-Type: text/plain; charset=\"UTF-8\"\r\nContent-Transfer-Encoding: 8bit\r\n\r\nAñil\r\n")
                .getBytes(StandardCharsets.UTF_8))));

        // la conexión de correo tiene nombre y no es la conexión por defecto
        DataDictionary dataDictionary = DataDictionaryFactory.createDictionaryTest1Connection("derby");
        // The factory takes no parameters, because the host, login and password travel in each
        // command.
        DefKernelConnectionFactory defKernelConnectionFactory = new DefKernelConnectionFactory();
        defKernelConnectionFactory.setName("mail");
        defKernelConnectionFactory.setFQCN(KernelConnectionFactoryImplMail.class.getName());
        dataDictionary.getDefConnection().getDefKernelConnectionFactories().addDefKernelConnectionFactory(defKernelConnectionFactory);
        dlSystem = new DLSystem();
        dlSystem.startup(dataDictionary);
        dlSystem.activateSessionInThread(dlSystem.createSessionSystem());
    }

    @AfterClass
    public static void stopServer() {
        dlSystem.deactivateSessionInThread();
        dlSystem.stop();
        greenMail.stop();
    }

    @Test
    public void messagesAreReadAsRows() {
        RecordSet rst = DLSession.getConnection().executeQuery(
                "(mail) SELECT Subject,From,Content,SentDate,ReceivedDate FROM localhost WHERE login='ana' AND password='secreto'");
        assertTrue(rst.next());
        assertEquals("Hola", rst.getString("Subject"));
        // From yields only the address, without the display name "Luis".
        assertEquals("luis@example.org", rst.getString("From"));
        // el servidor POP3 termina el cuerpo con un salto de línea
        assertEquals("Texto plano", rst.getClob("Content").toString().trim());
        assertEquals(SENT, rst.getDateTime("SentDate"));
        // ReceivedDate reads as null for this message.
        assertNull(rst.getDateTime("ReceivedDate"));
        assertEquals(DataType.DT_CLOB, rst.getDataType(2));
        assertTrue(rst.next());
        assertEquals("Boletín", rst.getString(0));
        assertEquals("eva@example.org", rst.getString(1));
        // For the multipart message, Content holds only the text part.
        assertEquals("Parte de texto", rst.getClob(2).toString());
        assertTrue(rst.next());
        // The 8-bit body decodes as UTF-8 even though its charset is quoted.
        assertEquals("Añil", rst.getClob(2).toString().trim());
        assertFalse(rst.next());
        rst.close();
    }

    @Test
    public void pagesHaveTheGivenSize() {
        // A page size of 2 over three messages gives two pages. Pages are numbered from 0, so page
        // 1 starts at the third message.
        PageableRecordSet rst = DLSession.getConnection().executePageableQuery(
                "(mail) SELECT Subject FROM localhost WHERE login='ana' AND password='secreto'", 2);
        assertEquals(2, rst.getNumPages());
        rst.gotoBeginningOfPage(1);
        assertTrue(rst.next());
        assertEquals("Comillas", rst.getString(0));
        rst.close();
    }

    @Test
    public void parametersAndAsterisk() {
        // Parameters bind in order: host, login, then password. Keywords and column names match
        // regardless of case.
        Parameters parameters = new Parameters("localhost", DataType.DT_STRING);
        parameters.addParameter("ana", DataType.DT_STRING);
        parameters.addParameter("secreto", DataType.DT_STRING);
        RecordSet rst = DLSession.getConnection().executeQuery("(mail) select Subject from ? where LOGIN=? and PASSWORD=?", parameters);
        assertTrue(rst.next());
        assertEquals("Hola", rst.getString("subject"));
        assertEquals(1, rst.getColumnCount());
        rst.close();

        // The anonymous subclass adds the password in an instance initializer, giving two
        // parameters in order.
        rst = DLSession.getConnection().executeQuery("(mail) SELECT * FROM localhost WHERE login=? AND password=?",
                new Parameters("ana", DataType.DT_STRING) {{ addParameter("secreto", DataType.DT_STRING); }});
        // The asterisk expands to all five columns in fixed order, with ReceivedDate last.
        assertEquals(5, rst.getColumnCount());
        assertEquals("ReceivedDate", rst.getColumnName(4));
        assertTrue(rst.next());
        assertEquals("Texto plano", rst.getUserString("Content").trim());
        rst.close();
    }

    @Test
    public void wrongCommandsAndPasswordsAreRefused() {
        try {
            DLSession.getConnection().executeQuery("(mail) SELECT Size FROM localhost WHERE login='ana' AND password='secreto'");
            fail();
        } catch (RuntimeException ex) {
            assertEquals("El nombre de la columa no es válido. Solo puede ser *,Subject,From,Content,SentDate,ReceivedDate:Size",
                    ex.getCause().getMessage());
        }
        try {
            // A command without the WHERE login and password part is refused.
            DLSession.getConnection().executeQuery("(mail) SELECT Subject FROM localhost");
            fail();
        } catch (RuntimeException ex) {
            assertEquals("El command no tiene la estructura adecuada: SELECT Subject FROM localhost", ex.getCause().getMessage());
        }
        try {
            DLSession.getConnection().executeQuery("(mail) SELECT Subject FROM localhost WHERE login='ana' AND password='mal'");
            fail();
        } catch (RuntimeException ex) {
            // With a wrong password, the AuthenticationFailedException sits two causes deep.
            assertTrue(ex.getCause().getCause() instanceof javax.mail.AuthenticationFailedException);
        }
    }
}
