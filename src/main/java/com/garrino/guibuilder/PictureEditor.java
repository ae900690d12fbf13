package com.garrino.guibuilder;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Cell editor for a picture: a FileEditor that chooses an image file through
 * the builder's FileChooserDialog.  The value is the image icon, or its image
 * where the property takes an Image.  The chosen file's name is kept in
 * TypeMappedCellEditor.textKey, as BrowseClassCellEditor does.
 */
class PictureEditor extends FileEditor {

    FileChooserDialog browser;

    public PictureEditor(TypeMappedCellEditor owner) {
        super(owner);
    }

    Object choose() {
        if (browser == null) {
            browser = new FileChooserDialog(JOptionPane.getFrameForComponent(button));
        }
        browser.chooseFile();
        ImageIcon icon = (ImageIcon)browser.getIcon();
        if (!browser.isApproved() || icon == null) {
            return null;
        }
        TypeMappedCellEditor.textKey = browser.getSelectedName();
        if (type != null && type.isInstance(icon)) {
            return icon;
        }
        return icon.getImage();
    }
}
