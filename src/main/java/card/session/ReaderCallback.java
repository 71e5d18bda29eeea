/*
 * Empty marker interface that CardReader implements; it declares no methods.
 */
package card.session;

public interface ReaderCallback {
}
