/*
 * Logging contract with debug, warning, error-with-throwable and info levels.
 */
package info.zalvirex.mobile.mvp;

public interface ISimpleLogging {
    void logD(String msg);

    void logW(String msg);

    void logE(String msg, Throwable error);

    void logI(String message);
}
