/*
 * An action that pairs a button label with the work that execute runs.
 */
package info.zalvirex.mobile.mvp.domain;

public interface SnackAction {
    String getButtonText();

    void execute();
}
