/* Stand-in for the IM client library lib.im.mq (no public artifact; its message server cannot be had here): only the members the app calls; an in-process broker routes each published message to the clients subscribed to its topic. */
package lib.im.mq.client.callback;

/** Told of each message that arrives on the client's subscription. */
public interface IMMessageListener {
    default void onMessage(String topic, String payload) {
    }
}
