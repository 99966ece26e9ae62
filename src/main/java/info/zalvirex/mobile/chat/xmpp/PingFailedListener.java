/*
 * Callback interface with a single no-argument notification for a failed ping.
 */
package info.zalvirex.mobile.chat.xmpp;

public interface PingFailedListener {
    void pingFailed();
}
