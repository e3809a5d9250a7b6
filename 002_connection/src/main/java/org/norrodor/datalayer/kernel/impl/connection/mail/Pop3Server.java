package org.norrodor.datalayer.kernel.impl.connection.mail;

import java.util.Properties;

import javax.mail.Folder;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;

/**
 * Servidor POP3.
 *
 * @see MailFolder
 * @see KernelConnectionImplMail
 */
public class Pop3Server {

    private Session sesion;
    private Store store;

    /**
     * Constructor del objeto.
     * 
     * @param server Nombre o dirección del servidor POP3.
     * @param login Login del usuario.
     * @param password Contraseña del usuario.
     * 
     * @see MailFolder
     */
    public Pop3Server(String server, String login, String password) {
        try {
            Properties prop = System.getProperties();
            prop.setProperty("mail.pop3.starttls.enable", "false");
            prop.setProperty("mail.pop3.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
            prop.setProperty("mail.pop3.socketFactory.fallback", "false");
            prop.setProperty("mail.pop3.port", "995");
            prop.setProperty("mail.pop3.socketFactory.port", "995");
            sesion = Session.getDefaultInstance(prop, null);
            sesion.setDebug(false);
            store = sesion.getStore("pop3");
            store.connect(server, 995, login, password);
        } catch (RuntimeException rex) {
            throw rex;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Obtiene la carpeta INBOX de correo del servidor.
     * 
     * @return Carpeta INBOX del servidor.
     */
    public MailFolder getFolder() {
        try {
            Folder folder = store.getFolder("INBOX");
            folder.open(Folder.READ_ONLY);
            return new MailFolder(folder);
        } catch (MessagingException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    /**
     * Cierra la conexión con el servidor POP3.
     */
    public void close() {
        try {
            store.close();
        } catch (MessagingException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }
}
