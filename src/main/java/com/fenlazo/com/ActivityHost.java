package com.fenlazo.com;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * Connects to the su daemon's socket file and reads its request: lines "name=value" (uid,
 * desired_uid, command; each value at most getFieldLimit(name) long) ending with a line "eof".
 * Then the handler runs checkCallerPackage on the UI thread, or finishes when the read failed.
 */
final class ActivityHost extends Thread
{
    final RequestActivity activity;

    ActivityHost(RequestActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        try {
            LocalSocket socket = new LocalSocket();
            socket.connect(new LocalSocketAddress(activity.socketPath, LocalSocketAddress.Namespace.FILESYSTEM));
            activity.socket = socket;
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            HashMap<String, String> fields = new HashMap<String, String>();
            for (String line; !"eof".equals(line = in.readLine()); ) {
                int split = line.indexOf('=');
                String name = line.substring(0, split);
                String value = line.substring(split + 1);
                if (value.length() > RequestActivity.getFieldLimit(name))
                    throw new IOException("request field too long: " + name);
                fields.put(name, value);
            }
            activity.uid = Integer.parseInt(fields.get("uid"));
            activity.desiredUid = Integer.parseInt(fields.get("desired_uid"));
            activity.handler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(2);
        }
    }
}
