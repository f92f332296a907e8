package net.lantavia.dawaeya.ui.base;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import net.lantavia.dawaeya.data.source.PrefManger;
import net.lantavia.dawaeya.utilities.LocaleHelper;

public class BaseActivity extends AppCompatActivity {

    /**
     * Every screen's resources and layout direction follow the language the user chose.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrap(newBase, new PrefManger(newBase).getAppLanguage()));
    }

    /**
     * The locale of the language the user chose.
     */
    public static Locale getLocale(Context context) {
        return new Locale(new PrefManger(context).getAppLanguage());
    }
}
