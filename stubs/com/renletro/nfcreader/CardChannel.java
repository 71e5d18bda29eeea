/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; the tree holds the rest of it): only the members the app calls. */
package com.renletro.nfcreader;

/** A channel to a smart card: APDUs in, responses out. */
public interface CardChannel {
    void cardPowerOff();

    byte[] transmitCard(byte[] command);
}
