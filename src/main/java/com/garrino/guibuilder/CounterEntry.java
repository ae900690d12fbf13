/*
 * Groups an Expression, a label and a ResourceHandle with a private counter that changes only
 * through the static helpers.
 */
package com.garrino.guibuilder;

import com.garrino.parser.Expression;
import com.garrino.parser.ResourceHandle;

final class CounterEntry
{
    Expression info = null;
    String label = null;
    ResourceHandle component = null;
    private int counter = 0;
    
    /**
     * Returns the value before incrementing, so a counter at 0 yields 0 and becomes 1;
     * decrementCounter likewise returns the old value.
     */
    static int incrementCounter(final CounterEntry theEntry)
    {
        return theEntry.counter++;
    }
    
    static int getCounter(final CounterEntry theEntry)
    {
        return theEntry.counter;
    }
    
    static int decrementCounter(final CounterEntry theEntry)
    {
        return theEntry.counter--;
    }
}
