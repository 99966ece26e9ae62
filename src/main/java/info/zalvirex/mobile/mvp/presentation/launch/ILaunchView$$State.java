/*
 * Records and forwards launch-screen view calls. Each method builds a command, passes it to
 * mViewCommands.beforeApply, calls every view in mViews, and then calls afterApply; with no view
 * attached it returns after beforeApply. Commands using AddToEndStrategy stay queued and are
 * replayed in order to views that attach later, which are reached only through that replay. Both
 * showError commands use SkipStrategy and are delivered only to views present at the time of the
 * call.
 */
package info.zalvirex.mobile.mvp.presentation.launch;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import info.zalvirex.mobile.mvp.domain.SnackAction;

public class ILaunchView$$State extends MvpViewState<ILaunchView> implements ILaunchView {

    /**
     * Appended on every call, so each past hide is replayed to a view that attaches later.
     */
    public class HideKeyboardCommand extends ViewCommand<ILaunchView> {
        HideKeyboardCommand() {
            super("hideKeyboard", AddToEndStrategy.class);
        }

        @Override
        public void apply(ILaunchView mvpView) {
            mvpView.hideKeyboard();
        }
    }



    /**
     * Carries the int-resource form of showError. Under SkipStrategy it is never stored, so its
     * shared "showError" tag does not matter.
     */
    public class ShowError1Command extends ViewCommand<ILaunchView> {
        public final int stringResId;
        public final SnackAction action;

        ShowError1Command(int stringResId, SnackAction action) {
            super("showError", SkipStrategy.class);
            this.stringResId = stringResId;
            this.action = action;
        }

        @Override
        public void apply(ILaunchView mvpView) {
            mvpView.showError(stringResId, action);
        }
    }



    public class ShowErrorCommand extends ViewCommand<ILaunchView> {
        public final String message;
        public final SnackAction action;

        ShowErrorCommand(String message, SnackAction action) {
            super("showError", SkipStrategy.class);
            this.message = message;
            this.action = action;
        }

        @Override
        public void apply(ILaunchView mvpView) {
            mvpView.showError(message, action);
        }
    }



    /**
     * Each call is kept, so a reattached view may show several dialogs, one for each past call.
     */
    public class ShowSomeMessageDialogCommand extends ViewCommand<ILaunchView> {
        public final String message;

        ShowSomeMessageDialogCommand(String message) {
            super("showSomeMessageDialog", AddToEndStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ILaunchView mvpView) {
            mvpView.showSomeMessageDialog(message);
        }
    }



    public class ShowSomeMessageCommand extends ViewCommand<ILaunchView> {
        public final String message;

        ShowSomeMessageCommand(String message) {
            super("showSomeMessage", AddToEndStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ILaunchView mvpView) {
            mvpView.showSomeMessage(message);
        }
    }



    /**
     * Every true or false call stays queued in order, so the final replayed value decides whether
     * the bar is visible.
     */
    public class ShowLoadingBarCommand extends ViewCommand<ILaunchView> {
        public final boolean show;

        ShowLoadingBarCommand(boolean show) {
            super("showLoadingBar", AddToEndStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(ILaunchView mvpView) {
            mvpView.showLoadingBar(show);
        }
    }

    @Override
    public void showLoadingBar(boolean show) {
        ShowLoadingBarCommand showLoadingBarCommand = new ShowLoadingBarCommand(show);
        // Queued before the no-view check, so a view that attaches later still receives this call.
        mViewCommands.beforeApply(showLoadingBarCommand);

        // If no view is attached, return here and skip both the loop and afterApply.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ILaunchView currentView : mViews) {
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

        for (ILaunchView currentView : mViews) {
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

        for (ILaunchView currentView : mViews) {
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

        for (ILaunchView currentView : mViews) {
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

        for (ILaunchView currentView : mViews) {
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

        for (ILaunchView currentView : mViews) {
            currentView.hideKeyboard();
        }

        mViewCommands.afterApply(hideKeyboardCommand);
    }

}
