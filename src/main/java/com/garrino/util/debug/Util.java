/*
 * Each method passes its one argument, unchanged, to a single method of the builder's Log chosen
 * by the kind of message: debug, info, verbose, error or exception. No state is kept between
 * calls.
 */
package com.garrino.util.debug;

import com.garrino.log.Log;

/**
 * Developer messages of the builder, written through the builder's log.
 */
public class Util
{
    public static void devOut(String message)
    {
        Log.logDebug(message);
    }

    public static void devInfo(String message)
    {
        Log.logIfInfo(message);
    }

    public static void devTrace(String message)
    {
        Log.logVerbose(message);
    }

    public static void devErr(String message)
    {
        Log.logError(message);
    }

    public static void devException(Exception ex)
    {
        Log.logException(ex);
    }
}
