// Stand-in for a part of WebEngage's Android SDK, which no registry here serves: only the members the app
// calls, keeping what the app hands it so that those calls can be read back. It sends nothing anywhere.
package com.webengage.sdk.android;

import com.webengage.sdk.android.callbacks.PushNotificationCallbacks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WebEngage {
    private static final WebEngage INSTANCE = new WebEngage();
    private static final List<PushNotificationCallbacks> pushCallbacks = new ArrayList<>();
    private final User user = new User();
    private final Analytics analytics = new Analytics();
    private final List<Map<String, String>> received = new ArrayList<>();
    private String registrationID;
    private WebEngageConfig config;

    public static WebEngage get() {
        return INSTANCE;
    }

    /** Push clicks and renders are reported to these, as the SDK reports them. */
    public static void registerPushNotificationCallback(PushNotificationCallbacks callbacks) {
        pushCallbacks.add(callbacks);
    }

    public static List<PushNotificationCallbacks> getPushNotificationCallbacks() {
        return pushCallbacks;
    }

    static void engage(WebEngageConfig webEngageConfig) {
        INSTANCE.config = webEngageConfig;
    }

    public WebEngageConfig getConfig() {
        return config;
    }

    public void setRegistrationID(String registrationID) {
        this.registrationID = registrationID;
    }

    public String getRegistrationID() {
        return registrationID;
    }

    /** A push message of WebEngage's own, handed over by the app's messaging service. */
    public void receive(Map<String, String> data) {
        received.add(data);
    }

    public List<Map<String, String>> getReceived() {
        return received;
    }

    public User user() {
        return user;
    }

    public Analytics analytics() {
        return analytics;
    }
}
