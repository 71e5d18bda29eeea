/* Stand-in for the IM client library lib.im.mq (no public artifact; its message server cannot be had here): only the members the app calls; an in-process broker routes each published message to the clients subscribed to its topic. */
package lib.im.mq.client;

import lib.im.mq.client.callback.IMMessageListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The process's IM client. connect(company, web, user, keepAlive) subscribes it to the topics
 * under "company.web.user"; publish(topic, payload) hands the message to the listeners of every
 * connected client whose subscription the topic falls under, and answers whether it was sent.
 */
public class IMClient {
    private static final List<IMClient> CONNECTED = new CopyOnWriteArrayList<>();
    private static IMClient instance;

    private final List<IMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private String subscription;

    public static synchronized IMClient getInstance() {
        if (instance == null) {
            instance = new IMClient();
        }
        return instance;
    }

    public void connect(String companyId, String webId, String userId, int keepAliveSeconds) {
        subscription = companyId + "." + webId + "." + userId;
        if (!CONNECTED.contains(this)) {
            CONNECTED.add(this);
        }
    }

    public void disconnect() {
        CONNECTED.remove(this);
        subscription = null;
    }

    public void addListener(IMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(IMMessageListener listener) {
        listeners.remove(listener);
    }

    public boolean publish(String topic, String payload) {
        if (subscription == null || topic == null) {
            return false;
        }
        for (IMClient client : CONNECTED) {
            String sub = client.subscription;
            if (sub != null && (topic.equals(sub) || topic.startsWith(sub + "."))) {
                for (IMMessageListener listener : client.listeners) {
                    listener.onMessage(topic, payload);
                }
            }
        }
        return true;
    }
}
