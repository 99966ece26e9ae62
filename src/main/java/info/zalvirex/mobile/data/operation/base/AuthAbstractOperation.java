/*
 * Declares a deprecated abstract class whose only member is a private log tag.
 */
package info.zalvirex.mobile.data.operation.base;

@Deprecated
public abstract class AuthAbstractOperation {

    private static final String TAG = "AuthAbstractOperation";
}
