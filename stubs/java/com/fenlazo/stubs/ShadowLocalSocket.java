package com.fenlazo.stubs;

// Stands in for the device's android.net.LocalSocket (Robolectric has none): the JDK's Unix-domain socket channel.

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.channels.Channels;
import java.nio.channels.SocketChannel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LocalSocket.class)
public class ShadowLocalSocket {
    private SocketChannel channel;

    /** Connects to the socket file named by the address. */
    @Implementation
    protected void connect(LocalSocketAddress endpoint) throws IOException {
        channel = SocketChannel.open(StandardProtocolFamily.UNIX);
        // Treats the name as a file path and ignores its namespace, unlike Android, where the
        // namespace (abstract by default) decides the lookup.
        channel.connect(UnixDomainSocketAddress.of(endpoint.getName()));
    }

    @Implementation
    protected InputStream getInputStream() {
        return Channels.newInputStream(channel);
    }

    @Implementation
    protected OutputStream getOutputStream() {
        return Channels.newOutputStream(channel);
    }

    @Implementation
    protected void close() throws IOException {
        if (channel != null) {
            channel.close();
        }
    }
}
