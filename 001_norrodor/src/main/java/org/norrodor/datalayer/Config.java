package org.norrodor.datalayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.norrodor.datalayer.kernel.services.config.KernelConfig;

/**
 * Object used to get the current configuration data.
 */
public class Config
{
    /**
     * KernelConfig object
     */
    private KernelConfig _kernelConfig;
    
    /**
     * Map in which the feature stores the asaigned values
     */
    private Map<String,Object> _asignedValues = new HashMap<String,Object>();

    /**
     * Constant used to read the login information
     */
    public static String CONFIG_LOGIN = "Login";
    
    /**
     * Constant used to read the current date
     */
    public static String CONFIG_CURRENTDATE = "CurrentDate";
    
    /**
     * Constant used to read the current date and time
     */
    public static String CONFIG_CURRENTDATETIME = "CurrentDateTime";

    /**
     * Constructor used to create the object.
     * @param kernelConfig KernelConfig object used to read the data
     */
    Config(KernelConfig kernelConfig)
    {
        _kernelConfig = kernelConfig;
    }
    
    /**
     * Gets the value of the configuration parameter.
     * @param name String with the parameter name to get
     * @return Object with the value
     */
    public Object getValue(String name)
    {
        // The three built-in names are checked first, so setValue can never override them. A null
        // name throws NullPointerException here.
        if (name.equals(CONFIG_LOGIN))
        {
            return DLSession.getUserIdentification().getLogin();
        }
        if (name.equals(CONFIG_CURRENTDATE))
        {
            return new DLDate();
        }
        if (name.equals(CONFIG_CURRENTDATETIME))
        {
            return new DLDateTime();
        }
        // containsKey is used rather than a null check, so a name assigned a null value returns
        // null instead of falling through to the kernel config.
        if (_asignedValues.containsKey(name))
        {
            return _asignedValues.get(name);
        }
        return _kernelConfig.getValue(name);
    }

    /**
     * Gets the value of the configuration parameter, if it can not be read
     * returns the default value.
     * @param name String with the parameter name to get
     * @param defaultValue Object with the default value
     * @return Object with the founded value or the default value on failure
     */
    public Object getValue(String name, Object defaultValue)
    {
        try
        {
            // Any exception, such as one from a null name or from the kernel config, yields
            // defaultValue.
            return getValue(name);
        }
        catch (Exception ex)
        {
            return defaultValue;
        }
    }

    /**
     * Gets the data type of the configuration parameter if exists.
     * @param name String with the parameter name to get
     * @return DataType object with the data type of the value
     */
    public DataType getDataType(String name)
    {
        if (name.equals(CONFIG_LOGIN))
        {
            return DataType.DT_STRING;
        }
        if (name.equals(CONFIG_CURRENTDATE))
        {
            return DataType.DT_DATE;
        }
        if (name.equals(CONFIG_CURRENTDATETIME))
        {
            return DataType.DT_DATETIME;
        }
        // Unlike getValue, a name assigned a null value falls through here to the kernel config's
        // data type. A non-null value is typed from its runtime class.
        if (_asignedValues.get(name) != null)
        {
            return DataType.toDataTypeFromJavaType(_asignedValues.get(name).getClass());
        }
        return _kernelConfig.getDataType(name);
    }
    
    /**
     * Gets a list of the configuration parameters.
     * @return Iterator of String in which each element is the name of the
     * parameter
     */
    public Iterator<String> getNames()
    {
        // Only kernel names plus the three built-in names are listed. Names added with setValue
        // are not included.
        List list = _kernelConfig.getNames();
        list.add(CONFIG_LOGIN);
        list.add(CONFIG_CURRENTDATE);
        list.add(CONFIG_CURRENTDATETIME);
        return list.iterator();
    }
   
    /**
     * Assigns a value to a configuration parameter.
     * @param name String with the parameter name to set
     * @param value Object with the value to set
     */
    public void setValue(String name, Object value)
    {
        _asignedValues.put(name, value);
    }

}
