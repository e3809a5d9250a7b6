package org.norrodor.datalayer;

import java.util.Date;

import org.norrodor.common.Convert;

/**
 * Helper class used to make some convertions.
 */
public class DLConvert
{
    /**
     * Gets an object from an ISO String using an specified data type.
     * @param value String data to be converted
     * @param dataType Data type to be converted to
     * @return Object converted to the received data type
     */
    public static Object getObjectFromISOString(String value, DataType dataType)
    {
        Object obj;
        if (dataType==null)
        {
            throw new RuntimeException("El par\u00e1metro 'dataType' no puede ser null");
        }
        if (value==null || value.trim().equals(""))
        {
            obj = null;
        }
        else if (dataType==DataType.DT_DATE)
        {
            obj = new DLDate(Convert.getDateFromISOStringDate(value));
        }
        else if (dataType==DataType.DT_DATETIME)
        {
            obj = new DLDateTime(Convert.getDateFromISOStringDateTime(value));
        }
        else if (dataType==DataType.DT_CLOB)
        {
            obj = new Clob(value);
        }
        else if (dataType==DataType.DT_BLOB)
        {
            obj = new Blob(value);
        }
        else
        {
            obj = Convert.getObjectFromISOString(value, dataType.toJavaTypeFromDataType());
        }
        return obj;
    }
    
    /**
     * Gets an object from an user String using an specified data type.
     * @param value String data to be converted
     * @param dataType Data type to be converted to
     * @return Object converted to the received data type
     */
    public static Object getObjectFromUserString(String value, DataType dataType)
    {
        Object obj;
        if (value==null || value.trim().equals(""))
        {
            obj = null;
        }
        else if (dataType==DataType.DT_DATE)
        {
            obj = new DLDate(value);
        }
        else if (dataType==DataType.DT_DATETIME)
        {
            obj = new DLDateTime(value);
        }
        else if (dataType==DataType.DT_CLOB)
        {
            obj = new Clob(value);
        }
        else if (dataType==DataType.DT_BLOB)
        {
            obj = new Blob(value);
        }
        else
        {
            obj = Convert.getObjectFromUserString(value, dataType.toJavaTypeFromDataType());
        }
        return obj;
    }

    /**
     * Gets an ISO String (ISO fmt for date objects, and a simple to string 
     * convertions for any other objects) from an object stored using an 
     * specified data type.
     * @param value Object data to be converted
     * @param dataType Data type of the object to use
     * @return String converted to the ISO format 
     */
    public static String getISOStringFromObject(Object value, DataType dataType)
    {
        if (value==null)
        {
            return "";
        }
        else if (dataType==DataType.DT_DATE)
        {
            return Convert.getISOStringDateFromDate((Date)value);
        }
        else if (dataType==DataType.DT_DATETIME)
        {
            return Convert.getISOStringDateFromDateTime((Date)value);
        }
        else if (dataType==DataType.DT_CLOB)
        {
            if (value instanceof String)
            {
                return (String)value;
            }
            else if (value instanceof Clob)
            {
                return ((Clob)value).toString();
            }
            else
            {
                throw new RuntimeException("La clase no tiene el tipo adecuado:"+value.getClass().getName());
            }
        }
        else if (dataType==DataType.DT_BLOB)
        {
            return ((Blob)value).toString();
        }
        else
        {
            return Convert.getISOStringFromObject(value, dataType.toJavaTypeFromDataType());
        }
    }

    /**
     * Gets an user String (user fmt for date objects, and a simple to string 
     * convertions for any other objects) from an object stored using an 
     * specified data type.
     * @param value Object data to be converted
     * @param dataType Data type of the object to use
     * @return String converted to the user format 
     */
    public static String getUserStringFromObject(Object value, DataType dataType)
    {
        if (value==null)
        {
            return "";
        }
        else if (dataType==DataType.DT_DATE)
        {
            return Convert.getUserStringDateFromDate((Date)value);
        }
        else if (dataType==DataType.DT_DATETIME)
        {
            return Convert.getUserStringDateFromDateTime((Date)value);
        }
        else if (dataType==DataType.DT_CLOB)
        {
            return ((Clob)value).toString();
        }
        else if (dataType==DataType.DT_BLOB)
        {
            return ((Blob)value).toString();
        }
        else
        {
            return Convert.getUserStringFromObject(value, dataType.toJavaTypeFromDataType());
        }
    }

    /**
     * Converts an object to a DataLayer one. If the object is of the same
     * type as it should be, then the same object is returned, if not the
     * attempt to convert the value is made.
     * @param value Object to convert
     * @param dataType Final data type
     * @return Object converted to the same type as it has to be
     */
    public static Object getObjectFromLegacyObject(Object value, DataType dataType)
    {
        Object obj;
        if (value==null)
        {
            obj = null;
        }
        else if (dataType==DataType.DT_CLOB)
        {
            if (value.getClass().equals(String.class))
            {
                obj = new Clob((String)value);
            }
            else if (value.getClass().equals(Clob.class))
            {
                obj = value;
            }
            else
            {
                throw new RuntimeException("El objeto del tipo "+value.getClass().getName()+" no se puede transformar en "+dataType);
            }
        }
        else if (dataType==DataType.DT_BLOB)
        {
            if (value.getClass().equals(String.class))
            {
                obj = new Blob((String)value);
            }
            else if (value.getClass().equals(Blob.class))
            {
                obj = value;
            }
            else
            {
                throw new RuntimeException("El objeto del tipo "+value.getClass().getName()+" no se puede transformar en "+dataType);
            }
        }
        else if (dataType.toJavaTypeFromDataType().equals(value.getClass())
                || (dataType.toJavaTypeFromDataType().isPrimitive() && dataType==DataType.toDataTypeFromJavaType(value.getClass())))
        {
            obj = value;
        }
        else
        {
            DataType dataTypeOrigen = DataType.toDataTypeFromJavaType(value.getClass());
            obj = getObjectFromUserString(getUserStringFromObject(value, dataTypeOrigen), dataType);
        }
        return obj;
    }
    

}
