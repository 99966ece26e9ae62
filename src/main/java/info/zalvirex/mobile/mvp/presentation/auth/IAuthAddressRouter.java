/*
 * Navigation targets of the address authorization flow, each started from a caller-supplied
 * Context.
 */
package info.zalvirex.mobile.mvp.presentation.auth;

import android.content.Context;

public interface IAuthAddressRouter {
    void showTownSelect(Context context);
    void showStreetSelect(Context context);
    void showHouseSelect(Context context);
    void showPhoneSelect(Context context);
}
