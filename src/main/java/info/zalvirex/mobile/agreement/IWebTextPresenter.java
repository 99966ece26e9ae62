/*
 * Presenter contract that the fragment asks to load the text for a tag.
 */
package info.zalvirex.mobile.agreement;

import info.zalvirex.mobile.viper.IPresenter;

public interface IWebTextPresenter extends IPresenter<IWebTextView, WebTextActivity> {
    void loadTextOnTextTAG(String tag);
}
