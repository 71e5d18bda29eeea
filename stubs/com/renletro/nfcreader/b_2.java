/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; obfuscated names as the app calls them): only the members the app calls. */
package com.renletro.nfcreader;

import android.content.Context;

import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.reader.ManagerInfo;

/** The reader host the SDK's read session drives: card commands, the account, and the results. */
public interface b_2 {
    byte[] openId();

    byte[] authId(byte[] serverChallenge);

    byte[] readInfo(byte[] serverChallenge);

    int getFailCode();

    ManagerInfo getManagerInfo();

    Context getmContext();

    void handlerError(int code);

    void handlerMessage(int what, Object obj);

    void readIDSuccess(IdentityCardZ card);
}
