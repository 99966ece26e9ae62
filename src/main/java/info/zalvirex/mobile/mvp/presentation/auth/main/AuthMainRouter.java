/*
 * Implements IAuthMainRouter and adds no members.
 */
package info.zalvirex.mobile.mvp.presentation.auth.main;

public class AuthMainRouter implements IAuthMainRouter {
}
