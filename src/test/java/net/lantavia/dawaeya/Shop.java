package net.lantavia.dawaeya;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.robolectric.RuntimeEnvironment;

import shop.ShopServer;

/**
 * Test support: the shop's stand-in server with fresh data, a signed-in user, and requests that
 * run when made (their answers still reach the screens through the main looper, as on a phone).
 */
public final class Shop {

    public static void open(String userId) throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        ShopServer.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("dawaeya", 0).edit()
                .putString("user_id", userId).putBoolean("is_first", true).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets typed text pass the search's 500 ms debounce, then delivers the answer. */
    public static void debounce() throws InterruptedException {
        Thread.sleep(1000);
        idle();
    }

    /** Lays the list out and returns the row at the position. */
    public static View row(RecyclerView list, int position) {
        layout(list, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls a short list down to its end, as a user's swipe does. */
    public static void scrollDown(RecyclerView list) {
        layout(list, 60);
        list.scrollBy(0, 5000);
        idle();
    }

    private static void layout(RecyclerView list, int height) {
        list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
    }
}
