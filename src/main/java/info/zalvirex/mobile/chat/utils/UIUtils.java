package info.zalvirex.mobile.chat.utils;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.framework.Log;

/**
 * Resource lookups of the support lists and the chat.
 */
public class UIUtils {

    private static final String TAG = "UIUtils";

    private UIUtils() {
    }

    /**
     * Background of a card row by its place in the list: 0 alone, 1 first, 2 middle, 3 last. The
     * resources have no separate rounded top/bottom drawables, so every place gets the plain card
     * colour.
     */
    public static int getBackgroundForItem(int position) {
        return android.R.color.white;
    }

    /**
     * Icon of an appeal subject; subjects without an own icon get the consultation one.
     */
    public static int getSubjectIcon(int subjectId) {
        switch (subjectId) {
            case 239:
                return R.drawable.no_internet;
            case 242:
                return R.drawable.no_ktv;
            case 243:
                return R.drawable.low_speed;
            case 245:
                return R.drawable.consultation;
            case 246:
                return R.drawable.request_serviceman;
            case 2401:
                return R.drawable.no_btv;
            default:
                return R.drawable.consultation;
        }
    }

    /**
     * Drawable named by a smile code (the code is the drawable's name); 0 when there is none.
     */
    public static int getSmileResourceId(String smile) {
        if (smile == null) return 0;
        try {
            return R.drawable.class.getField(smile).getInt(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.e(TAG, "no smile drawable: " + smile);
            return 0;
        }
    }
}
