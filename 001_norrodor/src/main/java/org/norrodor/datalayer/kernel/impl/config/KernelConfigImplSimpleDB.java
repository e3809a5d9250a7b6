package org.norrodor.datalayer.kernel.impl.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.norrodor.datalayer.DLConvert;
import org.norrodor.datalayer.DataType;
import org.norrodor.datalayer.UserIdentification;
import org.norrodor.datalayer.kernel.KernelSession;
import org.norrodor.datalayer.kernel.services.config.KernelConfig;
import org.norrodor.datalayer.kernel.services.connection.KernelRecordSet;

/**
 * Reads the configuration values from a table (DL_Config by default) with the columns
 * Name, DataType and DataValue.
 */
public class KernelConfigImplSimpleDB implements KernelConfig
{
    /**
     * Both maps are filled together in init and hold the same names. A repeated Name row
     * overwrites the earlier one, so the last row returned wins.
     */
    private Map<String, Object> _values = new HashMap<String, Object>();
    private Map<String, DataType> _dataTypes = new HashMap<String, DataType>();
    private String _connectionName;
    private String _tableName = "DL_Config";

    public KernelConfigImplSimpleDB()
    {
    }

    public void init(KernelSession kernelSession, UserIdentification ui)
    {
        // The fallback is stored, so later calls and getConnectionName return the session default.
        if (getConnectionName() == null || getConnectionName().trim().equals(""))
            setConnectionName(kernelSession.defaultConnectionName);
        // The table name is put into the SQL text as it is, so it must be a plain table
        // identifier.
        KernelRecordSet rst = kernelSession.kernelConnections.getKernelConnection(_connectionName).
                executeQuery("SELECT * FROM "+getTableName()+"", null);
        try
        {
            // The maps are never cleared, so calling init again adds and overwrites names but
            // keeps any that were removed from the table.
            while (rst.next())
            {
                String name = rst.getString("Name");
                DataType dataType = DataType.toDataTypeFromInt(rst.getInt("DataType"));
                Object value = DLConvert.getObjectFromISOString(rst.getString("DataValue"), dataType);
                _values.put(name, value);
                _dataTypes.put(name, dataType);
            }
        }
        finally
        {
            // Closed even when a conversion throws; rows read before the failure stay in the maps.
            rst.close();
        }
    }

    public Object getValue(String name)
    {
        // Checked with containsKey, so a name stored with a null value returns null instead of
        // throwing.
        if (!_values.containsKey(name))
            throw new RuntimeException("No existe el valor de configuración:"+name+
                    ".Comprueba si existe en la tabla "+getTableName());
        return _values.get(name);
    }

    public DataType getDataType(String name)
    {
        if (!_dataTypes.containsKey(name))
            throw new RuntimeException("No existe el valor de configuración:"+name);
        return _dataTypes.get(name);
    }

    public List<String> getNames()
    {
        // A copy, so callers cannot change the map. The order is not defined.
        return new ArrayList<String>(_values.keySet());
    }

    public String getConnectionName()
    {
        return _connectionName;
    }

    /**
     *
     * @param connectionName Connection the values are read from. If it is null or empty,
     * the session's default connection is used.
     */
    public void setConnectionName(String connectionName)
    {
        _connectionName = connectionName;
    }

    /**
     * Name of the table where the configuration values are stored (by default DL_Config)
     */
    public String getTableName()
    {
        return _tableName;
    }

    /**
     *
     * @param tableName Name of the table where the configuration values are stored (by default DL_Config)
     */
    public void setTableName(String tableName)
    {
        _tableName = tableName;
    }
}
