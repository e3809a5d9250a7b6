package org.norrodor.datalayer;

import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;

/**
 * Object used to represent DataType.DT_CLOB+ data type.
 */
public class Clob
{
    /**
     * EasyCharArrayWriter object
     */
    EasyCharArrayWriter data = new EasyCharArrayWriter(1024);

    /**
     * Constructor used to create the object based on a Reader.
     * @param newData Reader object from where to read the data
     */
    public Clob(Reader newData)
    {
        try
        {
            if (newData != null)
            {
                char[] buffer = new char[2048];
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
    public Clob()
    {
    }

    /**
     * Constructor used to create the object based on a String object.
     * @param newData String with the data
     */
    public Clob(String newData)
    {
        try
        {
            if (newData != null)
            {
                data.write(newData);
            }
        }
        catch (IOException ex)
        {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Gets the Reader object used to read the data inside.
     * @return Reader object with the data
     */
    public Reader getReader()
    {
        return new CharArrayReader(data.getBuffer(), 0, size());
    }

    /**
     * Gets the data inside as String.
     * @return String object with the data
     */
    public String toString()
    {
        return data.toString();
    }

    /**
     * Gets the current data length.
     * @return Int with the data length in chars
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
        return Arrays.hashCode(data.toCharArray());
    }

    /**
     * Method used to compare two objects (used to override the original equals 
     * method).
     * @param obj Object to compare
     * @return TRUE (true) if both are equals and FALSE (false) otherwise
     */
    public boolean equals(Object obj)
    {
        if (obj instanceof Clob)
        {
            Clob clob = (Clob) obj;
            return Arrays.equals(data.toCharArray(), clob.data.toCharArray());
        }
        return false;
    }

    
    /*******************************************************************
     * <code>EasyCharArrayWriter</code> implementation.
     *
     * This implementation allows to retrieve the internal
     * buffer that it is using without copying its data
     *******************************************************************/
    private class EasyCharArrayWriter
        extends CharArrayWriter 
    {
        /**
         * Constructor used to create the object.
         */
        public EasyCharArrayWriter()
        {
            super();
        }

        /**
         * Constructor used to create the object.
         * @param initialSize Initial size of the output stream
         */
        public EasyCharArrayWriter(int initialSize)
        {
            super(initialSize);
        }

        /**
         * Gets the internal buffer.
         * @return Internal buffer
         */
        public char[] getBuffer()
        {
            return buf;
        }

    }

}
