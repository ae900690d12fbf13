/*
 * Mutable pair of an int index and a ResourceHandle, starting at 0 and null.
 */
package com.garrino.guibuilder;

import com.garrino.parser.ResourceHandle;

final class IndexedComponent
{
    int index = 0;
    ResourceHandle component = null;
}
