/*
 * Empty type with no members, marked deprecated.
 */
package info.zalvirex.mobile.fragment.payment;

@Deprecated
@kotlin.Deprecated(message = "refactor")
public class AddressPaymentFragmentNew {
}
