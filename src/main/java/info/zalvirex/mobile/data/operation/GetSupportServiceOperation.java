/*
 * Deprecated for Java and Kotlin; holds only a log tag and mAbonId.
 */
package info.zalvirex.mobile.data.operation;

@Deprecated
@kotlin.Deprecated(message = "refactor")
public class GetSupportServiceOperation {
    private static final String TAG = "GetSupportServiceOperation";

    private int mAbonId;

}
