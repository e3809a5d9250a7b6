/*
 * Runs a restricted SQL-like SELECT against the item-search service by turning it into request
 * parameters for AmazonSearch. executePageableQuery matches the command against LOOKUP_PATTERN,
 * then SEARCH_PATTERN, picks the operation and search index, extracts select and where column
 * names and pairs the where columns by position with the bound parameters. The rows AmazonSearch
 * returns are copied into a raw-data record set whose columns are all strings. Updates throw and
 * the transaction methods do nothing.
 */
package org.norrodor.datalayer.kernel.impl.connection.amazon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.norrodor.common.StringUtil;
import org.norrodor.datalayer.DataType;
import org.norrodor.datalayer.Parameters;
import org.norrodor.datalayer.kernel.impl.connection.KernelPageableRecordSetImplRawData;
import org.norrodor.datalayer.kernel.services.connection.KernelConnection;
import org.norrodor.datalayer.kernel.services.connection.KernelPageableRecordSet;
import org.norrodor.datalayer.kernel.services.connection.KernelRecordSet;

public class KernelConnectionImplAmazon implements KernelConnection {

	private String accessKeyId;
	private String secretKey;
	private int maxPages;

	public KernelConnectionImplAmazon(String accessKeyId,String secretKey,int maxPages)
	{
		this.accessKeyId=accessKeyId;
		this.secretKey=secretKey;
		this.maxPages=maxPages;
	}


	public KernelRecordSet executeQuery(String command,Parameters parameters) {

		// Integer.MAX_VALUE as page size puts the whole result on one page.
		return executePageableQuery(command,parameters,Integer.MAX_VALUE);

	}


	public KernelPageableRecordSet executePageableQuery(String command,Parameters parameters,int pageSize) {

		Map<String,String> filter = new HashMap<String,String>();

		// Lookup is tested first with matches() over the whole command; WHERE ASIN=? also fits
		// SEARCH_PATTERN, so this order makes it an ItemLookup.
		Matcher matcherLookup=LOOKUP_PATTERN.matcher(command);
		Matcher matcherSearch=SEARCH_PATTERN.matcher(command);

		List<String> selectColumns;
		List<String> whereColumns;

		if (matcherLookup.matches())
		{
			filter.put("Operation","ItemLookup");
			selectColumns=getSelectColumns(matcherLookup.group(1));
			String searchIndex=matcherLookup.group(3).trim();
			whereColumns=new ArrayList<String>();
			whereColumns.add("ItemId");
			// With FROM ? the first parameter is removed without becoming a search index, leaving
			// the ASIN value to pair with ItemId.
			if (searchIndex.equals("?"))
			{
				parameters.remove(parameters.getParameter(0));
			}
		}
		else
		if (matcherSearch.find())
		{
			// Group 1 is the select list, group 3 the FROM target and group 4 the WHERE clause;
			// find() accepts a match anywhere in the command.
			selectColumns=getSelectColumns(matcherSearch.group(1));
			whereColumns=getWhereColumns(matcherSearch.group(4));
			String searchIndex=matcherSearch.group(3).trim();
			filter.put("Operation","ItemSearch");
			// The first parameter becomes SearchIndex and is removed, e.g. (Books, Java, Smith)
			// with WHERE Title LIKE ? AND Author=? gives SearchIndex Books, Title Java, Author
			// Smith.
			if (searchIndex.equals("?"))
			{
				filter.put("SearchIndex",(String)parameters.getParameter(0).getValue());
				parameters.remove(parameters.getParameter(0));
			}
			else
				filter.put("SearchIndex",searchIndex);
		}
		else
		{
			throw new RuntimeException("La SQL no está bien formada. Solo se permite:"+SEARCH_PATTERN.toString());
		}


		KernelPageableRecordSetImplRawData kernelPageableRecordSetImplRawData = new KernelPageableRecordSetImplRawData();
		kernelPageableRecordSetImplRawData.setPageSize(pageSize);

		for (int i=0;i<selectColumns.size();i++)
			kernelPageableRecordSetImplRawData.addColumn(selectColumns.get(i),DataType.DT_STRING);


		// Checked after any FROM ? parameter is removed, since pairing with WHERE columns is
		// purely positional.
		if (parameters.size()!=whereColumns.size())
		{
			throw new RuntimeException("Faltan o sobran parámetros:Hay "+parameters.size()+" parámetros pero deberá haber "+whereColumns.size());
		}

		for (int i=0;i<parameters.size();i++)
		{
			// Parameters reporting isEmpty() are left out of the filter rather than sent.
			if (!parameters.getParameter(i).isEmpty())
				filter.put(whereColumns.get(i),(String) parameters.getParameter(i).getValue());
		}


		AmazonSearch amazonSearch=new AmazonSearch(accessKeyId,secretKey);
		amazonSearch.setMaxPages(maxPages);
		List<List<Object>> respuesta=amazonSearch.executeQuery(filter,selectColumns);


		for (int i=0;i<respuesta.size();i++)
		{
			List<Object> row=respuesta.get(i);
			kernelPageableRecordSetImplRawData.addRow(row);
		}
		return kernelPageableRecordSetImplRawData;

	}

	public int executeUpdate(String command,Parameters parameters) {
		throw new RuntimeException("No implementado");
	}

	public void destroy() {

	}

	public void beginTrans() {
		
	}

	public void commit() {
		
	}

	public void rollback() {
		
	}


	public Object getLegacyConnection() {
		return null;
	}

	/**
	 * Obtiene el array de columnas a partir de la parte select de la SQL
	 */
	private List<String> getSelectColumns(String selectColumns)
	{
		List<String> columns=new ArrayList<String>();
		StringUtil.getCollectionFromTrimString(columns,selectColumns,",");
		return columns;
	}


	/**
	 * Obtiene el array de columnas a partir de la parte where de la SQL
	 */
	private List<String> getWhereColumns(String whereColumns)
	{
			// Splits on AND with surrounding whitespace in any letter case, e.g. "Title LIKE ? AND
			// Author=?" gives "Title LIKE ?" and "Author=?", which yield Title and Author.
			String rawColumns[]=whereColumns.split("\\s+[Aa][Nn][Dd]\\s+");

			List<String> columns=new ArrayList<String>();

			for (int i=0;i<rawColumns.length;i++)
			{
				// rawColumns[i] será columna=?  ó columna LIKE ?
				int index=rawColumns[i].indexOf("=");
				// Without '=' the condition must be a LIKE; its position is searched in an
				// upper-cased copy so letter case does not matter.
				if (index==-1)
				{
					index=rawColumns[i].toUpperCase().indexOf(" LIKE");
					if (index==-1)
					{
						throw new RuntimeException("La WHERE no es válida:"+whereColumns);
					}
				}
				String column=rawColumns[i].substring(0,index).trim();
				columns.add(column);
			}
			return columns;
	}




	/**
	 * SQL del tipo
	 * SELECT ISBN, Author, Title, ListPrice, Format, ReleaseDate
	 * FROM Books
	 * WHERE Title LIKE ? AND Author=?
	 */
	static Pattern SEARCH_PATTERN = Pattern.compile("\\s*SELECT\\s+([a-zA-Z]+(\\s*,\\s*[a-zA-Z]+)*)\\s+FROM\\s+([a-zA-Z]+|\\x3F)\\s+WHERE\\s+([a-zA-Z]+(=\\x3F|\\s+LIKE\\s+\\x3F)(\\s+AND\\s+([a-zA-Z])+(=\\x3F|\\s+LIKE\\s+\\x3F))*)\\s*",
													Pattern.DOTALL|Pattern.MULTILINE|Pattern.CASE_INSENSITIVE);


	/**
	 * SQL del tipo
	 * SELECT ISBN, Author, Title, ListPrice, Format, ReleaseDate
	 * FROM Books
	 * WHERE ASIN=?
	 */
	static Pattern LOOKUP_PATTERN = Pattern.compile("\\s*SELECT\\s+([a-zA-Z]+(\\s*,\\s*[a-zA-Z]+)*)\\s+FROM\\s+([a-zA-Z]+|\\x3F)\\s+WHERE\\s+ASIN=\\x3F\\s*",
													Pattern.DOTALL|Pattern.MULTILINE|Pattern.CASE_INSENSITIVE);


}
