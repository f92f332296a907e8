// Stand-in for a part of WebEngage's Android SDK, which no registry here serves: only the members the app
// calls, keeping what the app hands it so that those calls can be read back. It sends nothing anywhere.
package com.webengage.sdk.android;

public class WebEngageConfig {
    final String key;
    final boolean debugMode;
    final int pushSmallIcon, pushLargeIcon, pushAccentColor;
    final PushChannelConfiguration pushChannel;

    private WebEngageConfig(Builder b) {
        key = b.key;
        debugMode = b.debugMode;
        pushSmallIcon = b.pushSmallIcon;
        pushLargeIcon = b.pushLargeIcon;
        pushAccentColor = b.pushAccentColor;
        pushChannel = b.pushChannel;
    }

    public String getWebEngageKey() {
        return key;
    }

    public PushChannelConfiguration getDefaultPushChannelConfiguration() {
        return pushChannel;
    }

    public static class Builder {
        private String key;
        private boolean debugMode;
        private int pushSmallIcon, pushLargeIcon, pushAccentColor;
        private PushChannelConfiguration pushChannel;

        public Builder setWebEngageKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder setPushSmallIcon(int icon) {
            this.pushSmallIcon = icon;
            return this;
        }

        public Builder setPushLargeIcon(int icon) {
            this.pushLargeIcon = icon;
            return this;
        }

        public Builder setDefaultPushChannelConfiguration(PushChannelConfiguration pushChannel) {
            this.pushChannel = pushChannel;
            return this;
        }

        public Builder setPushAccentColor(int color) {
            this.pushAccentColor = color;
            return this;
        }

        public WebEngageConfig build() {
            return new WebEngageConfig(this);
        }
    }
}
