/*
 * Declares a deprecated, empty abstract class, marked for refactoring by both the Java and the
 * Kotlin annotation.
 */
package info.zalvirex.mobile.data.operation.base;

@Deprecated
@kotlin.Deprecated(message = "refactor")
public abstract class BaseSupportMessageOperation {

}
