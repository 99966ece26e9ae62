/*
 * Registry to which back-press listeners are added and from which they are removed.
 */
package info.zalvirex.mobile.viper.common;

public interface IOnBackPressedProvider {

    void addOnBackPressedListener(IOnBackPressedListener onBackPressed);

    void removeOnBackPressedListener(IOnBackPressedListener onBackPressed);

}
