/*
 * Deprecated for Java and Kotlin, and holds only one private int field and a log tag.
 */
package info.zalvirex.mobile.data.operation;

@Deprecated
@kotlin.Deprecated(message = "refactor")
public class GetAccidentInfo {
    private int mAbonId;
    private static final String TAG = "GetAccidentInfo";
}
