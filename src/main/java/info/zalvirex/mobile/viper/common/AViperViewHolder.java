/*
 * RecyclerView holder whose item view is an AViperView. It forwards onStart and onStop to that
 * view and re-runs the view's inject when the caller reports the item attached to the window.
 */
package info.zalvirex.mobile.viper.common;

import android.support.v7.widget.RecyclerView;

public class AViperViewHolder<V extends AViperView>
        extends RecyclerView.ViewHolder {

    private V baseView;

    public AViperViewHolder(V view) {
        super(view);
        this.baseView = view;
    }

    public V getBaseView() {
        return baseView;
    }

    public void onStart(Object router) {
        baseView.onStart(router);
    }

    public void onStop() {
        baseView.onStop();
    }

    public void onViewAttachedToWindow() {
        baseView.inject();
    }

}
