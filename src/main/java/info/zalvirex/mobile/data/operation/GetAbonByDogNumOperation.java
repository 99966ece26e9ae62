/*
 * Deprecated for Java and Kotlin, and declares one private int field and no methods.
 */
package info.zalvirex.mobile.data.operation;

@Deprecated
@kotlin.Deprecated(message = "refactor")
public class GetAbonByDogNumOperation {

    private int mContractId;
}
