/*
 * Snack action base with a fixed Russian button label; subclasses implement execute.
 */
package info.zalvirex.mobile.mvp.domain;

public abstract class ErrorAction implements SnackAction {
    @Override
    public String getButtonText() {
        return "Повторить";
    }
}
