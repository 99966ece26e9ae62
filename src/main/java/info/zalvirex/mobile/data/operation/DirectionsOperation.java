/*
 * Empty class with no members, marked deprecated for both Java and Kotlin.
 */
package info.zalvirex.mobile.data.operation;

@Deprecated
@kotlin.Deprecated(message = "refactor")
public class DirectionsOperation {
}
