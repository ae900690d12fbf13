/*
 * Sets the owning MethodEditDialog's title label, fetched through getTitleLabel, when the mouse
 * enters or leaves the listened component. The text goes through decrypt.
 */
package com.garrino.guibuilder;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HoverTextListenerK extends MouseAdapter{

		private final MethodEditDialog owner;

		HoverTextListenerK(com.garrino.guibuilder.MethodEditDialog owner) {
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
							// Each character is XORed with a key picked by index mod 5; index 5
							// wraps back to the first key, 6.
							cipherText[i] = (char) (cipherText[i] ^ (((i % 5) == 0)?6:((i % 5) == 1)?43:((i % 5) == 2)?110:((i % 5) == 3)?30:63));
				}
				return new String(cipherText);
		}

}
