package info.zalvirex.mobile.agreement;

import info.zalvirex.mobile.data.model.Text;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.viper.APresenter;

public class WebTextPresenter extends APresenter<IWebTextView, WebTextActivity> implements IWebTextPresenter{

    /**
     * Start and stop do nothing; all loading happens in loadTextOnTextTAG.
     */
    @Override public void onStart() {

    }
    @Override public void onStop() {
    }

    /**
     * Every tag gets the same agreement page from html/agreement.html.
     */
    @Override public void loadTextOnTextTAG(String tag) {
        String assetsTextPostfix = "";
        Text text = new Text();
        assetsTextPostfix = Utils.getAssetsFile("html/agreement.html", getRouter());
        text.setContent(assetsTextPostfix);

        // getRouter() must be attached before this runs.
        getRouter().setToolbarTitle("Условия «Автоплатежа»");
        // The page is loaded straight from the assets URL; the text read above is not shown
        getView().loadTextFromAssets("file:///android_asset/html/agreement.html");
    }


}
