/*
 * A TextView that rewrites any text set on it into a masked card number. A watcher added in init
 * catches each text change and passes it to setValue, which calls setText again. The
 * isSystemChange flag makes the watcher skip that second change, so formatting does not loop.
 * typeItem (ITEM_CARD by default) picks which mask is used.
 */
package info.zalvirex.mobile.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

public class CardTextView extends TextView {
    /**
     * Values for typeItem; only ITEM_MEW_PAYMENT changes what setValue produces.
     */
    public static final int ITEM_CARD = 0,
            ITEM_MEW_PAYMENT = 1;
    // Флаг изменения текста самим setValue, чтобы слушатель не обрабатывал его повторно
    private boolean isSystemChange;
    private int typeItem;

    public CardTextView(Context context) {
        super(context);
        init();
    }

    public CardTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CardTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        typeItem = ITEM_CARD;
        addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // This change came from setValue itself: clear the flag and stop, so the formatted
                // text is not formatted again.
                if(isSystemChange){
                    isSystemChange = false;
                    return;
                }
                // Set before setValue so that the setText call inside it is skipped by the check
                // above.
                isSystemChange = true;
                try{
                    setValue(s.toString());
                } catch (Exception e){
                    isSystemChange = false;
                }
            }
        });
    }

    /**
     * Trims the input first. Empty input gives "•••• ... ••••", and one to three characters throw.
     * ITEM_MEW_PAYMENT with at least 8 characters masks the first four, so "12345678" gives "••••
     * 5678". Otherwise the middle is masked and the last four are kept; the first four show only
     * from 8 characters on. So "12345678" gives "1234 •••• •••• 5678" and "5678" gives "•••• ••••
     * •••• 5678".
     */
    private void setValue(String zalvirexID){
        String result;
        String startMask = "••••",
                split2 = " ••••",
                split3 = " ••••";
        if(zalvirexID == null){
            zalvirexID = "";
        }

        zalvirexID = zalvirexID.trim();
        int length =  zalvirexID.length();

        if(length < 4){
            if(length == 0){
                setText(startMask+" ..."+split3);
                return;
            } else {
                throw new IllegalArgumentException("Min length of CardID = "+4);
            }
        }
        if(typeItem == ITEM_MEW_PAYMENT && length >= 8){
            setText(startMask+" "+zalvirexID.substring(4));
            return;
        }
        if(length >= 8){
            startMask = zalvirexID.substring(0,4);
            int start = Integer.valueOf(startMask);
        }
        String finish = zalvirexID.substring(zalvirexID.length()-4);
        // Integer.valueOf throws NumberFormatException when these four are not digits (as it does
        // for the first four above), which ends setValue before setText.
        int finishInt = Integer.valueOf(finish);

        result = startMask+split2+split3+" "+finish;
        setText(result);
    }

    /**
     * Takes effect on the next text change; the text already shown is not reformatted.
     */
    public void setTypeItem(int typeItem) {
        this.typeItem = typeItem;
    }
}
