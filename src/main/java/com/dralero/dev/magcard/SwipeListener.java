/*
 * Callbacks an app supplies to learn the outcome of an asynchronous swipe.
 */
package com.dralero.dev.magcard;

public interface SwipeListener {

	void onSwipeCanceled();

	void onSwipeFailed(int error, String message);

	void onSwipeSuccess(MagCardTrackData trackData);
}
