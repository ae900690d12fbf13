/*
 * Mutable pair linking a PropertyCommand to a ResourceHandle, both null until assigned.
 */
package com.garrino.guibuilder;

import com.garrino.parser.ResourceHandle;

final class HandlerBinding
{
    PropertyCommand handler = null;
    ResourceHandle component = null;
}
