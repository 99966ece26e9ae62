package info.zalvirex.mobile.chat.view;

/**
 * A smile was picked in the smiles grid; smile is its code.
 */
public interface OnSmileClickListener {
    void onClickSmile(String smile);
}
