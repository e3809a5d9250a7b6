/*
 * STAND-IN, not part of the library: the base of the stand-ins in stubs/ for the outside web services that
 * 002_connection calls. An HTTP server on the JDK's com.sun.net.httpserver, on the loopback address, that
 * answers the GET requests of one path with an XML document. The clients reach it through the JVM's
 * http.proxyHost / http.proxyPort, so it receives their absolute URLs.
 */
package org.norrodor.stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public abstract class StandInServer {

    private final HttpServer server;

    /**
     * Arranca el servidor.
     *
     * @param port puerto, 0 para uno libre
     * @param path ruta de las peticiones que contesta
     */
    protected StandInServer(int port, String path) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(path, this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Contesta una petición.
     *
     * @param uri la URI de la petición, absoluta si llega por el proxy
     * @param host la cabecera Host
     * @param parameters los parámetros de la query, ya decodificados
     * @return el documento XML de la respuesta
     */
    protected abstract String answer(URI uri, String host, Map<String, String> parameters);

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String xml;
        try {
            URI uri = exchange.getRequestURI();
            Map<String, String> parameters = new LinkedHashMap<String, String>();
            if (uri.getRawQuery() != null) {
                for (String pair : uri.getRawQuery().split("&")) {
                    int equal = pair.indexOf('=');
                    parameters.put(URLDecoder.decode(pair.substring(0, equal), "UTF-8"), URLDecoder.decode(pair.substring(equal + 1), "UTF-8"));
                }
            }
            xml = answer(uri, exchange.getRequestHeaders().getFirst("Host"), parameters);
        } catch (RuntimeException ex) {
            status = 500;
            xml = "<error>" + escape(String.valueOf(ex.getMessage())) + "</error>";
        }
        byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Escapa un texto para ponerlo dentro de un elemento o atributo XML.
     */
    protected static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Lee las líneas de un fichero de datos junto a la clase, sin las vacías ni los comentarios (#).
     */
    protected static List<String> readLines(String resource) {
        List<String> lines = new ArrayList<String>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                StandInServer.class.getResourceAsStream(resource), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() > 0 && !line.startsWith("#")) {
                    lines.add(line);
                }
            }
        } catch (IOException ex) {
            throw new RuntimeException("No es posible leer el fichero de datos:" + resource, ex);
        }
        return lines;
    }
}
