/*
 * Stand-in for the attribution (ad statistics) client, whose real service can't be reached here.
 * It logs each event it gets and keeps it in EVENTS; nothing is sent anywhere.
 */
package com.ch.sys.stubs;

import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AttributionClient {
    public static final List<Map<String, String>> EVENTS = new CopyOnWriteArrayList<>();

    public static void logEvent(String name, Map<String, String> values) {
        Map<String, String> event = new HashMap<>(values);
        event.put("event", name);
        Log.i("AttributionClient", event.toString());
        EVENTS.add(event);
    }
}
