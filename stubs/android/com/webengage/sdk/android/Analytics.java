// Stand-in for a part of WebEngage's Android SDK, which no registry here serves: only the members the app
// calls, keeping what the app hands it so that those calls can be read back. It sends nothing anywhere.
package com.webengage.sdk.android;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Analytics {
    private final List<String> events = new ArrayList<>();
    private final List<Map<String, Object>> attributes = new ArrayList<>();
    private String screen;

    public void track(String eventName, Map<String, Object> eventAttributes) {
        events.add(eventName);
        attributes.add(eventAttributes);
    }

    public void screenNavigated(String screenName) {
        screen = screenName;
    }

    /** The tracked event names and their attributes, in order. */
    public List<String> getEvents() {
        return events;
    }

    public List<Map<String, Object>> getAttributes() {
        return attributes;
    }

    public String getScreen() {
        return screen;
    }
}
