package org.norrodor.common.stream;

import java.io.CharArrayWriter;

/**
 * <code>CharArrayWriter</code> implementation.
 * 
 * This implementation allows to retrieve the internal buffer used there,
 * whithout copying its data
 */
public class UnprotectedCharArrayWriter
    extends CharArrayWriter 
{
    /**
     * Creates a new instance of UnprotectedCharArrayWriter
     */
    public UnprotectedCharArrayWriter()
    {
        super();
    }

    /**
     * Creates a new instance of UnprotectedCharArrayWriter
     * @param initialSize Initial buffer size
     */
    public UnprotectedCharArrayWriter(int initialSize)
    {
        super(initialSize);
    }

    /**
     * Returns the internal char array buffer.
     * @return Internal char array buffer
     */
    public char[] getBuffer()
    {
        return buf;
    }        
}
