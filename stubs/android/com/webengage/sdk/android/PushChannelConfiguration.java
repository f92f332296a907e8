// Stand-in for a part of WebEngage's Android SDK, which no registry here serves: only the members the app
// calls, keeping what the app hands it so that those calls can be read back. It sends nothing anywhere.
package com.webengage.sdk.android;

public class PushChannelConfiguration {
    final String name, description;
    final int importance, lightColor, lockScreenVisibility;
    final boolean vibration;

    private PushChannelConfiguration(Builder b) {
        name = b.name;
        description = b.description;
        importance = b.importance;
        lightColor = b.lightColor;
        lockScreenVisibility = b.lockScreenVisibility;
        vibration = b.vibration;
    }

    public String getNotificationChannelName() {
        return name;
    }

    public static class Builder {
        private String name, description;
        private int importance, lightColor, lockScreenVisibility;
        private boolean vibration;

        public Builder setNotificationChannelName(String name) {
            this.name = name;
            return this;
        }

        public Builder setNotificationChannelDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setNotificationChannelImportance(int importance) {
            this.importance = importance;
            return this;
        }

        public Builder setNotificationChannelLightColor(int lightColor) {
            this.lightColor = lightColor;
            return this;
        }

        public Builder setNotificationChannelLockScreenVisibility(int lockScreenVisibility) {
            this.lockScreenVisibility = lockScreenVisibility;
            return this;
        }

        public Builder setNotificationChannelVibration(boolean vibration) {
            this.vibration = vibration;
            return this;
        }

        public PushChannelConfiguration build() {
            return new PushChannelConfiguration(this);
        }
    }
}
