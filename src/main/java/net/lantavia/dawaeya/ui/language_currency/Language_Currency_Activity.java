/*
 * On first run, reads the position chosen in each of two spinners and uses it as an index into
 * parallel string arrays. The language position picks a language code and id, and the currency
 * position picks a currency id and name. All four values are stored through PrefManger, then the
 * main screen starts and this one finishes, so back does not return to it.
 */
package net.lantavia.dawaeya.ui.language_currency;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Spinner;

import net.lantavia.dawaeya.R;
import net.lantavia.dawaeya.data.source.PrefManger;
import net.lantavia.dawaeya.ui.base.BaseActivity;
import net.lantavia.dawaeya.ui.main.MainActivity;

/**
 * First run: the user picks the language and the currency that every screen and request uses.
 */
public class Language_Currency_Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_currency);
        Spinner language = findViewById(R.id.languageSpinner);
        Spinner currency = findViewById(R.id.currencySpinner);
        findViewById(R.id.startBtn).setOnClickListener(v -> {
            // Positions index the arrays directly, so each array must list its entries in its
            // spinner's order.
            int l = language.getSelectedItemPosition();
            int c = currency.getSelectedItemPosition();
            new PrefManger(this).setLanguageAndCurrency(getResources().getStringArray(R.array.language_codes)[l],
                    getResources().getStringArray(R.array.language_ids)[l],
                    getResources().getStringArray(R.array.currency_ids)[c],
                    getResources().getStringArray(R.array.currency_names)[c]);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
    }
}
