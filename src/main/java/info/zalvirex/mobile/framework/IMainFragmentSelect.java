/*
 * Pair of callbacks that notify an implementer of select and deselect.
 */
package info.zalvirex.mobile.framework;

public interface IMainFragmentSelect {
    void onSelect();
    void onDeselect();
}
