/*
 * Mutable pair of a ComponentDefinition context and a ResourceHandle, both null by default.
 */
package com.garrino.guibuilder;

import com.garrino.parser.ResourceHandle;

final class ComponentBinding2
{
    ComponentDefinition context = null;
    ResourceHandle component = null;
}
