/*
 * Relays each IPaymentView call to every view attached to the Moxy MvpViewState, and wraps the
 * arguments in a ViewCommand so the view-state queue can apply its strategy. Every method follows
 * one sequence: build the command, pass it to mViewCommands.beforeApply, stop if no view is
 * attached, call the same method on each view, then call afterApply. All commands use
 * SkipStrategy, so none is kept for replay to a view that attaches later.
 */
package info.zalvirex.mobile.mvp.presentation.payment.jkh

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

import info.zalvirex.mobile.mvp.domain.SnackAction

// Moxy resolves the view state class by this name
open class `IPaymentView$$State` : MvpViewState<IPaymentView>(), IPaymentView {

    /**
     * A URL sent while no view is attached is lost: SkipStrategy stores nothing, and the early
     * return below also skips afterApply.
     */
    override fun loadUrlPayment(url: String) {
        val command: ViewCommand<IPaymentView> = LoadUrlPaymentCommand(url)
        // The queue's strategy sees the command before any view does; with SkipStrategy this
        // leaves the queue unchanged.
        mViewCommands.beforeApply(command)
        // Null or empty both mean no view is attached.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        // Views get the call directly rather than through command.apply, which is kept for the
        // queue.
        for (view in mViews) {
            view.loadUrlPayment(url)
        }
        // Reached only when at least one view has handled the call.
        mViewCommands.afterApply(command)
    }

    /**
     * Same sequence as loadUrlPayment, with no argument to capture.
     */
    override fun showErrorPhoneValidation() {
        val command: ViewCommand<IPaymentView> = ShowErrorPhoneValidationCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showErrorPhoneValidation()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Like the phone variant, this carries no argument, and a view that attaches later never sees
     * it.
     */
    override fun showErrorEmailValidation() {
        val command: ViewCommand<IPaymentView> = ShowErrorEmailValidationCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showErrorEmailValidation()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Success and failure are distinct commands; neither is kept, so a view that attaches after
     * the payment finishes sees neither.
     */
    override fun showPaymentSuccess() {
        val command: ViewCommand<IPaymentView> = ShowPaymentSuccessCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showPaymentSuccess()
        }
        mViewCommands.afterApply(command)
    }

    override fun showPaymentFailed() {
        val command: ViewCommand<IPaymentView> = ShowPaymentFailedCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showPaymentFailed()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The flag passes through unchanged; because nothing is stored, a view attached after
     * showLoadingBar(true) shows no bar until the next call.
     */
    override fun showLoadingBar(show: Boolean) {
        val command: ViewCommand<IPaymentView> = ShowLoadingBarCommand(show)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showLoadingBar(show)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * showSomeMessage and showSomeMessageDialog carry the same String but are separate commands
     * with separate tags.
     */
    override fun showSomeMessage(message: String) {
        val command: ViewCommand<IPaymentView> = ShowSomeMessageCommand(message)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showSomeMessage(message)
        }
        mViewCommands.afterApply(command)
    }

    override fun showSomeMessageDialog(message: String) {
        val command: ViewCommand<IPaymentView> = ShowSomeMessageDialogCommand(message)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showSomeMessageDialog(message)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Text overload of showError; the SnackAction, null included, reaches each view unchanged.
     */
    override fun showError(message: String, action: SnackAction?) {
        val command: ViewCommand<IPaymentView> = ShowErrorCommand(message, action)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showError(message, action)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Resource-id overload; it builds ShowError1Command so each overload has its own command
     * class.
     */
    override fun showError(stringResId: Int, action: SnackAction?) {
        val command: ViewCommand<IPaymentView> = ShowError1Command(stringResId, action)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showError(stringResId, action)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Takes no argument and, like every method here, is dropped when no view is attached.
     */
    override fun hideKeyboard() {
        val command: ViewCommand<IPaymentView> = HideKeyboardCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.hideKeyboard()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Holds url so apply can repeat the call on a given view; the tag names the matching view
     * method.
     */
    inner class LoadUrlPaymentCommand(val url: String) : ViewCommand<IPaymentView>("loadUrlPayment", SkipStrategy::class.java) {
        override fun apply(view: IPaymentView) {
            view.loadUrlPayment(url)
        }
    }

    inner class ShowErrorPhoneValidationCommand : ViewCommand<IPaymentView>("showErrorPhoneValidation", SkipStrategy::class.java) {
        override fun apply(view: IPaymentView) {
            view.showErrorPhoneValidation()
        }
    }

    inner class ShowErrorEmailValidationCommand : ViewCommand<IPaymentView>("showErrorEmailValidation", SkipStrategy::class.java) {
        override fun apply(view: IPaymentView) {
            view.showErrorEmailValidation()
        }
    }

    inner class ShowPaymentSuccessCommand : ViewCommand<IPaymentView>("showPaymentSuccess", SkipStrategy::class.java) {
        override fun apply(view: IPaymentView) {
            view.showPaymentSuccess()
        }
    }

    inner class ShowPaymentFailedCommand : ViewCommand<IPaymentView>("showPaymentFailed", SkipStrategy::class.java) {
        override fun apply(view: IPaymentView) {
            view.showPaymentFailed()
        }
    }

    /**
     * Keeps the show flag, so apply repeats the exact true or false value.
     */
    inner class ShowLoadingBarCommand(val show: Boolean) : ViewCommand<IPaymentView>("showLoadingBar", SkipStrategy::class.java) {
        override fun apply(view: IPaymentView) {
            view.showLoadingBar(show)
        }
    }

    inner class ShowSomeMessageCommand(val message: String) : ViewCommand<IPaymentView>("showSomeMessage", SkipStrategy::class.java) {
        override fun apply(view: IPaymentView) {
            view.showSomeMessage(message)
        }
    }

    inner class ShowSomeMessageDialogCommand(val message: String) : ViewCommand<IPaymentView>("showSomeMessageDialog", SkipStrategy::class.java) {
        override fun apply(view: IPaymentView) {
            view.showSomeMessageDialog(message)
        }
    }

    inner class ShowErrorCommand(val message: String, val action: SnackAction?) : ViewCommand<IPaymentView>("showError", SkipStrategy::class.java) {
        override fun apply(view: IPaymentView) {
            view.showError(message, action)
        }
    }

    /**
     * Tagged showError like ShowErrorCommand, so the tag alone does not tell the two overloads
     * apart; the class and its stringResId field do.
     */
    inner class ShowError1Command(val stringResId: Int, val action: SnackAction?) : ViewCommand<IPaymentView>("showError", SkipStrategy::class.java) {
        override fun apply(view: IPaymentView) {
            view.showError(stringResId, action)
        }
    }

    /**
     * Carries no state; apply only calls hideKeyboard.
     */
    inner class HideKeyboardCommand : ViewCommand<IPaymentView>("hideKeyboard", SkipStrategy::class.java) {
        override fun apply(view: IPaymentView) {
            view.hideKeyboard()
        }
    }
}
