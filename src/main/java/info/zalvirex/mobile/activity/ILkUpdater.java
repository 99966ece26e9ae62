/*
 * Single-method callback that triggers an update through updateLk.
 */
package info.zalvirex.mobile.activity;

public interface ILkUpdater {
    void updateLk();
}
