/*
 * Holds a log level threshold and the kernel logger definitions; the logger list starts empty
 * rather than null, while the threshold stays null until set.
 */
package org.norrodor.datalayer.dictionary;

import org.norrodor.datalayer.LogLevel;

public class DefLog
{
    private LogLevel _logLevelThreshold;
    private DefKernelLoggers _defKernelLoggers = new DefKernelLoggers();

    public LogLevel getLogLevelThreshold() { return _logLevelThreshold; }
    public void setLogLevelThreshold(LogLevel logLevelThreshold) { _logLevelThreshold=logLevelThreshold; }
    public DefKernelLoggers getDefKernelLoggers() { return _defKernelLoggers; }
    public void setDefKernelLoggers(DefKernelLoggers defKernelLoggers) { _defKernelLoggers=defKernelLoggers; }
}
