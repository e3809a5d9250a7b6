package org.norrodor.datalayer.kernel.impl.log;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.norrodor.datalayer.DLDateTime;
import org.norrodor.datalayer.LogLevel;
import org.norrodor.datalayer.kernel.services.log.KernelLogger;

/**
 * Escribe en la consola las entradas de log de nivel igual o superior al umbral.
 */
public class KernelLoggerImplConsole implements KernelLogger
{
    private LogLevel _logLevelThreshold;

    public void init(LogLevel logLevel)
    {
        _logLevelThreshold = logLevel;
    }

    public void log(String category, LogLevel level, Object message, Throwable t)
    {
        if (_logLevelThreshold == LogLevel.NONE || level.compareTo(_logLevelThreshold) < 0)
        {
            return;
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        pw.println(new DLDateTime() + " " + level + " " + category + " - " + message);
        if (t != null)
        {
            t.printStackTrace(pw);
        }
        pw.flush();
        write(sw.toString());
    }

    /**
     * Escribe una entrada ya formateada.
     * @param text la entrada
     */
    protected void write(String text)
    {
        System.out.print(text);
    }
}
