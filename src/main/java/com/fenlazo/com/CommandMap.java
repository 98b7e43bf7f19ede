package com.fenlazo.com;

import java.util.HashMap;

/**
 * Longest value, in characters, of each request field; RequestActivity.getFieldLimit gives 256 for others.
 */
final class CommandMap extends HashMap<String, Integer>
{
    CommandMap()
    {
        put("uid", 10);
        put("desired_uid", 10);
        put("command", 4096);
    }
}
