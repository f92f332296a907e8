// Stand-in for a part of WebEngage's Android SDK, which no registry here serves: only the members the app
// calls, keeping what the app hands it so that those calls can be read back. It sends nothing anywhere.
package com.webengage.sdk.android.actions.render;

import java.util.List;

public class CarouselV1Data {
    private final List<CarouselV1CallToAction> callToActions;

    public CarouselV1Data(List<CarouselV1CallToAction> callToActions) {
        this.callToActions = callToActions;
    }

    public List<CarouselV1CallToAction> getCallToActions() {
        return callToActions;
    }
}
