/*
 * Mutable pair of a ResourceHandle and an int index, initially null and 0.
 */
package com.garrino.guibuilder;

import com.garrino.parser.ResourceHandle;

final class ComponentSlot
{
    ResourceHandle component = null;
    int index = 0;
}
