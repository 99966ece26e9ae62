/*
 * Drives the street picker screen. A refresh loads every street from the address interactor, while
 * a search asks it for streets matching a string. Both push the result into the list view state,
 * or clear it when the list is empty. Picking a street saves it through the interactor and closes
 * the hosting activity. A failure shows an error with a retry action that re-runs the same load or
 * search.
 */
package info.zalvirex.mobile.mvp.presentation.address;

import com.arellomobile.mvp.InjectViewState;

import info.zalvirex.mobile.di.PerUseCase;
import info.zalvirex.mobile.mvp.domain.ErrorAction;
import info.zalvirex.mobile.mvp.domain.interactors.address.IAddressInteractor;
import info.zalvirex.mobile.mvp.domain.models.data.Street;
import info.zalvirex.mobile.mvp.presentation.common.ABaseActivity;
import info.zalvirex.mobile.mvp.presentation.common.ASearchPresenter;
import info.zalvirex.mobile.mvp.presentation.common.IListView;

import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;

@PerUseCase
@InjectViewState
public class StreetListPresenter extends ASearchPresenter<IListView<Street>, Street> {

    /**
     * Set by the constructor; it serves both street loading and storing the chosen street.
     */
    IAddressInteractor interactor;

    @Inject
    public StreetListPresenter(IAddressInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void onItemSelected(Street street) {
        logD("Street was selected - " + street.getName());
        // The street is saved before the activity closes. context is cast to ABaseActivity, so it
        // must be set to such an activity before any item is selected, or the cast throws.
        interactor.saveSelectedStreet(street);
        ((ABaseActivity) context).finish();
    }

    @Override
    public void onSearch(String searchString) {
        // Unlike a refresh, a search never touches the loading state, so no progress indicator
        // appears while it runs.
        interactor.searchStreet(new Subscriber<List<Street>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                logE("error when search streets", e);
                e.printStackTrace();
                // The retry action calls onSearch again with the same captured string, which
                // starts a new subscription.
                getViewState().showError(null, new ErrorAction() {
                    @Override
                    public void execute() {
                        onSearch(searchString);
                    }
                });
            }

            @Override
            public void onNext(List<Street> streets) {
                // An empty result clears the view instead of setting an empty list.
                if (streets.size() > 0) {
                    getViewState().setData(streets);
                } else {
                    getViewState().clearData();
                }
            }
        }, searchString);
    }

    @Override
    public void onRefresh() {
        updateLists();
    }

    private void updateLists() {
        // Loading is turned on before subscribing and turned off in onNext or onError; onCompleted
        // leaves it unchanged.
        getViewState().enableLoadingState(true);
        Subscriber<List<Street>> subscriber = new Subscriber<List<Street>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                logE("error when get streets", e);
                e.printStackTrace();
                getViewState().enableLoadingState(false);
                getViewState().showError(null, new ErrorAction() {
                    @Override
                    public void execute() {
                        // Retry re-enters updateLists, so loading is switched on again before the
                        // new request.
                        updateLists();
                    }
                });
            }

            @Override
            public void onNext(List<Street> streets) {
                getViewState().enableLoadingState(false);
                if (streets.size() > 0) {
                    getViewState().setData(streets);
                } else {
                    getViewState().clearData();
                }
            }
        };

        interactor.getStreets(subscriber);
    }
}
