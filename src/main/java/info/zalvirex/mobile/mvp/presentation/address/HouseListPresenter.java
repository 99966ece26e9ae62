/*
 * Drives the house selection list: it loads all houses or searches them through the injected
 * IAddressInteractor, sends the results to the view state, and on a tap stores the chosen house
 * and closes the screen. Loading and searching each give the interactor an RxJava Subscriber. Its
 * onNext shows the list, or clears the list when the result is empty. Its onError shows an error
 * whose retry action repeats the same call. The context used to close the screen must be set
 * before an item is selected.
 */
package info.zalvirex.mobile.mvp.presentation.address;

import com.arellomobile.mvp.InjectViewState;

import info.zalvirex.mobile.di.PerUseCase;
import info.zalvirex.mobile.mvp.domain.ErrorAction;
import info.zalvirex.mobile.mvp.domain.interactors.address.IAddressInteractor;
import info.zalvirex.mobile.mvp.domain.models.data.House;
import info.zalvirex.mobile.mvp.presentation.common.ABaseActivity;
import info.zalvirex.mobile.mvp.presentation.common.ASearchPresenter;
import info.zalvirex.mobile.mvp.presentation.common.IListView;

import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;

@PerUseCase
@InjectViewState
public class HouseListPresenter
        extends ASearchPresenter<IListView<House>, House> {
    IAddressInteractor interactor;

    @Inject
    public HouseListPresenter(IAddressInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void onItemSelected(House house) {
        logD("House was selected - " + house.getNum());
        // The house is saved before the activity held as context is finished; that context must be
        // an ABaseActivity or the cast fails.
        interactor.saveSelectedHouse(house);
        ((ABaseActivity) context).finish();
    }

    @Override
    public void onSearch(final String searchString) {
        interactor.searchHouse(new Subscriber<List<House>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                logE("error when search streets", e);
                e.printStackTrace();
                getViewState().showError(null, new ErrorAction() {
                    @Override
                    public void execute() {
                        onSearch(searchString);
                    }
                });
            }

            @Override
            public void onNext(List<House> translates) {
                // Search never turns the loading state on, so neither branch here turns it off.
                if (translates.size() > 0) {
                    getViewState().setData(translates);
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
        // The loading state is switched on here and switched off in both onNext and onError, so
        // the indicator stops whichever way the request ends; onCompleted never touches it.
        getViewState().enableLoadingState(true);
        Subscriber<List<House>> subscriber = new Subscriber<List<House>>() {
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
                        updateLists();
                    }
                });
            }

            @Override
            public void onNext(List<House> translates) {
                getViewState().enableLoadingState(false);
                if (translates.size() > 0) {
                    getViewState().setData(translates);
                } else {
                    getViewState().clearData();
                }
            }
        };
        interactor.getHouses(subscriber);
    }
}
