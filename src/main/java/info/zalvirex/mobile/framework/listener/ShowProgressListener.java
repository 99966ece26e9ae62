package info.zalvirex.mobile.framework.listener;

/**
 * Asked to show progress while a profile switch is under way.
 */
public interface ShowProgressListener {
    void showProgress();
}
