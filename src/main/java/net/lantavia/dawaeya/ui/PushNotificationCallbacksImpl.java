/*
 * Handles WebEngage push callbacks for MainApplication. Received pushes pass through unchanged,
 * and shown or dismissed events are ignored. A tap on the body or on an action button opens
 * MainActivity, carrying the URL of the matching call-to-action as the intent's data URI.
 */
package net.lantavia.dawaeya.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.webengage.sdk.android.actions.render.CallToAction;
import com.webengage.sdk.android.actions.render.CarouselV1CallToAction;
import com.webengage.sdk.android.actions.render.PushNotificationData;
import com.webengage.sdk.android.callbacks.PushNotificationCallbacks;

import net.lantavia.dawaeya.ui.main.MainActivity;

class PushNotificationCallbacksImpl implements PushNotificationCallbacks {

    @Override
    public PushNotificationData onPushNotificationReceived(Context context, PushNotificationData pushNotificationData) {

        // Only logs the title. Returning the same data object lets WebEngage render the push
        // unchanged.
        Log.d("onPushNotificationData",pushNotificationData.getTitle());
        return pushNotificationData;
    }

    @Override
    public boolean onPushNotificationClicked(Context context, PushNotificationData pushNotificationData) {
        // An empty actionId marks a tap on the body, not on a button. setActionForNotification
        // then uses the first call-to-action.
        setActionForNotification(pushNotificationData,context,"");
        return true;
    }

    @Override
    public boolean onPushNotificationActionClicked(Context context, PushNotificationData pushNotificationData, String actionId) {
        setActionForNotification(pushNotificationData,context,actionId);
        return true;
    }

    @Override
    public void onPushNotificationShown(Context context, PushNotificationData pushNotificationData) {

    }

    @Override
    public void onPushNotificationDismissed(Context context, PushNotificationData pushNotificationData) {

    }

    /**
     * Carousel call-to-actions are checked first, then the regular ones. An empty actionId selects
     * the first entry, and any other value is looked up by ID. When neither list has entries, or
     * the chosen URL is empty, MainActivity opens with no data URI.
     */
    private void setActionForNotification(PushNotificationData pushData, Context context, String actionId) {
        Intent intent = new Intent(context, MainActivity.class);

        // Deep Link Handling
        if (pushData.getCarouselV1Data() != null
                && pushData.getCarouselV1Data().getCallToActions() != null
                && !pushData.getCarouselV1Data().getCallToActions().isEmpty()) {
            String carouselAction;
            if (actionId.isEmpty()) {
                CarouselV1CallToAction callToAction = pushData.getCarouselV1Data().getCallToActions().get(0);
                carouselAction = callToAction.getAction();
            } else {
                // Even in the carousel branch, a button ID is looked up on pushData itself, not in
                // the carousel list.
                carouselAction = pushData.getCallToActionById(actionId).getAction();
            }
            intent.setData(Uri.parse(carouselAction));

        } else if (pushData.getCallToActions() != null && !pushData.getCallToActions().isEmpty()) {
            CallToAction callToAction;
            if (actionId.isEmpty()) {
                callToAction = pushData.getCallToActions().get(0);
            } else {
                callToAction = pushData.getCallToActionById(actionId);
            }
            String actionUrl = callToAction.getAction();
            if (actionUrl != null && !actionUrl.isEmpty()) {
                intent.setData(Uri.parse(actionUrl));
            }
        }
        // Started from a non-activity context
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
