/*
 * Holds a table fully in memory and reads it like a forward cursor with paging. Columns live in
 * two parallel lists of names and DataTypes. Rows live in a list of value lists, which addRow and
 * setRows check against the column count. _index is the current row and starts at -1, so the first
 * next() reaches row 0. Every getter goes through getObject, which also stores the value in
 * lastValue for wasNull. Paging only moves _index: gotoBeginningOfPage places it just before a
 * page's first row, and getNumPages and getCurrentPage derive their numbers from _index, the row
 * count and _pageSize.
 */
package org.norrodor.datalayer.kernel.impl.connection;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.norrodor.datalayer.Blob;
import org.norrodor.datalayer.Clob;
import org.norrodor.datalayer.DLConvert;
import org.norrodor.datalayer.DLDate;
import org.norrodor.datalayer.DLDateTime;
import org.norrodor.datalayer.DataType;
import org.norrodor.datalayer.kernel.services.connection.KernelPageableRecordSet;
import org.norrodor.datalayer.kernel.services.connection.KernelRecordSet;

public class KernelPageableRecordSetImplRawData implements KernelPageableRecordSet {

  /**
   * Parallel to columnDataTypes: position i in both lists describes column i, which is why
   * addColumn appends to both.
   */
  private List<String> columnNames = new ArrayList<String>();
  private List<DataType> columnDataTypes = new ArrayList<DataType>();
  private List<List<Object>> rows = new ArrayList<List<Object>>();
  /**
   * -1 means before the first row and rows.size() means after the last, so getters need a prior
   * next() that returned true.
   */
  private int _index = -1;
  /**
   * Value of the latest getObject call, read by wasNull; because every typed getter goes through
   * getObject, it covers them too.
   */
  private Object lastValue = null;
  /**
   * Rows per page, 25 unless setPageSize changes it; all the paging arithmetic divides by it.
   */
  private int _pageSize = 25;

  public KernelPageableRecordSetImplRawData() {
  }

  /**
   * Copies the columns first so that addRow's size check has a column count to compare against. It
   * then reads each remaining row of the source through next() and stores it in memory.
   */
  public KernelPageableRecordSetImplRawData(KernelRecordSet kernelRecordSet) {
    //Metadatos de la estructura
    for (int i=0;i<kernelRecordSet.getColumnCount();i++) {
      addColumn(kernelRecordSet.getColumnName(i), kernelRecordSet.getDataType(i));
    }
    //Ahora datos
    while (kernelRecordSet.next()) {
      List<Object> row = new ArrayList<Object>();
      for (int i = 0; i < kernelRecordSet.getColumnCount(); i++) {
        row.add(kernelRecordSet.getObject(i));
      }
      addRow(row);
    }
  }

  public void addColumn(String name, DataType dataType) {
    columnNames.add(name);
    columnDataTypes.add(dataType);
  }

  /**
   * The list is stored as given and not copied, so later changes by the caller show up in the
   * record set.
   */
  public void addRow(List<Object> row) {
    //Validaciones
    if (row.size() != getColumnCount()) {
      throw new IllegalArgumentException("La fila tiene un tamaño "+ row.size()+" cuando debería tener el tamaño de "+getColumnCount());
    }
    rows.add(row);

  }

  /**
   * Checks all rows before accepting any, so one bad row leaves the current data untouched; the
   * caller's list itself becomes the backing list.
   */
  public void setRows(List<List<Object>> rows) {
    //Validaciones
    //Todas las filas deben tener tantos valores como columnas
    for (int i=0;i<rows.size();i++) {
      if (rows.get(i).size() != getColumnCount()) {
         throw new IllegalArgumentException("La fila "+ i + " tiene un tamaño "+ rows.get(i).size()+" cuando debería tener el tamaño de "+getColumnCount()+".Habiendo en total "+rows.size()+" filas");
      }
    }
    this.rows = rows;
  }

  @Override
  public boolean next() {
    // Calling next() again after it has returned false throws instead of returning false a second
    // time.
    if (isAfterLast()) {
      throw new RuntimeException("Ya estamos al fina del RecordSet");
    }
    // With three rows, successive calls move _index to 0, 1 and 2, returning true, then to 3,
    // returning false; with no rows the first call returns false.
    _index++;
    return !isAfterLast();
  }

  @Override
  public boolean isAfterLast() {
    if (_index == rows.size()) {
      return true;
    }
    return false;
  }

  @Override
  public int getColumnCount() {
    return columnNames.size();
  }

  @Override
  public boolean existsColumnName(String columnName) {
    if (-1 != indexOfColumn(columnName)) {
      return true;
    }
    return false;
  }

  @Override
  public String getColumnName(int columnIndex) {
    return columnNames.get(columnIndex);
  }

  @Override
  public DataType getDataType(String columnName) {
    // An unknown name gives index -1, which the list rejects with an IndexOutOfBoundsException
    // instead of the descriptive message that getObject(String) builds.
    return columnDataTypes.get(indexOfColumn(columnName));
  }

  @Override
  public DataType getDataType(int columnIndex) {
    return columnDataTypes.get(columnIndex);
  }

  @Override
  public Object getObject(int columnIndex) {
    // Before the first next() _index is -1, and after the last it equals the row count, so both
    // positions throw from rows.get.
    lastValue = rows.get(_index).get(columnIndex);
    return lastValue;
  }

  @Override
  public Object getObject(String columnName) {
    int columnIndex = indexOfColumn(columnName);
    if (columnIndex == -1) {
      // Lists every column name in the error so that a misspelled name can be compared with the
      // real ones.
      StringBuilder sb = new StringBuilder();
      for (int i=0; i < columnNames.size(); i++) {
        sb.append(" ");
        sb.append(columnNames.get(i));
      }
      throw new RuntimeException("No existe la columna '" + columnName + "' las posibles columnas son:" + sb.toString());
    }
    lastValue = rows.get(_index).get(columnIndex);
    return lastValue;
  }

  private int indexOfColumn(String columnName) {
    for (int i=0; i < columnNames.size(); i++) {
      // Matching ignores case and the first match wins, so any later column with the same name is
      // reachable only by index.
      if (columnNames.get(i).equalsIgnoreCase(columnName)) {
        return i;
      }
    }
    return -1;
  }

  @Override
  public boolean wasNull() {
    if (null == lastValue) {
      return true;
    }
    return false;  
  }

  @Override
  public String getUserString(String columnName) {
    // Formatting is handed to DLConvert together with the column's declared DataType.
    return DLConvert.getUserStringFromObject(getObject(columnName), getDataType(columnName));
  }

  @Override
  public String getUserString(int columnIndex) {
    return DLConvert.getUserStringFromObject(getObject(columnIndex), getDataType(columnIndex));
  }

  @Override
  public String getString(String columnName) {
    Object value = getObject(columnName);
    if (null == value) {
      return null;
    }
    return value.toString();
  }

  @Override
  public boolean getBoolean(String columnName) {
    // Typed getters cast the stored object directly: a null becomes false or 0, while a value of
    // another wrapper class, such as a Long read through getInt, throws ClassCastException.
    Boolean value  = (Boolean)getObject(columnName);
    if (null == value) {
      return false;
    }
    return value.booleanValue();
  }
    
  @Override
  public byte getByte(String columnName){
    Byte value  = (Byte)getObject(columnName);
    if (null == value) {
      return 0;
    }
    return value.byteValue();
  }

  @Override
  public short getShort(String columnName)  {
    Short value  = (Short)getObject(columnName);
    if (null == value) {
      return 0;
    }
    return value.shortValue();
  }

  @Override
  public int getInt(String columnName)  {
    Integer value  = (Integer)getObject(columnName);
    if (null == value) {
      return 0;
    }
    return value.intValue();
  }

  @Override
  public long getLong(String columnName)  {
    Long value  = (Long)getObject(columnName);
    if (null == value) {
      return 0;
    }
    return value.longValue();
  }

  @Override
  public float getFloat(String columnName)  {
    Float value  = (Float)getObject(columnName);
    if (null == value) {
      return 0;
    }
    return value.floatValue();
  }

  @Override
  public double getDouble(String columnName)  {
    Double value  = (Double)getObject(columnName);
    if (null == value) {
      return 0;
    }
    return value.doubleValue();
  }

  @Override
  public DLDate getDate(String columnName)  {
    // Object getters return null for a null value, so wasNull is not needed to detect it.
    return (DLDate)getObject(columnName);
  }

  @Override
  public DLDateTime getDateTime(String columnName)  {
    return (DLDateTime)getObject(columnName);
  }

  @Override
  public BigDecimal getBigDecimal(String columnName)  {
    return (BigDecimal)getObject(columnName);
  }

  @Override
  public Clob getClob(String columnName)  {
    return (Clob)getObject(columnName);
  }

  @Override
  public Blob getBlob(String columnName)  {
    return (Blob)getObject(columnName);
  }

  @Override
  public String getString(int columnIndex) {
    Object value = getObject(columnIndex);
    if (null == value) {
      return null;
    }
    return value.toString();
  }

  @Override
  public boolean getBoolean(int columnIndex) {
    Boolean value  = (Boolean)getObject(columnIndex);
    if (null == value) {
      return false;
    }
    return value.booleanValue();
  }
    
  @Override
  public byte getByte(int columnIndex){
    Byte value  = (Byte)getObject(columnIndex);
    if (null == value) {
      return 0;
    }
    return value.byteValue();
  }

  @Override
  public short getShort(int columnIndex)  {
    Short value  = (Short)getObject(columnIndex);
    if (null == value) {
      return 0;
    }
    return value.shortValue();
  }

  @Override
  public int getInt(int columnIndex)  {
    Integer value  = (Integer)getObject(columnIndex);
    if (null == value) {
      return 0;
    }
    return value.intValue();
  }

  @Override
  public long getLong(int columnIndex)  {
    Long value  = (Long)getObject(columnIndex);
    if (null == value) {
      return 0;
    }
    return value.longValue();
  }

  @Override
  public float getFloat(int columnIndex)  {
    Float value  = (Float)getObject(columnIndex);
    if (null == value) {
      return 0;
    }
    return value.floatValue();
  }

  @Override
  public double getDouble(int columnIndex)  {
    Double value  = (Double)getObject(columnIndex);
    if (null == value) {
      return 0;
    }
    return value.doubleValue();
  }

  @Override
  public DLDate getDate(int columnIndex)  {
    return (DLDate)getObject(columnIndex);
  }

  @Override
  public DLDateTime getDateTime(int columnIndex)  {
    return (DLDateTime)getObject(columnIndex);
  }

  @Override
  public BigDecimal getBigDecimal(int columnIndex)  {
    return (BigDecimal)getObject(columnIndex);
  }

  @Override
  public Clob getClob(int columnIndex)  {
    return (Clob)getObject(columnIndex);
  }

  @Override
  public Blob getBlob(int columnIndex)  {
    return (Blob)getObject(columnIndex);
  }

  /**
   * Has nothing to release, because the rows are plain in-memory lists.
   */
  @Override
  public void close() {
    //No necesario
  }

  @Override
  public int getNumPages() {
    int numPages;
    if (0 == getNumRows()) {
      numPages = 0;
    } else {
      // Rounds up so that a partial last page counts: 51 rows with a page size of 25 give
      // ceil(2.04) = 3 pages.
      numPages = (int)Math.ceil(getNumRows() / (double)_pageSize);
    }
    return numPages;
  }

  @Override
  public void gotoBeginningOfPage(int numPage) {
    if (numPage < 0) {
      throw new RuntimeException("El número de página no puede ser menor que '0':" + numPage);
    }
    // Valid pages run from 0 to getNumPages()-1, so asking for any page of an empty set throws.
    if (numPage >= getNumPages()) {
      throw new RuntimeException("El número de páginano puede ser mayor o igual que '" + getNumPages() + "' :" + numPage);
    }
    // Places the cursor one row before the page start so that the following next() lands on its
    // first row: page 2 with size 25 sets _index to 49, and next() moves to row 50.
    _index = numPage * _pageSize -1;
  }

  @Override
  public int getCurrentPage() {
    int currentPage;
    if (0 == getNumRows()) {
      currentPage = -1;
    } else {
      // Returns -1 when there are no rows, 0 before the first row, and getNumPages() once the
      // cursor is past the last row.
      if (_index < 0) {
        currentPage = 0;
      } else {
        if (_index >= getNumRows()) {
          currentPage = getNumPages();
        } else {
          // Right after gotoBeginningOfPage(n), _index is n*_pageSize-1, so this gives n: with
          // size 25 and page 2, floor(50/25) = 2.
          currentPage = (int) Math.floor((_index + 1) / (double) _pageSize);
        }
      }
    }
    return currentPage;
  }

  @Override
  public int getPageSize() {
    return _pageSize;
  }

  /**
   * Page numbers are recomputed from _index on every call, so changing the size changes which page
   * the current row falls on without moving the cursor.
   */
  public void setPageSize(int pageSize) {
    this._pageSize = pageSize;
  }

  private int getNumRows() {
    return rows.size();
  }

}
