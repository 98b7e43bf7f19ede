package com.fenlazo.stubs;

// Stands in for the device's su daemon: listens on a socket file, sends one request, keeps the answer it reads.

import java.io.IOException;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;

public final class SuDaemon extends Thread {
    private final ServerSocketChannel server;
    private final String request;
    /** What the prompt wrote back ("" when it closed without a word); set when the thread ends. */
    public volatile String answer;

    /** Listens on path at once; fields are name, value pairs, sent as lines "name=value" and a line "eof". */
    public SuDaemon(String path, String... fields) throws IOException {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            text.append(fields[i]).append('=').append(fields[i + 1]).append('\n');
        }
        request = text.append("eof\n").toString();
        server = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
        server.bind(UnixDomainSocketAddress.of(path));
        start();
    }

    @Override
    public void run() {
        try (ServerSocketChannel listening = server; SocketChannel client = listening.accept()) {
            client.write(ByteBuffer.wrap(request.getBytes(StandardCharsets.UTF_8)));
            ByteBuffer buffer = ByteBuffer.allocate(256);
            int n = client.read(buffer);
            answer = n < 0 ? "" : new String(buffer.array(), 0, n, StandardCharsets.UTF_8);
        } catch (IOException e) {
            answer = e.toString();
        }
    }
}
