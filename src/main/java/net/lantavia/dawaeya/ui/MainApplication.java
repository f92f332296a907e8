/*
 * Sets up the process-wide state when the app starts: it applies the saved locale to the app
 * resources, then configures the WebEngage, Adjust and Facebook SDKs, and sends the current
 * Firebase messaging token to WebEngage. The WebEngage and Adjust parts each register activity
 * lifecycle callbacks, so both SDKs follow every activity without any change to the activities
 * themselves. The locale is applied again on each configuration change. The class also implements
 * Adjust's four tracking-result listeners, but all of them are empty.
 */
package net.lantavia.dawaeya.ui;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.webengage.sdk.android.PushChannelConfiguration;
import com.webengage.sdk.android.WebEngage;
import com.webengage.sdk.android.WebEngageActivityLifeCycleCallbacks;
import com.webengage.sdk.android.WebEngageConfig;

import java.util.Locale;

import net.lantavia.dawaeya.R;
import net.lantavia.dawaeya.ui.base.BaseActivity;

public class MainApplication extends Application implements OnEventTrackingSucceededListener,
        OnEventTrackingFailedListener, OnSessionTrackingSucceededListener, OnSessionTrackingFailedListener {
    @Override
    public void onCreate() {
        super.onCreate();
        // Facebook app-event logging is switched on with debug output and the APP_EVENTS logging
        // behaviour, before any other SDK is set up.
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        // The locale is applied before the SDK setups, so anything those setups read from
        // resources already uses the saved language.
        setLocale();
        webEngageSetUp();
        branchSetup();
        adjustSetup();

        // The token arrives asynchronously. This covers the token that already exists at startup,
        // and MyFirebaseInstanceService.onNewToken covers later refreshes, so between them
        // WebEngage always gets the latest registration ID.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                       try {
                            // getResult throws if the token task failed. The catch keeps that from
                            // crashing startup, and WebEngage then gets no token from this call.
                            String token = task.getResult();
                            WebEngage.get().setRegistrationID(token);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * Builds one AdjustConfig, registers this class and two anonymous listeners on it, and then
     * starts the SDK. Adjust.onCreate must come after every setter, because later changes to the
     * config are not part of the started SDK.
     */
    private void adjustSetup() {
        String appToken = "YOUR_ADJUST_APP_TOKEN";
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(this, appToken, environment);
        // With buffering off, each tracked event is sent at once instead of being batched.
        // setSendInBackground lets those sends go on while no activity is in the foreground.
        config.setEventBufferingEnabled(false);
        config.setSendInBackground(true);
        config.setLogLevel(LogLevel.VERBOSE);

        config.setOnEventTrackingSucceededListener(this);
        config.setOnEventTrackingFailedListener(this);
     config.setOnSessionTrackingSucceededListener(this);
     config.setOnSessionTrackingFailedListener(this);

        // Attribution changes are received but ignored.
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
    @Override
    public void onAttributionChanged(AdjustAttribution attribution) {
    }
});

        // Enables Adjust's pre-install tracking on top of the normal install attribution.
        config.setPreinstallTrackingEnabled(true);

        config.setOnDeeplinkResponseListener(new OnDeeplinkResponseListener() {
    @Override
    public boolean launchReceivedDeeplink(Uri deeplink) {
        // deeplink - the URL that the user clicked to be redirected to your app

        return true; // Adjust SDK should launch this deep link
    }
});

        // Starts the SDK with the finished config. The lifecycle callbacks registered next report
        // resume and pause to it from then on.
        Adjust.onCreate(config);

        // Adjust measures sessions from onResume and onPause calls. This callback makes every
        // activity make those calls, so no activity has to call Adjust itself.
        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
        Adjust.setEnabled(true);
    }

    /**
     * Only resume and pause are forwarded to Adjust. The other lifecycle events are empty because
     * Adjust's session tracking needs only those two.
     */
    private final class AdjustLifecycleCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
        @Override
        public void onActivityStarted(Activity activity) {}
        @Override
        public void onActivityStopped(Activity activity) {}
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
        @Override
        public void onActivityDestroyed(Activity activity) {}
    }

    /**
     * Empty; onCreate calls it, but it sets nothing up.
     */
    private void branchSetup() {
    }

    /**
     * The push channel configuration becomes WebEngage's default channel for the pushes it
     * renders. The launcher icon serves as both the small and the large push icon.
     */
    private void webEngageSetUp() {
        PushChannelConfiguration pushChannelConfiguration = new PushChannelConfiguration.Builder()
                .setNotificationChannelName("Offers")
                .setNotificationChannelDescription("Product offer weekly updates")
                .setNotificationChannelImportance(NotificationManager.IMPORTANCE_DEFAULT)
                .setNotificationChannelLightColor(Color.parseColor("#ff0000"))
                .setNotificationChannelLockScreenVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setNotificationChannelVibration(true)
                .build();
        WebEngageConfig webEngageConfig = new WebEngageConfig.Builder()
                .setWebEngageKey("YOUR_WEBENGAGE_LICENSE_CODE")
                .setDebugMode(true)
                .setPushSmallIcon(R.mipmap.ic_launcher)
                .setPushLargeIcon(R.mipmap.ic_launcher)
                .setDefaultPushChannelConfiguration(pushChannelConfiguration)
                .setPushAccentColor(Color.parseColor("#FFFFFF"))
                .build();
        // WebEngage gets its config through these lifecycle callbacks. The SDK therefore starts
        // from the first activity event, not from this call.
        registerActivityLifecycleCallbacks(new WebEngageActivityLifeCycleCallbacks(this, webEngageConfig));
        // Sends WebEngage push receive, click and action events to PushNotificationCallbacksImpl,
        // which turns clicks into MainActivity deep-link intents.
        WebEngage.registerPushNotificationCallback(new PushNotificationCallbacksImpl());




    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change, such as a new system language, can reset the resource locale to
        // the device one. Reapplying it here restores the app's saved locale.
        setLocale();
    }

    /**
     * Reads the wanted locale from BaseActivity.getLocale and compares it with the current
     * resource configuration. It writes only when the two differ, so repeated calls with the same
     * locale do nothing.
     */
    private void setLocale() {
        final Resources res = getResources();
        final Configuration conf = res.getConfiguration();
        Locale mLocale = BaseActivity.getLocale(this);
        if (!conf.locale.equals(mLocale)) {
            // Configuration.setLocale exists only from API 17. Below that, the configuration is
            // passed to updateConfiguration without a new locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                conf.setLocale(mLocale);
            }
            // A null DisplayMetrics keeps the current display metrics, so only the configuration
            // is updated.
            res.updateConfiguration(conf, null);
        }
    }

    /**
     * This callback and the three after it are the tracking listeners registered in adjustSetup.
     * All four are empty, so Adjust's success and failure results are received and dropped.
     */
    @Override
    public void onFinishedEventTrackingSucceeded(AdjustEventSuccess adjustEventSuccess) {

    }

    @Override
    public void onFinishedEventTrackingFailed(AdjustEventFailure adjustEventFailure) {

    }

    @Override
    public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess adjustSessionSuccess) {

    }

    @Override
    public void onFinishedSessionTrackingFailed(AdjustSessionFailure adjustSessionFailure) {

    }
}
