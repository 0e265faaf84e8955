// Stand-in for the Cast Companion Library's com.google.android.libraries.cast.companionlibrary.cast.CastConfiguration:
// the settings VideoCastManager.initialize is given, made with its Builder.
package com.google.android.libraries.cast.companionlibrary.cast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CastConfiguration {
    private final String applicationId;
    private final List<String> namespaces;
    private final Class<?> targetActivity;
    private final boolean autoReconnect;
    private final boolean lockScreen;
    private final boolean notification;
    private final boolean wifiReconnection;
    private final boolean castControllerImmersive;
    private final int nextPrevVisibilityPolicy;
    private final List<Integer> notificationActions;
    private final List<Integer> compactNotificationActions;
    private final int forwardStep;
    private final boolean debug;

    private CastConfiguration(Builder builder) {
        applicationId = builder.applicationId;
        namespaces = Collections.unmodifiableList(new ArrayList<>(builder.namespaces));
        targetActivity = builder.targetActivity;
        autoReconnect = builder.autoReconnect;
        lockScreen = builder.lockScreen;
        notification = builder.notification;
        wifiReconnection = builder.wifiReconnection;
        castControllerImmersive = builder.castControllerImmersive;
        nextPrevVisibilityPolicy = builder.nextPrevVisibilityPolicy;
        notificationActions = Collections.unmodifiableList(new ArrayList<>(builder.notificationActions));
        compactNotificationActions = Collections.unmodifiableList(new ArrayList<>(builder.compactNotificationActions));
        forwardStep = builder.forwardStep;
        debug = builder.debug;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public List<String> getNamespaces() {
        return namespaces;
    }

    public Class<?> getTargetActivity() {
        return targetActivity;
    }

    public boolean isAutoReconnectEnabled() {
        return autoReconnect;
    }

    public boolean isLockScreenEnabled() {
        return lockScreen;
    }

    public boolean isNotificationEnabled() {
        return notification;
    }

    public boolean isWifiReconnectionEnabled() {
        return wifiReconnection;
    }

    public boolean isCastControllerImmersive() {
        return castControllerImmersive;
    }

    public int getNextPrevVisibilityPolicy() {
        return nextPrevVisibilityPolicy;
    }

    public List<Integer> getNotificationActions() {
        return notificationActions;
    }

    /** The notification actions also shown in the compact notification. */
    public List<Integer> getCompactNotificationActions() {
        return compactNotificationActions;
    }

    /** Seconds the forward and rewind actions jump. */
    public int getForwardStep() {
        return forwardStep;
    }

    public boolean isDebugEnabled() {
        return debug;
    }

    public static class Builder {
        private final String applicationId;
        private final List<String> namespaces = new ArrayList<>();
        private Class<?> targetActivity;
        private boolean autoReconnect;
        private boolean lockScreen;
        private boolean notification;
        private boolean wifiReconnection;
        private boolean castControllerImmersive = true;
        private int nextPrevVisibilityPolicy;
        private final List<Integer> notificationActions = new ArrayList<>();
        private final List<Integer> compactNotificationActions = new ArrayList<>();
        private int forwardStep = 30;
        private boolean debug;

        public Builder(String applicationId) {
            if (applicationId == null || applicationId.isEmpty()) {
                throw new IllegalArgumentException("applicationId must not be empty");
            }
            this.applicationId = applicationId;
        }

        public Builder addNamespace(String namespace) {
            if (namespace == null || namespace.isEmpty()) {
                throw new IllegalArgumentException("namespace must not be empty");
            }
            if (!namespaces.contains(namespace)) {
                namespaces.add(namespace);
            }
            return this;
        }

        public Builder enableAutoReconnect() {
            autoReconnect = true;
            return this;
        }

        public Builder setTargetActivity(Class<?> targetActivity) {
            this.targetActivity = targetActivity;
            return this;
        }

        public Builder enableLockScreen() {
            lockScreen = true;
            return this;
        }

        public Builder enableNotification() {
            notification = true;
            return this;
        }

        public Builder enableWifiReconnection() {
            wifiReconnection = true;
            return this;
        }

        public Builder setCastControllerImmersive(boolean immersive) {
            castControllerImmersive = immersive;
            return this;
        }

        public Builder setNextPrevVisibilityPolicy(int policy) {
            nextPrevVisibilityPolicy = policy;
            return this;
        }

        /** Adds a notification action; showInCompact also puts it in the compact notification. */
        public Builder addNotificationAction(int action, boolean showInCompact) {
            if (!notificationActions.contains(action)) {
                notificationActions.add(action);
                if (showInCompact) {
                    compactNotificationActions.add(action);
                }
            }
            return this;
        }

        public Builder setForwardStep(int seconds) {
            forwardStep = seconds;
            return this;
        }

        public Builder enableDebug() {
            debug = true;
            return this;
        }

        /**
         * Nothing is checked in this stub; the Cast Companion Library's build throws
         * IllegalArgumentException when notification actions are set without enableNotification,
         * or when there are more than five actions or more than three compact ones.
         */
        public CastConfiguration build() {
            return new CastConfiguration(this);
        }
    }
}
