/*
 * Lets a screen receive an ILkUpdater that it can call later.
 */
package info.zalvirex.mobile.activity;

public interface ILkScreenListener {

    void setLkScreenListener(ILkUpdater updater);
}
