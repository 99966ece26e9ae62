package info.zalvirex.mobile.activity;

import android.os.Bundle;

import info.zalvirex.mobile.fragment.MessagesFragment;
import info.zalvirex.mobile.framework.KT_ZalviRexActivity;
import info.zalvirex.mobile.profile.ProfileHelper;

public class MessagesActivity extends KT_ZalviRexActivity {

    /**
     * True from a successful onCreate or resume until the next pause or stop. Static, so it is shared by all
     * instances.
     */
    public static boolean isOpened;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a current user the activity re-authorizes and closes before isOpened is set.
        if (ProfileHelper.getCurrentUser() == null) {
            AuthActivityJoin.reautorize(this);
            finish();
            return;
        }

        showBackgroundImage();
        replaceFragment(new MessagesFragment());
        isOpened = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOpened = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isOpened = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isOpened = false;
    }
}
