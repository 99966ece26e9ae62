/*
 * Adds list operations to the common view: setting items, clearing them, and toggling a loading
 * state.
 */
package info.zalvirex.mobile.mvp.presentation.common;

import java.util.List;

public interface IListView<D> extends IView {

    void setData(List<D> data);

    void clearData();

    void enableLoadingState(boolean enabled);

}
