/*
 * Checked exception that carries a message and, optionally, a cause.
 */
package info.zalvirex.mobile.mvp.domain.repositories.common.exception;

public class BackendFuckupException extends Exception {
    public BackendFuckupException(String message, Throwable cause) {
        super(message, cause);
    }

    public BackendFuckupException(String message) {
        super(message);
    }
}
