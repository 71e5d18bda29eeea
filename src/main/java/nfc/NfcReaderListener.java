/*
 * Empty marker interface that NfcCardReader implements; it declares no methods.
 */
package nfc;

public interface NfcReaderListener {

}
