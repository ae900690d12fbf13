package com.garrino.guibuilder;

import com.garrino.parser.ResourceHandle;

final class HandlerBinding
{
    GuiProperty handler = null;
    ResourceHandle component = null;
}
