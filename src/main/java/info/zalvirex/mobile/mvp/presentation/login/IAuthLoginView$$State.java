/*
 * Stands between a presenter and its IAuthLoginView views. Each interface call is wrapped in a
 * command object and handed to the command queue, then forwarded to every currently attached view.
 * Commands kept in the queue can be replayed to views that attach later. The strategy named in
 * each command decides what is kept: SingleStateStrategy keeps only the latest command, and
 * SkipStrategy keeps nothing.
 */
package info.zalvirex.mobile.mvp.presentation.login;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import info.zalvirex.mobile.mvp.domain.SnackAction;

/**
 * Every view method below follows the same steps: build the command, call beforeApply, return if
 * no view is attached, forward the call to each view, then call afterApply.
 */
public class IAuthLoginView$$State extends MvpViewState<IAuthLoginView> implements IAuthLoginView
{
  @Override
  public void fillLogin(String login) {
    // The command stores the argument so the call can be replayed to a view that attaches later.
    FillLoginCommand fillLoginCommand = new FillLoginCommand(login);
    // beforeApply runs before the attached-view check, so a call made while no view is attached is
    // still queued and later delivered.
    mViewCommands.beforeApply(fillLoginCommand);

    // With no views attached, the method returns here and afterApply is never reached for this
    // command.
    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for(IAuthLoginView view : mViews) {
      view.fillLogin(login);
    }

    // afterApply runs only after every attached view has received the call.
    mViewCommands.afterApply(fillLoginCommand);
  }

  @Override
  public void fillPassword(String password) {
    FillPasswordCommand fillPasswordCommand = new FillPasswordCommand(password);
    mViewCommands.beforeApply(fillPasswordCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for(IAuthLoginView view : mViews) {
      view.fillPassword(password);
    }

    mViewCommands.afterApply(fillPasswordCommand);
  }

  @Override
  public void showLoadingBar(boolean show) {
    // Because its strategy is SingleStateStrategy, a later showLoadingBar(false) replaces any
    // earlier queued command, so a view that attaches later sees only the latest state.
    ShowLoadingBarCommand showLoadingBarCommand = new ShowLoadingBarCommand(show);
    mViewCommands.beforeApply(showLoadingBarCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for(IAuthLoginView view : mViews) {
      view.showLoadingBar(show);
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

    for(IAuthLoginView view : mViews) {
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

    for(IAuthLoginView view : mViews) {
      view.showSomeMessageDialog(message);
    }

    mViewCommands.afterApply(showSomeMessageDialogCommand);
  }

  @Override
  public void showError(String errorMessage, SnackAction snackAction) {
    // This command uses SkipStrategy, so attached views get the error once and views that attach
    // later never see it.
    ShowErrorCommand showErrorCommand = new ShowErrorCommand(errorMessage, snackAction);
    mViewCommands.beforeApply(showErrorCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for(IAuthLoginView view : mViews) {
      view.showError(errorMessage, snackAction);
    }

    mViewCommands.afterApply(showErrorCommand);
  }

  @Override
  public void showError(int errorStringId, SnackAction snackAction) {
    // This is the overload that takes a string resource id. It gets its own command class but the
    // same "showError" tag and the same SkipStrategy as the text overload.
    ShowError1Command showError1Command = new ShowError1Command(errorStringId, snackAction);
    mViewCommands.beforeApply(showError1Command);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for(IAuthLoginView view : mViews) {
      view.showError(errorStringId, snackAction);
    }

    mViewCommands.afterApply(showError1Command);
  }

  @Override
  public void hideKeyboard() {
    // This command carries no data; replaying it just calls hideKeyboard again.
    HideKeyboardCommand hideKeyboardCommand = new HideKeyboardCommand();
    mViewCommands.beforeApply(hideKeyboardCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for(IAuthLoginView view : mViews) {
      view.hideKeyboard();
    }

    mViewCommands.afterApply(hideKeyboardCommand);
  }

  /**
   * Each command class below pairs a tag and a strategy with the captured arguments, and its apply
   * replays the same view call.
   */
  public class FillLoginCommand extends ViewCommand<IAuthLoginView> {
    public final String login;

    FillLoginCommand(String login) {
      // The tag is the view method's name, and SingleStateStrategy makes this command replace
      // every queued command when it is added.
      super("fillLogin", SingleStateStrategy.class);

      this.login = login;
    }

    @Override
    public void apply(IAuthLoginView mvpView) {
      mvpView.fillLogin(login);
    }
  }

  public class FillPasswordCommand extends ViewCommand<IAuthLoginView> {
    public final String password;

    FillPasswordCommand(String password) {
      super("fillPassword", SingleStateStrategy.class);

      this.password = password;
    }

    @Override
    public void apply(IAuthLoginView mvpView) {
      mvpView.fillPassword(password);
    }
  }

  public class ShowLoadingBarCommand extends ViewCommand<IAuthLoginView> {
    public final boolean show;

    ShowLoadingBarCommand(boolean show) {
      super("showLoadingBar", SingleStateStrategy.class);

      this.show = show;
    }

    @Override
    public void apply(IAuthLoginView mvpView) {
      mvpView.showLoadingBar(show);
    }
  }

  public class ShowSomeMessageCommand extends ViewCommand<IAuthLoginView> {
    public final String message;

    ShowSomeMessageCommand(String message) {
      super("showSomeMessage", SingleStateStrategy.class);

      this.message = message;
    }

    @Override
    public void apply(IAuthLoginView mvpView) {
      mvpView.showSomeMessage(message);
    }
  }

  public class ShowSomeMessageDialogCommand extends ViewCommand<IAuthLoginView> {
    public final String message;

    ShowSomeMessageDialogCommand(String message) {
      super("showSomeMessageDialog", SingleStateStrategy.class);

      this.message = message;
    }

    @Override
    public void apply(IAuthLoginView mvpView) {
      mvpView.showSomeMessageDialog(message);
    }
  }

  public class ShowErrorCommand extends ViewCommand<IAuthLoginView> {
    public final String message;
    public final SnackAction action;

    ShowErrorCommand(String message, SnackAction action) {
      // Under SkipStrategy the command is never queued, so apply only runs through direct
      // forwarding.
      super("showError", SkipStrategy.class);

      this.message = message;
      this.action = action;
    }

    @Override
    public void apply(IAuthLoginView mvpView) {
      mvpView.showError(message, action);
    }
  }

  /**
   * Same tag as ShowErrorCommand, but it holds a resource id instead of text.
   */
  public class ShowError1Command extends ViewCommand<IAuthLoginView> {
    public final int stringResId;
    public final SnackAction action;

    ShowError1Command(int stringResId, SnackAction action) {
      super("showError", SkipStrategy.class);

      this.stringResId = stringResId;
      this.action = action;
    }

    @Override
    public void apply(IAuthLoginView mvpView) {
      mvpView.showError(stringResId, action);
    }
  }

  public class HideKeyboardCommand extends ViewCommand<IAuthLoginView> {
    HideKeyboardCommand() {
      super("hideKeyboard", SingleStateStrategy.class);
    }

    @Override
    public void apply(IAuthLoginView mvpView) {
      mvpView.hideKeyboard();
    }
  }
}
