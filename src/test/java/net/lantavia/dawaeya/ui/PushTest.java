/*
 * Feeds RemoteMessage bundles to MyFirebaseInstanceService and inspects the notification it posts,
 * including the intent its tap would fire. It also calls the application's registered WebEngage
 * push callbacks to see which activity and URI each tap opens. receive clears earlier
 * notifications first, so it returns the notification this message posted, or null when none was
 * posted.
 */
package net.lantavia.dawaeya.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.navigation.fragment.NavHostFragment;

import com.google.firebase.messaging.RemoteMessage;
import com.webengage.sdk.android.WebEngage;
import com.webengage.sdk.android.actions.render.CallToAction;
import com.webengage.sdk.android.actions.render.CarouselV1CallToAction;
import com.webengage.sdk.android.actions.render.CarouselV1Data;
import com.webengage.sdk.android.actions.render.PushNotificationData;
import com.webengage.sdk.android.callbacks.PushNotificationCallbacks;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.lantavia.dawaeya.R;
import net.lantavia.dawaeya.ui.main.MainActivity;
import net.lantavia.dawaeya.ui.old_checkout.CheckoutActivity;
import net.lantavia.dawaeya.ui.orderDetails.OrderDetailsActivity;
import net.lantavia.dawaeya.ui.productDetails.ProductDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Messages handed to the messaging service as the system hands them, and WebEngage's push
 * taps reaching the callbacks the application registered.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Notification receive(String... keysAndValues) {
        Bundle bundle = new Bundle();
        // Arguments alternate key and value, so an odd count throws on the last key. A null value
        // is stored as null, as for dataKey in the home and bag cases.
        for (int i = 0; i < keysAndValues.length; i += 2) bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.cancelAll();
        Robolectric.setupService(MyFirebaseInstanceService.class).onMessageReceived(new RemoteMessage(bundle));
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        return posted.isEmpty() ? null : posted.get(posted.size() - 1);
    }

    private static String title(Notification n) {
        return n.extras.getString(Notification.EXTRA_TITLE) + "|" + n.extras.getString(Notification.EXTRA_TEXT);
    }

    private Intent tapped(String actionType, String dataKey) {
        Notification n = receive("notification", "{\"title\":\"Offer\",\"body\":\"Today only\"}", "actionType", actionType, "dataKey", dataKey);
        assertEquals("Offer|Today only", title(n));
        // Returns the intent saved in the tap's PendingIntent, or null when the notification has
        // no tap action.
        return n.contentIntent == null ? null : shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void notificationOnlyMessageIsPosted() {
        // The gcm.notification keys carry a title and body as a notification payload. This
        // notification is expected to have no tap intent.
        Notification n = receive("gcm.n.e", "1", "gcm.notification.title", "Hello", "gcm.notification.body", "New offers");
        assertEquals("Hello|New offers", title(n));
        assertNull(n.contentIntent);
    }

    @Test
    public void webEngageMessageGoesToItsSdk() {
        // A message whose source is webengage posts nothing here. The last payload WebEngage
        // received must hold the same message_data.
        assertNull(receive("source", "webengage", "message_data", "{}"));
        Map<String, String> received = WebEngage.get().getReceived().get(WebEngage.get().getReceived().size() - 1);
        assertEquals("{}", received.get("message_data"));
    }

    @Test
    public void actionTypesOpenTheirScreens() {
        // Each action type carries dataKey as its screen's id extra. Type 30 opens an order with
        // "orderID" and type 40 a product with "product_id". Type 99 is unmapped and leaves no tap
        // intent.
        Intent order = tapped("30", "1001");
        assertEquals(OrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("1001", order.getStringExtra("orderID"));
        Intent product = tapped("40", "105");
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("105", product.getStringExtra("product_id"));
        assertNull(tapped("99", "x"));

        // Types 10 and 20 both open MainActivity. Type 10 must stay on the home destination, while
        // type 20 must go on to CheckoutActivity once the screen is set up.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, tapped("10", null)).setup().get();
        assertEquals(R.id.item_home, ((NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment))
                .getNavController().getCurrentDestination().getId());
        MainActivity bag = Robolectric.buildActivity(MainActivity.class, tapped("20", null)).setup().get();
        assertEquals(CheckoutActivity.class.getName(), shadowOf(bag).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deepLinkNotificationsAreImmutable() {
        for (String actionType : new String[]{"10", "20"}) {
            // Deep-link notifications must carry immutable PendingIntents, even when the
            // notification JSON is an empty object.
            assertTrue(shadowOf(receive("notification", "{}", "actionType", actionType).contentIntent).isImmutable());
        }
    }

    @Test
    public void clickActionOrBadJson() {
        // A click_action in the notification JSON becomes the data URI of an intent for
        // MainActivity.
        Notification n = receive("notification", "{\"title\":\"New\",\"body\":\"Arrivals\",\"click_action\":\"dawaeya://offers\"}");
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("dawaeya://offers", intent.getDataString());

        // Unparsable JSON still posts a notification, with an empty title and text and no tap
        // intent.
        n = receive("notification", "{not json");
        assertEquals("|", title(n));
        assertNull(n.contentIntent);
    }

    @Test
    public void newTokenReachesWebEngage() {
        // A new Firebase token must be handed to WebEngage as its registration id.
        Robolectric.setupService(MyFirebaseInstanceService.class).onNewToken("token-42");
        assertEquals("token-42", WebEngage.get().getRegistrationID());
    }

    private Intent click(PushNotificationData push, String buttonId) {
        List<PushNotificationCallbacks> callbacks = WebEngage.getPushNotificationCallbacks();
        PushNotificationCallbacks registered = callbacks.get(callbacks.size() - 1);
        // The received callback must return the very object it was given.
        assertSame(push, registered.onPushNotificationReceived(app, push));
        // An empty button id means a tap on the notification body. Any other id is a tap on that
        // button or carousel item.
        assertTrue(buttonId.isEmpty() ? registered.onPushNotificationClicked(app, push)
                : registered.onPushNotificationActionClicked(app, push, buttonId));
        // Every kind of tap must report true and start MainActivity.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        return opened;
    }

    @Test
    public void webEngagePushTapsOpenTheirActions() {
        List<CallToAction> buttons = Arrays.asList(new CallToAction("b1", "dawaeya://cart"), new CallToAction("b2", "dawaeya://offers"));
        CarouselV1Data carousel = new CarouselV1Data(Arrays.asList(new CarouselV1CallToAction("c1", "dawaeya://p/101"),
                new CarouselV1CallToAction("c2", "dawaeya://p/105")));
        // A body tap opens the first carousel item's URI when there is a carousel, otherwise the
        // first button's URI. A button or item id opens its own URI. With neither buttons nor a
        // carousel, MainActivity opens with no data.
        assertEquals("dawaeya://p/101", click(new PushNotificationData("Sale", buttons, carousel), "").getDataString());
        assertEquals("dawaeya://p/105", click(new PushNotificationData("Sale", buttons, carousel), "c2").getDataString());
        assertEquals("dawaeya://cart", click(new PushNotificationData("Sale", buttons, null), "").getDataString());
        assertEquals("dawaeya://offers", click(new PushNotificationData("Sale", buttons, null), "b2").getDataString());
        assertNull(click(new PushNotificationData("Sale", null, null), "").getData());
    }
}
