/*
 * Shows the logo with a fade-in followed by a fade-out, then opens the next screen and finishes
 * itself. The two animation listeners chain the steps in order: the end of the fade-in starts the
 * fade-out, and the end of the fade-out calls goToActivity. goToActivity picks
 * Language_Currency_Activity or MainActivity from the getIsFirst preference. The activity's
 * context is wrapped in the saved app language before any layout is inflated.
 */
package net.lantavia.dawaeya.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import net.lantavia.dawaeya.R;
import net.lantavia.dawaeya.data.source.PrefManger;
import net.lantavia.dawaeya.ui.language_currency.Language_Currency_Activity;
import net.lantavia.dawaeya.ui.main.MainActivity;
import net.lantavia.dawaeya.utilities.LocaleHelper;
import net.lantavia.dawaeya.utilities.Utiles;

public class SplashActivity extends AppCompatActivity {
    private static int SPLASH_TIME_OUT = 1000;
    private PrefManger mPrefsManger;
    private ImageView mLogoImage;

    private int REQUEST_PERMISSION = 101;
    private Animation animation;

    private Class activity;


    @Override
    public void onStart() {
        super.onStart();
        Utiles.setScreenNavigation("splash");
    }

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so the preferences object is created here. It
        // supplies the language for the wrapped context and is read again in goToActivity.
        mPrefsManger = new PrefManger(base);
        super.attachBaseContext(LocaleHelper.wrap(base, mPrefsManger.getAppLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mLogoImage = findViewById(R.id.logo);
        // Navigation happens only when the animation chain ends, so how long the splash stays on
        // screen depends on the two animation resources.
        fadeIn();
    }

    private void fadeIn() {

        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Starting the fade-out only when the fade-in ends keeps the two animations from
                // overlapping on the same view.
                fadeOut();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mLogoImage.startAnimation(animation);
    }

    private void fadeOut() {

        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                goToActivity();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mLogoImage.startAnimation(animation);
    }

    private void goToActivity() {
        // When getIsFirst returns false, the language and currency screen opens. When it returns
        // true, the app goes straight to MainActivity.
        if (!(mPrefsManger.getIsFirst())) {
            activity = Language_Currency_Activity.class;
        } else {
            activity = MainActivity.class;
        }
        startActivity(new Intent(SplashActivity.this, activity));
        // Finishing here takes the splash off the back stack, so pressing back on the next screen
        // does not return to it.
        finish();
        Log.d("SplashActivity", "opened " + activity.getSimpleName());

    }

}
