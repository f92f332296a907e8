package net.lantavia.dawaeya.ui.base;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import net.lantavia.dawaeya.data.source.PrefManger;

public class BaseActivity extends AppCompatActivity {

    /**
     * The locale of the language the user chose.
     */
    public static Locale getLocale(Context context) {
        return new Locale(new PrefManger(context).getAppLanguage());
    }
}
