// Stand-in for a part of WebEngage's Android SDK, which no registry here serves: only the members the app
// calls, keeping what the app hands it so that those calls can be read back. It sends nothing anywhere.
package com.webengage.sdk.android.actions.render;

/** The action of one carousel item. */
public class CarouselV1CallToAction extends CallToAction {
    public CarouselV1CallToAction(String id, String action) {
        super(id, action);
    }
}
