/*
 * Fragment whose whole view is a WebView it builds itself. onCreateView replaces any earlier
 * WebView, and onPause and onResume forward to it. onDestroyView only marks it unavailable, while
 * onDestroy destroys it.
 */
package info.zalvirex.mobile.framework.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Support-library fragment that is just a WebView, paused and resumed with the fragment and
 * destroyed with it.
 */
public class SupportWebViewFragment extends Fragment {

    private WebView webView;
    /**
     * Cleared in onDestroyView so getWebView returns null between view teardown and recreation,
     * even though the webView field is kept.
     */
    private boolean isWebViewAvailable;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // When the view is recreated, the previous WebView is destroyed before a new one is made,
        // so at most one is held.
        if (webView != null) {
            webView.destroy();
        }
        webView = new WebView(getActivity());
        isWebViewAvailable = true;
        return webView;
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        // The WebView resumes before super.onResume, the reverse of onPause, where super runs
        // first.
        webView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        isWebViewAvailable = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * The WebView while the fragment's view exists, else null.
     */
    public WebView getWebView() {
        return isWebViewAvailable ? webView : null;
    }
}
