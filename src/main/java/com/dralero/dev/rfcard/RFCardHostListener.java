/*
 * Client callback for RF card presence: detection with the card type and NFC Tag, and card loss.
 */
package com.dralero.dev.rfcard;

import android.nfc.Tag;

public interface RFCardHostListener {
	/*
	 * 寻卡
	 */
	void onCardDetected(int cardType, Tag tag);

	/*
	 * 卡丢失
	 */
	public void onCardLost();

}
