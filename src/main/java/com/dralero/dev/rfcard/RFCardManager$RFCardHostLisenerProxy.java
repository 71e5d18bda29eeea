/*
 * Binder callback stub that the RF card service calls on a binder thread. Each event is wrapped in
 * a runnable and posted to RFCardManager.handler, so the RFCardHostListener runs on that handler's
 * thread in the order the events arrived.
 */
package com.dralero.dev.rfcard;

import android.nfc.Tag;
import android.os.RemoteException;

class RFCardManager$RFCardHostLisenerProxy extends ICardStateListener$Stub{
	
		final RFCardManager manager;
		RFCardHostListener listener;
			
		public RFCardManager$RFCardHostLisenerProxy(RFCardManager manager, RFCardHostListener carListener) {
			this.manager = manager;
			this.listener = carListener;
		}
	
		@Override
		public void onCardDetected(int cardType, Tag tag) {
				manager.handler.post(new CardDetectedRunnable(this,cardType,tag));
		}

		@Override
		public void onCardLost() throws RemoteException {
			manager.handler.post(new CardLostRunnable(this));
		}
	}
