package net.lantavia.dawaeya.ui.login;

import com.webengage.sdk.android.User;
import com.webengage.sdk.android.WebEngage;

import net.lantavia.dawaeya.ui.base.BaseActivity;

public class LoginActivity extends BaseActivity {
    /**
     * The WebEngage user: the signed-in user, or a guest's contact details from checkout.
     */
    public static User weUser = WebEngage.get().user();
}
