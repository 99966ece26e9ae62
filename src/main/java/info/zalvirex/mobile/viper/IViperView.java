/*
 * The view side of the pair: it performs its own injection and exposes its presenter.
 */
package info.zalvirex.mobile.viper;

public interface IViperView <P extends IPresenter> {

    void inject();

    P getPresenter();

}
