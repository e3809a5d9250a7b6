/*
 * STAND-IN, not Amazon's code: a small working replacement of the Amazon Product Advertising service
 * (GET /onca/xml, Operation ItemSearch or ItemLookup) for the tests and tries of KernelConnectionImplAmazon.
 * It serves the catalog in amazon-catalog.tsv beside it, checks each request's HmacSHA256 Signature against
 * the secret key it is started with, filters a SearchIndex's items by the request's other parameters
 * (case-insensitive contains) and answers in pages of 10 items.
 * Start: java -cp stubs/target/classes org.norrodor.stubs.AmazonStandIn PORT SECRETKEY
 * and point the client at it with -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT.
 */
package org.norrodor.stubs;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class AmazonStandIn extends StandInServer {

    private static final int PAGE_SIZE = 10;
    /** parámetros de la petición que no son filtros de búsqueda */
    private static final Set<String> REQUEST_PARAMETERS = new HashSet<String>(Arrays.asList("Service", "Version", "AWSAccessKeyId",
            "Timestamp", "Operation", "ResponseGroup", "ItemPage", "SearchIndex", "ItemId", "Signature"));

    private final String secretKey;
    /** artículos de cada SearchIndex, con ASIN y sus atributos */
    private final Map<String, List<Map<String, String>>> catalog = new LinkedHashMap<String, List<Map<String, String>>>();

    public AmazonStandIn(int port, String secretKey) throws IOException {
        super(port, "/onca/xml");
        this.secretKey = secretKey;
        for (String line : readLines("amazon-catalog.tsv")) {
            String[] fields = line.split("\t");
            Map<String, String> item = new LinkedHashMap<String, String>();
            item.put("ASIN", fields[1]);
            for (int i = 2; i < fields.length; i++) {
                int equal = fields[i].indexOf('=');
                item.put(fields[i].substring(0, equal), fields[i].substring(equal + 1));
            }
            catalog.computeIfAbsent(fields[0], index -> new ArrayList<Map<String, String>>()).add(item);
        }
    }

    @Override
    protected String answer(URI uri, String host, Map<String, String> parameters) {
        String operation = parameters.get("Operation");
        String root = operation + "Response";
        // Only the signature is checked. The Timestamp is never tested for age and AWSAccessKeyId
        // is not looked up, whereas Amazon's service rejects expired timestamps and unknown access
        // keys.
        if (!signature(uri, host).equals(parameters.get("Signature"))) {
            return error(root, "SignatureDoesNotMatch",
                    "The request signature we calculated does not match the signature you provided.");
        }
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        if ("ItemLookup".equals(operation)) {
            for (List<Map<String, String>> items : catalog.values()) {
                for (Map<String, String> item : items) {
                    // ItemId is compared whole against a single ASIN, so a comma-separated list of
                    // several IDs finds nothing here, while Amazon's ItemLookup accepts up to ten
                    // IDs in one request.
                    if (item.get("ASIN").equals(parameters.get("ItemId"))) {
                        found.add(item);
                    }
                }
            }
        } else if ("ItemSearch".equals(operation)) {
            List<Map<String, String>> items = catalog.get(parameters.get("SearchIndex"));
            if (items == null) {
                return error(root, "AWS.InvalidParameterValue",
                        "The value you specified for SearchIndex is invalid. Valid values include " + catalog.keySet() + ".");
            }
            for (Map<String, String> item : items) {
                if (matches(item, parameters)) {
                    found.add(item);
                }
            }
        } else {
            return error(root, "AWS.InvalidOperationParameter", "The Operation parameter is invalid:" + operation);
        }
        int page = Integer.parseInt(parameters.getOrDefault("ItemPage", "1"));
        StringBuilder xml = new StringBuilder("<" + root + "><Items><TotalResults>" + found.size() + "</TotalResults><TotalPages>"
                + (found.size() + PAGE_SIZE - 1) / PAGE_SIZE + "</TotalPages>");
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            Map<String, String> item = found.get(i);
            xml.append("<Item><ASIN>").append(escape(item.get("ASIN"))).append("</ASIN><ItemAttributes>");
            // Every stored attribute is returned whatever ResponseGroup asks for, since that
            // parameter is ignored here, unlike Amazon's service, which shapes the answer by it.
            for (Map.Entry<String, String> attribute : item.entrySet()) {
                if (!attribute.getKey().equals("ASIN")) {
                    xml.append("<" + attribute.getKey() + ">").append(escape(attribute.getValue())).append("</" + attribute.getKey() + ">");
                }
            }
            xml.append("</ItemAttributes></Item>");
        }
        return xml.append("</Items></" + root + ">").toString();
    }

    private static boolean matches(Map<String, String> item, Map<String, String> parameters) {
        for (Map.Entry<String, String> filter : parameters.entrySet()) {
            if (!REQUEST_PARAMETERS.contains(filter.getKey())) {
                String value = item.get(filter.getKey());
                if (value == null || !value.toLowerCase().contains(filter.getValue().toLowerCase())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Firma la petición como el cliente: GET, host, ruta y la query sin Signature ordenada por nombre.
     */
    private String signature(URI uri, String host) {
        List<String> pairs = new ArrayList<String>();
        for (String pair : uri.getRawQuery().split("&")) {
            if (!pair.startsWith("Signature=")) {
                pairs.add(pair);
            }
        }
        pairs.sort(Comparator.comparing((String pair) -> pair.substring(0, pair.indexOf('='))));
        String toSign = "GET\n" + (uri.getHost() != null ? uri.getHost() : host) + "\n" + uri.getPath() + "\n" + String.join("&", pairs);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(toSign.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    private static String error(String root, String code, String message) {
        return "<" + root + "><ItemSearchErrorResponse><Error><Code>" + code + "</Code><Message>" + escape(message)
                + "</Message></Error></ItemSearchErrorResponse></" + root + ">";
    }

    public static void main(String[] args) throws IOException {
        AmazonStandIn standIn = new AmazonStandIn(Integer.parseInt(args[0]), args[1]);
        System.out.println("Amazon stand-in on port " + standIn.getPort());
    }
}
