/*
 * Turns a mail message into a plain-text Clob once, at construction, which getClobTextPlain then
 * returns. A text/plain message is wrapped as a streaming reader over the message body, decoded
 * with the charset from its Content-Type when one is given. A multipart message is parsed from the
 * raw message stream, and its parts are walked depth-first. The text/plain parts are joined with
 * newlines, and nested multiparts are recursed into. Any other content type makes the constructor
 * throw.
 */
package org.norrodor.datalayer.kernel.impl.connection.mail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.activation.DataSource;
import javax.mail.BodyPart;
import javax.mail.Header;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMultipart;

import org.norrodor.datalayer.Clob;

/**
 * Representa el contenido de un mensaje de correo. Si el mensaje está en formato multiparte el contenido es de tipo
 * multiparte. Sólo es accesible el contenido de tipo Clob en formato texto plano.<br>
 *
 * @see MailFolder
 * @see Pop3Server
 */
public class MailContent {

    /**
     * Read by the anonymous DataSource below, so it must be assigned before that DataSource is
     * used.
     */
    private final Message _message;
    private Clob textPlainContent;

    /**
     * Constructor del objeto.
     * 
     * @param message Mensaje Mail. No puede ser null.
     */
    public MailContent(Message message) {
        if (message == null) {
            throw new NullPointerException("El parámetro 'message' no puede ser null");
        }
        // Es el objeto para acceder por streaming.
        _message = message;
        // Exposes the raw message stream so MimeMultipart can parse it. Only getInputStream and
        // getContentType work.
        DataSource dataSource = new DataSource() {

            public InputStream getInputStream() throws IOException {
                try {
                    return _message.getInputStream();
                } catch (MessagingException ex) {
                    throw new RuntimeException(ex);
                }
            }

            public OutputStream getOutputStream() throws IOException {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            public String getContentType() {
                return "application/octet-stream";
            }

            public String getName() {
                throw new UnsupportedOperationException("Not supported yet.");
            }
        };

        try {
            // Lower-casing first makes the startsWith checks and getCharSet case-insensitive.
            String contentType = message.getContentType().toLowerCase();
            if (contentType.startsWith("text/plain")) {
                String charSet = getCharSet(contentType);
                InputStreamReader isr;
                // With no charset parameter, the reader decodes with the platform default charset.
                if (charSet == null) {
                    isr = new InputStreamReader(message.getInputStream()); // Como estoy en streaming el InputStreamReader se libera solo.
                } else {
                    isr = new InputStreamReader(message.getInputStream(), charSet);// Como estoy en streaming el InputStreamReader se libera solo.
                }
                // Como estoy en streaming el BufferedReader se libera solo.
                textPlainContent = new Clob(new BufferedReader(isr));
            } else if (contentType.startsWith("multipart")) {
                StringBuilder sb = new StringBuilder();
                MimeMultipart mimeMultipart = new MimeMultipart(dataSource);
                extractTextPlainContentInMimeMultipart(mimeMultipart, sb);
                textPlainContent = new Clob(sb.toString());
            } else {
                // Types such as text/html land here, so a message with such a body cannot yield
                // content.
                throw new RuntimeException("Content-Type del mensaje de correo desconocido:" + contentType);
            }
        } catch (RuntimeException rex) {
            // Runtime exceptions pass through unchanged, and checked ones are wrapped, which keeps
            // the constructor free of checked exceptions.
            throw rex;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Obtiene el contenido del mensaje que es de tipo texto plano.<br>
     *
     * @return Contenido del mensaje de texto plano.
     */
    public Clob getClobTextPlain() {
        return textPlainContent;
    }

    private void extractTextPlainContentInMimeMultipart(MimeMultipart mimeMultipart, StringBuilder sb) {
        try {
            // Parts are visited in their stored order, so the text keeps message order.
            for (int i = 0; i < mimeMultipart.getCount(); i++) {
                BodyPart bodyPart = mimeMultipart.getBodyPart(i);
                extractTextPlainContentInBodyPart(bodyPart, sb);
            }
        } catch (RuntimeException rex) {
            throw rex;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    private void extractTextPlainContentInBodyPart(BodyPart bodyPart, StringBuilder sb) {
        Object content;
        try {
            // Content is fetched before the type check, so a failure on any part aborts
            // extraction, even if that part is not text/plain.
            content = bodyPart.getContent();
        } catch (RuntimeException rex) {
            throw rex;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        String contentType = getContentType(bodyPart);
        if (contentType != null) {
            if (contentType.toLowerCase().startsWith("text/plain")) {
                // The separator goes only between text parts: parts "a" and "b" give "a\nb".
                if (sb.length() != 0) {
                    sb.append("\n");
                }
                sb.append(content);
            } else if (contentType.toLowerCase().startsWith("multipart")) {
                // A multipart part is recursed into only when its content was parsed as a
                // MimeMultipart; otherwise it is skipped.
                if (content instanceof MimeMultipart) {
                    extractTextPlainContentInMimeMultipart((MimeMultipart) content, sb);
                }
            }
        }
    }

    /**
     * Returns the value of the first header whose name matches Content-Type in any case, or null
     * if there is none. The caller then skips the part.
     */
    String getContentType(BodyPart bodyPart) {
        try {
            Enumeration<Header> e = bodyPart.getAllHeaders();
            while (e.hasMoreElements()) {
                Header header = e.nextElement();
                String name = header.getName();
                Object value = header.getValue();
                if (name.equalsIgnoreCase("Content-Type")) {
                    return (String) value;
                }
            }
            return null;
        } catch (MessagingException ex) {
            throw new RuntimeException(ex);
        }
    }

    private String getCharSet(String contentType) {

        // The search runs on a lower-case copy, but the substring is cut from the original, which
        // is safe because the lengths match.
        String CHAR_SET = "charset";
        String contentTypeLowerCase = contentType.toLowerCase();
        int indexOfCharset = contentTypeLowerCase.indexOf(CHAR_SET);
        if (indexOfCharset < 0) {
            return null;   // No encuentra
        }
        // +1 para incluir al =
        String rawCharSet = contentType.substring(indexOfCharset + CHAR_SET.length() + 1).trim();
        int indexOfSpace = rawCharSet.indexOf(" ");
        int indexOfSemicolon = rawCharSet.indexOf(";");
        String charSet;
        if (indexOfSpace < 0 && indexOfSemicolon < 0) {
            charSet = rawCharSet;
        } else {
            int indexOf;
            if (indexOfSpace < 0) {
                indexOf = indexOfSemicolon;
            } else if (indexOfSemicolon < 0) {
                indexOf = indexOfSpace;
            } else {
                // For "charset=\"utf-8\"; format=flowed", rawCharSet is "\"utf-8\";
                // format=flowed". The ';' is at 7 and the space at 8, so the value is cut at 7,
                // and stripping the quotes gives "utf-8".
                indexOf = Math.min(indexOfSpace, indexOfSemicolon);
            }
            charSet = rawCharSet.substring(0, indexOf);
        }
        return charSet.replace("\"", "");
    }
}
