package com.garrino.guibuilder;

import com.garrino.parser.ResourceHandle;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Handles of an event category together with its callback slots.
 */
final class EventSlot {
   ResourceHandle addHandler = null;
   ResourceHandle removeHandler = null;
   ResourceHandle updateHandler = null;
   boolean enabled = false;
   ResourceHandle defaultHandler = null;
   Vector extraHandlers = null;

   // Callback slots keyed by method name
   private Hashtable handlers = null;

   static Hashtable getHandlers(EventSlot slot) {return slot.handlers;}

   static Hashtable setHandlers(EventSlot slot,Hashtable value) {return slot.handlers = value;}
}
