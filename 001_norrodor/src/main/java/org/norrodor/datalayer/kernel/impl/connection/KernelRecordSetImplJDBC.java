/*
 * Adapts a JDBC ResultSet to KernelRecordSet. Each index-based method adds one to the caller's
 * 0-based column index, because JDBC counts from 1. It wraps checked exceptions in
 * RuntimeException and lets runtime exceptions pass unchanged. Name-based methods find the column
 * through a linear, case-insensitive search over the column labels, then delegate to the
 * index-based ones. getObject chooses the typed getter from the SQL type mapping in getDataType,
 * and uses wasNull to turn the default that JDBC returns for SQL NULL into null. The cursor moves
 * only through next, and close releases both the result set and the statement that produced it.
 */
package org.norrodor.datalayer.kernel.impl.connection;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;

import org.norrodor.datalayer.Blob;
import org.norrodor.datalayer.Clob;
import org.norrodor.datalayer.DLConvert;
import org.norrodor.datalayer.DLDate;
import org.norrodor.datalayer.DLDateTime;
import org.norrodor.datalayer.DataType;
import org.norrodor.datalayer.kernel.services.connection.KernelRecordSet;

/**
 * KernelRecordSet sobre un ResultSet de JDBC. Los índices de columna empiezan en 0 y los nombres de columna no
 * distinguen mayúsculas.
 */
public class KernelRecordSetImplJDBC implements KernelRecordSet {

  /**
   * The SQL text the result set came from; it is used only in the missing-column message and in
   * toString.
   */
  String _command;
  ResultSet _rst;
  /**
   * Set by next to whether the last move ran past the final row. It starts false, so before the
   * first next, even on an empty result, isAfterLast reports false for a forward-only set.
   */
  boolean _isAfterLast = false;

  public KernelRecordSetImplJDBC(String command, ResultSet rst) {
    _command = command;
    _rst = rst;
  }

  @Override
  public boolean next() {
    try {
      // A false from ResultSet.next means there is no current row; it is stored so isAfterLast can
      // answer without asking the driver.
      _isAfterLast = !_rst.next();
      return !_isAfterLast;
    } catch (RuntimeException rex) {
      throw rex;
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  @Override
  public boolean isAfterLast() {
    try {
      // JDBC makes ResultSet.isAfterLast optional for forward-only result sets, so for those the
      // flag kept by next is used, and the driver is asked only for scrollable ones.
      if (_rst.getType() == ResultSet.TYPE_FORWARD_ONLY) {
        return _isAfterLast;
      }
      return _rst.isAfterLast();
    } catch (RuntimeException rex) {
      throw rex;
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  @Override
  public int getColumnCount() {
    try {
      return _rst.getMetaData().getColumnCount();
    } catch (RuntimeException rex) {
      throw rex;
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  @Override
  public boolean wasNull() {
    try {
      return _rst.wasNull();
    } catch (RuntimeException rex) {
      throw rex;
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  @Override
  public boolean existsColumnName(String columnName) {
    return -1 != indexOfColumn(columnName);
  }

  @Override
  public String getColumnName(int columnIndex) {
    try {
      // getColumnLabel gives the alias of an AS clause where getColumnName would give the
      // underlying column. For SELECT Title AS Name this returns Name, so name lookups must use
      // the alias.
      return _rst.getMetaData().getColumnLabel(columnIndex + 1);
    } catch (RuntimeException rex) {
      throw rex;
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  @Override
  public DataType getDataType(int columnIndex) {
    try {
      ResultSetMetaData metaData = _rst.getMetaData();
      // Several SQL types fall into one DataType: TIME and TIMESTAMP both become DT_DATETIME, and
      // LONGVARCHAR is treated as DT_CLOB rather than DT_STRING. Any type not listed, such as
      // ARRAY, throws, which also makes getObject and getUserString fail for that column.
      switch (metaData.getColumnType(columnIndex + 1)) {
        case Types.CHAR:
        case Types.VARCHAR:
        case Types.NCHAR:
        case Types.NVARCHAR:
          return DataType.DT_STRING;
        case Types.TINYINT:
          return DataType.DT_BYTE;
        case Types.SMALLINT:
          return DataType.DT_SHORT;
        case Types.INTEGER:
          return DataType.DT_INT;
        case Types.BIGINT:
          return DataType.DT_LONG;
        case Types.REAL:
          return DataType.DT_FLOAT;
        case Types.FLOAT:
        case Types.DOUBLE:
          return DataType.DT_DOUBLE;
        case Types.BIT:
        case Types.BOOLEAN:
          return DataType.DT_BOOLEAN;
        case Types.DATE:
          return DataType.DT_DATE;
        case Types.TIME:
        case Types.TIMESTAMP:
          return DataType.DT_DATETIME;
        case Types.DECIMAL:
        case Types.NUMERIC:
          return DataType.DT_BIGDECIMAL;
        case Types.CLOB:
        case Types.NCLOB:
        case Types.LONGVARCHAR:
        case Types.LONGNVARCHAR:
          return DataType.DT_CLOB;
        case Types.BLOB:
        case Types.BINARY:
        case Types.VARBINARY:
        case Types.LONGVARBINARY:
          return DataType.DT_BLOB;
        default:
          throw new RuntimeException("El tipo SQL de la columna no está soportado:" + metaData.getColumnTypeName(columnIndex + 1)
              + " en la columna " + getColumnName(columnIndex));
      }
    } catch (RuntimeException rex) {
      // The RuntimeException thrown by the default branch is rethrown here as it is, so the catch
      // below does not wrap it a second time.
      throw rex;
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  @Override
  public Object getObject(int columnIndex) {
    // Each call reads the column type from the metadata again; an unsupported type never reaches
    // the default branch, since getDataType throws first.
    switch (getDataType(columnIndex)) {
      case DT_STRING:
        // The String, date, decimal and LOB getters already return null for SQL NULL, so they need
        // no wasNull check.
        return getString(columnIndex);
      case DT_BYTE:
        // The getter runs first, as the argument, and nullIfWasNull then calls wasNull, which
        // reports on the last column read. An INT column holding NULL gives 0 from getInt and then
        // null here; any other value comes back boxed.
        return nullIfWasNull(getByte(columnIndex));
      case DT_SHORT:
        return nullIfWasNull(getShort(columnIndex));
      case DT_INT:
        return nullIfWasNull(getInt(columnIndex));
      case DT_LONG:
        return nullIfWasNull(getLong(columnIndex));
      case DT_FLOAT:
        return nullIfWasNull(getFloat(columnIndex));
      case DT_DOUBLE:
        return nullIfWasNull(getDouble(columnIndex));
      case DT_BOOLEAN:
        return nullIfWasNull(getBoolean(columnIndex));
      case DT_DATE:
        return getDate(columnIndex);
      case DT_DATETIME:
        return getDateTime(columnIndex);
      case DT_BIGDECIMAL:
        return getBigDecimal(columnIndex);
      case DT_CLOB:
        return getClob(columnIndex);
      default:
        return getBlob(columnIndex);
    }
  }

  @Override
  public String getUserString(int columnIndex) {
    // The column is read and typed twice: once through getObject, and once for the type passed to
    // DLConvert.
    return DLConvert.getUserStringFromObject(getObject(columnIndex), getDataType(columnIndex));
  }

  @Override
  public String getString(int columnIndex) {
    try {
      return _rst.getString(columnIndex + 1);
    } catch (RuntimeException rex) {
      throw rex;
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  /**
   * Like the other primitive getters, this returns JDBC's default for SQL NULL (false here, 0 for
   * the numeric ones), so a caller must check wasNull right after.
   */
  @Override
  public boolean getBoolean(int columnIndex) {
    try {
      return _rst.getBoolean(columnIndex + 1);
    } catch (RuntimeException rex) {
      throw rex;
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  @Override
  public byte getByte(int columnIndex) {
    try {
      return _rst.getByte(columnIndex + 1);
    } catch (RuntimeException rex) {
      throw rex;
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  @Override
  public short getShort(int columnIndex) {
    try {
      return _rst.getShort(columnIndex + 1);
    } catch (RuntimeException rex) {
      throw rex;
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  @Override
  public int getInt(int columnIndex) {
    try {
      return _rst.getInt(columnIndex + 1);
    } catch (RuntimeException rex) {
      throw rex;
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  @Override
  public long getLong(int columnIndex) {
    try {
      return _rst.getLong(columnIndex + 1);
    } catch (RuntimeException rex) {
      throw rex;
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  @Override
  public float getFloat(int columnIndex) {
    try {
      return _rst.getFloat(columnIndex + 1);
    } catch (RuntimeException rex) {
      throw rex;
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  @Override
  public double getDouble(int columnIndex) {
    try {
      return _rst.getDouble(columnIndex + 1);
    } catch (RuntimeException rex) {
      throw rex;
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  @Override
  public DLDate getDate(int columnIndex) {
    try {
      java.sql.Date date = _rst.getDate(columnIndex + 1);
      return null == date ? null : new DLDate(date);
    } catch (RuntimeException rex) {
      throw rex;
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  @Override
  public DLDateTime getDateTime(int columnIndex) {
    try {
      Timestamp timestamp = _rst.getTimestamp(columnIndex + 1);
      // Only the milliseconds of the Timestamp reach DLDateTime, so any finer nanoseconds are
      // dropped; getObject also reads TIME columns through this method.
      return null == timestamp ? null : new DLDateTime(timestamp.getTime());
    } catch (RuntimeException rex) {
      throw rex;
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  @Override
  public BigDecimal getBigDecimal(int columnIndex) {
    try {
      return _rst.getBigDecimal(columnIndex + 1);
    } catch (RuntimeException rex) {
      throw rex;
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  @Override
  public Clob getClob(int columnIndex) {
    try {
      Reader reader = _rst.getCharacterStream(columnIndex + 1);
      // A null reader means the column is SQL NULL, and it is returned as null rather than as a
      // Clob.
      return null == reader ? null : new Clob(reader);
    } catch (RuntimeException rex) {
      throw rex;
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  @Override
  public Blob getBlob(int columnIndex) {
    try {
      InputStream inputStream = _rst.getBinaryStream(columnIndex + 1);
      return null == inputStream ? null : new Blob(inputStream);
    } catch (RuntimeException rex) {
      throw rex;
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  @Override
  public DataType getDataType(String columnName) {
    // Each name-based call repeats the column search of getColumnIndex, asking the metadata for
    // each label examined, and throws if the name is unknown.
    return getDataType(getColumnIndex(columnName));
  }

  @Override
  public Object getObject(String columnName) {
    return getObject(getColumnIndex(columnName));
  }

  @Override
  public String getUserString(String columnName) {
    return getUserString(getColumnIndex(columnName));
  }

  @Override
  public String getString(String columnName) {
    return getString(getColumnIndex(columnName));
  }

  @Override
  public boolean getBoolean(String columnName) {
    return getBoolean(getColumnIndex(columnName));
  }

  @Override
  public byte getByte(String columnName) {
    return getByte(getColumnIndex(columnName));
  }

  @Override
  public short getShort(String columnName) {
    return getShort(getColumnIndex(columnName));
  }

  @Override
  public int getInt(String columnName) {
    return getInt(getColumnIndex(columnName));
  }

  @Override
  public long getLong(String columnName) {
    return getLong(getColumnIndex(columnName));
  }

  @Override
  public float getFloat(String columnName) {
    return getFloat(getColumnIndex(columnName));
  }

  @Override
  public double getDouble(String columnName) {
    return getDouble(getColumnIndex(columnName));
  }

  @Override
  public DLDate getDate(String columnName) {
    return getDate(getColumnIndex(columnName));
  }

  @Override
  public DLDateTime getDateTime(String columnName) {
    return getDateTime(getColumnIndex(columnName));
  }

  @Override
  public BigDecimal getBigDecimal(String columnName) {
    return getBigDecimal(getColumnIndex(columnName));
  }

  @Override
  public Clob getClob(String columnName) {
    return getClob(getColumnIndex(columnName));
  }

  @Override
  public Blob getBlob(String columnName) {
    return getBlob(getColumnIndex(columnName));
  }

  @Override
  public void close() {
    try {
      // The statement is fetched before closing, because a closed ResultSet no longer answers
      // getStatement. It is null when the result set did not come from a Statement, such as one
      // returned by DatabaseMetaData.
      Statement statement = _rst.getStatement();
      _rst.close();
      if (null != statement) {
        // Closing the statement too means this record set owns it, so the statement cannot be used
        // again after close.
        statement.close();
      }
    } catch (RuntimeException rex) {
      throw rex;
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  @Override
  public String toString() {
    return getClass().getName() + ":" + _command;
  }

  /**
   * This must be called right after the getter for the same column, since wasNull refers only to
   * the last value read.
   */
  private Object nullIfWasNull(Object value) {
    return wasNull() ? null : value;
  }

  private int indexOfColumn(String columnName) {
    // getColumnCount and getColumnName are called again on each pass. Labels are compared ignoring
    // case, the first match wins when two columns share a label, and no match gives -1. For SELECT
    // Id, Title, looking up title returns 1.
    for (int i = 0; i < getColumnCount(); i++) {
      if (getColumnName(i).equalsIgnoreCase(columnName)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Turns the -1 from indexOfColumn into an exception that names the column and the SQL, so
   * name-based getters never pass an index of -1 on to JDBC.
   */
  private int getColumnIndex(String columnName) {
    int columnIndex = indexOfColumn(columnName);
    if (-1 == columnIndex) {
      throw new RuntimeException("No existe la columna '" + columnName + "' en la SQL:" + _command);
    }
    return columnIndex;
  }
}
