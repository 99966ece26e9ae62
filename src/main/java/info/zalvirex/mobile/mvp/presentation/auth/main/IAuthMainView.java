/*
 * Adds setupButtonConnect to the IView methods, and the interface-level annotation assigns
 * SkipStrategy to its view-state commands.
 */
package info.zalvirex.mobile.mvp.presentation.auth.main;

import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import info.zalvirex.mobile.mvp.domain.models.data.ButtonInfo;
import info.zalvirex.mobile.mvp.presentation.common.IView;

@StateStrategyType(SkipStrategy.class)
public interface IAuthMainView extends IView {

    void setupButtonConnect(ButtonInfo buttonInfo);
}
