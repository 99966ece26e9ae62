/*
 * Records each call made on a list screen's view as a command object and forwards it to every
 * attached view, so MvpViewState can replay kept commands to a view that attaches later. Each
 * public method follows the same path: build the command, pass it to mViewCommands.beforeApply,
 * call the same method on each view in mViews, then call afterApply. Commands built with
 * AddToEndStrategy are appended to the stored queue and replayed in call order. The two showError
 * commands use SkipStrategy, so they reach only the views attached when the call is made.
 */
package info.zalvirex.mobile.mvp.presentation.common;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import info.zalvirex.mobile.mvp.domain.SnackAction;

import java.util.List;

/**
 * D is the item type of the list. It flows unchanged from setData into SetDataCommand and then to
 * the views.
 */
public class IListView$$State<D> extends MvpViewState<IListView<D>> implements IListView<D> {

    /**
     * With AddToEndStrategy every hideKeyboard call is appended, so a view attached later runs
     * each past hide again, in its place in the queue.
     */
    public class HideKeyboardCommand extends ViewCommand<IListView<D>> {
        HideKeyboardCommand() {
            super("hideKeyboard", AddToEndStrategy.class);
        }

        @Override
        public void apply(IListView<D> mvpView) {
            mvpView.hideKeyboard();
        }
    }



    /**
     * Carries the string-resource overload of showError. It shares the "showError" tag with
     * ShowErrorCommand, but under SkipStrategy neither command is stored, so the shared tag has no
     * effect on replay.
     */
    public class ShowError1Command extends ViewCommand<IListView<D>> {
        public final int stringResId;
        public final SnackAction action;

        ShowError1Command(int stringResId, SnackAction action) {
            super("showError", SkipStrategy.class);
            this.stringResId = stringResId;
            this.action = action;
        }

        @Override
        public void apply(IListView<D> mvpView) {
            mvpView.showError(stringResId, action);
        }
    }



    public class ShowErrorCommand extends ViewCommand<IListView<D>> {
        public final String message;
        public final SnackAction action;

        ShowErrorCommand(String message, SnackAction action) {
            super("showError", SkipStrategy.class);
            this.message = message;
            this.action = action;
        }

        @Override
        public void apply(IListView<D> mvpView) {
            mvpView.showError(message, action);
        }
    }



    /**
     * Every call is kept, so a view attaching later shows the dialog once for each past call, not
     * only for the latest one.
     */
    public class ShowSomeMessageDialogCommand extends ViewCommand<IListView<D>> {
        public final String message;

        ShowSomeMessageDialogCommand(String message) {
            super("showSomeMessageDialog", AddToEndStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(IListView<D> mvpView) {
            mvpView.showSomeMessageDialog(message);
        }
    }



    public class ShowSomeMessageCommand extends ViewCommand<IListView<D>> {
        public final String message;

        ShowSomeMessageCommand(String message) {
            super("showSomeMessage", AddToEndStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(IListView<D> mvpView) {
            mvpView.showSomeMessage(message);
        }
    }



    /**
     * Both true and false calls are kept in order. For example, showLoadingBar(true) then
     * showLoadingBar(false) is replayed as both calls, leaving the bar hidden.
     */
    public class ShowLoadingBarCommand extends ViewCommand<IListView<D>> {
        public final boolean show;

        ShowLoadingBarCommand(boolean show) {
            super("showLoadingBar", AddToEndStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(IListView<D> mvpView) {
            mvpView.showLoadingBar(show);
        }
    }



    public class EnableLoadingStateCommand extends ViewCommand<IListView<D>> {
        public final boolean enabled;

        EnableLoadingStateCommand(boolean enabled) {
            super("enableLoadingState", AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(IListView<D> mvpView) {
            mvpView.enableLoadingState(enabled);
        }
    }



    /**
     * Kept in the queue alongside setData, so a replay runs the set and clear calls in their
     * original order. A setData made before clearData is still replayed first.
     */
    public class ClearDataCommand extends ViewCommand<IListView<D>> {
        ClearDataCommand() {
            super("clearData", AddToEndStrategy.class);
        }

        @Override
        public void apply(IListView<D> mvpView) {
            mvpView.clearData();
        }
    }



    /**
     * Stores the list reference it is given without copying it. A replay therefore hands the view
     * that same list object, including any changes made to it after the call.
     */
    public class SetDataCommand extends ViewCommand<IListView<D>> {
        public final List<D> data;

        SetDataCommand(List<D> data) {
            super("setData", AddToEndStrategy.class);
            this.data = data;
        }

        @Override
        public void apply(IListView<D> mvpView) {
            mvpView.setData(data);
        }
    }

    @Override
    public void setData(List<D> data) {
        SetDataCommand setDataCommand = new SetDataCommand(data);
        // beforeApply runs before the no-view check, so an AddToEndStrategy command is already
        // queued for later views even when none is attached now.
        mViewCommands.beforeApply(setDataCommand);

        // With no attached view the method returns early, and neither the loop nor afterApply runs
        // for this call.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // Views are called directly with the original arguments rather than through the command's
        // apply method.
        for (IListView<D> currentView : mViews) {
            currentView.setData(data);
        }

        mViewCommands.afterApply(setDataCommand);
    }

    @Override
    public void clearData() {
        ClearDataCommand clearDataCommand = new ClearDataCommand();
        mViewCommands.beforeApply(clearDataCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (IListView<D> currentView : mViews) {
            currentView.clearData();
        }

        mViewCommands.afterApply(clearDataCommand);
    }

    @Override
    public void enableLoadingState(boolean enabled) {
        EnableLoadingStateCommand enableLoadingStateCommand = new EnableLoadingStateCommand(enabled);
        mViewCommands.beforeApply(enableLoadingStateCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (IListView<D> currentView : mViews) {
            currentView.enableLoadingState(enabled);
        }

        mViewCommands.afterApply(enableLoadingStateCommand);
    }

    @Override
    public void showLoadingBar(boolean show) {
        ShowLoadingBarCommand showLoadingBarCommand = new ShowLoadingBarCommand(show);
        mViewCommands.beforeApply(showLoadingBarCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (IListView<D> currentView : mViews) {
            currentView.showLoadingBar(show);
        }

        mViewCommands.afterApply(showLoadingBarCommand);
    }

    @Override
    public void showSomeMessage(String message) {
        ShowSomeMessageCommand showSomeMessageCommand = new ShowSomeMessageCommand(message);
        mViewCommands.beforeApply(showSomeMessageCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (IListView<D> currentView : mViews) {
            currentView.showSomeMessage(message);
        }

        mViewCommands.afterApply(showSomeMessageCommand);
    }

    @Override
    public void showSomeMessageDialog(String message) {
        ShowSomeMessageDialogCommand showSomeMessageDialogCommand = new ShowSomeMessageDialogCommand(message);
        mViewCommands.beforeApply(showSomeMessageDialogCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (IListView<D> currentView : mViews) {
            currentView.showSomeMessageDialog(message);
        }

        mViewCommands.afterApply(showSomeMessageDialogCommand);
    }

    @Override
    public void showError(String message, SnackAction action) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(message, action);
        mViewCommands.beforeApply(showErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (IListView<D> currentView : mViews) {
            currentView.showError(message, action);
        }

        mViewCommands.afterApply(showErrorCommand);
    }

    @Override
    public void showError(int stringResId, SnackAction action) {
        ShowError1Command showError1Command = new ShowError1Command(stringResId, action);
        mViewCommands.beforeApply(showError1Command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (IListView<D> currentView : mViews) {
            currentView.showError(stringResId, action);
        }

        mViewCommands.afterApply(showError1Command);
    }

    @Override
    public void hideKeyboard() {
        HideKeyboardCommand hideKeyboardCommand = new HideKeyboardCommand();
        mViewCommands.beforeApply(hideKeyboardCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (IListView<D> currentView : mViews) {
            currentView.hideKeyboard();
        }

        mViewCommands.afterApply(hideKeyboardCommand);
    }

}
