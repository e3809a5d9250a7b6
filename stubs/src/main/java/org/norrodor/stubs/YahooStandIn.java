/*
 * STAND-IN, not Yahoo's code: a small working replacement of the Yahoo Query Language service
 * (GET /v1/public/yql/ with q, env and param0..N) for the tests and tries of KernelConnectionImplYahoo.
 * It runs "select c1, c2 from table [where f = @param0 and g = @param1 ...]" on the tables of
 * yahoo-tables.tsv beside it and answers the matching rows inside <query><results>, one element a row with a
 * child element a column, or an unknown table, column or malformed query as <error><description>.
 * Start: java -cp stubs/target/classes org.norrodor.stubs.YahooStandIn PORT
 * and point the client at it with -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT.
 */
package org.norrodor.stubs;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YahooStandIn extends StandInServer {

    private static final Pattern SELECT = Pattern.compile("\\s*select\\s+(\\w+(?:\\s*,\\s*\\w+)*)\\s+from\\s+([\\w.]+)(?:\\s+where\\s+(.+?))?\\s*",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern CONDITION = Pattern.compile("\\s*(\\w+)\\s*=\\s*@(param\\d+)\\s*");

    /** columnas de cada tabla */
    private final Map<String, List<String>> columns = new LinkedHashMap<String, List<String>>();
    /** filas de cada tabla */
    private final Map<String, List<List<String>>> rows = new LinkedHashMap<String, List<List<String>>>();

    public YahooStandIn(int port) throws IOException {
        super(port, "/v1/public/yql");
        String table = null;
        for (String line : readLines("yahoo-tables.tsv")) {
            if (line.startsWith("[")) {
                table = line.substring(1, line.length() - 1);
            } else if (!columns.containsKey(table)) {
                columns.put(table, Arrays.asList(line.split("\t")));
                rows.put(table, new ArrayList<List<String>>());
            } else {
                rows.get(table).add(Arrays.asList(line.split("\t")));
            }
        }
    }

    @Override
    protected String answer(URI uri, String host, Map<String, String> parameters) {
        Matcher select = SELECT.matcher(parameters.getOrDefault("q", ""));
        if (!select.matches()) {
            return error("Query syntax error(s) [line 1:0 malformed query]");
        }
        String table = select.group(2);
        if (!columns.containsKey(table)) {
            return error("No definition found for Table " + table);
        }
        List<String> tableColumns = columns.get(table);
        List<String> selected = Arrays.asList(select.group(1).trim().split("\\s*,\\s*"));
        for (String column : selected) {
            if (!tableColumns.contains(column)) {
                return unknownColumn(table, column);
            }
        }
        Map<Integer, String> where = new LinkedHashMap<Integer, String>();
        if (select.group(3) != null) {
            for (String condition : select.group(3).split("(?i)\\s+and\\s+")) {
                Matcher matcher = CONDITION.matcher(condition);
                if (!matcher.matches()) {
                    return error("Query syntax error(s) [malformed condition: " + condition.trim() + "]");
                }
                if (!parameters.containsKey(matcher.group(2))) {
                    return error("Missing value for the variable @" + matcher.group(2));
                }
                if (!tableColumns.contains(matcher.group(1))) {
                    return unknownColumn(table, matcher.group(1));
                }
                where.put(tableColumns.indexOf(matcher.group(1)), parameters.get(matcher.group(2)));
            }
        }
        String element = table.substring(table.lastIndexOf('.') + 1);
        StringBuilder results = new StringBuilder();
        int count = 0;
        for (List<String> row : rows.get(table)) {
            boolean matches = true;
            for (Map.Entry<Integer, String> condition : where.entrySet()) {
                matches = matches && row.get(condition.getKey()).equals(condition.getValue());
            }
            if (matches) {
                count++;
                results.append("<" + element + ">");
                for (String column : selected) {
                    results.append("<" + column + ">").append(escape(row.get(tableColumns.indexOf(column)))).append("</" + column + ">");
                }
                results.append("</" + element + ">");
            }
        }
        return "<query count=\"" + count + "\"><results>" + results + "</results></query>";
    }

    private static String unknownColumn(String table, String column) {
        return error("Invalid field " + column + " for table " + table);
    }

    private static String error(String description) {
        return "<error><description>" + escape(description) + "</description></error>";
    }

    public static void main(String[] args) throws IOException {
        YahooStandIn standIn = new YahooStandIn(Integer.parseInt(args[0]));
        System.out.println("YQL stand-in on port " + standIn.getPort());
    }
}
