package net.lantavia.dawaeya.ui.menuTopic;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows a content page of the shop: its title and its text.
 */
public class FragmentDialog extends AlertDialog {

    public FragmentDialog(Activity activity, String title, String content) {
        super(activity);
        setTitle(title);
        setMessage(content);
        setCancelable(true);
    }
}
