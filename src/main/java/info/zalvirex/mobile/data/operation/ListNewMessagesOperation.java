/*
 * Deprecated for Java and Kotlin callers; the class declares no members.
 */
package info.zalvirex.mobile.data.operation;

@Deprecated
@kotlin.Deprecated(message = "refactor")
public class ListNewMessagesOperation {


}
