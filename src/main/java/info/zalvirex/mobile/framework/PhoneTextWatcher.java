/*
 * Formats a phone field as +7 followed by digits in groups of 3, 3, 2 and 2 separated by spaces,
 * reformatting after every edit. beforeTextChanged and onTextChanged store the text before and
 * after the edit, which reformat compares to detect a deletion. afterTextChanged replaces the
 * whole text with the result; mSelfChange makes the nested callback caused by that replacement
 * return at once. The listener hears only switches between a complete 16-character number and an
 * incomplete one, tracked in isFullPhone.
 */
package info.zalvirex.mobile.framework;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

public class PhoneTextWatcher implements TextWatcher {
    private static final String TAG = "PhoneTextWatcher";
    private String mBefore; // предыдущее значение строки
    private String mAfter;
    private boolean mSelfChange = false; // включено ли форматирование текста
    private OnStatusChangedListener mListener;
    private boolean isFullPhone = false;

    public interface OnStatusChangedListener {
        void onFullPhone();

        void onNotFullPhone();
    }

    public PhoneTextWatcher(OnStatusChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        mBefore = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mAfter = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mSelfChange) {
            return; // это условие нужно проходить только если флаг mSelfChange не поднят
        }
        mSelfChange = true; // поднимаем флаг, что происходит изменение текста

        // Filters are removed from this Editable and not restored, so none of them can cut or
        // change the reformatted string.
        s.setFilters(new InputFilter[0]); // удаляем все фильтры, чтобы сделать чистку текста

        String text = reformat(s);
        // Fires only on a switch; typing more digits into a number that is already full reports
        // nothing again.
        if (text.length() < 16 && isFullPhone) { // если номер телефона заполнен не полностью, то сообщим слушателю
            isFullPhone = !isFullPhone;
            if (mListener != null) {
                mListener.onNotFullPhone();
            }
        } else if (text.length() == 16 && !isFullPhone) {
            isFullPhone = !isFullPhone;
            if (mListener != null) {
                mListener.onFullPhone();
            }
        }
        s.clear();
        s.append(text);

        mSelfChange = false;
    }

    private String reformat(CharSequence s) {
        String text = s.toString().replaceAll("\\D", "");
        // When the edit shortened the text and the old text ended in a space, only the separator
        // was deleted, so the last digit is dropped as well; e.g. "+7 912 " becomes "+7 912",
        // digits "7912" become "791" and the result is "+7 91".
        if (mBefore.length() > mAfter.length() && mBefore.charAt(mBefore.length() - 1) == ' ') {
            text = text.substring(0, Math.max(0, text.length() - 1));
        }
        // Index 0 is skipped because it is the 7 of the +7 prefix; "79123456789" gives " 912", "
        // 345", " 67", " 89", 16 characters in all.
        String[] numbers = {getPreparedNumberString(text, 1, 3),
                getPreparedNumberString(text, 4, 3),
                getPreparedNumberString(text, 7, 2),
                getPreparedNumberString(text, 9, 2),
        };
        return String.format("+7%s%s%s%s", numbers[0], numbers[1], numbers[2], numbers[3]);
    }

    /**
     * Returns a space and up to count characters from startIndex, or an empty string when base has
     * nothing there; e.g. "791234", 4, 3 gives " 34".
     */
    private String getPreparedNumberString(String base, int startIndex, int count) {
        String result = "";
        if (base.length() > startIndex) {
            result += " " + (base.length() > startIndex + count ?
                    base.substring(startIndex, startIndex + count) : base.substring(startIndex));
        }
        return result;
    }
}
