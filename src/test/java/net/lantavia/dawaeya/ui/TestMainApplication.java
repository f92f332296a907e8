package net.lantavia.dawaeya.ui;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;

import java.util.Arrays;

/**
 * Robolectric takes "Test" + the manifest's application class as the application. On a device the
 * manifest's providers (Firebase, Facebook) are created before Application.onCreate; Robolectric
 * does not create them, so this does, in initOrder order.
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        try {
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers.clone();
            Arrays.sort(providers, (a, b) -> Integer.compare(b.initOrder, a.initOrder));
            for (ProviderInfo p : providers) {
                Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class), p.authority);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
