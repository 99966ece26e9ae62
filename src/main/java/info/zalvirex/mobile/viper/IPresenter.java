/*
 * Presenter contract: it holds a view and a router, and AViperView starts and stops it.
 */
package info.zalvirex.mobile.viper;

public interface IPresenter<V, R> {

    void onStart();

    void onStop();

    void setView(V view);

    void setRouter(R router);

    V getView();

    R getRouter();

}
