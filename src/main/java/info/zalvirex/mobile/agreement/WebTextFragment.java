/*
 * Fragment that shows the agreement text in a WebView. newInstance stores the tag in the
 * fragment's arguments. onViewCreated reads the tag back and asks the presenter to load it, and
 * the presenter answers through setWebText or loadTextFromAssets. The presenter field is assigned
 * in inject() and also has an @Inject slot that the generated members injector fills.
 */
package info.zalvirex.mobile.agreement;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.data.model.Text;
import info.zalvirex.mobile.viper.AViperFragment;
import info.zalvirex.mobile.viper.common.Layout;

import javax.inject.Inject;

@Layout(R.layout.fragment_web_text)
public class WebTextFragment extends AViperFragment<IWebTextPresenter> implements IWebTextView {
    private static final String ARG_TEXT_TAG = "ARG_TEXT_TAG";
    @SuppressWarnings("unused")
    @Inject
    IWebTextPresenter presenter;
    @BindView(R.id.wvFrame)
    WebView wvFrame;

    public static Fragment newInstance(String tag) {
        Fragment fragment = new WebTextFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TEXT_TAG, tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on the arguments that newInstance sets; without them getArguments() returns null
        // and this call throws.
        String tag = getArguments().getString(ARG_TEXT_TAG);
        presenter.loadTextOnTextTAG(tag);
    }

    @Override public void inject() {
        // Builds the presenter directly instead of taking it from the injector, and getPresenter
        // returns this same instance.
        presenter = new WebTextPresenter();
    }

    @Override public IWebTextPresenter getPresenter() {
        return presenter;
    }


    @Override
    public void setWebText(Text resultText) {
        wvFrame.getSettings().getJavaScriptEnabled();
        // loadData takes the HTML string itself rather than a URL, with the MIME type and encoding
        // given separately.
        wvFrame.loadData(resultText.getContent(), "text/html; charset=utf-8", "UTF-8");
    }
    @Override
    public void loadTextFromAssets(String fileNamePath) {
        wvFrame.loadUrl(fileNamePath);
    }
}
