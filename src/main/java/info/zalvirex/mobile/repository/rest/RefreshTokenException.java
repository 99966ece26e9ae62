package info.zalvirex.mobile.repository.rest;

/**
 * The access token could not be refreshed; the user has to sign in again.
 */
public class RefreshTokenException extends Exception {
}
