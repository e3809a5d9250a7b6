package org.norrodor.datalayer;

import org.norrodor.datalayer.kernel.services.log.KernelLoggers;

/**
 * Objeto para registrar distintos tipo de información en los loggers del kernel.
 */
public class Logger {

    KernelLoggers _kernelLoggers;
    static String FQCN = Logger.class.getName();

    /*package*/ Logger(KernelLoggers kernelLoggers) {
        _kernelLoggers = kernelLoggers;
    }

    /**
     * Registra en los logger un mensaje de tipo debug (mensaje).
     *
     * @param message                    mensaje a registrar.
     */
    public void debug(Object message) {
        for (int i = 0; i < _kernelLoggers.size(); i++) {
            _kernelLoggers.getKernelLogger(i).log(FQCN, LogLevel.DEBUG, message, null);
        }
    }
    /**
     * Registra en los logger un mensaje de tipo info (mensaje).
     *
     * @param message                    mensaje a registrar.
     */

    public void info(Object message) {
        for (int i = 0; i < _kernelLoggers.size(); i++) {
            _kernelLoggers.getKernelLogger(i).log(FQCN, LogLevel.INFO, message, null);
        }

    }
    /**
     * Registra en los logger un mensaje de tipo warn (mensaje).
     *
     * @param message                    mensaje a registrar.
     */

    public void warn(Object message) {
        for (int i = 0; i < _kernelLoggers.size(); i++) {
            _kernelLoggers.getKernelLogger(i).log(FQCN, LogLevel.WARN, message, null);
        }

    }

    /**
     * Registra en los logger un mensaje de tipo error (mensaje).
     *
     * @param message                    mensaje a registrar.
     */
    public void error(Object message) {
        for (int i = 0; i < _kernelLoggers.size(); i++) {
            _kernelLoggers.getKernelLogger(i).log(FQCN, LogLevel.ERROR, message, null);
        }
    }

    /**
     * Registra en los logger un mensaje de tipo fatal (mensaje).
     *
     * @param message                    mensaje a registrar.
     */
    public void fatal(Object message) {
        for (int i = 0; i < _kernelLoggers.size(); i++) {
            _kernelLoggers.getKernelLogger(i).log(FQCN, LogLevel.FATAL, message, null);
        }

    }

    /**
     * Registra en los logger un mensaje de tipo debug (mensaje,throwable).
     *
     * @param message                    mensaje a registrar.
     * @param t                          error
     */
    public void debug(Object message,Throwable t) {
        for (int i = 0; i < _kernelLoggers.size(); i++) {
            _kernelLoggers.getKernelLogger(i).log(FQCN,LogLevel.DEBUG, message, t);
        }

    }
    /**
     * Registra en los logger un mensaje de tipo info (mensaje,throwable).
     *
     * @param message                    mensaje a registrar.
     * @param t                          error
     */

    public void info(Object message,Throwable t) {
        for (int i = 0; i < _kernelLoggers.size(); i++) {
            _kernelLoggers.getKernelLogger(i).log(FQCN,LogLevel.INFO, message, t);
        }

    }
    /**
     * Registra en los logger un mensaje de tipo warn (mensaje,throwable).
     *
     * @param message                    mensaje a registrar.
     * @param t                          error
     */

    public void warn(Object message,Throwable t) {
        for (int i = 0; i < _kernelLoggers.size(); i++) {
            _kernelLoggers.getKernelLogger(i).log(FQCN,LogLevel.WARN, message, t);
        }

    }

    /**
     * Registra en los logger un mensaje de tipo error (mensaje,throwable).
     *
     * @param message                    mensaje a registrar.
     * @param t                          error
     */
    public void error(Object message,Throwable t) {
        for (int i = 0; i < _kernelLoggers.size(); i++) {
            _kernelLoggers.getKernelLogger(i).log(FQCN,LogLevel.ERROR, message, t);
        }

    }

    /**
     * Registra en los logger un mensaje de tipo fatal (mensaje,throwable).
     *
     * @param message                    mensaje a registrar.
     * @param t                          error
     */
    public void fatal(Object message,Throwable t) {
        for (int i = 0; i < _kernelLoggers.size(); i++) {
            _kernelLoggers.getKernelLogger(i).log(FQCN,LogLevel.FATAL, message, t);
        }

    }
}
