/*
 * Sets the owning MethodEditDialog's title label, fetched through getTitleLabel, when the mouse
 * enters or leaves the listened component. The text goes through decrypt.
 */
package com.garrino.guibuilder;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HoverTextListenerL extends MouseAdapter{

		private final MethodEditDialog owner;

		HoverTextListenerL(com.garrino.guibuilder.MethodEditDialog owner) {
			this.owner = owner;
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			MethodEditDialog.getTitleLabel(owner).setText(decrypt(""));
		}

		@Override
		public void mouseExited(MouseEvent e) {
			MethodEditDialog.getTitleLabel(owner).setText(decrypt(""));
		}

		private static String decrypt(String encrypted) {
			char [] cipherText = encrypted.toCharArray();
			int subSize = cipherText.length;
				for(int i = 0; i < subSize; i++){
							// Each character is XORed with a key picked by index mod 5; index 3
							// uses the fourth key, 94.
							cipherText[i] = (char) (cipherText[i] ^ (((i % 5) == 0)?112:((i % 5) == 1)?26:((i % 5) == 2)?94:((i % 5) == 3)?94:14));
				}
				return new String(cipherText);
		}

}
