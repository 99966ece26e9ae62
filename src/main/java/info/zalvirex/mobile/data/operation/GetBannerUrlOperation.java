/*
 * Supports loading a banner in two parts. One builds the banner endpoint URL with the current
 * user's access token. The other is a JavaScript bridge that parses the loaded page and stores its
 * link and image in Realm.
 */
package info.zalvirex.mobile.data.operation;

import android.content.Context;
import android.webkit.JavascriptInterface;

import info.zalvirex.mobile.data.RestConst;
import info.zalvirex.mobile.data.model.realm.BannerRealm;
import info.zalvirex.mobile.data.model.realm.UserRealm;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.profile.ProfileHelper;

import io.realm.Realm;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
@kotlin.Deprecated(message = "refactor")
public class GetBannerUrlOperation {
    private static final String TAG = "GetBannerUrlOperation";

    private String urlWithToken() {

        Realm realm = Realm.getDefaultInstance();

        UserRealm user = ProfileHelper.getCurrentUser(realm);
        // Without a signed-in user there is no token, so null is returned.
        if (user == null) {
            realm.close();
            return null;
        }

        // The token is read before close because managed fields are not readable afterwards.
        String token = user.getAccessToken();

        realm.close();
        return RestConst.api.GET_BANNER_URL + "?access_token=" + token;
    }

    private  class MyJavaScriptInterface
    {
        Context mAppContext;

        MyJavaScriptInterface(Context context)
        {
            mAppContext = context;
        }

        // Extracts the banner link and image from the page HTML and stores them
        @JavascriptInterface
        public void processHTML(String html)
        {
            // Example: <a href="/p"><img src="/i.png"></a> yields url "/p" and image "/i.png".
            // Without DOTALL the anchor, image and closing tag must sit on one line.
            Pattern p = Pattern.compile("<a href=\"([^\"]*).*<img src=\"([^\"]*).*</a>");
            Matcher m = p.matcher(html);
            // When nothing matches, the stored banner stays as it was.
            if (!m.find()) return;
            final String url = m.group(1);
            final String image = m.group(2);
            final Realm realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Deleting first leaves a single banner row after a successful parse.
                    // executeTransaction commits when the block finishes.
                    realm.where(BannerRealm.class).findAll().deleteAllFromRealm();
                    BannerRealm banner = realm.createObject(BannerRealm.class);
                    banner.setUrl(url);
                    banner.setImage(image);
                    Log.d(this.getClass().getSimpleName(), "Get banner. Image=" + image + " url = " + url);
                }
            });

            realm.close();
        }

    }

}
