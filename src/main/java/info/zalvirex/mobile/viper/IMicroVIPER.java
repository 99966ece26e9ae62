/*
 * Lifecycle calls a view-presenter unit receives: start with a router, stop, and view teardown.
 */
package info.zalvirex.mobile.viper;

public interface IMicroVIPER {

    void onStart(Object router);

    void onStop();

    void onDestroyView();

}
