/*
 * Common view contract for screens: a loading bar, messages, dialogs, errors with a SnackAction,
 * and hiding the keyboard. The methods without a strategy annotation are recorded with
 * AddToEndStrategy in the state classes that implement this contract.
 */
package info.zalvirex.mobile.mvp.presentation.common;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import info.zalvirex.mobile.mvp.domain.SnackAction;

public interface IView extends MvpView {

    void showLoadingBar(boolean show);

    void showSomeMessage(String message);

    void showSomeMessageDialog(String message);

    /**
     * SkipStrategy keeps errors out of the stored state, so a view that attaches later never
     * receives a past error.
     */
    @StateStrategyType(SkipStrategy.class)
    void showError(String message, SnackAction action);

    @StateStrategyType(SkipStrategy.class)
    void showError(int stringResId, SnackAction action);

    void hideKeyboard();

}
