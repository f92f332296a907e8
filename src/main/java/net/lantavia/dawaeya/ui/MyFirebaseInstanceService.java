/*
 * Receives Firebase Cloud Messaging pushes and turns them into system notifications.
 * onMessageReceived routes each message one of three ways. A message with a notification payload
 * and no data is shown as is. A message whose data has source "webengage" is handed to WebEngage.
 * Every other message is shown from its data map, with a tap target built from an action code or a
 * click URL. The pendingIntent field is the state shared on the data path: onMessageReceived
 * clears it, setActions and setPendingIntent fill it, and showNotification(Map) attaches it.
 * Refreshed tokens are forwarded to WebEngage.
 */
package net.lantavia.dawaeya.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.navigation.NavDeepLinkBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.webengage.sdk.android.WebEngage;

import java.util.Map;
import java.util.Random;

import net.lantavia.dawaeya.R;
import net.lantavia.dawaeya.ui.main.MainActivity;
import net.lantavia.dawaeya.ui.orderDetails.OrderDetailsActivity;
import net.lantavia.dawaeya.ui.productDetails.ProductDetailsActivity;

import org.json.JSONObject;

public class MyFirebaseInstanceService extends FirebaseMessagingService {
    /**
     * Tap target for the notification being built. It is null whenever the message set none.
     */
    private PendingIntent pendingIntent;
    /**
     * Action codes compared with data["actionType"]: home, cart, order details and product
     * details.
     */
    public static final String GO_HOME = "10";
    public static final String GO_CART = "20";
    public static final String GO_ORDER = "30";
    public static final String GO_Product= "40";

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // The service instance handles message after message, so the field is cleared here.
        // Without this, a message with no action would reuse the tap target of the message before
        // it.
        pendingIntent = null;
        // Only a notification with an empty data map takes this branch. A message that has both a
        // notification and data of its own goes to the data path in the else branch.
        if (remoteMessage.getNotification() != null && remoteMessage.getData().isEmpty()) {

            Log.d("notification", new Gson().toJson(remoteMessage.getNotification()));
           // This overload sets no content intent, so tapping a notification-only message opens
           // nothing.
           showNotification(remoteMessage.getNotification().getTitle(),
                    remoteMessage.getNotification().getBody());
        } else if (remoteMessage.getData().containsKey("source")
                && "webengage".equals(remoteMessage.getData().get("source"))) {
            // WebEngage renders and tracks its own pushes. They are not shown here, and
            // PushNotificationCallbacksImpl handles their clicks.
            WebEngage.get().receive(remoteMessage.getData());



        } else {
            showNotification(remoteMessage.getData());
        }

    }

    /**
     * Expects data["notification"] to be a JSON string holding title, body and click_action. A
     * missing key or unparsable JSON is caught, and every field not yet read stays "". For
     * example, JSON with only title and body keeps both and leaves clickAction empty.
     */
    private void showNotification(Map<String, String> data) {

        String title="", body = "" ,clickAction="";
            Log.d("notificationData", data.toString());
        try {

            JSONObject reader = new JSONObject(data.get("notification"));
            title  = reader.get("title").toString();
            body = reader.get("body").toString();

            clickAction = reader.get("click_action").toString();

        }catch (Exception e){e.printStackTrace();
            Log.d("notificationData", e.toString());
        }

            // actionType and dataKey are read from the top-level data map, not from the nested
            // JSON.
            String actionType = data.get("actionType");
        String dataKey = data.get("dataKey");

        // An actionType takes priority over click_action. An actionType that matches none of the
        // four codes leaves pendingIntent null, so the notification has no tap target.
        if (actionType != null) {
            setActions(actionType, dataKey);
        } else if (clickAction!= null && !clickAction.isEmpty()){
            // The click_action string becomes the intent's data URI for MainActivity. An empty
            // string skips this and leaves no tap target.
            Intent intent =new Intent(this,MainActivity.class);
            intent.setData(Uri.parse(clickAction));
         setPendingIntent(intent);
        }


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Both showNotification methods use channel ID "net.lantavia.thoubi". Once a channel exists,
        // Android keeps its importance, so whichever method creates it first fixes it: DEFAULT
        // here, HIGH in the other.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("net.lantavia.thoubi", "Notification", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription("Thoubi Notification");
            mChannel.enableLights(true);
            mChannel.setLightColor(getColor(R.color.colorAccent));
            // In the pattern, 0 means start at once, then vibrate for 1000 ms, pause for 500 ms
            // and vibrate for another 1000 ms.
            mChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationManager.createNotificationChannel(mChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "net.lantavia.thoubi");

        // Auto-cancel removes the notification after a tap. BigTextStyle lets a long body expand
        // instead of being cut off to one line.
        builder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title).setContentText(body)
                .setContentInfo(getString(R.string.app_name))
                .setColorized(false)
                .setColor(getResources().getColor(R.color.white))
                .setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
                .setContentIntent(pendingIntent);

        // A random ID makes each message a separate notification instead of replacing the last
        // one. Two messages would share a slot only if the random ints happened to match.
        notificationManager.notify(new Random().nextInt(), builder.build());
    }

    /**
     * Sets pendingIntent from the action code. label is dataKey from the message and may be null,
     * in which case the order or product screen gets a null extra.
     */
    private void setActions(String actionType, String label) {
        Log.d("notificationData", String.valueOf(label));
        if (actionType.equals(GO_HOME)) {
            // Opens MainActivity at the given nav graph destination, with the synthetic back stack
            // the builder creates, as an immutable PendingIntent, which Android 12 requires.
            pendingIntent = new NavDeepLinkBuilder(this)
                    .setComponentName(MainActivity.class)
                    .setGraph(R.navigation.nav_graph)
                    .setDestination(R.id.item_home)
                    .createTaskStackBuilder().getPendingIntent((int) System.currentTimeMillis(), PendingIntent.FLAG_IMMUTABLE);
        } else if (actionType.equals(GO_CART)) {
            // Same as the home case, but it opens the item_bag destination.
            pendingIntent = new NavDeepLinkBuilder(this)
                    .setComponentName(MainActivity.class)
                    .setGraph(R.navigation.nav_graph)
                    .setDestination(R.id.item_bag)
                    .createTaskStackBuilder().getPendingIntent((int) System.currentTimeMillis(), PendingIntent.FLAG_IMMUTABLE);
        } else if (actionType.equals(GO_ORDER)) {
            // OrderDetailsActivity reads the ID under the extra key "orderID", and
            // ProductDetailsActivity reads it under "product_id".
            Intent intent =new Intent(this, OrderDetailsActivity.class);
            intent.putExtra("orderID", label);
            setPendingIntent( intent);
        } else if (actionType.equals(GO_Product)) {
            Intent intent =new Intent(this, ProductDetailsActivity.class);
            intent.putExtra("product_id", label);
            setPendingIntent( intent);
        }
    }

    /**
     * The request code comes from the current time cut to an int. Extras do not count when Android
     * matches PendingIntents, so a shared request code would let a newer notification's extras
     * replace an older one's. Distinct codes keep each notification's order or product ID apart.
     */
    public void setPendingIntent(Intent intent) {
        // PendingIntent.FLAG_IMMUTABLE exists only from API 23, so older devices use
        // FLAG_UPDATE_CURRENT instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        }
    }

    /**
     * Builds the same notification as the data path, but with HIGH channel importance and no
     * content intent.
     */
    private void showNotification(String title, String body) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("net.lantavia.thoubi", "Notification", NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription("Thoubi Notification");
            mChannel.enableLights(true);
            mChannel.setLightColor(getColor(R.color.colorAccent));
            mChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationManager.createNotificationChannel(mChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "net.lantavia.thoubi");

        builder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title).setContentText(body)
                .setContentInfo(getString(R.string.app_name))
                .setColorized(false)
                .setColor(getResources().getColor(R.color.white))
                .setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE);
        notificationManager.notify(new Random().nextInt(), builder.build());
    }


    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        // A refreshed token is passed on to WebEngage at once, so its pushes follow the new
        // registration.
        WebEngage.get().setRegistrationID(token);
        Log.d("TokenFirebase", token);

    }
}
