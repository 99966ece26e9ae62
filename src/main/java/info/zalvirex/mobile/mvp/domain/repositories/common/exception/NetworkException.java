/*
 * Checked exception that carries only a detail message.
 */
package info.zalvirex.mobile.mvp.domain.repositories.common.exception;

public class NetworkException extends Exception {

    public NetworkException(String detailMessage) {
        super(detailMessage);
    }
}
