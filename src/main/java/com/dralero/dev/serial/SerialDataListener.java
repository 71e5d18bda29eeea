/*
 * Callback that receives serial data as a byte array.
 */
package com.dralero.dev.serial;

public interface SerialDataListener {
	void onReceive(byte[] data);
}
