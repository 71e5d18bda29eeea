/*
 * Deferred card-lost notice posted by the card listener proxy; run calls its listener's onCardLost
 * on the handler's thread.
 */
package com.dralero.dev.rfcard;

class CardLostRunnable implements Runnable {

	final RFCardManager$RFCardHostLisenerProxy proxy;
	
	CardLostRunnable(RFCardManager$RFCardHostLisenerProxy cardListener) {
		this.proxy = cardListener;
	}

	@Override
	public void run() {

		proxy.listener.onCardLost();
	}
}
