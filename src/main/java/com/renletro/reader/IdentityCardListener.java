/*
 * Callback interface that receives identity-card image bytes, text bytes, the parsed card model
 * and network-delay updates.
 */
package com.renletro.reader;

import com.renletro.icardreader.model.IdentityCardZ;

public interface IdentityCardListener {
    void idImage(byte[] data);

    void idInfoText(byte[] data);

    void idInfo(IdentityCardZ identityCardZ);

    /**
     * 网络延迟
     *
     * @param time
     */
    void onNetDelayChange(long time);
}
