// Stand-in for a part of WebEngage's Android SDK, which no registry here serves: only the members the app
// calls, keeping what the app hands it so that those calls can be read back. It sends nothing anywhere.
package com.webengage.sdk.android.actions.render;

import java.util.ArrayList;
import java.util.List;

/** A received push: its title, its buttons and, for a carousel push, the carousel's actions. */
public class PushNotificationData {
    private final String title;
    private final List<CallToAction> callToActions;
    private final CarouselV1Data carouselV1Data;

    public PushNotificationData(String title, List<CallToAction> callToActions, CarouselV1Data carouselV1Data) {
        this.title = title;
        this.callToActions = callToActions;
        this.carouselV1Data = carouselV1Data;
    }

    public String getTitle() {
        return title;
    }

    public List<CallToAction> getCallToActions() {
        return callToActions;
    }

    public CarouselV1Data getCarouselV1Data() {
        return carouselV1Data;
    }

    /** Looks the id up among the buttons and the carousel's actions; null when none has it. */
    public CallToAction getCallToActionById(String id) {
        List<CallToAction> all = new ArrayList<>();
        if (callToActions != null) all.addAll(callToActions);
        if (carouselV1Data != null && carouselV1Data.getCallToActions() != null) all.addAll(carouselV1Data.getCallToActions());
        for (CallToAction callToAction : all) {
            if (callToAction.getId().equals(id)) return callToAction;
        }
        return null;
    }
}
