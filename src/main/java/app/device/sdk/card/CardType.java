/*
 * Card types a reader can activate or address in transceive.
 */
package app.device.sdk.card;

public enum CardType {
    CPUCARD,
    AT24CXX,
    SLE44X2,
    SLE44X8,
    AT88SC102,
    AT88SC1604,
    AT88SC1608,
    ISO7816,
    AT88SC153
}
