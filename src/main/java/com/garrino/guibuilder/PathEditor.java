package com.garrino.guibuilder;

import java.io.File;

/**
 * Cell editor for a path: a FileEditor whose value is the chosen file's path.
 */
class PathEditor extends FileEditor {

    public PathEditor(TypeMappedCellEditor owner) {
        super(owner);
    }

    Object toValue(File file) {
        return file.getPath();
    }
}
