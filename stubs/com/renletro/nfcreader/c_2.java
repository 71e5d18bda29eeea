/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; the tree holds the rest of it): only the members the app calls. */
package com.renletro.nfcreader;

/** The SDK's obfuscated name of CardChannel. */
public interface c_2 extends CardChannel {
}
