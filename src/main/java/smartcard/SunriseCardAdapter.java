/*
 * Forwards card commands to the f_2 field: transmitCard passes the command and a new aq.a_2 object
 * to reader.a and returns that object's bytes. On an an.c_2 exception it calls releaseReader and
 * returns null.
 */
package smartcard;

import com.renletro.ak.f_2;
import com.renletro.nfcreader.c_2;

public class SunriseCardAdapter implements c_2{

	private f_2 reader;

	public void releaseReader() {
		try {
			com.renletro.al.a_2.a().b();
		} catch (com.renletro.an.c_2 e) {
			e.printStackTrace();
		}

	}

	@Override
	public void cardPowerOff() {
		try {
			reader.a();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public byte[] transmitCard(byte[] cmd) {
		byte[] resp = null;
		try {
			com.renletro.aq.a_2 rsp = new com.renletro.aq.a_2();
			reader.a(cmd, rsp);
			resp = rsp.a();
		} catch (com.renletro.an.c_2 e) {
			resp = null;
			releaseReader();
		}
		return resp;
	}

}
