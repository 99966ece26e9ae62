/*
 * Declares a class whose only member is a serial version constant.
 */
package info.zalvirex.mobile.framework;

public class ServerException {
    private static final long serialVersionUID = -8215064867471739222L;
}
