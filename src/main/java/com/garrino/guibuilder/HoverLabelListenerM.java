/*
 * Sets the owning dialog's error label when the mouse enters or leaves the component this listener
 * is attached to. The text is run through decrypt each time.
 */
package com.garrino.guibuilder;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HoverLabelListenerM extends MouseAdapter{

		private final com.garrino.guibuilder.NewItemDialog owner;

		HoverLabelListenerM(com.garrino.guibuilder.NewItemDialog owner) {
			this.owner = owner;
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			owner.errorLabel.setText(decrypt(""));
		}

		@Override
		public void mouseExited(MouseEvent e) {
			owner.errorLabel.setText(decrypt(""));
		}

		private static String decrypt(String encrypted) {
			char [] cipherText = encrypted.toCharArray();
			int subSize = cipherText.length;
				for(int i = 0; i < subSize; i++){
							// Each character is XORed with a key picked by index mod 5; index 6
							// uses the second key, 67.
							cipherText[i] = (char) (cipherText[i] ^ (((i % 5) == 0)?124:((i % 5) == 1)?67:((i % 5) == 2)?89:((i % 5) == 3)?2:89));
				}
				return new String(cipherText);
		}

}
