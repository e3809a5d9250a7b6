/*
 * Sends the console logger's entries to a file instead. log still filters and formats them, and
 * only write is replaced. For each entry it opens fileName in append mode, writes UTF-8 and closes
 * the file again.
 */
package org.norrodor.datalayer.kernel.impl.log;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Añade al fichero fileName las entradas de log de nivel igual o superior al umbral.
 */
public class KernelLoggerImplFile extends KernelLoggerImplConsole
{
    private String _fileName;

    public void setFileName(String fileName)
    {
        _fileName = fileName;
    }

    /**
     * Synchronized, so entries written at the same time through this instance do not interleave; a
     * failed open or write throws out of log.
     */
    protected synchronized void write(String text)
    {
        try
        {
            Writer writer = new OutputStreamWriter(new FileOutputStream(_fileName, true), "UTF-8");
            try
            {
                writer.write(text);
            }
            finally
            {
                writer.close();
            }
        }
        catch (Exception ex)
        {
            throw new RuntimeException("No es posible escribir en el fichero de log:" + _fileName, ex);
        }
    }
}
