/* Stand-in for part of the Sunrise (renletro) ID-card reader SDK (a vendor jar no registry serves; the tree holds the rest of it): only the members the app calls. */
package com.renletro.session;

import com.renletro.apdu.ApduCommand;
import com.renletro.reader.ServerAuthHandler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/** Commands framed as a 2-byte length and ApduCommand.toBytes(), over a reader or server stream. */
public class ReaderSession {
    private final DataInputStream input;
    private final DataOutputStream output;
    private final Socket socket;

    private ReaderSession(DataInputStream input, DataOutputStream output, Socket socket) {
        this.input = input;
        this.output = output;
        this.socket = socket;
    }

    public static ReaderSession open(DataInputStream input, DataOutputStream output) {
        return new ReaderSession(input, output, null);
    }

    public static ReaderSession create(Socket socket, byte[] key, ServerAuthHandler auth) throws IOException {
        return new ReaderSession(new DataInputStream(socket.getInputStream()), new DataOutputStream(socket.getOutputStream()), socket);
    }

    public DataInputStream getInput() {
        return input;
    }

    public DataOutputStream getOutput() {
        return output;
    }

    /** The server's greeting: 0 when it answers. */
    public int handshake(byte[] hello) throws IOException {
        send(new ApduCommand().setType((byte) 0x01));
        return receive().getStatus();
    }

    public void send(ApduCommand command) throws IOException {
        byte[] bytes = command.toBytes();
        output.writeShort(bytes.length);
        output.write(bytes);
        output.flush();
    }

    public ApduCommand receive() throws IOException {
        byte[] bytes = new byte[input.readUnsignedShort()];
        input.readFully(bytes);
        return new ApduCommand().parse(bytes);
    }

    /** The reply to the command given. */
    public ApduCommand receive(ApduCommand request) throws IOException {
        return receive();
    }

    public void close(boolean quietly) {
        try {
            if (socket != null) {
                socket.close();
            } else {
                output.close();
                input.close();
            }
        } catch (IOException ignored) {
        }
    }
}
