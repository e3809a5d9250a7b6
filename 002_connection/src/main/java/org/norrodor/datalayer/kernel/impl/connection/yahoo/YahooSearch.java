/*
 * Runs a YQL query against the Yahoo public YQL endpoint and turns its XML reply into rows of
 * string values, one per selected column. executeQuery first takes the column names from the
 * SELECT clause with getColumns, then getURL numbers the '?' placeholders, checks them against the
 * parameters and builds a sorted, percent-encoded query string through getQueryString and encode.
 * The reply is parsed with external entities turned off, and parseResponse walks the children of
 * the results element to fill the rows. Checked exceptions are wrapped in RuntimeException, while
 * runtime ones are rethrown unchanged.
 */
package org.norrodor.datalayer.kernel.impl.connection.yahoo;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.norrodor.common.StringUtil;
import org.norrodor.common.XMLUtil;
import org.norrodor.datalayer.DLConvert;
import org.norrodor.datalayer.Parameters;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Yahoo search
 * 
 */
public class YahooSearch {

	/**
	 * Ejecuta la búsqueda y devuelve las filas de la respuesta XML
	 * 
	 * @param yql
	 *            yql
	 * @param parameters
	 *            parametros
	 * @return respuesta
	 */
	public List<List<Object>> executeQuery(String yql, Parameters parameters) {
		// Columns are read before the URL is built, so a query the pattern rejects fails before
		// any network request.
		try {
			List<String> columns = getColumns(yql);
			URL url = getURL(yql, parameters);
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			// These settings stop the parser from loading or expanding external entities declared
			// in the fetched reply.
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			documentBuilderFactory.setExpandEntityReferences(false);
			Document document = documentBuilderFactory.newDocumentBuilder().parse(url.toExternalForm());
			List<List<Object>> rows = parseResponse(document, columns);
			return rows;
		} catch (RuntimeException rex) {
			throw rex;
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	private List<List<Object>> parseResponse(Document document, List<String> columnNames) {
		try {
			List<List<Object>> rows = new ArrayList<List<Object>>();
			Node results;
			Node rootNode = document.getDocumentElement();
			// An "error" root becomes an exception carrying its description text, or an empty
			// message when there is no description child.
			if (rootNode.getNodeName().equals("error")) {
				Node descriptionNode = XMLUtil.getFirstChild(rootNode, "description");
				String msg = "";
				if (descriptionNode != null)
					msg = XMLUtil.getValue(descriptionNode);
				throw new RuntimeException("Error en la petición yql:" + msg);
			}
			if (rootNode.getNodeName().equals("query")) {
				results = XMLUtil.getFirstChild(rootNode, "results");
			} else {
				throw new RuntimeException("Respuesta desconocida:" + rootNode.getNodeName());
			}
			Element result = XMLUtil.getFirstChild(results);
			while (result != null) {
				List<Object> row = new ArrayList<Object>();
				for (int i = 0; i < columnNames.size(); i++) {
					String columnName = columnNames.get(i);
					// Lookup order for each column: an attribute of the result element, then a
					// child element with that name, then an attribute of the result's first child
					// element, otherwise null. For example, column "symbol" on <quote symbol="X">
					// gives "X".
					Node attNode = result.getAttributes().getNamedItem(columnName);
					String value;
					if (attNode != null) {
						value = XMLUtil.getValue(attNode);
					} else if (XMLUtil.getFirstChild(result, columnName) != null) {
						value = XMLUtil.getValue(XMLUtil.getFirstChild(result, columnName));
					} else if (XMLUtil.getFirstChild(result) != null) {
						Node attChildNode = XMLUtil.getFirstChild(result).getAttributes().getNamedItem(columnName);
						if (attChildNode != null) {
							value = XMLUtil.getValue(attChildNode);
						} else {
							value = null;
						}
					} else {
						value = null;
					}
					row.add(value);
				}
				rows.add(row);
				// Moves on to the next result, and the loop stops when this returns null.
				result = XMLUtil.getNextSibling(result);
			}
			return rows;
		} catch (RuntimeException rex) {
			throw rex;
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	private URL getURL(String yql, Parameters parameters) {
		try {
			// A null argument counts as no parameters, so a query without '?' still passes the
			// count check.
			if (parameters == null) {
				parameters = new Parameters();
			}
			// Trace for "... WHERE x=? AND y=?": pass 1 writes @param0, pass 2 writes @param1, and
			// pass 3 changes nothing and ends the loop with j at 3, so j - 1 = 2 placeholders.
			int j = 0;
			String actualYQL = yql;
			String prevYQL;
			do {
				prevYQL = actualYQL;
				actualYQL = prevYQL.replaceFirst("\\?", "@param" + (j));
				j++;
			} while (!prevYQL.equals(actualYQL));
			if ((j - 1) != parameters.size()) {
				throw new RuntimeException("El nº de '?' y parámetros no coincide:" + (j - 1) + "," + parameters.size());
			}

			Map<String, String> urlParameters = new LinkedHashMap<String, String>();
			urlParameters.put("q", actualYQL);
			urlParameters.put("env", "http://datatables.org/alltables.env");
			// Each value is sent as paramN, matching the @paramN placeholder, after conversion to
			// a string by its declared type.
			for (int i = 0; i < parameters.size(); i++) {
				urlParameters.put("param" + i,
						DLConvert.getISOStringFromObject(parameters.getParameter(i).getValue(), parameters.getParameter(i).getType()));
			}
			String queryString = getQueryString(urlParameters);
			String url = "http://query.yahooapis.com/v1/public/yql/?" + queryString;
			return new URL(url);
		} catch (RuntimeException rex) {
			throw rex;
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	public List<String> getColumns(String yql) {
		try {
			// find() takes the letters-only, comma-separated names between SELECT and FROM in any
			// case. "select Name, Price from t" gives "Name, Price", which is split and trimmed
			// into [Name, Price]. Names with digits, or "*", do not match and throw.
			Pattern pattern = Pattern.compile("\\s*SELECT\\s+([a-zA-Z]+(\\s*,\\s*[a-zA-Z]+)*)\\s+FROM\\s+.+\\s*", Pattern.DOTALL | Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(yql);
			if (!matcher.find())
				throw new RuntimeException("La yql no es válida:" + yql);
			List<String> selectColumns = new ArrayList<String>();
			StringUtil.getCollectionFromTrimString(selectColumns, matcher.group(1), ",");
			return selectColumns;
		} catch (RuntimeException rex) {
			throw rex;
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	private String getQueryString(Map<String, String> parameters) {
		try {
			StringBuffer sb = new StringBuffer("");
			// The TreeMap orders the keys as strings, so the query string reads env, param0,
			// param1, ..., q.
			SortedMap<String, String> sortedParameters = new TreeMap<String, String>(parameters);
			Iterator<String> iterator = sortedParameters.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				String value = sortedParameters.get(key);
				if (sb.length() != 0) {
					sb.append("&");
				}
				sb.append(encode(key) + "=" + encode(value));
			}
			return sb.toString();
		} catch (RuntimeException rex) {
			throw rex;
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	private String encode(String data) {
		try {
			// URLEncoder uses form encoding. A literal '+' has already become %2B, so the first
			// replace only turns spaces into %20, and '*' becomes %2A. For example, "a b*" becomes
			// "a+b*" and then "a%20b%2A".
			return URLEncoder.encode(data, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("~", "%7E");
		} catch (UnsupportedEncodingException ex) {
			throw new RuntimeException(ex);
		}

	}
}
