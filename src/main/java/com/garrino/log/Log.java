/*
 * Static logger that filters each message against the bit mask enabledLevels and sends the
 * messages that pass to standard error, a buffered log file and, for some flags, a Swing text
 * pane. The logging methods each pick one of six flag bits and go through log, which calls write
 * with console and file output both on. logException calls write directly so its stack trace goes
 * to the file only. The first call to write lazily builds the single Log instance, whose
 * constructor opens the file writers held in static fields. messageCount is a shared counter
 * stamped onto every formatted line.
 */
package com.garrino.log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JTextPane;

public class Log
{        
    /**
     * Set through setOutputPane; while it is null, write skips pane output.
     */
    protected static JTextPane outputPane = null;
    /**
     * Counts only messages that pass the level filter in write, and is incremented before
     * formatting, so the first logged message carries 1.
     */
    static int messageCount                             = 0;
    
    public static final int FLAG_DEBUG  = 1;
    public static final int FLAG_VERBOSE    = 1 << 1;
    public static final int FLAG_TIMING     = 1 << 2;
    public static final int FLAG_INFO       = 1 << 3;
    public static final int FLAG_NOTICE     = 1 << 4;
    public static final int FLAG_WARN_BIT    = 1 << 5;
    /**
     * Equals 1|8|16|32 = 57. Flags that share no bit with it go to the pane, which leaves
     * FLAG_VERBOSE (2) and FLAG_TIMING (4), so logWarn and logError update the pane.
     */
    public static final int FLAG_PANE_MASK      = FLAG_DEBUG | FLAG_INFO | FLAG_NOTICE | FLAG_WARN_BIT;

    /**
     * While this stays 0, every message is dropped, because the AND test in write is then 0 for
     * any flags.
     */
    protected static int enabledLevels     = 0;
    
    private static final boolean TRACE_ENABLED = false;
    private static final boolean CONSOLE_ENABLED = true;
    private static final boolean FILE_ENABLED = true;
    
    /**
     * Assigned only at the end of a successful constructor, so write keeps trying to build the
     * instance until the file opens.
     */
    private static Log instance = null;
    private static final String EMPTY_TEXT = "";
    private static File logFile;
    private static FileWriter fileWriter;
    private static BufferedWriter bufferedWriter;
    
    // Whether the conditional info and warn messages are logged
    private static boolean infoEnabled = true;
    private static boolean warnEnabled = true;
    
    public static void logDebug(String message)
    {
        // Tests FLAG_INFO and logs under that same bit, so write's own filter repeats this test.
        if ((enabledLevels & FLAG_INFO) != 0) {
            log(message, FLAG_INFO);
        }
    }
    
    public static void logVerbose(String message)
    {
        if ((enabledLevels & FLAG_NOTICE) != 0) {
            log(message, FLAG_NOTICE);
        }
    }
    
    public static void logTiming(String message)
    {
        if ((enabledLevels & FLAG_WARN_BIT) != 0) {
            log(message, FLAG_WARN_BIT);
        }
    }
    
    /**
     * Has no pre-check; whether anything is written depends only on FLAG_DEBUG being set in
     * enabledLevels.
     */
    public static void logInfo(String message)
    {
        log(message, FLAG_DEBUG);
    }
    
    /**
     * The local switch is applied first, and the message still needs FLAG_DEBUG enabled to be
     * written.
     */
    public static void logIfInfo(String message)
    {
        if (infoEnabled) {
            log(message, FLAG_DEBUG);
        }
    }
    
    public static void logIfWarn(String message)
    {
        if (warnEnabled) {
            log(message, FLAG_DEBUG);
        }
    }
    
    public static void logWarn(String message)
    {
        log(message, FLAG_VERBOSE);
    }
    
    public static void logWarning(String message) { logWarn(message); }
    
    public static void logNotice(String message) { logVerbose(message); }
    
    public static void logError(String message)
    {
        log(message, FLAG_TIMING);
    }
    
    public static void logNothing(String message) {}
    
    /**
     * The exception message goes out under FLAG_TIMING to console and file, and to the pane if one
     * is attached. The stack trace is then captured into a string and written under FLAG_DEBUG to
     * the file only.
     */
    public static void logException(Exception ex)
    {
        log(ex.getMessage(), FLAG_TIMING);
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter, true);
        ex.printStackTrace(printWriter);
        write(stringWriter.toString(), FLAG_DEBUG, false, true); 
    }
    
    public static void setOutputPane(JTextPane outputPane)
    {
        Log.outputPane = outputPane;
    }
    
    /**
     * FileWriter(File) truncates an existing file. instance is set only after both writers open,
     * so an IOException leaves instance null.
     */
    private Log()
    {
        try
        {
            File logFile = new File(decodeString(EMPTY_TEXT));
            fileWriter = new FileWriter(logFile);
            bufferedWriter = new BufferedWriter(fileWriter);
            instance = this;
        }
        catch (IOException ioException)
        {
        }
    }
    
    /**
     * Flushes the buffered text before closing the buffered writer and then the underlying
     * FileWriter. Any IOException is ignored.
     */
    protected void finalize()
    {
        try
        {
            bufferedWriter.flush();
            bufferedWriter.close();
            fileWriter.close();
        }
        catch (IOException ioException)
        {
        }
    }
    
    private static void log(String message, int flags)
    {
        write(message, flags, CONSOLE_ENABLED, FILE_ENABLED);
    }
    
    /**
     * Example: with enabledLevels = 3 and flags = FLAG_VERBOSE (2), 3 & 2 = 2, so the message is
     * counted and printed. Because 2 & 57 = 0, the pane is also updated when one is set.
     */
    public static void write(String message, int flags, boolean console, boolean file)
    {
        if (Log.instance == null) {
            new Log();
        }
        if ((enabledLevels & flags) != 0)
        {
            // The counter is incremented before either output, so the console and file copies of a
            // message carry the same number.
            ++messageCount;
            if (console) {
                printConsole(message);
            }
            if (file) {
                writeFile(message);
            }
            if (((flags & FLAG_PANE_MASK) == 0) && (null != outputPane)) {
                outputPane.setText(decodeString(EMPTY_TEXT)+message);
            }
        }
    }
    
    private static void printConsole(String message)
    {
        System.err.print(formatMessage(message));
        System.err.println();
    }

    private static void writeFile(String message)
    {
        try
        {
            // Flushing after every line keeps the file current without waiting for finalize.
            bufferedWriter.write(formatMessage(message));
            bufferedWriter.newLine();
            bufferedWriter.flush();
        }
        catch (IOException ioException)
        {
            System.err.println(decodeString(EMPTY_TEXT));
        }
    }
    
    /**
     * Appends the counter, the current thread's toString and the message, in that order. The 2000
     * capacity is only an initial size; the buffer grows as needed.
     */
    private static String formatMessage(String message)
    {
        StringBuffer formattedMessage = new StringBuffer(2000);

        formattedMessage.append(messageCount);
        formattedMessage.append(EMPTY_TEXT + Thread.currentThread().toString() + EMPTY_TEXT);
        formattedMessage.append(EMPTY_TEXT + message);

        return formattedMessage.toString();
    }
    
    /**
     * XOR is its own inverse, so applying this twice returns the input. The output always has the
     * same length as the input.
     */
    private static String decodeString(String original)
    {
        char[] chars = original.toCharArray();
        int len = chars.length; 
        for (int i = 0; i < len; i++)
        {
            // XOR each character with a key that repeats every five positions
            int positionInt = i;
            char character = chars[positionInt];
            chars[positionInt] = (char)(character ^ ((i % 5 != 0) ? (i % 5 != 1) ? (i % 5 != 2) ? (i % 5 != 3) ? (i % 5 != 4) ? 22 : 22 : 95 : 63 : 91 : 29));
        }
        return new String(chars);
    }
}
