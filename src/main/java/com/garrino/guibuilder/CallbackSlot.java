package com.garrino.guibuilder;

import com.garrino.parser.ResourceHandle;

/**
 * A handler handle with the number of bindings that use it.
 */
final class CallbackSlot {
   ResourceHandle handler = null;
   int refCount = 0;
}
