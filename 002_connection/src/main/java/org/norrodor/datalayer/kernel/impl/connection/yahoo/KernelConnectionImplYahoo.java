/*
 * Answers a query by asking a new YahooSearch for the command's column names and declaring each as
 * a string column of an in-memory record set. It then appends every row that the search returns
 * for the command and parameters. Updates throw, and the transaction and lifecycle calls do
 * nothing.
 */
package org.norrodor.datalayer.kernel.impl.connection.yahoo;

import java.util.List;

import org.norrodor.datalayer.DataType;
import org.norrodor.datalayer.Parameters;
import org.norrodor.datalayer.kernel.impl.connection.KernelPageableRecordSetImplRawData;
import org.norrodor.datalayer.kernel.services.connection.KernelConnection;
import org.norrodor.datalayer.kernel.services.connection.KernelPageableRecordSet;
import org.norrodor.datalayer.kernel.services.connection.KernelRecordSet;

public class KernelConnectionImplYahoo implements KernelConnection {

	public KernelConnectionImplYahoo() {
	}

	public KernelRecordSet executeQuery(String command, Parameters parameters) {
		// Passes Integer.MAX_VALUE as the page size, so the plain query runs through the same
		// paged path.
		return executePageableQuery(command, parameters, Integer.MAX_VALUE);
	}

	public KernelPageableRecordSet executePageableQuery(String command, Parameters parameters, int pageSize) {
		YahooSearch yahooSearch = new YahooSearch();
		// Columns are declared before any row is added, and each is typed DT_STRING whatever the
		// row values hold.
		List<String> selectColumns = yahooSearch.getColumns(command);
		KernelPageableRecordSetImplRawData kernelPageableRecordSetImplRawData = new KernelPageableRecordSetImplRawData();
		kernelPageableRecordSetImplRawData.setPageSize(pageSize);
		for (int i = 0; i < selectColumns.size(); i++) {
			kernelPageableRecordSetImplRawData.addColumn(selectColumns.get(i), DataType.DT_STRING);
		}
		List<List<Object>> respuesta = yahooSearch.executeQuery(command, parameters);
		for (int i = 0; i < respuesta.size(); i++) {
			List<Object> row = respuesta.get(i);
			kernelPageableRecordSetImplRawData.addRow(row);
		}
		return kernelPageableRecordSetImplRawData;
	}

	public int executeUpdate(String command, Parameters parameters) {
		// Always throws a RuntimeException, so this connection can only run queries.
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
}
