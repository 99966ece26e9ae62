/*
 * A back-press handler that can also be given another IOnBackPressed handler.
 */
package info.zalvirex.mobile.viper.common;

public interface IOnBackPressedListener
        extends IOnBackPressed {

    void setOnBackPressed(IOnBackPressed onBackPressed);

}
