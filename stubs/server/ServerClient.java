/* Stand-in for the ID-card SDK's decode-server client (server.ServerClient, a vendor class no registry serves; the decode service cannot be had here). */
package server;

import android.content.Context;
import android.os.Handler;

/** The link to the decode service: it cannot be reached here, so it is never connected. */
public class ServerClient {
    public ServerClient(Handler handler, Context context, String login, String password, String key) {
    }

    public boolean isConnected() {
        return false;
    }
}
