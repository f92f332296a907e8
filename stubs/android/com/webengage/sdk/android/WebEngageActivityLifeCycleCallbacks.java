// Stand-in for a part of WebEngage's Android SDK, which no registry here serves: only the members the app
// calls, keeping what the app hands it so that those calls can be read back. It sends nothing anywhere.
package com.webengage.sdk.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/** Starts the stand-in with the app's config when the first activity is created, as the SDK does. */
public class WebEngageActivityLifeCycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private final WebEngageConfig config;

    public WebEngageActivityLifeCycleCallbacks(Context context, WebEngageConfig config) {
        this.config = config;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        WebEngage.engage(config);
    }

    @Override
    public void onActivityStarted(Activity activity) {}
    @Override
    public void onActivityResumed(Activity activity) {}
    @Override
    public void onActivityPaused(Activity activity) {}
    @Override
    public void onActivityStopped(Activity activity) {}
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override
    public void onActivityDestroyed(Activity activity) {}
}
