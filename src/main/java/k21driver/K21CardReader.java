/*
 * Drives an IC card reader through the device SDK. open gets the Device, then initialises,
 * connects and configures it, and opens the common IC card reader; after that, both interface
 * methods work on slot IC1 as a CPU card. open must succeed first, since cardReader is null until
 * then.
 */
package k21driver;

import android.content.Context;

import com.renletro.nfcreader.c_2;

import app.device.Device;
import app.device.DeviceFacade;
import app.device.config.DefaultDeviceConfig;
import app.device.sdk.DeviceType;
import app.device.sdk.card.CardReader;
import app.device.sdk.card.CardType;
import app.device.sdk.card.SlotId;

import java.util.concurrent.TimeUnit;

public class K21CardReader implements c_2 {

	/**
	 * Static, so every instance shares the last Device opened.
	 */
	private static Device driver;
	private CardReader cardReader;

	public boolean open(Context context){
		try {
			driver = DeviceFacade.getDevice();
			driver.init(context,
					"com.newland.me.K21Driver",
					new DefaultDeviceConfig(),
					new DriverListener(this));
			driver.connect();
			driver.getHandle().configure(new DefaultDeviceConfig());
			cardReader = (CardReader) driver.getHandle().open(
					DeviceType.COMMON_ICCARDREADER);
			return true;
		} catch (Exception e) {
			// Any exception from init, connect, configure or open gives false, and cardReader may
			// then still be null.
			return false;
		}
	}

	@Override
	public void cardPowerOff() {
		try {
			cardReader.activate(SlotId.IC1, CardType.CPUCARD);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public byte[] transmitCard(byte[] command) {
		// Waits up to 30 seconds for the reply.
		return cardReader.transceive(SlotId.IC1,
				CardType.CPUCARD, command, 30L, TimeUnit.SECONDS);
	}

}
