/*
 * Runs SQL-style select, insert, update and delete against a mysqldump XML document held as a DOM
 * tree. Column names and types come from the table_structure field elements, and the data lives in
 * field elements under each row of the matching table_data. Each operation first reads that
 * metadata, then builds an XPath expression whose table, column and value matches are
 * case-insensitive via translate(), then reads or edits the matched row nodes in place. SQL NULL
 * is stored as a nil="true" attribute, which carries the XML Schema instance prefix declared on
 * the document element. The prefix is detected once in the constructor and shared by setNull,
 * deleteNull and isNull.
 */
package org.norrodor.datalayer.kernel.impl.connection.xml;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.norrodor.common.XMLUtil;
import org.norrodor.common.parser.sql.Column;
import org.norrodor.common.parser.sql.ColumnType;
import org.norrodor.datalayer.DLConvert;
import org.norrodor.datalayer.DataType;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XPathSearch {
	/**
	 * Namespace value searched for among the document element's attributes to learn which prefix
	 * the nil attribute must use.
	 */
	private static final String nameSpaceURI = "http://www.w3.org/2001/XMLSchema-instance";
	private String nameSpacePrefix; // "" si el documento no declara el namespace
	XPath xpath = XPathFactory.newInstance().newXPath();
	Element elementRoot;

	public XPathSearch(Element elementRoot) {
		this.elementRoot = elementRoot;

		// elementRoot must be assigned first, because getNameSpacePrefix reads the owner document
		// through it.
		String prefix = getNameSpacePrefix();
		if (prefix == null) {
			nameSpacePrefix = "";
		} else {
			// The separator is stored with the prefix, so a declaration xmlns:xsi yields "xsi:"
			// and the nil attribute is written as "xsi:nil".
			nameSpacePrefix = prefix + ":";
		}
	}

	/**
	 * Ejecuta un query, equivalente a un select en SQL
	 * 
	 * @param tableName Nombre de la tabla a realizar el query
	 * @param where Where del select, puede estar vacio
	 * @param queryColumns Columnas del select, puede contener asteriscos ("*")
	 * @param returnColumns Con el resultado con el nombre real de las columnas
	 * @return Las filas resultantes
	 */
	public List<List<Object>> executeQuery(String tableName, Map<String, Object> where, List<Column> queryColumns, List<Column> returnColumns) {
		try {
			// Throws when the table has no structure, before any row is searched.
			Map<String, DataType> metaDataTable = getMetaDataTable(tableName, elementRoot);

			List<Column> realReturnColumns = getRealQueryColumns(tableName, queryColumns, metaDataTable); // Columnas reales consultadas
			// returnColumns is an out-parameter: it is emptied and refilled so the caller learns
			// the expanded, aliased and typed columns in the same order as each returned row's
			// values.
			returnColumns.clear();
			returnColumns.addAll(realReturnColumns);

			String xPathQuery = getXPathRow(tableName, where, metaDataTable);

			// Each matched node is a row element of the table, in document order.
			NodeList nodes = (NodeList) xpath.evaluate(xPathQuery, elementRoot, XPathConstants.NODESET);

			List<List<Object>> rows = parseResponse(nodes, realReturnColumns);
			return rows;
		}
		catch (RuntimeException rex){
			throw rex;
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Ejecuta un insert en el XML
	 * 
	 * @param tableName Nombre de la tabla a hacer el insert
	 * @param values Los campos y el valor a insertar
	 * @return El numero de filas afectadas (siempre debe ser uno tratándose de XML)
	 */
	public int insertRow(String tableName, Map<String, String> values) {
		try {
			String xPathQuery = getXPathTableData(tableName);

			Node node = (Node) xpath.evaluate(xPathQuery, elementRoot, XPathConstants.NODE);

			// The row is attached before its fields are built, so it is already part of the
			// document while they are added.
			Element row = elementRoot.getOwnerDocument().createElement("row");
			node.appendChild(row);

			// Copies the caller's values, then adds a null entry for every metadata column not
			// given under any casing. With values {ID=5} and metadata id, name, the row gets field
			// ID with text 5, then field name with nil, because "ID" already covers id.
			Map<String, String> rowValues = new LinkedHashMap<String, String>(values); // como en SQL, las columnas no nombradas son NULL
			for (String columnName : getMetaDataTable(tableName, elementRoot).keySet()) {
				if (!mapContainsKeyIgnoreCase(values, columnName)) {
					rowValues.put(columnName, null);
				}
			}
			Iterator<String> it = rowValues.keySet().iterator();
			while (it.hasNext()) {
				String columnName = it.next();
			
				String value = rowValues.get(columnName);
				Element field = elementRoot.getOwnerDocument().createElement("field");
				field.setAttribute("name", columnName);
				// A null value leaves the field empty and only marks it nil.
				if (value != null ) {
					field.setTextContent(value);		
				}	
				else{
					setNull(field);
				}
				row.appendChild(field);
			}

			// The count is fixed because exactly one row element is appended.
			return 1;
		} 
		catch (RuntimeException rex){
			throw rex;
		} catch (XPathExpressionException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Actualiza un update (equivalente al update de un SQL) en el XML
	 * 
	 * @param tableName nombre de la tabla
	 * @param values Ciertos campos con el valor a insertar
	 * @param valuesWhere Ciertos campos con sus valores asociados a la parte del where
	 * @return El numero de filas afectadas
	 */
	public int updateRow(String tableName, Map<String, String> values, Map<String, Object> valuesWhere) {
		try {
			// Uses the same row filter as executeQuery and deleteRow, so the three agree on which
			// rows a WHERE map selects.
			String xPathQuery = getXPathRow(tableName, valuesWhere, getMetaDataTable(tableName, elementRoot));

			NodeList nodes = (NodeList) xpath.evaluate(xPathQuery, elementRoot, XPathConstants.NODESET);

			// The count is the number of matched rows, even when values is empty and nothing
			// changes.
			int affectedRows = nodes.getLength();

			for (int i = 0; i < nodes.getLength(); ++i) {
				Element row = (Element) nodes.item(i);

				Iterator<String> it = values.keySet().iterator();
				while (it.hasNext()) {
					String columnName = it.next();
					String value = values.get(columnName);

					// Throws if a matched row has no field with this name, which can leave earlier
					// rows already changed.
					Element field = getFieldElement(row,columnName);
					if (value != null) {
						field.setTextContent(value);
						// The nil mark must go, or isNull would still report NULL despite the new
						// text.
						deleteNull(field);
					}
					else{
						// Old text is cleared before marking nil so no stale value stays under a
						// NULL field.
						field.setTextContent("");
						setNull(field);
					}
				}
			}

			return affectedRows;
		} catch (RuntimeException rex){
			throw rex;
		} catch (XPathExpressionException ex) {
			throw new RuntimeException(ex);
		}		
	}

	/**
	 * Ejecuta un "delete from tabla where.."
	 * @param tableName El nombre de la tabla
	 * @param valuesWhere Los campos/valores a hacer el delete
	 * @return El numero de filas afectadas
	 */
	public int deleteRow(String tableName, Map<String, Object> valuesWhere) {
		try {
			String xPathQuery = getXPathRow(tableName, valuesWhere, getMetaDataTable(tableName, elementRoot));

			NodeList nodes = (NodeList) xpath.evaluate(xPathQuery, elementRoot, XPathConstants.NODESET);

			// The count is taken from the matched set, and each matched row is then detached from
			// its table_data parent.
			int affectedRows = nodes.getLength();

			for (int i = 0; i < nodes.getLength(); ++i) {
				Element row = (Element) nodes.item(i);
				row.getParentNode().removeChild(row);
			}
			return affectedRows;
		} catch (RuntimeException rex){
			throw rex;
		} catch (XPathExpressionException ex) {
			throw new RuntimeException(ex);
		}	
	}

	private String getXPathTableData(String tableName) {
		// translate() lowercases the stored name, including Ñ and Ç, and the Java side lowercases
		// tableName, so "Clientes" matches a table named clientes.
		String xPathQuery = "/mysqldump/database/table_data[" + 
				"translate(@name, 'ABCDEFGHIJKLMNOPQRSTUVWXYZÑÇ', 'abcdefghijklmnopqrstuvwxyzñç')" + 
				"=" +
				toXPathLiteral(tableName.toLowerCase()) +
				"]";
		return xPathQuery;
	}

	private String getXPathRow(String tableName, Map<String, Object> where,	Map<String, DataType> metaDataTable) {
		StringBuffer xPathWhere = new StringBuffer();

		// An empty WHERE map adds no predicate, so every row of the table matches.
		if ( where.size() != 0 ) {

			boolean primero = true;

			xPathWhere.append("[");

			Iterator<String> it = where.keySet().iterator();
			while (it.hasNext()) {
				String columnName = it.next();
				// Each WHERE column must exist in the metadata, ignoring case, or the whole
				// operation fails.
				if (!mapContainsKeyIgnoreCase(metaDataTable, columnName)) {
					throw new RuntimeException("El WHERE tiene una columna que no existe:" + columnName);
				}

				Object value = mapGetIgnoreCase(where, columnName);

				if (!primero)
					xPathWhere.append(" and ");

				primero = false;
				
				// A NULL condition matches only a field carrying @nil='true', not one with empty
				// text.
				if ( value == null){ // los NULL se marcan con el atributo nil
					xPathWhere.append(" field[" + "translate(@name, 'ABCDEFGHIJKLMNOPQRSTUVWXYZÑÇ', 'abcdefghijklmnopqrstuvwxyzñç')" + "=\"" + columnName.toLowerCase() + "\"" + " and " + "@nil='true']");
				}
				else if (value == Boolean.TRUE) { // legalmente los true en MySQL son 1 o -1
					// TRUE matches a field whose text is -1 or 1.
					xPathWhere.append(
									" (" +  
									" field[" + "translate(@name, 'ABCDEFGHIJKLMNOPQRSTUVWXYZÑÇ', 'abcdefghijklmnopqrstuvwxyzñç')" + "=\"" + columnName.toLowerCase() + "\"]" 
									+ "=" + "\"-1\"" + " or " 
									+ " field[" + "translate(@name, 'ABCDEFGHIJKLMNOPQRSTUVWXYZÑÇ', 'abcdefghijklmnopqrstuvwxyzñç')" + "=\"" + columnName.toLowerCase() + "\"]" 
									+ "=" + "\"1\"" 
									+ " ) ");
				}
				else if (value == Boolean.FALSE) {
					// FALSE matches only the text 0.
					xPathWhere.append(" field[" + "translate(@name, 'ABCDEFGHIJKLMNOPQRSTUVWXYZÑÇ', 'abcdefghijklmnopqrstuvwxyzñç')" + "=\"" + columnName.toLowerCase() + "\"]" + "=" + "\"0\""
							+ " ");
				}
				else {
					// The data type is chosen from the value's Java class and drives the text form
					// compared against the XML.
					DataType dataType = DataType.toDataTypeFromJavaType(value.getClass());
					String text;
					if (value instanceof Date) { // mysqldump escribe DATE como yyyy-MM-dd y DATETIME como yyyy-MM-dd HH:mm:ss
						// DT_DATE formats as yyyy-MM-dd; every other Date type gets the date and
						// time pattern.
						text = new SimpleDateFormat(dataType == DataType.DT_DATE ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss").format(value);
					} else {
						text = DLConvert.getISOStringFromObject(value,dataType);
					}
					// Both the field text and the literal are lowercased, accented vowels
					// included, so a value of José matches a stored JOSÉ.
					xPathWhere.append(
									" translate" + "(" 
									+ "field[" + "translate(@name, 'ABCDEFGHIJKLMNOPQRSTUVWXYZÑÇ', 'abcdefghijklmnopqrstuvwxyzñç')" + "=\"" + columnName.toLowerCase() + "\"]" + "," 
									+ "'ABCDEFGHIJKLMNOPQRSTUVWXYZÑÇÁÀÉÈÍÌÓÒÚÙÜ', 'abcdefghijklmnopqrstuvwxyzñçáàéèíìóòúùü')"  + "=" 
									+ toXPathLiteral(text.toLowerCase()) + " "
								);
				}
			}

			xPathWhere.append("]");
		}
		// For table t and {active=false}, the result selects t's row elements whose active field
		// equals "0".
		String xPathQuery = "/mysqldump/database/table_data[" + "translate(@name, 'ABCDEFGHIJKLMNOPQRSTUVWXYZÑÇ', 'abcdefghijklmnopqrstuvwxyzñç')" + "="
				+ toXPathLiteral(tableName.toLowerCase()) + "]/row" + xPathWhere + " ";
		return xPathQuery;
	}

	/**
	 * Convierte un texto en un literal XPath 1.0, usando concat() si contiene ambos tipos de comillas
	 */
	private String toXPathLiteral(String text) {
		// XPath 1.0 has no escape for quotes, so the literal is wrapped in whichever quote the
		// text does not contain.
		if (text.indexOf('"') < 0) {
			return "\"" + text + "\"";
		}
		if (text.indexOf('\'') < 0) {
			return "'" + text + "'";
		}
		// Text holding both quote kinds is split on double quotes, and limit -1 keeps trailing
		// empty parts. Each part becomes a double-quoted string joined by '"', so a"b'c gives
		// concat("a", '"', "b'c").
		StringBuilder literal = new StringBuilder("concat(");
		String[] parts = text.split("\"", -1);
		for (int i = 0; i < parts.length; ++i) {
			if (i > 0) {
				literal.append(", '\"', ");
			}
			literal.append("\"").append(parts[i]).append("\"");
		}
		literal.append(")");
		return literal.toString();
	}

	/**
	 * Builds one value list per row node, ordered like returnColumns.
	 */
	private List<List<Object>> parseResponse(NodeList nodes,List<Column> returnColumns) {
		try {
			List<List<Object>> rows = new ArrayList<List<Object>>();

			for (int i = 0; i < nodes.getLength(); ++i) {
				Node node = nodes.item(i);
				List<Object> row = new ArrayList<Object>();
				for (int j = 0; j < returnColumns.size(); ++j) {
					Column column = returnColumns.get(j);				
					Object value;

					// Only named columns read the XML; literals, numbers, booleans and NULL repeat
					// the select's constant on every row.
					if (column.getType() == ColumnType.ColumnName) {
						String columnName = column.getName();
						// getFieldElement throws when the row lacks the column, so a missing field
						// is an error rather than NULL.
						if ( isNull(getFieldElement(node, columnName)) ) { 
							value = null;
						}
						else{
							String text = getValue(node, columnName);
							// Strips dashes and colons, turning the yyyy-MM-dd HH:mm:ss pattern
							// into yyyyMMdd HHmmss before conversion.
							if (column.getDataType() == DataType.DT_DATE || column.getDataType() == DataType.DT_DATETIME) { // yyyy-MM-dd [HH:mm:ss] de mysqldump
								text = text.replaceAll("[-:]", "");
							}
							value = DLConvert.getObjectFromISOString(text,column.getDataType());
						}
					} else if (column.getType() == ColumnType.Literal) {
						value = column.getLiteral();
					} else if (column.getType() == ColumnType.Number) {
						value = column.getInteger();
					} else if (column.getType() == ColumnType.Boolean) {
						value = column.getBoolean();
					} else if (column.getType() == ColumnType.Null) {
						value = null;
					} else {
						throw new RuntimeException("El tipo de la columna no es válido:" + column.getType());
					}

					row.add(value);
				}
				rows.add(row);
			}
			return rows;
		}
		catch (RuntimeException rex){
			throw rex;
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	private List<Column> getRealQueryColumns(String tableName, List<Column> queryColumns, Map<String, DataType> metaDataTable) {
		List<Column> realColumns = new ArrayList<Column>();

		// An asterisk expands to every metadata column in table-structure order, each as a new
		// Column.
		for (int i = 0; i < queryColumns.size(); ++i) { // para recorrer los asteriscos
			Column column = queryColumns.get(i);
			
			if ( column.getType() == ColumnType.Asterisk ) {
				Iterator<String> it = metaDataTable.keySet().iterator();
				while (it.hasNext()) {
					String columnName = it.next();					
					Column realAsteriskColumn = new Column(columnName); // Se crea una columna por cada una de las columnas del asterisco
					// Aliases are deduplicated against columns already added, so select id, *
					// yields id then id1 for the repeated column.
					String realColumnName = getNameFromSelectColumn(realColumns,realAsteriskColumn,metaDataTable);
					DataType dataType = getDataTypeFromSelectColumn(tableName,realAsteriskColumn,metaDataTable);
					
					realAsteriskColumn.setAlias(realColumnName);
					realAsteriskColumn.setDataType(dataType);
					
					realColumns.add(realAsteriskColumn);
				}
			}
			else{
				String realColumnName = getNameFromSelectColumn(realColumns,column,metaDataTable);
				DataType dataType = getDataTypeFromSelectColumn(tableName,column,metaDataTable);
				
				// Non-asterisk columns are the caller's own objects, updated in place with alias
				// and type.
				column.setAlias(realColumnName); 
				column.setDataType(dataType);
				
				realColumns.add(column);
			}
		}
		return realColumns;
	}

	private Map<String, DataType> getMetaDataTable(String tableName, Node rootNode) {
		try {
			Map<String, DataType> metaDataTable = new LinkedHashMap<String, DataType>();

			// Searches anywhere in the document for the structure with a case-insensitive table
			// name and takes its field children.
			String xPathQuery = "//table_structure[" + "translate(@name, 'ABCDEFGHIJKLMNOPQRSTUVWXYZÑÇ', 'abcdefghijklmnopqrstuvwxyzñç')"
					+ "=" + toXPathLiteral(tableName.toLowerCase()) + "]/field";
			NodeList nodes = (NodeList) xpath.evaluate(xPathQuery, rootNode, XPathConstants.NODESET);

			// A structure with no field elements counts as a missing table.
			if (nodes.getLength() == 0) {
				throw new RuntimeException("No existe la tabla:" + tableName);
			}
			for (int i = 0; i < nodes.getLength(); ++i) {
				Node node = nodes.item(i);
				// Keys keep the dump's spelling, and LinkedHashMap keeps declaration order, which
				// sets asterisk expansion and insert field order.
				String columnName = XMLUtil.getAttValue(node, "Field");
				DataType dataType = getDataTypeFromSQLType(XMLUtil.getAttValue(node, "Type"));
				metaDataTable.put(columnName, dataType);
			}
			return metaDataTable;
		}
		catch (RuntimeException rex){
			throw rex;
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	private String getValue(Node row, String fieldName) {
		return XMLUtil.getValue(getFieldElement(row,fieldName));
	}

	private Element getFieldElement(Node row, String fieldName) {
		// Scans only direct children. It returns the first element named field (any case) whose
		// name attribute matches ignoring case, and throws if none matches.
		for (int i = 0; i < row.getChildNodes().getLength(); ++i) {
			Node fieldNode = row.getChildNodes().item(i);
			if (fieldNode.getNodeType() == Node.ELEMENT_NODE && fieldNode.getNodeName().equalsIgnoreCase("field")) {
				if ( XMLUtil.getAttValue(fieldNode,"name").equalsIgnoreCase(fieldName)) {
					return (Element) fieldNode;			
				}
			}		
		}

		throw new RuntimeException("No existe la columna:" + fieldName);
	}

	private DataType getDataTypeFromSQLType(String sqlType) {
		try {
			sqlType = sqlType.toUpperCase();
			DataType dataType;
			// Tests are substring matches and the first hit wins, so order matters. TINYINT(1)
			// beats TINYINT, TEXT beats CHAR, VARBINARY hits BIN before CHAR, BIGINT and SMALLINT
			// beat INT, and DATETIME beats DATE. For example, "int(11) unsigned" becomes INT(11)
			// UNSIGNED and maps to DT_INT.
			if (sqlType.matches(".*(TINYINT\\(1\\)|BOOL|BOOLEAN).*")) {
				dataType = DataType.DT_BOOLEAN;
			} else if (sqlType.matches(".*(LONGVARCHAR|TEXT).*")) {
				dataType = DataType.DT_CLOB;
			} else if (sqlType.matches(".*(BLOB|BIN).*")) {
				dataType = DataType.DT_BLOB;
			} else if (sqlType.matches(".*CHAR.*")) {
				dataType = DataType.DT_STRING;
			} else if (sqlType.matches(".*REAL.*")) {
				dataType = DataType.DT_FLOAT;
			} else if (sqlType.matches(".*(FLOAT|DOUBLE).*")) {
				dataType = DataType.DT_DOUBLE;
			} else if (sqlType.matches(".*(NUMERIC|DECIMAL).*")) {
				dataType = DataType.DT_BIGDECIMAL;
			} else if (sqlType.matches(".*TINYINT.*")) {
				dataType = DataType.DT_BYTE;
			} else if (sqlType.matches(".*SMALLINT.*")) {
				dataType = DataType.DT_SHORT;
			} else if (sqlType.matches(".*BIGINT.*")) {
				dataType = DataType.DT_LONG;
			} else if (sqlType.matches(".*(INTEGER|INT).*")) {
				dataType = DataType.DT_INT;
			} else if (sqlType.matches(".*(DATETIME|TIMESTAMP).*")) {
				dataType = DataType.DT_DATETIME;
			} else if (sqlType.matches(".*DATE.*")) {
				dataType = DataType.DT_DATE;
			} else {
				throw new RuntimeException("tipo desconocido:" + sqlType);
			}

			return dataType;
		}
		catch (RuntimeException rex){
			throw rex;
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
	
	/*
	 * MANEJO MAPAS
	 */

	private boolean mapContainsKeyIgnoreCase(Map map, String key) {
		// Linear scan comparing keys ignoring case; keys are cast to String, so every key must be
		// one.
		if (key == null) {
			throw new IllegalArgumentException("Key no puede ser null");
		}
		if (map == null) {
			throw new IllegalArgumentException("map no puede ser null");
		}

		Iterator it = map.keySet().iterator();
		while (it.hasNext()) {
			String keyMap = (String) it.next();
			if (key.equalsIgnoreCase(keyMap)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns the value of the first key matching in iteration order; unlike
	 * mapContainsKeyIgnoreCase it throws when nothing matches.
	 */
	private Object mapGetIgnoreCase(Map map, String key) {
		if (key == null) {
			throw new IllegalArgumentException("Key no puede ser null");
		}
		if (map == null) {
			throw new IllegalArgumentException("map no puede ser null");
		}

		Iterator it = map.keySet().iterator();
		while (it.hasNext()) {
			String keyMap = (String) it.next();
			if (key.equalsIgnoreCase(keyMap)) {
				return map.get(keyMap);
			}
		}

		throw new RuntimeException("No existe la clave en el Map:" + key);
	}

	/**
	 * Returns the key's stored spelling so an exact get can follow, as getDataTypeFromSelectColumn
	 * does with the metadata map.
	 */
	private String mapGetKeyIgnoreCase(Map map, String key) {
		if (key == null) {
			throw new IllegalArgumentException("Key no puede ser null");
		}
		if ( map == null ) {
			throw new IllegalArgumentException("map no puede ser null");			
		}

		Iterator it = map.keySet().iterator();
		while (it.hasNext()) {
			String keyMap = (String) it.next();

			if (key.equalsIgnoreCase(keyMap)) {
				return keyMap;
			}
		}

		throw new RuntimeException("No existe la clave en el Map:" + key);
	}

	/*
	 * NULL
	 */
	private void setNull(Element element) {
		// The attribute is built with the qualified name, such as xsi:nil, or plain nil when the
		// document declares no prefix.
		Attr attNull = elementRoot.getOwnerDocument().createAttribute(nameSpacePrefix + "nil");
		attNull.setValue("true");
		element.setAttributeNodeNS(attNull);
	}

	private void deleteNull(Element element) {
		// Removes by the same qualified name that setNull wrote.
		element.removeAttribute(nameSpacePrefix + "nil");
	}

	private boolean isNull(Element element) {
		// A null element reads as not NULL; only the exact text true counts as NULL.
		if ( element == null ) {
			return false;
		}
		
		if ("true".equals(XMLUtil.getAttValue(element, nameSpacePrefix + "nil"))) {
			return true;
		}
		return false;
	}

	private String getNameSpacePrefix() {
		String nameSpace = null;
		// Reads the document element, not elementRoot, since namespace declarations sit on the top
		// element.
		Element root = elementRoot.getOwnerDocument().getDocumentElement();
		for (int i = 0; i < root.getAttributes().getLength(); i++) {
			String name = root.getAttributes().item(i).getNodeName();
			String value = root.getAttributes().item(i).getNodeValue();

			// Any attribute whose value is the instance namespace must be named xmlns:prefix, or
			// construction fails. If several match, the last one read wins.
			if (nameSpaceURI.equals(value)) {
				String[] nameSpaces = name.split(":");
				if (!"xmlns".equals(nameSpaces[0])) {
					throw new RuntimeException("El Atributo del namespace es erroneo:" + name + "=" + value);
				}
				nameSpace = name.split(":")[1];
			}
		}

		// null means no declaration, which the constructor turns into an empty prefix.
		return nameSpace;
	}

	private DataType getDataTypeFromSelectColumn(String tableName, Column column, Map<String, DataType> metaDataTable) {
		DataType dataType;
		
		// Named columns take the metadata type via the stored key spelling. Number maps to DT_INT,
		// Literal and Null to DT_STRING, and Boolean to DT_BOOLEAN.
		if (column.getType() == ColumnType.ColumnName) {
			String realColumnName = mapGetKeyIgnoreCase(metaDataTable,column.getName());
			dataType = metaDataTable.get(realColumnName);
		}
		else if (column.getType() == ColumnType.Number) {
			dataType = DataType.DT_INT;
		}
		else if (column.getType() == ColumnType.Literal) {
			dataType = DataType.DT_STRING;
		}
		else if (column.getType() == ColumnType.Boolean) {
			dataType = DataType.DT_BOOLEAN;
		}
		else if (column.getType() == ColumnType.Null) {
			dataType = DataType.DT_STRING;
		}
		else{
			throw new RuntimeException("El tipo de la columna no es válido:" + column.getType() + " en la columna " + column.getName() );
		}
	
		return dataType;
	}

	private String getNameFromSelectColumn(List<Column> columns, Column column, Map<String, DataType> metaDataTable) {
		String columnName;
		
		// Every non-column item is named expr before deduplication.
		if (column.getType() == ColumnType.ColumnName) {
			columnName = column.getName();
		}
		else if (column.getType() == ColumnType.Number) {
			columnName = "expr";
		}
		else if (column.getType() == ColumnType.Literal) {
			columnName = "expr";
		}
		else if (column.getType() == ColumnType.Boolean) {
			columnName = "expr";
		}
		else if (column.getType() == ColumnType.Null) {
			columnName = "expr";
		}
		else{
			throw new RuntimeException("El tipo de la columna no es válido:" + column.getType() + " en la columna " + column.getName() );
		}
	
		// On a clash the name gets the first free numeric suffix, ignoring case: select 1, 'a',
		// true gives expr, expr1, expr2.
		if ( existsAlias(columns,columnName) ) {
			int i = 1;
			while ( existsAlias(columns,columnName + "" + i) ) {
				i++;
			}
			columnName += "" + i;
		}
		
		return columnName;
	}
	
	private boolean existsAlias(List<Column> columns, String alias) {
		for (int i = 0; i < columns.size(); ++i) {
			Column column = columns.get(i);
			
			// Relies on every column already in the list having an alias, which
			// getRealQueryColumns sets before adding it.
			if (column.getAlias().equalsIgnoreCase(alias)) {
				return true;
			}
		}
		
		return false;
	}
}
