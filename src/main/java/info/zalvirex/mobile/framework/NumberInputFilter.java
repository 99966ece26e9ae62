/*
 * Limits an edit field to a number with at most digsBeforeDot characters before a delimiter and
 * digsAfterDot after it, taking a dot or a comma as the delimiter. Each edit is applied to a copy
 * of the text, and the filter returns null to accept it or a replacement that cancels it.
 */
package info.zalvirex.mobile.framework;

import android.text.InputFilter;
import android.text.Spanned;

public class NumberInputFilter implements InputFilter {
    public static final char DECIMAL_DELIMITER = '.';
    public static final char DECIMAL_DELIMITER_COMMA = ',';
    private int digsBeforeDot;
    private int digsAfterDot;

    public NumberInputFilter(int digsBeforeDot, int digsAfterDot) {
        this.digsBeforeDot = digsBeforeDot;
        this.digsAfterDot = digsAfterDot;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        String  strSource = source.toString();
        StringBuilder builder = new StringBuilder(dest);

        // Builds the text as it would be after the edit, e.g. dest "12.3" with "4" inserted at 4
        // gives "12.34".
        builder.replace(dstart, dend, strSource);

        boolean noMoreDelimeters = true;
        int indFirstDot = -1;

        // Keeps the index of the first delimiter; any second one, dot or comma, makes the text
        // unacceptable.
        for (int i = 0, len = builder.length(); i < len; i++) {
            char tempChar = builder.charAt(i);
            if (tempChar == DECIMAL_DELIMITER || tempChar == DECIMAL_DELIMITER_COMMA) {
                if (indFirstDot < 0) {
                    indFirstDot = i;
                } else {
                    noMoreDelimeters = false;
                }
            }
        }

        boolean acceptable = false;
        if (indFirstDot < 0) {
            acceptable = builder.length() <= digsBeforeDot;
        } else {
            // With limits 3 and 2, "123.45" has indFirstDot 3 and 6-3-1=2 characters after it, so
            // it passes; "123.456" has 3 and fails.
            acceptable = indFirstDot <= digsBeforeDot && (builder.length() - indFirstDot - 1 <= digsAfterDot);
        }

        acceptable = acceptable && noMoreDelimeters;

        if (acceptable) {
            return null;
        } else {
            // A rejected deletion gets the removed span of dest back, which restores it; a
            // rejected insertion gets an empty string, so nothing is inserted.
            if (source.equals("")) {
                return dest.subSequence(dstart, dend);
            } else {
                return "";
            }
        }
    }
}
