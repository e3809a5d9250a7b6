/*
 * Logging contract: init takes a level, and log takes a category, level, message and throwable.
 */
package org.norrodor.datalayer.kernel.services.log;

import org.norrodor.datalayer.LogLevel;

public interface KernelLogger {

    public void init(LogLevel logLevel);

    public void log(String category, LogLevel level, Object message, Throwable t);
}
