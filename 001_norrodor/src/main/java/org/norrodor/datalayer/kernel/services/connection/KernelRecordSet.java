/*
 * Cursor-style contract over a query result. next moves from row to row, and each typed getter
 * reads a column of the current row either by name or by index. Dates and large values come back
 * as the framework's DLDate, DLDateTime, Clob and Blob types, and close releases the result.
 */
package org.norrodor.datalayer.kernel.services.connection;

import java.math.BigDecimal;

import org.norrodor.datalayer.Blob;
import org.norrodor.datalayer.Clob;
import org.norrodor.datalayer.DLDate;
import org.norrodor.datalayer.DLDateTime;
import org.norrodor.datalayer.DataType;

public interface KernelRecordSet
{
  boolean next();

  boolean isAfterLast();

  int getColumnCount();

  /**
   * Primitive getters such as getInt cannot return null, so this call is the only way they can
   * report a null column.
   */
  boolean wasNull();

  // columnName siempre
  
  boolean existsColumnName(String columnName);

  String getUserString(String columnName);

  String getUserString(int columnIndex);

  String getString(String columnName);

  boolean getBoolean(String columnName);

  byte getByte(String columnName);

  short getShort(String columnName);

  int getInt(String columnName);

  long getLong(String columnName);

  float getFloat(String columnName);

  double getDouble(String columnName);

  DLDate getDate(String columnName);

  DLDateTime getDateTime(String columnName);

  BigDecimal getBigDecimal(String columnName);
  
  Clob getClob(String columnName);
  
  Blob getBlob(String columnName);

  Object getObject(String columnName);
  
  /**
   * Reports the framework DataType of a named column, so callers can choose the matching typed
   * getter.
   */
  DataType getDataType(String columnName);


  
  // columnIndex siempre
  
  String getString(int columnIndex);

  boolean getBoolean(int columnIndex);

  byte getByte(int columnIndex);

  short getShort(int columnIndex);

  int getInt(int columnIndex);

  long getLong(int columnIndex);

  float getFloat(int columnIndex);

  double getDouble(int columnIndex);

  DLDate getDate(int columnIndex);

  DLDateTime getDateTime(int columnIndex);

  BigDecimal getBigDecimal(int columnIndex);
  
  Clob getClob(int columnIndex);
  
  Blob getBlob(int columnIndex);

  Object getObject(int columnIndex);
  
  DataType getDataType(int columnIndex);
  
  /**
   * Maps a column index back to the name that the name-based getters accept.
   */
  String getColumnName(int columnIndex);
  
  void close();
}
