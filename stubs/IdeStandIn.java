/*
 * Stand-in for the IDE, the host program that drives the builder over a socket. It is not the IDE and
 * does none of its work: it listens on a port of this machine (loopback), accepts the builder's
 * connection (BuilderConnection.connect), and prints each frame it reads, in the builder's format
 * "<command> <length> <argument>". It answers nothing, so the builder's handshake
 * (BuilderConnection.authenticate) never passes.
 *
 * Run: java stubs/IdeStandIn.java <port>
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class IdeStandIn {
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        try (ServerSocket server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
            System.out.println("listening on " + server.getLocalSocketAddress());
            try (Socket builder = server.accept()) {
                System.out.println("builder connected from " + builder.getRemoteSocketAddress());
                InputStream in = builder.getInputStream();
                String frame;
                while ((frame = readFrame(in)) != null) {
                    System.out.println("frame: " + frame);
                }
                System.out.println("builder disconnected");
            }
        }
    }

    /** Reads "<command> <length> <argument>"; null at the end of the stream. */
    static String readFrame(InputStream in) throws IOException {
        String command = readWord(in);
        if (command == null) {
            return null;
        }
        String length = readWord(in);
        if (length == null) {
            return command;
        }
        int n = Integer.parseInt(length);
        ByteArrayOutputStream argument = new ByteArrayOutputStream();
        for (int i = 0; i < n; i++) {
            int b = in.read();
            if (b < 0) {
                break;
            }
            argument.write(b);
        }
        return command + " " + n + " " + new String(argument.toByteArray(), StandardCharsets.UTF_8);
    }

    static String readWord(InputStream in) throws IOException {
        StringBuilder word = new StringBuilder();
        int b;
        while ((b = in.read()) != ' ') {
            if (b < 0) {
                return word.length() == 0 ? null : word.toString();
            }
            word.append((char) b);
        }
        return word.toString();
    }
}
