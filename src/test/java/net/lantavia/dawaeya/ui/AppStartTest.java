/*
 * Checks the start-up path. The application registers WebEngage push callbacks and keeps the
 * stored language across configuration changes. The splash opens the language and currency choice
 * on first run and the main screen once a choice is stored. A stored Arabic language lays the main
 * screen out right to left. launch drives the splash through its timed animation, and print writes
 * a screen's visible texts to standard output.
 */
package net.lantavia.dawaeya.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.webengage.sdk.android.WebEngage;

import net.lantavia.dawaeya.R;
import net.lantavia.dawaeya.ui.language_currency.Language_Currency_Activity;
import net.lantavia.dawaeya.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The application starts with its SDKs, then the launcher's splash hands over.
 * Also the README's start command: it prints which screen the splash opens and what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationSetsUpSdksAndKeepsStoredLocale() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // Runs any work posted during start-up before the callbacks are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<?> callbacks = WebEngage.getPushNotificationCallbacks();
        // The last registered callback is the one checked, since the application's is expected to
        // be the most recent.
        assertTrue(callbacks.get(callbacks.size() - 1) instanceof PushNotificationCallbacksImpl);
        app.getSharedPreferences("dawaeya", 0).edit().putString("app_language", "ar").commit();
        // Sent after "ar" is stored, to show the application reapplies the stored language instead
        // of the incoming configuration's.
        app.onConfigurationChanged(new Configuration());
        assertEquals(new Locale("ar"), app.getResources().getConfiguration().locale);
    }

    @Test
    public void firstRunOpensLanguageAndCurrencyChoice() {
        Intent next = launch();
        assertEquals(Language_Currency_Activity.class.getName(), next.getComponent().getClassName());
        Activity choice = Robolectric.buildActivity(Language_Currency_Activity.class, next).setup().get();
        print(choice);
        // The spinners keep their default position 0, so the first entry of each array is stored.
        choice.findViewById(R.id.startBtn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(choice).getNextStartedActivity().getComponent().getClassName());
        assertTrue(choice.isFinishing());
        // With a choice now stored, launching again must skip the choice screen and go straight to
        // the main screen.
        Intent main = launch();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        print(Robolectric.buildActivity(MainActivity.class, main).setup().get());
    }

    @Test
    public void storedArabicLaysScreensOutRightToLeft() {
        RuntimeEnvironment.getApplication().getSharedPreferences("dawaeya", 0).edit().putString("app_language", "ar").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("ar", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_RTL, main.getWindow().getDecorView().getLayoutDirection());
    }

    /** Starts SplashActivity as the launcher does and lets its fade in and out run. */
    private Intent launch() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertNotNull(WebEngage.get().getConfig());
        // Advances the main looper's clock two seconds so the splash's fade in and out can finish
        // and start the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.get().isFinishing());
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        System.out.println("Splash opened " + next.getComponent().getShortClassName());
        return next;
    }

    private static void print(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println(screen.getClass().getSimpleName() + " shows: " + texts);
    }

    private static void collect(View view, List<String> texts) {
        // Only shown, non-empty texts are kept, and the recursion walks the view tree depth first.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
