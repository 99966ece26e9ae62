/*
 * Checked exception through which the repositories report failures; it carries a message, a
 * wrapped cause or a parsed server ErrorResponse.
 */
package info.zalvirex.mobile.repository;

import info.zalvirex.mobile.data.model.rest.ErrorResponse;

public class RepositoryException extends Exception {

    private ErrorResponse errorResponse;

    public RepositoryException(String message) {
        super(message);
    }

    /**
     * Leaves the message null, so details come only from getErrorResponse(), which is null for the
     * other two constructors.
     */
    public RepositoryException(ErrorResponse error) {
        this.errorResponse=error;
    }

    public RepositoryException(Throwable cause) {
        super(cause);
    }

    public ErrorResponse getErrorResponse() {
        return errorResponse;
    }
}
