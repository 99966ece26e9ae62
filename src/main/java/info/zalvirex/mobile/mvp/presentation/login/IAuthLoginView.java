/*
 * View contract for the login screen that adds filling the login and password fields to IView,
 * with every command kept by single-state replay.
 */
package info.zalvirex.mobile.mvp.presentation.login;

import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import info.zalvirex.mobile.mvp.presentation.common.IView;

@StateStrategyType(SingleStateStrategy.class)
public interface IAuthLoginView extends IView {

    void fillLogin(String login);

    void fillPassword(String password);
}
