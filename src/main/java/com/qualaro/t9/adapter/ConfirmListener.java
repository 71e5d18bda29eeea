/*
 * Relays the dialog's confirm button to the adapter's OnItemActionListener as action 100, with the
 * stored position and item, or does nothing when no listener is set.
 */
package com.qualaro.t9.adapter;

import com.qualaro.t9.widget.UiDialog;

    class ConfirmListener implements UiDialog.OnButtonClickListener {
        final RemoveClickListener clickListener;

        ConfirmListener(RemoveClickListener clickListener) {
            this.clickListener = clickListener;

        }

        @Override
        public void onButtonClick(UiDialog dialog, String buttonText) {
            if (clickListener.adapter.listener == null)
                return;
            clickListener.adapter.listener.onItemAction(100, clickListener.position, clickListener.item);

        }
    }
