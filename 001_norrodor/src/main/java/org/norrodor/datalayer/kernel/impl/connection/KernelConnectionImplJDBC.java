/*
 * Wraps an open JDBC Connection and runs SQL through it. Commands with a non-empty Parameters list
 * go through a PreparedStatement whose placeholders setPreparedStatementValues fills in order, and
 * all others go through a plain Statement. executeQuery hands the live ResultSet to a record set,
 * executePageableQuery copies every row into a CachedRowSet and closes its statement, and
 * executeUpdate closes its statement before returning the count. The auto-commit mode seen at
 * construction is shared state: beginTrans switches it off, and commit or rollback put it back.
 * Checked exceptions are rethrown wrapped in RuntimeException, and runtime ones are rethrown
 * unchanged.
 */
package org.norrodor.datalayer.kernel.impl.connection;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

import org.norrodor.datalayer.Blob;
import org.norrodor.datalayer.Clob;
import org.norrodor.datalayer.DataType;
import org.norrodor.datalayer.Parameter;
import org.norrodor.datalayer.Parameters;
import org.norrodor.datalayer.kernel.services.connection.KernelConnection;
import org.norrodor.datalayer.kernel.services.connection.KernelPageableRecordSet;
import org.norrodor.datalayer.kernel.services.connection.KernelRecordSet;

public class KernelConnectionImplJDBC  implements KernelConnection {

  /**
   * Set by the constructor and cleared by destroy; every query, update and transaction call goes
   * through it.
   */
  Connection _connection;
  /**
   * Auto-commit mode read at construction time, which commit and rollback restore after a
   * transaction begun by beginTrans.
   */
  boolean _originalAutoCommit;

  /**
   * Rejects a null or already closed connection before storing it, then records its auto-commit
   * mode so it can be restored later.
   */
  public KernelConnectionImplJDBC(Connection connection) {
    if (null == connection) {
      throw new RuntimeException("El parametro 'connection' no puede ser null");
    }
    try {
      if (connection.isClosed()) {
        throw new RuntimeException("La conexión no puede estar cerrada");
      }
    } catch (SQLException ex) {
      throw new RuntimeException("Fallo el averiguar si la conexión estaba cerrada", ex);
    }
    _connection = connection;
    try {
      _originalAutoCommit = _connection.getAutoCommit();
    } catch (RuntimeException rex) {
      throw rex;
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  @Override
  public Connection getLegacyConnection() {
    return _connection;
  }

  @Override
  public KernelRecordSet executeQuery(String command, Parameters parameters) {
    // Declared outside the try so either catch block can close whatever statement was created
    // before the failure.
    Statement statement = null;
    try {
      ResultSet rst;
      // A null or empty Parameters list means the command has no placeholders, so a plain
      // Statement is enough.
      if (null != parameters && 0 != parameters.size()) {
        PreparedStatement pstmt = _connection.prepareStatement(command);
        statement = pstmt;
        setPreparedStatementValues(pstmt, parameters);
        rst = pstmt.executeQuery();
      } else {
        Statement stmt = _connection.createStatement();
        statement = stmt;
        rst = stmt.executeQuery(command);
      }
      // On success the statement stays open, because closing a JDBC Statement also closes its
      // ResultSet, which the returned record set still reads.
      KernelRecordSet recordSet = new KernelRecordSetImplJDBC(command, rst);
      return recordSet;
    } catch (RuntimeException rex) {
      closeStatement(statement);
      throw rex;
    } catch (Exception ex) {
      closeStatement(statement);
      throw new RuntimeException(ex);
    }
  }

  @Override
  public KernelPageableRecordSet executePageableQuery(String command, Parameters parameters, int pageSize) {
    Statement statement = null;
    try {
      ResultSet rst;
      if (null != parameters && 0 != parameters.size()) {
        // Uses scroll-insensitive, read-only cursors here and in the unparameterized branch below.
        PreparedStatement pstmt = _connection.prepareStatement(command, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        statement = pstmt;
        setPreparedStatementValues(pstmt, parameters);
        rst = pstmt.executeQuery();
      } else {
        Statement stmt = _connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        statement = stmt;
        rst = stmt.executeQuery(command);
      }
      // CachedRowSet.populate reads every row into memory, so the whole result must fit there.
      // After that the statement, and with it the ResultSet, can be closed and the pageable record
      // set works disconnected.
      CachedRowSet crs = RowSetProvider.newFactory().createCachedRowSet();
      crs.populate(rst);
      statement.close();
      KernelPageableRecordSet kernelPageableRecordSet = new KernelPageableRecordSetImplJDBC(command, crs, pageSize);
      return kernelPageableRecordSet;
    } catch (RuntimeException rex) {
      closeStatement(statement);
      throw rex;
    } catch (Exception ex) {
      closeStatement(statement);
      throw new RuntimeException(ex);
    }
  }

  @Override
  public int executeUpdate(String command, Parameters parameters) {
    int result;
    try {
      if (null != parameters && 0 != parameters.size()) {
        // try-with-resources closes the statement on both success and failure, since only the
        // update count is returned.
        try (PreparedStatement pstmt = _connection.prepareStatement(command)) {
          setPreparedStatementValues(pstmt, parameters);
          result = pstmt.executeUpdate();
        }
      } else {
        try (Statement stmt = _connection.createStatement()) {
          result = stmt.executeUpdate(command);
        }
      }
      return result;
    } catch (RuntimeException rex) {
      throw rex;
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  /**
   * Closes on a best-effort basis on error paths: a failure while closing is swallowed, so the
   * exception that caused the cleanup is the one rethrown.
   */
  private static void closeStatement(Statement statement) {
    try {
      if (null != statement) {
        statement.close();
      }
    } catch (Exception ex) {
      // se mantiene la excepción original
    }
  }

  /**
   * Binds parameters in list order, so the i-th Parameter fills the i-th question mark; the list
   * must match the placeholders in count and order.
   */
  private static void setPreparedStatementValues(PreparedStatement pstmt, Parameters parameters) {
    for (int i=0; i< parameters.size();i++) {
      setPreparedStatementValue(pstmt, parameters.get(i), i);
    }
  }

  /**
   * position is zero-based while JDBC placeholders are one-based, hence position+1 in every
   * setter. Numeric types accept any Number and narrow it, so an Integer 300 bound as DT_BYTE is
   * sent as 44 by byteValue. A value of the wrong class fails with a ClassCastException, which is
   * rethrown as is.
   */
  private static void setPreparedStatementValue(PreparedStatement pstmt, Parameter parameter, int position) {
    try {
      if (null != parameter.getValue()) {
        switch (parameter.getType()) {
          case DT_STRING:
            pstmt.setString(position+1, (String)parameter.getValue());
            break;
          case DT_BYTE:
            pstmt.setByte(position+1, ((Number)parameter.getValue()).byteValue());
            break;
          case DT_SHORT:
            pstmt.setShort(position+1, ((Number)parameter.getValue()).shortValue());
            break;
          case DT_INT:
            pstmt.setInt(position+1, ((Number)parameter.getValue()).intValue());
            break;
          case DT_LONG:
            pstmt.setLong(position+1, ((Number)parameter.getValue()).longValue());
            break;
          case DT_FLOAT:
            pstmt.setFloat(position+1, ((Number)parameter.getValue()).floatValue());
            break;
          case DT_DOUBLE:
            pstmt.setDouble(position+1, ((Number)parameter.getValue()).doubleValue());
            break;
          case DT_BOOLEAN:
            pstmt.setBoolean(position+1, (Boolean)parameter.getValue());
            break;
          case DT_DATE:
            // Accepts any java.util.Date and keeps only its millisecond instant. DT_DATE passes it
            // as a java.sql.Date, while DT_DATETIME below passes a Timestamp.
            pstmt.setDate(position+1, new Date(((java.util.Date)parameter.getValue()).getTime()));
            break;
          case DT_DATETIME:
            pstmt.setTimestamp(position+1, new Timestamp(((java.util.Date)parameter.getValue()).getTime()));
            break;
          case DT_BIGDECIMAL:
            pstmt.setBigDecimal(position+1, (BigDecimal)parameter.getValue());
            break;
          case DT_CLOB:
              Clob clob = (Clob)parameter.getValue();
              // A negative size is bound without a length; zero or more uses the overload that
              // takes the length.
              if (clob.size() >= 0) {
                pstmt.setCharacterStream(position + 1, clob.getReader(), clob.size());
              } else {
                pstmt.setCharacterStream(position+1, clob.getReader());
              }
            break;
          case DT_BLOB:
            Blob blob = (Blob)parameter.getValue();
            if (blob.size() >= 0) {
              pstmt.setBinaryStream(position + 1, blob.getInputStream(), blob.size());
            } else {
              pstmt.setBinaryStream(position + 1, blob.getInputStream());
            }
            break;
          default:
            throw new RuntimeException("El parámetro type no es válido"+parameter.getType());
        }
      } else {
        // A null CLOB is bound as a null string rather than as a null character stream.
        if (parameter.getType() == DataType.DT_CLOB) {
          pstmt.setString(position + 1, null);
        } else {
          // Un setBinaryStream() con null no vale; para un BLOB nulo se envía un array de bytes vacío
          if (parameter.getType() == DataType.DT_BLOB) {
            pstmt.setBytes(position + 1, new byte[]{});
          } else {
            // Every other null value is bound with setNull using the matching java.sql.Types code,
            // so DT_INT gives Types.INTEGER.
            pstmt.setNull(position + 1, toSQLTypeFromDataType(parameter.getType()));
          }
        }
      }
    } catch (RuntimeException rex) {
      throw rex;
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  @Override
  public  void beginTrans() {
    try {
      // Switches auto-commit off only when it is on, so a connection that started in manual-commit
      // mode is left as is and a second beginTrans changes nothing.
      if (_connection.getAutoCommit()) {
        _connection.setAutoCommit(false);
      }
    } catch (RuntimeException rex) {
      throw rex;
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  @Override
  public  void commit() {
    try {
      // After the commit, auto-commit returns to the mode recorded at construction; the comparison
      // skips setAutoCommit when the mode is already the same.
      _connection.commit();
      if (_originalAutoCommit != _connection.getAutoCommit()) {
        _connection.setAutoCommit(_originalAutoCommit);
      }
    } catch (RuntimeException rex) {
      throw rex;
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  @Override
  public  void rollback() {
    try {
      // Restores the mode the same way commit does, so a transaction ends in the original
      // auto-commit mode whichever way it finishes.
      _connection.rollback();
      if (_originalAutoCommit != _connection.getAutoCommit()) {
        _connection.setAutoCommit(_originalAutoCommit);
      }
    } catch (RuntimeException rex) {
      throw rex;
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  @Override
  public  void destroy() {
    // Only drops the reference; this method neither closes nor commits the underlying connection.
    _connection = null;
  }

  /**
   * Maps the library's DataType to the java.sql.Types code passed to setNull. It is reached only
   * for null values, and an unmapped type throws.
   */
  private static int toSQLTypeFromDataType(DataType dataType) {
    int sqlType;
    switch (dataType) {
      case DT_STRING:
        sqlType = Types.VARCHAR;
        break;
      case DT_BYTE:
        sqlType = Types.TINYINT;
        break;
      case DT_SHORT:
        sqlType = Types.SMALLINT;
        break;
      case DT_INT:
        sqlType = Types.INTEGER;
        break;
      case DT_LONG:
        sqlType = Types.BIGINT;
        break;
      case DT_FLOAT:
        sqlType = Types.REAL;
        break;
      case DT_DOUBLE:
        sqlType = Types.DOUBLE;
        break;
      case DT_BOOLEAN:
        sqlType = Types.BIT;
        break;
      case DT_DATE:
        sqlType = Types.DATE;
        break;
      case DT_DATETIME:
        sqlType = Types.TIMESTAMP;
        break;
      case DT_BIGDECIMAL:
        sqlType = Types.DECIMAL;
        break;
      case DT_CLOB:
        sqlType = Types.LONGVARCHAR;
        break;
      case DT_BLOB:
        sqlType = Types.LONGVARBINARY;
        break;
      default:
        throw new RuntimeException("El parámetro type no es válido:" + dataType);
    }
    return sqlType;
  }
}
