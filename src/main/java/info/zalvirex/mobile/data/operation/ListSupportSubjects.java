/*
 * Deprecated for Java and Kotlin; declares only a private log tag constant.
 */
package info.zalvirex.mobile.data.operation;

@Deprecated
@kotlin.Deprecated(message = "refactor")
public class ListSupportSubjects {
    private static final String TAG = "ListSupportSubjects";
}
