package k21driver;

import android.content.Context;

import com.renletro.nfcreader.c_2;

import app.device.sdk.e_2;

import java.util.concurrent.TimeUnit;

public class K21CardReader implements c_2 {

	private static g.h.b.c_2 driver;
	private g.h.c.i.a.a.a_2 cardReader;

	/**
	 * Returns false on any exception; cardReader stays unset until a call succeeds, so check the
	 * result before transmitting.
	 */
	public boolean open(Context context){
		try {
			driver = g.h.b.a_2.a();
			driver.a(context,
					"com.newland.me.K21Driver",
					new g.h.d.a.a_2(),
					new DriverListener(this));
			driver.connect();
			driver.a().a(new g.h.d.a.a_2());
			cardReader = (g.h.c.i.a.a.a_2) driver.a().a(
					e_2.COMMON_ICCARDREADER);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void cardPowerOff() {
		try {
			cardReader.a(g.h.c.i.a.a.b_2.IC1, g.h.c.i.a.a.c_2.CPUCARD);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public byte[] transmitCard(byte[] command) {
		// Each exchange waits at most 30 seconds on slot IC1.
		return cardReader.a(g.h.c.i.a.a.b_2.IC1,
				g.h.c.i.a.a.c_2.CPUCARD, command, 30L, TimeUnit.SECONDS);
	}

}
