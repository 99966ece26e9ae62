/*
 * An EditText that formats typed input through a character mask. Characters of the replacement
 * string mark slots in the mask, a backslash makes the next mask character literal, and every
 * other mask character is shown as is. Each edit is caught by a text watcher, converted from field
 * positions into positions within the unmasked characters, and applied to that unmasked string.
 * The re-masked result is written back with setText, while the isSystemChange flag makes the
 * watcher skip its own echo. The masking watcher is attached only once both mask and replacement
 * are set; before that, a pass-through watcher only reports changes.
 */
package com.rallerel.eac.maskededittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.AbsSavedState;

import java.util.ArrayList;

public class MaskedEditText extends AppCompatEditText {

    public static final String TAG = "EAC";

    /**
     * Unmasked characters entered so far; edits are applied to this string and then re-masked.
     */
    private String notMaskedText;
    private String replacement;
    /**
     * Field text after the last handled edit, compared in beforeTextChanged with the text the next
     * edit starts from.
     */
    private String changedString;
    /**
     * Field text before the current edit, passed to the listener as the old value and set to null
     * when the field is emptied.
     */
    private String beforeString;
    private String mask;
    private OnTextChangedListener onTextChangedListener;
    private boolean isDelete;
    private boolean isFixBugApiV5;
    private boolean isInsert;
    private boolean isEmptyBeforeText;
    private boolean isSystemChange;
    private boolean isInitTextWatcher;
    private boolean completeMask;
    private boolean showMask;
    private boolean showAllMask;
    /**
     * Pending cursor, first as an index into the unmasked text and then translated to a field
     * position; -1 means none is pending.
     */
    private int selectPosition;
    /**
     * Field position of the cursor after the last re-mask; when it equals the mask length, the
     * fallback does not jump to the first slot.
     */
    private int lastSelectPosition = -1;
    /**
     * Mask indices of the slot characters in order, so entry k is where the k-th unmasked
     * character is drawn.
     */
    private int[] maskedPositions;
    /**
     * The single pending edit in unmasked coordinates, written by deleteAction or insertAction and
     * consumed by insert.
     */
    private ReplaceChange replaceChange = new ReplaceChange();

    /**
     * Used while mask or replacement is missing: it only forwards the before and after text to the
     * listener.
     */
    private final TextWatcher emptyTextWatcher = new TextWatcher() {

        String before;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            before = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            runOnChangedListener(before, s.toString());
        }
    };

    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Edits made by this class's own setText are not translated again.
            if (isSystemChange) return;
            beforeString = s.toString();
            if (changedString == null) changedString = beforeString;
            // When set, onTextChanged also skips insertAction for this edit, so only the forced
            // one-character deletion is applied.
            isFixBugApiV5 = beforeString.equals(changedString) && count == after;
            // An unchanged same-length replacement is handled as deleting the last character
            if (isFixBugApiV5) {
                start = beforeString.length() - 1;
                count = 1;
                after = 0;
            }
            // Captured before the edit so that the recorded change indexes the unmasked text as it
            // was.
            notMaskedText = getUnmaskedText();
            isEmptyBeforeText = s.length() == 0;
            // An empty field has nothing to delete; onTextChanged then takes the whole new text as
            // unmasked input.
            if (isEmptyBeforeText) return;
            deleteAction(s, start, count, after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (isSystemChange || isFixBugApiV5) return;
            changedString = s.toString();
            // Typing or setText into an empty field treats the new text as raw unmasked characters
            // and puts the cursor after them; e.g. "123" with mask "(___) ___" shows as "(123".
            if (isEmptyBeforeText) {
                notMaskedText = s.toString();
                selectPosition = notMaskedText.length();
                return;
            }
            insertAction(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Second pass, caused by the setText below: only the cursor is placed, and the flag is
            // cleared so the next user edit is handled.
            if (isSystemChange) {
                isSystemChange = false;
                int length = s.length();
                int maskLength = mask.length();
                if (selectPosition >= 0) {
                    // Maps the unmasked index to its slot's field position; with slots
                    // [1,2,3,6,7,8], index 3 gives 6. With six characters entered, the index
                    // clamps to slot 8, the last character of a 9-long mask, so the cursor moves
                    // to 9.
                    selectPosition = translatePosition(selectPosition);
                    if (selectPosition == maskLength - 1) selectPosition = maskLength;
                }
                if (selectPosition > length) selectPosition = length;
                // With no pending position, the cursor goes to the end, or to the first slot if
                // the text reaches it and the previous cursor was not at the mask end.
                if (selectPosition < 0) {
                    selectPosition = length;
                    if (lastSelectPosition != maskLength && maskedPositions != null && maskedPositions.length > 0
                            && length >= maskedPositions[0]) {
                        selectPosition = maskedPositions[0];
                    }
                }
                setSelection(selectPosition);
                lastSelectPosition = selectPosition;
                selectPosition = -1;
                return;
            }
            // Applies the pending edit, which also sets selectPosition to just after the inserted
            // text.
            notMaskedText = insert(notMaskedText, replaceChange);
            // Set before setText so that the watcher calls triggered by setText take the
            // cursor-only branch.
            isSystemChange = true;
            String text = applyMask(mask, notMaskedText, replacement, showMask, completeMask, showAllMask);
            // Without showMask, an emptied field stays blank rather than showing mask literals.
            if (!showMask && notMaskedText.length() == 0) {
                beforeString = null;
                text = "";
            }
            // Recorded so that the next beforeTextChanged can compare against the text present
            // when this edit finished.
            changedString = getText().toString();
            setText(text);
            runOnChangedListener(beforeString, s.toString());
        }
    };

    public MaskedEditText(Context context) {
        super(context);
        init(null, 0);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public MaskedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Attached first so that changes are reported even if no mask is configured;
        // initMaskedPositions swaps it for textWatcher once mask and replacement both exist.
        super.addTextChangedListener(emptyTextWatcher);
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.MaskedEditText, defStyle, 0);
        try {
            this.setCompleteMask(a.getBoolean(R.styleable.MaskedEditText_complete_mask, false));
            boolean showMask = a.getBoolean(R.styleable.MaskedEditText_show_mask, false);
            this.setShowMask(showMask);
            this.setShowAllMask(a.getBoolean(R.styleable.MaskedEditText_show_all_mask, false));
            String mask = a.getString(R.styleable.MaskedEditText_mask);
            // The mask is read before the replacement, so only the replacement call finds both set
            // and installs the masking watcher. The text attribute comes last, so it is masked as
            // unmasked input.
            if (!TextUtils.isEmpty(mask)) setMask(mask);
            String replacement = a.getString(R.styleable.MaskedEditText_replacement);
            if (!TextUtils.isEmpty(replacement)) setReplacement(replacement);
            String text = a.getString(R.styleable.MaskedEditText_text);
            if (!TextUtils.isEmpty(text)) setText(text);
            else if (showMask) setText("");
        } finally {
            // A TypedArray must be recycled after use.
            a.recycle();
        }
    }

    private void runOnChangedListener(String before, String after) {
        if (onTextChangedListener != null) onTextChangedListener.change(before, after);
        // Focus is requested when an unfocused field receives unmasked content, e.g. through
        // setText.
        if (!isFocused() && getUnmaskedText().length() > 0) requestFocus();
    }

    /**
     * Records a net deletion as removal of a range of unmasked characters. Example with slots
     * [1,2,3,6,7,8] in "(123) 456": deleting ")" (start 4, count 1) maps back to slot index 2, so
     * the "3" before it is removed as change ("", 2, 1).
     */
    private void deleteAction(CharSequence s, int start, int count, int after) {
        isDelete = after < count;
        if (!isDelete) return;
        Accurate accurate = new Accurate();
        int start1 = translatePosition(start, false, accurate);
        // For a multi-character range starting on a literal: if both ends map up to the same slot,
        // no unmasked character lies inside and nothing is deleted. Otherwise the deletion starts
        // from the first slot at or after the start.
        if (!accurate.value && count > 1) {
            int start2 = translatePosition(start, true, accurate);
            if (start2 == translatePosition(start + count, true, accurate)) {
                isDelete = false;
                return;
            }
            if (start1 != start2) start1 = start2;
        }
        // With no slot before the start, a longer range still deletes from its first slot, while a
        // single character deletes nothing.
        if (start1 < 0) {
            if (count > 1 && translatePosition(start + count, false, accurate) >= 0) start1 = translatePosition(start, true, accurate);
            else {
                isDelete = false;
                return;
            }
        }
        int end1 = translatePosition(start + count, true, accurate);
        if (end1 < 0) end1 = start1 + 1;
        int count1 = end1 - start1;
        // For a pure deletion with no slot after the range, the count runs inclusively from start1
        // to the last slot inside it.
        if (after == 0) {
            int end2 = translatePosition(start + count, true, accurate);
            count1 = end2 < 0 ? translatePosition(start + count, false, accurate) - (start1 - 1) : end2 - start1;
        }
        replaceChange.change("", start1, count1);
    }

    /**
     * Records inserted characters at the first slot at or after the insertion point; text placed
     * past the last slot is ignored. For a replacement, the slots covered by the replaced text set
     * the length. E.g. selecting "12" in "(123" and typing "9" gives change ("9", 0, 2), and the
     * unmasked text becomes "93".
     */
    private void insertAction(CharSequence s, int start, int before, int count) {
        isInsert = count > 0;
        if (!isInsert) return;
        Accurate accurate = new Accurate();
        int start1 = translatePosition(start, true, accurate);
        if (start1 < 0) {
            isInsert = false;
            return;
        }
        String text = s.toString().substring(start, start + count);
        // Without replaced text, the length left by deleteAction for this same edit is kept.
        int length = replaceChange.length;
        if (before > 0) {
            int end = translatePosition(start + before, false, accurate);
            length = end - start1 + 1;
            if (accurate.value) length--;
            if (length < 1) length = 0;
        }
        replaceChange.change(text, start1, length);
    }

    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }

    /**
     * Recomputes slot positions; masking starts only once a replacement is also set.
     */
    public void setMask(@NonNull String mask) {
        this.mask = mask;
        initMaskedPositions();
    }

    public String getMask() {
        return mask;
    }

    public void setReplacement(@NonNull String replacement) {
        this.replacement = replacement;
        initMaskedPositions();
    }

    public String getReplacement() {
        return replacement;
    }

    public boolean isCompleteMask() {
        return completeMask;
    }

    /**
     * Takes effect on the next re-mask.
     */
    public void setCompleteMask(boolean completeMask) {
        this.completeMask = completeMask;
    }

    public boolean isShowMask() {
        return showMask;
    }

    public void setShowMask(boolean showMask) {
        this.showMask = showMask;
    }

    public boolean isShowAllMask() {
        return showAllMask;
    }

    public void setShowAllMask(boolean showAllMask) {
        this.showAllMask = showAllMask;
    }

    /**
     * Without both strings, the masking watcher is removed and the pass-through one is removed and
     * re-added, so it is attached just once. With both, slots are recomputed, and the watcher swap
     * happens only the first time, guarded by isInitTextWatcher.
     */
    private void initMaskedPositions() {
        if (mask == null || replacement == null) {
            super.removeTextChangedListener(textWatcher);
            super.removeTextChangedListener(emptyTextWatcher);
            super.addTextChangedListener(emptyTextWatcher);
            return;
        }
        this.maskedPositions = getMaskedPositions(mask, replacement, null);
        if (isInitTextWatcher) return;
        super.removeTextChangedListener(emptyTextWatcher);
        super.addTextChangedListener(textWatcher);
        isInitTextWatcher = true;
    }

    @NonNull
    private String insert(String text, ReplaceChange replaceChange) {
        if (replaceChange.insertText == null) return text == null ? "" : text;
        String start = text.substring(0, replaceChange.start);
        String end = text.substring(replaceChange.start + replaceChange.length);
        String insert = replaceChange.insertText;
        int length = insert.length();
        replaceChange.reset();
        selectPosition = start.length() + length;
        text = start;
        text += insert;
        text += end;
        return text;
    }

    // Maps a field position to an index in maskedPositions; accurate.value reports an exact match
    private int translatePosition(int fieldPosition, boolean increase, @NonNull Accurate accurate) {
        // E.g. with slots [1,2,3,6,7,8], position 4 gives 3 (slot 6) when increasing and 2 (slot
        // 3) otherwise, with accurate false; -1 means no slot lies on that side.
        int len = maskedPositions.length;
        if (len == 0) return -1;
        accurate.value = true;
        for (int i = 0; i < len; i++) {
            if (maskedPositions[i] == fieldPosition) return i;
        }
        accurate.value = false;
        if (increase) {
            for (int i = 0; i < len; i++) {
                if (maskedPositions[i] > fieldPosition) return i;
            }
        } else {
            for (int i = len - 1; i > -1; i--) {
                if (maskedPositions[i] < fieldPosition) return i;
            }
        }
        return -1;
    }

    /**
     * Reverse mapping from an unmasked index to a field position, clamped to the first and last
     * slot; it reads maskedPositions, so mask and replacement must be set first.
     */
    public int translatePosition(int positionInMask) {
        if (positionInMask < 0) return this.maskedPositions[0];
        if (positionInMask >= this.maskedPositions.length) return this.maskedPositions[this.maskedPositions.length - 1];
        return this.maskedPositions[positionInMask];
    }

    public String getUnmaskedText() {
        return getTextFromMask(mask, getText().toString(), replacement);
    }

    // External text watchers are ignored; watchers are managed internally
    @Override
    public final void removeTextChangedListener(TextWatcher watcher) {
    }

    @Override
    public final void addTextChangedListener(TextWatcher watcher) {
    }

    @NonNull
    public static String applyMask(String mask, String value, String replacement, boolean showMask, boolean completeMask, boolean showAllMask) {
        if (mask == null || mask.length() == 0) return value == null ? "" : value;
        if (value == null || replacement == null) return "";
        int valuePos = 0;
        boolean isEscapeChar = false;
        StringBuilder result = new StringBuilder("");
        for (int i = 0, maskLen = mask.length(), valueLength = value.length(); i < maskLen; i++) {
            char maskChar = mask.charAt(i);
            // Stops after the last value character unless completeMask keeps copying literals up
            // to the next slot.
            if (valuePos == valueLength && !completeMask) break;
            if (isEscapeChar) {
                result.append(maskChar);
                isEscapeChar = false;
                continue;
            }

            isEscapeChar = maskChar == '\\';
            if (isEscapeChar) continue;

            if (replacement.indexOf(maskChar) != -1 && !showAllMask) {
                if (valuePos == valueLength && completeMask) break;
                else if (showMask && value.length() < valuePos + 1) break;
                char valueChar = value.charAt(valuePos++);
                result.append(valueChar);
            } else result.append(maskChar);
        }
        return result.toString();
    }

    @NonNull
    public static String applyMask(String mask, String value, String replacement) {
        return applyMask(mask, value, replacement, false, false, false);
    }

    @NonNull
    public static String getTextFromMask(String mask, String value, String replacement) {
        if (mask == null || mask.length() == 0) return value == null ? "" : value;
        if (value == null || replacement == null) return "";
        int valuePos = 0;
        boolean isEscapeChar = false;
        StringBuilder result = new StringBuilder("");
        for (int i = 0, len = mask.length(), valueLength = value.length(); i < len; i++) {
            if (isEscapeChar) {
                isEscapeChar = false;
                valuePos++;
                continue;
            }
            if (valuePos >= valueLength) break;
            char maskChar = mask.charAt(i);
            isEscapeChar = maskChar == '\\';
            if (isEscapeChar) continue;
            char valueChar = value.charAt(valuePos++);
            if (replacement.indexOf(maskChar) != -1 || maskChar != valueChar) result.append(valueChar);
        }
        return result.toString();
    }

    @NonNull
    public static int[] getMaskedPositions(String mask, String value, @Nullable String replacement) {
        if (mask == null || value == null) return new int[0];
        ArrayList<Integer> positions = new ArrayList<>();
        boolean isEscapeChar = false;
        int valuePos = 0;
        int replaceLength = replacement == null ? -1 : replacement.length();
        for (int i = 0, len = mask.length(); i < len; i++) {
            char maskChar = mask.charAt(i);
            if (isEscapeChar) {
                isEscapeChar = false;
                continue;
            }
            isEscapeChar = maskChar == '\\';
            if (isEscapeChar) {
                continue;
            }
            if (value.indexOf(maskChar) != -1) {
                if (valuePos++ == replaceLength) break;
                positions.add(i);
            }
        }
        int[] hPositions = new int[positions.size()];
        for (int i = 0; i < hPositions.length; i++) hPositions[i] = positions.get(i);
        return hPositions;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // View requires super.onSaveInstanceState to be called; its result is dropped, and only
        // the unmasked text, mask and replacement are kept.
        super.onSaveInstanceState();
        Saver savedState = new Saver();
        savedState.unmaskedText = getUnmaskedText();
        savedState.mask = mask;
        savedState.replacement = replacement;
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // View rejects restore states that are not AbsSavedState, so the base class gets an empty
        // state. Mask and replacement are restored before the text so the text passes through the
        // masking watcher.
        super.onRestoreInstanceState(AbsSavedState.EMPTY_STATE);
        if (state instanceof Saver) {
            Saver savedState = (Saver) state;
            setMask(savedState.mask);
            setReplacement(savedState.replacement);
            setText(savedState.unmaskedText);
        }
    }

    public interface OnTextChangedListener {
        void change(String before, String after);
    }

    /**
     * Out-parameter of translatePosition telling whether the field position fell exactly on a
     * slot.
     */
    public static class Accurate {
        boolean value;
    }

    private static class ReplaceChange {

        /**
         * Null means no change is pending.
         */
        String insertText;
        int start;
        int length;

        void change(String insertText, int start, int length) {
            this.insertText = insertText;
            this.start = start;
            this.length = length;
        }

        void reset() {
            this.insertText = null;
            this.start = 0;
            this.length = 0;
        }
    }

    /**
     * The field order in writeToParcel must match the order the Parcel constructor reads them.
     */
    private static class Saver implements Parcelable {
        String unmaskedText;
        String mask;
        String replacement;

        public Saver() {
        }

        protected Saver(Parcel in) {
            this.unmaskedText = in.readString();
            this.mask = in.readString();
            this.replacement = in.readString();
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.unmaskedText);
            dest.writeString(this.mask);
            dest.writeString(this.replacement);
        }

        public int describeContents() {
            return 0;
        }

        public static final Creator<Saver> CREATOR = new Creator<Saver>() {
            public Saver createFromParcel(Parcel source) {
                return new Saver(source);
            }

            public Saver[] newArray(int size) {
                return new Saver[size];
            }
        };
    }
}
