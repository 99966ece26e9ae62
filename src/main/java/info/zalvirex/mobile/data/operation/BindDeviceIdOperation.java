/*
 * Empty class, deprecated for Java and Kotlin callers, holding only a log tag.
 */
package info.zalvirex.mobile.data.operation;

@Deprecated
@kotlin.Deprecated(message = "refactor")
public class BindDeviceIdOperation {

	private static final String TAG = "BindDeviceIdOperation";
}
