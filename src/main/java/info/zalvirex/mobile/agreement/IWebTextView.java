/*
 * Callbacks the presenter uses to show content, either a Text's HTML or a URL to load.
 */
package info.zalvirex.mobile.agreement;

import info.zalvirex.mobile.data.model.Text;

public interface IWebTextView {
    void setWebText(Text text);
    void loadTextFromAssets(String fileNamePath);
}
