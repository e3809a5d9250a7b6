package org.norrodor.datalayer;

import java.math.BigDecimal;

import org.norrodor.datalayer.kernel.services.connection.KernelRecordSet;

/**
 * RecordSet contiene los registros obtenidos tras la ejecución de una consulta.
 * <p/>
 * En dicho RecordSet existe un cursor con el registro actual, para moverse por los registros contenidos se puede usar
 * el método next.
 */
public class RecordSet {

    KernelRecordSet _kernelRecordSet;
    private boolean isClosed = false;

    RecordSet(KernelRecordSet kernelRecordSet) {
        _kernelRecordSet = kernelRecordSet;

        DLSession.privateInternalState().getKernelRecordSets().addKernelRecordSet(_kernelRecordSet);
    }

    /**
     * Mueve el cursor al siguiente registro si hay un registro más en el conjunto de registros obtenidos.
     *
     * @return boolean
     */
    public boolean next() {
        return _kernelRecordSet.next();
    }

    /**
     * Devuelve si el cursor está después del último registro.
     *
     * @return boolean
     */
    public boolean isAfterLast() {
        return _kernelRecordSet.isAfterLast();
    }

    /**
     * Devuelve el número de columnas que contendrá el RecordSet obtenido.
     *
     * @return                  número de columnas del RecordSet
     */
    public int getColumnCount() {
        return _kernelRecordSet.getColumnCount();
    }

    /**
     * Devuelve si el último campo leido es NULL.
     *
     * @return Devuelve true si el último campo leido es NULL
     */
    public boolean wasNull() {
        return _kernelRecordSet.wasNull();
    }

    /**
     * Devuelve si el RecordSet tiene un campo con nombre columnName.
     *
     * @param columnName       columnName
     * @return Devuelve true si contiene el nombre de columna indicado
     */
    public boolean existsColumnName(String columnName) {
        return _kernelRecordSet.existsColumnName(columnName);
    }

///////////////////////////////////////////////////////////////////////////////////////////////
//  Métodos para leer el valor de las diferentes columnas mediante su nombre de columna
///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Devuelve el valor del campo formateado como String.
     *
     * @param columnName       nombre de columna
     * @return Devuelve el valor del campo formateado con string
     */
    public String getUserString(String columnName) {
        return _kernelRecordSet.getUserString(columnName);
    }

    /**
     * Devuelve el valor del campo formateado como String.
     *
     * @param columnIndex      índice de columna
     * @return Devuelve el valor del campo formateado en String
     */
    public String getUserString(int columnIndex) {
        return _kernelRecordSet.getUserString(columnIndex);
    }

    /**
     * Devuelve el valor de la columnName especificada como un String.
     *
     * @param columnName       nombre de columna
     * @return Devuelve el valor del campo en String.
     */
    public String getString(String columnName) {
        return _kernelRecordSet.getString(columnName);
    }

    /**
     * Devuelve el valor de la columnName especificada como un boolean.
     *
     * @param columnName       columnName
     * @return Devuelve el valor del campo en boolean
     */
    public boolean getBoolean(String columnName) {
        return _kernelRecordSet.getBoolean(columnName);
    }

    /**
     * Devuelve el valor de la columnName especificada como un byte.
     *
     * @param columnName       columnName
     * @return Devuelve el valor del campo en byte
     */
    public byte getByte(String columnName) {
        return _kernelRecordSet.getByte(columnName);
    }

    /**
     * Devuelve el valor de la columnName especificada como un short.
     *
     * @param columnName       nombre de columna
     * @return Devuelve el valor del campo en Short
     */
    public short getShort(String columnName) {
        return _kernelRecordSet.getShort(columnName);
    }

    /**
     * Devuelve el valor del columnName especificado como un int.
     *
     * @param columnName       nombre de columna
     * @return Devuelve el valor del campo como int
     */
    public int getInt(String columnName) {
        return _kernelRecordSet.getInt(columnName);
    }

    /**
     * Devuelve el valor de la columnName especificada como un long.
     *
     * @param columnName       nombre de columna
     * @return Devuelve el valor del campo en long
     */
    public long getLong(String columnName) {
        return _kernelRecordSet.getLong(columnName);
    }

    /**
     * Devuelve el valor de la columnName especificada como un float.
     *
     * @param columnName       nombre de columna
     * @return Devuelve el valor del campo en Float
     */
    public float getFloat(String columnName) {
        return _kernelRecordSet.getFloat(columnName);
    }

    /**
     * Devuelve el valor de la columnName especificada como un double.
     *
     * @param columnName       nombre de columna
     * @return Devuelve el valor del campo en Double
     */
    public double getDouble(String columnName) {
        return _kernelRecordSet.getDouble(columnName);
    }

    /**
     * Devuelve el valor de la columnName especificada como un DlDate.
     *
     * @param columnName       nombre de columna
     * @return Devuelve el valor del campo en Date
     */
    public DLDate getDate(String columnName) {
        return _kernelRecordSet.getDate(columnName);
    }

    /**
     * Devuelve el valor del la columnName especificada como un DlDateTime.
     *
     * @param columnName       nombre de columna
     * @return Devuelve el valor del campo en Date time
     */
    public DLDateTime getDateTime(String columnName) {
        return _kernelRecordSet.getDateTime(columnName);
    }

    /**
     * Devuelve el valor del la columnName especificada como un BigDecimal.
     *
     * @param columnName       nombre de columna
     * @return Devuelve el valor del campo como BigDecimal
     */
    public BigDecimal getBigDecimal(String columnName) {
        return _kernelRecordSet.getBigDecimal(columnName);
    }

    /**
     * Devuelve el valor del la columnName especificada como un Clob.
     *
     * @param columnName       nombre de columna
     * @return Devuelve el valor del campo como Clob
     */
    public Clob getClob(String columnName) {
        return _kernelRecordSet.getClob(columnName);
    }

    /**
     * Devuelve el valor del la columnName especificada como un Blob.
     *
     * @param columnName       nombre de columna
     * @return Devuelve el valor de campo como Blob
     */
    public Blob getBlob(String columnName) {
        return _kernelRecordSet.getBlob(columnName);
    }

    /**
     * Devuelve el objeto de la columnName especificada.
     *
     * @param columnName       nombre de columna
     * @return Devuelve el valor de campo como Object.
     */
    public Object getObject(String columnName) {
        return _kernelRecordSet.getObject(columnName);
    }

    /**
     * Devuelve el tipo de dato de la columnName especificada.
     *
     * @param columnName       nombre de columna
     * @return Devuelve el tipo de datos del campo.
     */
    public DataType getDataType(String columnName) {
        return _kernelRecordSet.getDataType(columnName);
    }

//////////////////////////////////////////////////////////////////////////////////////
//  METODOS PARA LEER EL VALOR DE LAS DIFERENTES COLUMNAS MEDIANTE SU INDICE
/////////////////////////////////////////////////////////////////////////////////////

    /**
     * Devuelve el valor de la columnIndex como un String.
     *
     * @param columnIndex      índice de columna
     * @return Devuelve el valor del campo como String
     */
    public String getString(int columnIndex) {
        return _kernelRecordSet.getString(columnIndex);
    }

    /**
     * Devuelve el valor de la columnIndex como un boolean.
     *
     * @param columnIndex      índice de columna
     * @return Devuelve el valor del campo como boolean
     */
    public boolean getBoolean(int columnIndex) {
        return _kernelRecordSet.getBoolean(columnIndex);
    }

    /**
     * Devuelve el valor de la columnIndex como un byte.
     *
     * @param columnIndex      índice de columna
     * @return Devuelve el valor de campo como Byte.
     */
    public byte getByte(int columnIndex) {
        return _kernelRecordSet.getByte(columnIndex);
    }

    /**
     * Devuelve el valor de la columnIndex como un short.
     *
     * @param columnIndex      índice de columna
     * @return Devuelve el valor del campo como Short
     */
    public short getShort(int columnIndex) {
        return _kernelRecordSet.getShort(columnIndex);
    }

    /**
     * Devuelve el valor de la columnIndex como un int.
     *
     * @param columnIndex      índice de columna
     * @return Devuelve el valor del campo como int
     */
    public int getInt(int columnIndex) {
        return _kernelRecordSet.getInt(columnIndex);
    }

    /**
     * Devuelve el valor de la columnIndex como un long.
     *
     * @param columnIndex      índice de columna
     * @return Devuelve el valor del campo como Long
     */
    public long getLong(int columnIndex) {
        return _kernelRecordSet.getLong(columnIndex);
    }

    /**
     * Devuelve el valor de la columnIndex como un float.
     *
     * @param columnIndex      índice de columna
     * @return Devuelve el valor del campo como Float
     */
    public float getFloat(int columnIndex) {
        return _kernelRecordSet.getFloat(columnIndex);
    }

    /**
     * Devuelve el valor de la columnIndex como un double.
     *
     * @param columnIndex      índice de columna
     * @return Devuelve el valor del campo como Double.
     */
    public double getDouble(int columnIndex) {
        return _kernelRecordSet.getDouble(columnIndex);
    }

    /**
     * Devuelve el valor de la columnIndex como un DLDate.
     *
     * @param columnIndex      índice de columna
     * @return Devuelve el valor del campo como DLDate
     */
    public DLDate getDate(int columnIndex) {
        return _kernelRecordSet.getDate(columnIndex);
    }

    /**
     * Devuelve el valor de la columnIndex como un DLDateTime.
     *
     * @param columnIndex      índice de columna
     * @return Devuelve el valor del campo como DLDateTime
     */
    public DLDateTime getDateTime(int columnIndex) {
        return _kernelRecordSet.getDateTime(columnIndex);
    }

    /**
     * Devuelve el valor de la columnIndex como un BigDecimal.
     *
     * @param columnIndex      índice de columna
     * @return Devuelve el valor del campo como BigDecimal.
     */
    public BigDecimal getBigDecimal(int columnIndex) {
        return _kernelRecordSet.getBigDecimal(columnIndex);
    }

    /**
     * Devuelve el valor de la columnIndex como un Clob.
     *
     * @param columnIndex      índice de columna
     * @return Devuelve el valor del campo como Clob
     */
    public Clob getClob(int columnIndex) {
        return _kernelRecordSet.getClob(columnIndex);
    }

    /**
     * Devuelve el valor de la columnIndex como un Blob.
     *
     * @param columnIndex      índice de columna
     * @return Devuelve el valor del campo como Blob.
     */
    public Blob getBlob(int columnIndex) {
        return _kernelRecordSet.getBlob(columnIndex);
    }


    /**
     * Devuelve el objeto de la columnIndex especificada.
     *
     * @param columnIndex      índice de columna
     * @return Devuelve el valor del campo como Object.
     */
    public Object getObject(int columnIndex) {
        return _kernelRecordSet.getObject(columnIndex);
    }

    /**
     * Devuelve el tipo de datos de la columnIndex especificada.
     *
     * @param columnIndex      índice de columna
     * @return Devuelve el tipo de dato del campo (DataType).
     */
    public DataType getDataType(int columnIndex) {
        return _kernelRecordSet.getDataType(columnIndex);
    }

    /**
     * Devuelve el nombre de la columnIndex especificada.
     *
     * @param columnIndex      índice de columna
     * @return Devuelve el nombre del campo como String.
     */
    public String getColumnName(int columnIndex) {
        return _kernelRecordSet.getColumnName(columnIndex);
    }

    /**
     * Cierra el RecordSet y elimina la referencia a éste en el sistema de registro.
     */
    public void close() {
        if (isClosed) {
            throw new RuntimeException("El RecordSet ya estaba cerrado");
        }
        _kernelRecordSet.close();
        DLSession.privateInternalState().getKernelRecordSets().remove(_kernelRecordSet);
        isClosed = true;
    }

    /**
     * Devuelve una representación en texto del RecordSet.
     */
    public String toString(){
        return _kernelRecordSet.toString();
    }
}
