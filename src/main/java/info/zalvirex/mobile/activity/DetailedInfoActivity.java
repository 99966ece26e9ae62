/*
 * Hosts DetailedInfoFragment inside JoinChatBaseActivity's screen, and otherwise behaves like the
 * base activity.
 */
package info.zalvirex.mobile.activity;

import android.os.Bundle;

import info.zalvirex.mobile.fragment.DetailedInfoFragment;
import info.zalvirex.mobile.framework.IDialogListener;

public class DetailedInfoActivity extends JoinChatBaseActivity implements IDialogListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the existing fragment, so the fragment is
        // placed only on first creation to avoid a second copy.
        if (savedInstanceState == null) {
            replaceFragment(new DetailedInfoFragment());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
