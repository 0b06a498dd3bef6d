/*
 * Stand-in for the attribution SDK's observation package (not served here, see LogLevel): what was observed
 * in one context of the game, which ObservationPackageSender serializes to JSON.
 */
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ObservationPackage {
    public String appToken;
    public String environment;
    public Integer label;
    public String correlationId;
    public String context;
    public final Map<String, String> parameters = new LinkedHashMap<>();
    public final List<Event> events = new ArrayList<>();

    public static class Event {
        public final String type;
        public final int id;
        public final long timestamp;

        public Event(String type, int id, long timestamp) {
            this.type = type;
            this.id = id;
            this.timestamp = timestamp;
        }
    }
}
