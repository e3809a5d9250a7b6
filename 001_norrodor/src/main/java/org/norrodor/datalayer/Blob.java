package org.norrodor.datalayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import org.norrodor.common.Base64;

/**
 * Object used to represent DataType.DT_BLOB+ data type.
 */
public class Blob
{
    /**
     * EasyByteArrayOutputStream object
     */
    EasyByteArrayOutputStream data = 
        new EasyByteArrayOutputStream();

    /**
     * Constructor used to create the object based on an InputStream.
     * @param newData InputStream object from where to read the data
     */
    public Blob(InputStream newData)
    {
        try
        {
            if (newData != null)
            {
                byte[] buffer = new byte[2048];
                int n;
                do
                {
                    n = newData.read(buffer);
                    if (n > 0)
                    {
                        data.write(buffer, 0, n);
                    }
                }
                while (n >= 0);
            }
        }
        catch (RuntimeException rex)
        {
            throw rex;
        }
        catch (Exception ex)
        {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Constructor used to create the object based on a null value.
     */
    public Blob()
    {
    }

    /**
     * Constructor used to create the object based on a
     * <b>base 64</b> encoded String object.
     * @param newData String object to convert to binary and use as the 
     * data content
     */
    public Blob(String newData)
    {
        try
        {
            if (newData != null)
            {
                data.write(Base64.decode(newData));
            }
        }
        catch (RuntimeException rex)
        {
            throw rex;
        }
        catch (Exception ex)
        {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Gets the IntputStream object used to read the data inside.
     * @return InputStream object with the data
     */
    public InputStream getInputStream()
    {
        return new ByteArrayInputStream(data.getBuffer(), 0, size());
    }

    /**
     * Gets the data inside encoded into a Base64 String.
     * @return String object with the information encoded in Base64
     */
    public String toString()
    {
        return Base64.encode(data.getBuffer(), 0, size());
    }

    /**
     * Gets the current data length.
     * @return Int with the data length in bytes
     */
    public int size()
    {
        return data.size();
    }

    /**
     * Gets the hash code for this object (used to override the hash method).
     * @return int with the calculated hash code
     */
    public int hashCode()
    {
        return Arrays.hashCode(data.toByteArray());
    }

    /**
     * Method used to compare two objects (used to override the original equals 
     * method).
     * @param obj Object to compare
     * @return TRUE (true) if both are equals and FALSE (false) otherwise
     */
    public boolean equals(Object obj)
    {
        if (obj instanceof Blob)
        {
            Blob blob = (Blob) obj;
            return Arrays.equals(data.toByteArray(), blob.data.toByteArray());
        }
        return false;
    }
    

    /*******************************************************************
     * <code>EasyByteArrayOutputStream</code> implementation.
     *
     * this implementation allows to retrieve the internal
     * buffer that it is using without copying its data
     *******************************************************************/
    private class EasyByteArrayOutputStream
        extends ByteArrayOutputStream 
    {
        /**
         * Constructor used to create the object.
         */
        public EasyByteArrayOutputStream()
        {
            super();
        }
    
        /**
         * Constructor used to create the object.
         * @param initialSize Initial size of the output stream
         */
        public EasyByteArrayOutputStream(int initialSize)
        {
            super(initialSize);
        }
    
        /**
         * Gets the internal buffer.
         * @return Internal buffer
         */
        public byte[] getBuffer()
        {
            return buf;
        }

    }

}
