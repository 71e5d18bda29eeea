/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; the tree holds the rest of it): only the members the app calls. */
package com.renletro.reader;

import com.renletro.apdu.ApduCommand;
import com.renletro.session.ReaderSession;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/** A plain link to the decode server on a socket, framed like ReaderSession. */
public class SocketLink {
    public final DataInputStream input;
    public final DataOutputStream output;
    private final Socket socket;
    private final ReaderSession session;

    public SocketLink(Socket socket) throws IOException {
        this.socket = socket;
        input = new DataInputStream(socket.getInputStream());
        output = new DataOutputStream(socket.getOutputStream());
        session = ReaderSession.open(input, output);
    }

    public void send(ApduCommand command) throws IOException {
        session.send(command);
    }

    public ApduCommand receive(ApduCommand request) throws IOException {
        return session.receive(request);
    }

    public void close(boolean quietly) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
