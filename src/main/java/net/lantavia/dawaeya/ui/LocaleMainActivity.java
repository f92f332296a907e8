/*
 * An empty Activity subclass that adds no behaviour of its own.
 */
package net.lantavia.dawaeya.ui;

import android.app.Activity;

public class LocaleMainActivity extends Activity {
}
