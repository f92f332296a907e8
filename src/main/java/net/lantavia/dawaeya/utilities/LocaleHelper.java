/*
 * Copies the context's current configuration and sets its locale and layout direction from the
 * language code. It returns a new context built on that copy, leaving the given context unchanged.
 * For "ar", layout becomes right-to-left.
 */
package net.lantavia.dawaeya.utilities;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleHelper {

    /**
     * A context whose resources follow the given language.
     */
    public static Context wrap(Context context, String language) {
        Locale locale = new Locale(language);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        return context.createConfigurationContext(configuration);
    }
}
