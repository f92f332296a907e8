package net.lantavia.dawaeya.utilities;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.webengage.sdk.android.WebEngage;

import java.util.Map;

public class Utiles {
    private static final int REQUEST_PERMISSION = 101;

    /**
     * Tells WebEngage which screen the user is on.
     */
    public static void setScreenNavigation(String screenName) {
        WebEngage.get().analytics().screenNavigated(screenName);
    }

    public static void setTrack(String eventName, Map<String, Object> attributes) {
        WebEngage.get().analytics().track(eventName, attributes);
    }

    /**
     * True when the app may read the user's images; otherwise the permission is asked for and
     * false is returned.
     */
    public static boolean checkPremission(Activity activity) {
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_PERMISSION);
        return false;
    }
}
