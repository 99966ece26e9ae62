/*
 * Presenter contract for search screens: handles item selection, query changes and refresh
 * requests.
 */
package info.zalvirex.mobile.mvp.presentation.common;

import com.arellomobile.mvp.MvpView;

public abstract class ASearchPresenter<View extends MvpView, I> extends ABasePresenter<View> {

    public abstract void onItemSelected(I item);

    public abstract void onSearch(String query);

    public abstract void onRefresh();
}
