/*
 * Mutable pair of a ResourceHandle and an int index, starting as null and 0.
 */
package com.garrino.guibuilder;

import com.garrino.parser.ResourceHandle;

final class ComponentIndex2
{
    ResourceHandle component = null;
    int index = 0;
}
