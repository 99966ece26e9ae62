/*
 * Extracts the first run of decimal digits from a string, or "-1" when there is none.
 */
package info.zalvirex.mobile.data.operation;

import android.support.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
@kotlin.Deprecated(message = "refactor")
public class ListHousesByStreetOperation {

    /**
     * For example, "house 12a/3" gives "12" and "abc" gives "-1"; the pattern is compiled again on
     * every call.
     */
    @NonNull
    private String getCheckedString(String source) {
        String reg = "([0-9]+)";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(source);
        if (m.find()) {
            return m.group();
        } else {
            return "-1";
        }
    }
}
