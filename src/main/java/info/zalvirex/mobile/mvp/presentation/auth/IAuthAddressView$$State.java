/*
 * Fans out every IAuthAddressView call to the views attached to this MvpViewState, and wraps each
 * call in a ViewCommand that captures its arguments. Each method follows the same sequence: build
 * the command, pass it to mViewCommands.beforeApply, return early if no view is attached, call the
 * method on each attached view, then pass the command to afterApply. All commands use
 * SkipStrategy, under which Moxy keeps none of them for replay. A call made while no view is
 * attached is therefore dropped, and a view attached later never receives it. apply on a command
 * repeats the original call with the stored arguments.
 */
package info.zalvirex.mobile.mvp.presentation.auth;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import info.zalvirex.mobile.mvp.domain.SnackAction;

/**
 * Implements the view interface itself, so a presenter holding this state as its view reaches
 * every attached view through one object.
 */
public class IAuthAddressView$$State extends MvpViewState<info.zalvirex.mobile.mvp.presentation.auth.IAuthAddressView> implements info.zalvirex.mobile.mvp.presentation.auth.IAuthAddressView
{
    /**
     * Sends the town text to each attached view. A null or empty view set stops right after
     * beforeApply, so afterApply runs only when at least one view got the call.
     */
    @Override
    public void fillTown(String town)
    {
        FillTownCommand fillTownCommand = new FillTownCommand(town);
        // beforeApply comes before the view check, so the strategy sees the command even when
        // nobody is attached; with SkipStrategy that step stores nothing.
        mViewCommands.beforeApply(fillTownCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        // Views are called in the iteration order of mViews. An exception from one view stops the
        // loop and skips afterApply.
        for(info.zalvirex.mobile.mvp.presentation.auth.IAuthAddressView view : mViews)
        {
            view.fillTown(town);
        }

        // afterApply lets the strategy react once the call was delivered; SkipStrategy keeps
        // nothing here either.
        mViewCommands.afterApply(fillTownCommand);
    }

    /**
     * Captures the town argument so apply can replay fillTown on a given view; the tag passed to
     * super names the interface method.
     */
    public class FillTownCommand extends ViewCommand<info.zalvirex.mobile.mvp.presentation.auth.IAuthAddressView>
    {
        /**
         * Holds the town exactly as passed, including null.
         */
        public final String towm;

        FillTownCommand(String town)
        {
            // The first argument is the command tag and the second is the strategy class Moxy uses
            // to decide whether the command is kept.
            super("fillTown", SkipStrategy.class);
            this.towm = town;
        }

        @Override
        public void apply(info.zalvirex.mobile.mvp.presentation.auth.IAuthAddressView mvpView)
        {
            mvpView.fillTown(towm);
        }
    }
    /**
     * Same fan-out as fillTown, for the street text; nothing is delivered or stored when no view
     * is attached.
     */
    @Override
    public void fillStreet(String street)
    {
        FillStreetCommand fillStreetCommand = new FillStreetCommand(street);
        mViewCommands.beforeApply(fillStreetCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(info.zalvirex.mobile.mvp.presentation.auth.IAuthAddressView view : mViews)
        {
            view.fillStreet(street);
        }

        mViewCommands.afterApply(fillStreetCommand);
    }

    /**
     * Captures the street so apply can repeat fillStreet on one view.
     */
    public class FillStreetCommand extends ViewCommand<info.zalvirex.mobile.mvp.presentation.auth.IAuthAddressView>
    {
        public final String street;

        FillStreetCommand(String street)
        {
            super("fillStreet", SkipStrategy.class);
            this.street = street;
        }

        @Override
        public void apply(info.zalvirex.mobile.mvp.presentation.auth.IAuthAddressView mvpView)
        {
            mvpView.fillStreet(street);
        }
    }
    /**
     * Delivers the house number text to each attached view; with no view attached the value is
     * lost rather than queued.
     */
    @Override
    public void fillHouse(String house)
    {
        FillHouseCommand fillHouseCommand = new FillHouseCommand(house);
        mViewCommands.beforeApply(fillHouseCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(info.zalvirex.mobile.mvp.presentation.auth.IAuthAddressView view : mViews)
        {
            view.fillHouse(house);
        }

        mViewCommands.afterApply(fillHouseCommand);
    }

    public class FillHouseCommand extends ViewCommand<info.zalvirex.mobile.mvp.presentation.auth.IAuthAddressView>
    {
        public final String house;

        FillHouseCommand(String house)
        {
            super("fillHouse", SkipStrategy.class);
            this.house = house;
        }

        @Override
        public void apply(info.zalvirex.mobile.mvp.presentation.auth.IAuthAddressView mvpView)
        {
            mvpView.fillHouse(house);
        }
    }
    /**
     * Delivers the flat text. As with the other fill calls, a view that attaches afterwards does
     * not get the last flat value, so it would have to be pushed again.
     */
    @Override
    public void fillFlat(String flat)
    {
        FillFlatCommand fillFlatCommand = new FillFlatCommand(flat);
        mViewCommands.beforeApply(fillFlatCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(info.zalvirex.mobile.mvp.presentation.auth.IAuthAddressView view : mViews)
        {
            view.fillFlat(flat);
        }

        mViewCommands.afterApply(fillFlatCommand);
    }

    public class FillFlatCommand extends ViewCommand<info.zalvirex.mobile.mvp.presentation.auth.IAuthAddressView>
    {
        public final String flat;

        FillFlatCommand(String flat)
        {
            super("fillFlat", SkipStrategy.class);
            this.flat = flat;
        }

        @Override
        public void apply(info.zalvirex.mobile.mvp.presentation.auth.IAuthAddressView mvpView)
        {
            mvpView.fillFlat(flat);
        }
    }
    /**
     * Passes the show flag unchanged to each view. Because the command is skipped, a view attached
     * after showLoadingBar(true) does not learn that loading is in progress.
     */
    @Override
    public void showLoadingBar(boolean show)
    {
        ShowLoadingBarCommand showLoadingBarCommand = new ShowLoadingBarCommand(show);
        mViewCommands.beforeApply(showLoadingBarCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(info.zalvirex.mobile.mvp.presentation.auth.IAuthAddressView view : mViews)
        {
            view.showLoadingBar(show);
        }

        mViewCommands.afterApply(showLoadingBarCommand);
    }

    public class ShowLoadingBarCommand extends ViewCommand<info.zalvirex.mobile.mvp.presentation.auth.IAuthAddressView>
    {
        /**
         * Primitive flag, so this command has no null case.
         */
        public final boolean show;

        ShowLoadingBarCommand(boolean show)
        {
            super("showLoadingBar", SkipStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(info.zalvirex.mobile.mvp.presentation.auth.IAuthAddressView mvpView)
        {
            mvpView.showLoadingBar(show);
        }
    }
    /**
     * Plain message text for each view; like every command here, it is not kept for replay.
     */
    @Override
    public void showSomeMessage(String message)
    {
        ShowSomeMessageCommand showSomeMessageCommand = new ShowSomeMessageCommand(message);
        mViewCommands.beforeApply(showSomeMessageCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(info.zalvirex.mobile.mvp.presentation.auth.IAuthAddressView view : mViews)
        {
            view.showSomeMessage(message);
        }

        mViewCommands.afterApply(showSomeMessageCommand);
    }

    public class ShowSomeMessageCommand extends ViewCommand<info.zalvirex.mobile.mvp.presentation.auth.IAuthAddressView>
    {
        public final String message;

        ShowSomeMessageCommand(String message)
        {
            super("showSomeMessage", SkipStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(info.zalvirex.mobile.mvp.presentation.auth.IAuthAddressView mvpView)
        {
            mvpView.showSomeMessage(message);
        }
    }
    /**
     * Same message text as showSomeMessage, but routed to the view's dialog method.
     */
    @Override
    public void showSomeMessageDialog(String message)
    {
        ShowSomeMessageDialogCommand showSomeMessageDialogCommand = new ShowSomeMessageDialogCommand(message);
        mViewCommands.beforeApply(showSomeMessageDialogCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(info.zalvirex.mobile.mvp.presentation.auth.IAuthAddressView view : mViews)
        {
            view.showSomeMessageDialog(message);
        }

        mViewCommands.afterApply(showSomeMessageDialogCommand);
    }

    public class ShowSomeMessageDialogCommand extends ViewCommand<info.zalvirex.mobile.mvp.presentation.auth.IAuthAddressView>
    {
        public final String message;

        ShowSomeMessageDialogCommand(String message)
        {
            super("showSomeMessageDialog", SkipStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(info.zalvirex.mobile.mvp.presentation.auth.IAuthAddressView mvpView)
        {
            mvpView.showSomeMessageDialog(message);
        }
    }
    /**
     * Carries a text and a SnackAction together; both reach the view in one call, and either may
     * be null as passed.
     */
    @Override
    public void showError(String errorMessage, SnackAction action)
    {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(errorMessage, action);
        mViewCommands.beforeApply(showErrorCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(info.zalvirex.mobile.mvp.presentation.auth.IAuthAddressView view : mViews)
        {
            view.showError(errorMessage, action);
        }

        mViewCommands.afterApply(showErrorCommand);
    }

    public class ShowErrorCommand extends ViewCommand<info.zalvirex.mobile.mvp.presentation.auth.IAuthAddressView>
    {
        public final String message;
        public final SnackAction action;

        ShowErrorCommand(String errorMessage, SnackAction action)
        {
            super("showError", SkipStrategy.class);
            this.message = errorMessage;
            this.action = action;
        }

        @Override
        public void apply(info.zalvirex.mobile.mvp.presentation.auth.IAuthAddressView mvpView)
        {
            mvpView.showError(message, action);
        }
    }
    /**
     * Overload taking a string resource id instead of text; it uses the separate ShowError1Command
     * class.
     */
    @Override
    public void showError(int errorResId, SnackAction action)
    {
        ShowError1Command showError1Command = new ShowError1Command(errorResId, action);
        mViewCommands.beforeApply(showError1Command);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(info.zalvirex.mobile.mvp.presentation.auth.IAuthAddressView view : mViews)
        {
            view.showError(errorResId, action);
        }

        mViewCommands.afterApply(showError1Command);
    }

    public class ShowError1Command extends ViewCommand<info.zalvirex.mobile.mvp.presentation.auth.IAuthAddressView>
    {
        public final int stringResId;
        public final SnackAction action;

        ShowError1Command(int errorResId, SnackAction action)
        {
            // Uses the same tag as the String overload; the two are kept apart by command class
            // and fields.
            super("showError", SkipStrategy.class);
            this.stringResId = errorResId;
            this.action = action;
        }

        @Override
        public void apply(info.zalvirex.mobile.mvp.presentation.auth.IAuthAddressView mvpView)
        {
            mvpView.showError(stringResId, action);
        }
    }
    /**
     * Takes no arguments, so its command stores nothing and apply just repeats the call.
     */
    @Override
    public void hideKeyboard()
    {
        HideKeyboardCommand hideKeyboardCommand = new HideKeyboardCommand();
        mViewCommands.beforeApply(hideKeyboardCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for(info.zalvirex.mobile.mvp.presentation.auth.IAuthAddressView view : mViews)
        {
            view.hideKeyboard();
        }

        mViewCommands.afterApply(hideKeyboardCommand);
    }

    public class HideKeyboardCommand extends ViewCommand<info.zalvirex.mobile.mvp.presentation.auth.IAuthAddressView>
    {
        HideKeyboardCommand()
        {
            super("hideKeyboard", SkipStrategy.class);
        }

        @Override
        public void apply(info.zalvirex.mobile.mvp.presentation.auth.IAuthAddressView mvpView)
        {
            mvpView.hideKeyboard();
        }
    }
}
