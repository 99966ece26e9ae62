/*
 * Deprecated abstract class that only exposes two public string key constants, show_phone_param
 * and dto_phones.
 */
package info.zalvirex.mobile.data.operation.base;

@Deprecated
@kotlin.Deprecated(message = "refactor")
public abstract class BaseListPhonesOperation {

    public static final String SHOW_PHONE_PARAM = "show_phone_param";
    public static final String DTO_PHONES = "dto_phones";

}
