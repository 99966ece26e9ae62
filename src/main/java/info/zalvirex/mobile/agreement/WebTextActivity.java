/*
 * Hosts the web text screen. show() packs a text tag into a nested Bundle in the launch Intent.
 * onCreate unpacks it, sets up the toolbar with a back arrow and puts a WebTextFragment built for
 * that tag into the container.
 */
package info.zalvirex.mobile.agreement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.viper.AViperActivity;
import info.zalvirex.mobile.viper.common.Layout;

@Layout(R.layout.activity_fragment_container)
public class WebTextActivity extends AViperActivity {
    private static final String ARG_BUNDLE = "ARG_BUNDLE";
    private static final String ARG_TEXT_TAG = "ARG_TEXT_TAG";

    /**
     * The tag goes into an inner Bundle under ARG_BUNDLE, and onCreate reads it back through the
     * same two keys, so both sides must stay matched.
     */
    public static void show(Context context, String tag){
        Bundle args = new Bundle();
        args.putString(ARG_TEXT_TAG, tag);

        Intent intent = new Intent(context, WebTextActivity.class);
        intent.putExtra(ARG_BUNDLE, args);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar();
        showBackArrowAtToolbar(true);
        // If the activity was started without the ARG_BUNDLE extra, getBundleExtra returns null
        // and this line throws.
        showWebView(getIntent().getBundleExtra(ARG_BUNDLE).getString(ARG_TEXT_TAG));
    }

    private void showWebView(String tag) {
        Fragment fragment = WebTextFragment.newInstance(tag);
        // replace removes any fragment already in the container before adding the new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
