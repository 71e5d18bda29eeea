/*
 * Deferred card-detected event: when run, it passes the card type and NFC Tag to the
 * RFCardHostListener held by the proxy that posted it.
 */
package com.dralero.dev.rfcard;

import android.nfc.Tag;

class CardDetectedRunnable implements Runnable {

	final RFCardManager$RFCardHostLisenerProxy proxy;

	private final int cardType;
	private final Tag tag;

	CardDetectedRunnable(RFCardManager$RFCardHostLisenerProxy cardListener, int cardType,
			Tag tag) {
		this.proxy = cardListener;
		this.cardType = cardType;
		this.tag = tag;
	}

	@Override
	public void run() {
		
		proxy.listener.onCardDetected(cardType, tag);
	}
}
