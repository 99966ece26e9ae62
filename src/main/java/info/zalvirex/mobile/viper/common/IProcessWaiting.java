/*
 * Shows and hides a waiting indicator while a process runs.
 */
package info.zalvirex.mobile.viper.common;

public interface IProcessWaiting {

    void showProcessWaiting();

    void hideProcessWaiting();

}
