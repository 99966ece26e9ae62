/*
 * View contract for showing the chosen town, street, house and flat. SkipStrategy makes every call
 * deliver-only, with nothing replayed to a view attached later.
 */
package info.zalvirex.mobile.mvp.presentation.auth;

import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import info.zalvirex.mobile.mvp.presentation.common.IView;

@StateStrategyType(SkipStrategy.class)
public interface IAuthAddressView extends IView {
    void fillTown(String town);
    void fillStreet(String street);
    void fillHouse(String house);
    void fillFlat(String flat);
}
