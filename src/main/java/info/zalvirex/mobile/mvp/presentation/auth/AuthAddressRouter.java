/*
 * Navigates the address authorization flow. The town, street and house steps each start their own
 * activity from the given context. The phone step instead hands a new DTOAuthorize, flagged as not
 * login-and-password, to AuthActivityJoin with the label "address".
 */
package info.zalvirex.mobile.mvp.presentation.auth;

import android.content.Context;
import android.content.Intent;

import info.zalvirex.mobile.activity.AuthActivityJoin;
import info.zalvirex.mobile.data.model.dto.DTOAuthorize;
import info.zalvirex.mobile.mvp.presentation.address.SelectHouseNumberActivity;
import info.zalvirex.mobile.mvp.presentation.address.SelectStreetActivity;
import info.zalvirex.mobile.mvp.presentation.address.SelectTownActivity;

public class AuthAddressRouter implements IAuthAddressRouter {

    @Override
    public void showTownSelect(Context context) {
        context.startActivity(new Intent(context, SelectTownActivity.class));
    }

    @Override
    public void showStreetSelect(Context context) {
        context.startActivity(new Intent(context, SelectStreetActivity.class));
    }

    @Override
    public void showHouseSelect(Context context) {
        context.startActivity(new Intent(context, SelectHouseNumberActivity.class));
    }

    @Override
    public void showPhoneSelect(Context context) {
        // Any other context type makes this call do nothing, with no error.
        if (context instanceof AuthActivityJoin) {

            DTOAuthorize authorize = new DTOAuthorize();
            authorize.setAuthByLoginPassword(false);

            AuthActivityJoin activity = (AuthActivityJoin) context;
            activity.showPhoneSelectFragment(authorize, "address");
        }
    }
}
