/*
 * Acts as the view for a presenter: each IAuthMainView call is wrapped in a command object, given
 * to mViewCommands, then forwarded to every view attached at that moment. Every command here uses
 * SkipStrategy, so it is not kept for later replay and a view that attaches afterward never
 * receives it. The command classes hold the call's arguments and reproduce the call through apply.
 */
package info.zalvirex.mobile.mvp.presentation.auth.main;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import info.zalvirex.mobile.mvp.domain.SnackAction;
import info.zalvirex.mobile.mvp.domain.models.data.ButtonInfo;

public class IAuthMainView$$State extends MvpViewState<IAuthMainView> implements IAuthMainView
{
    @Override
    public void setupButtonConnect(ButtonInfo buttonInfo) {
        SetupButtonConnectCommand setupButtonConnectCommand = new SetupButtonConnectCommand(buttonInfo);
        // beforeApply lets the command queue act on the command by its strategy before any view
        // sees it; afterApply runs only when at least one view received the call.
        mViewCommands.beforeApply(setupButtonConnectCommand);

        // With no attached views the method returns early, skipping both the view calls and
        // afterApply.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // Views are called directly with the arguments rather than through the command's apply,
        // which is used when the queue replays a stored command.
        for(IAuthMainView view : mViews)
        {
            view.setupButtonConnect(buttonInfo);
        }

        mViewCommands.afterApply(setupButtonConnectCommand);
    }

    @Override
    public void showLoadingBar(boolean show) {
        ShowLoadingBarCommand showLoadingBarCommand = new ShowLoadingBarCommand(show);
        mViewCommands.beforeApply(showLoadingBarCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(IAuthMainView view : mViews)
        {
            view.showLoadingBar(show);
        }

        mViewCommands.afterApply(showLoadingBarCommand);
    }

    @Override
    public void showSomeMessage(String message) {
        // Same pattern as setupButtonConnect: wrap, hand to the queue, forward to each view, then
        // afterApply.
        ShowSomeMessageCommand showSomeMessageCommand = new ShowSomeMessageCommand(message);
        mViewCommands.beforeApply(showSomeMessageCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(IAuthMainView view : mViews)
        {
            view.showSomeMessage(message);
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

        for(IAuthMainView view : mViews)
        {
            view.showSomeMessageDialog(message);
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

        for(IAuthMainView view : mViews)
        {
            view.showError(message, action);
        }

        mViewCommands.afterApply(showErrorCommand);
    }

    @Override
    public void showError(int stringResId, SnackAction action) {
        // The int overload gets its own class, ShowError1Command, so its arguments keep their
        // types, yet it reuses the tag "showError".
        ShowError1Command showError1Command = new ShowError1Command(stringResId, action);
        mViewCommands.beforeApply(showError1Command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(IAuthMainView view : mViews)
        {
            view.showError(stringResId, action);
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

        for(IAuthMainView view : mViews)
        {
            view.hideKeyboard();
        }

        mViewCommands.afterApply(hideKeyboardCommand);
    }


    /**
     * Holds setupButtonConnect's argument so apply can repeat the call on any view; the super call
     * passes the command's tag and its strategy class.
     */
    public class SetupButtonConnectCommand extends ViewCommand<IAuthMainView> {

        /**
         * Public and final so the carried value can be read without applying the command.
         */
        public final ButtonInfo buttonInfo;

        SetupButtonConnectCommand(ButtonInfo buttonInfo) {
            super("setupButtonConnect", SkipStrategy.class);
            this.buttonInfo = buttonInfo;
        }

        @Override
        public void apply(IAuthMainView view) {
            view.setupButtonConnect(buttonInfo);
        }
    }

    /**
     * Carries the show flag; apply passes it unchanged to showLoadingBar.
     */
    public class ShowLoadingBarCommand extends ViewCommand<IAuthMainView> {

        public final boolean show;

        ShowLoadingBarCommand(boolean show) {
            super("showLoadingBar", SkipStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(IAuthMainView view) {
            view.showLoadingBar(show);
        }
    }

    public class ShowSomeMessageCommand extends ViewCommand<IAuthMainView> {

        public final String message;

        ShowSomeMessageCommand(String message) {
            super("showSomeMessage", SkipStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(IAuthMainView view) {
            view.showSomeMessage(message);
        }
    }

    /**
     * Kept separate from ShowSomeMessageCommand because it calls showSomeMessageDialog, though
     * both carry only a message string.
     */
    public class ShowSomeMessageDialogCommand extends ViewCommand<IAuthMainView> {

        public final String message;

        ShowSomeMessageDialogCommand(String message) {
            super("showSomeMessageDialog", SkipStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(IAuthMainView view) {
            view.showSomeMessageDialog(message);
        }
    }

    /**
     * Carries both the message and the SnackAction so apply repeats the whole showError call.
     */
    public class ShowErrorCommand extends ViewCommand<IAuthMainView> {

        public final String message;
        public final SnackAction action;

        ShowErrorCommand(String message, SnackAction action) {
            super("showError", SkipStrategy.class);
            this.message = message;
            this.action = action;
        }

        @Override
        public void apply(IAuthMainView view) {
            view.showError(message, action);
        }
    }

    public class ShowError1Command extends ViewCommand<IAuthMainView> {

        public final int stringResId;
        public final SnackAction action;

        ShowError1Command(int stringResId, SnackAction action) {
            // Shares the "showError" tag with ShowErrorCommand, so a tag alone does not tell the
            // two overloads apart; the class does.
            super("showError", SkipStrategy.class);
            this.stringResId = stringResId;
            this.action = action;
        }

        @Override
        public void apply(IAuthMainView view) {
            view.showError(stringResId, action);
        }
    }

    public class HideKeyboardCommand extends ViewCommand<IAuthMainView> {

        /**
         * Carries no data, since hideKeyboard takes no arguments.
         */
        HideKeyboardCommand() {
            super("hideKeyboard", SkipStrategy.class);
        }

        @Override
        public void apply(IAuthMainView view) {
            view.hideKeyboard();
        }
    }

}
