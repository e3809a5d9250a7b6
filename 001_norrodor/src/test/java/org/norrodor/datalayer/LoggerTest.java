/*
 * Sets two loggers on one dictionary, the dummy dictionary's first logger with threshold INFO and
 * an added file logger with no threshold of its own, then sends one message at each level.
 * Standard output is captured while logging, and the file is read only after the system has
 * stopped. The console is expected to hold INFO and above, and the file only ERROR and FATAL, the
 * threshold set on DefLog.
 */
package org.norrodor.datalayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;
import org.norrodor.datalayer.dictionary.DataDictionary;
import org.norrodor.datalayer.dictionary.DataDictionaryFactory;
import org.norrodor.datalayer.dictionary.DefKernelLogger;
import org.norrodor.datalayer.kernel.impl.log.KernelLoggerImplFile;

public class LoggerTest {

    @Test
    public void loggersWriteTheLevelsAtOrAboveTheirThreshold() throws Exception {
        // The temporary file is deleted right away, so the logger receives a path to a file that
        // does not exist yet.
        File file = File.createTempFile("norrodor", ".log");
        file.delete();
        DataDictionary dataDictionary = DataDictionaryFactory.createDictionaryDummy();
        dataDictionary.getDefLog().getDefKernelLoggers().getDefKernelLogger(0).setLogLevelThreshold(LogLevel.INFO);
        DefKernelLogger defKernelLogger = new DefKernelLogger();
        defKernelLogger.setFQCN(KernelLoggerImplFile.class.getName());
        defKernelLogger.getParameters().put("fileName", file.getPath());
        // The file logger's only threshold is this DefLog one. The console logger set above keeps
        // its own INFO.
        dataDictionary.getDefLog().setLogLevelThreshold(LogLevel.ERROR);
        dataDictionary.getDefLog().getDefKernelLoggers().addDefKernelLogger(defKernelLogger);

        DLSystem dlSystem = new DLSystem();
        dlSystem.startup(dataDictionary);
        dlSystem.activateSessionInThread(dlSystem.createSessionSystem());
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // The console output goes into a buffer until the finally block restores the real stream,
        // even if a log call throws.
        System.setOut(new PrintStream(captured, true));
        try {
            Logger logger = DLSession.getLogger();
            logger.debug("mensaje debug");
            logger.info("mensaje info");
            logger.warn("mensaje warn");
            logger.error("mensaje error", new IllegalStateException("causa"));
            logger.fatal("mensaje fatal");
        } finally {
            System.setOut(out);
            dlSystem.deactivateSessionInThread();
            dlSystem.stop();
        }
        String console = captured.toString();
        assertFalse(console.contains("mensaje debug"));
        // Each entry reads "LEVEL category - message", and the category here is
        // org.norrodor.datalayer.Logger.
        assertTrue(console.contains("INFO org.norrodor.datalayer.Logger - mensaje info"));
        assertTrue(console.contains("mensaje warn"));
        // A Throwable passed with a message adds its stack trace, whose first line is the
        // exception class and its message.
        assertTrue(console.contains("java.lang.IllegalStateException: causa"));

        String logFile = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        file.delete();
        assertFalse(logFile.contains("mensaje info"));
        assertFalse(logFile.contains("mensaje warn"));
        assertTrue(logFile.contains("ERROR org.norrodor.datalayer.Logger - mensaje error"));
        assertTrue(logFile.contains("java.lang.IllegalStateException: causa"));
        assertTrue(logFile.contains("FATAL org.norrodor.datalayer.Logger - mensaje fatal"));
        // Splitting on "mensaje " gives 3 pieces only when the text occurs exactly twice, once for
        // error and once for fatal.
        assertEquals(3, logFile.split("mensaje ").length);
    }
}
