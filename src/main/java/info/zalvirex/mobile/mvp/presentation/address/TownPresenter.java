/*
 * Drives the town picker screen. A refresh loads all towns and a search loads towns matching a
 * string, both through the address interactor. Each request is wrapped in a SubRX whose single
 * onFinally callback receives either the list or an error. Results fill the list view state, or
 * clear it when the list is empty, and errors show a message with a retry action. Selecting a town
 * saves it, returns its id to the calling activity and closes the screen.
 */
package info.zalvirex.mobile.mvp.presentation.address;

import android.app.Activity;
import android.content.Intent;

import com.arellomobile.mvp.InjectViewState;

import info.zalvirex.mobile.common.SubRX;
import info.zalvirex.mobile.di.PerUseCase;
import info.zalvirex.mobile.mvp.domain.ErrorAction;
import info.zalvirex.mobile.mvp.domain.interactors.address.IAddressInteractor;
import info.zalvirex.mobile.mvp.domain.models.data.Town;
import info.zalvirex.mobile.mvp.presentation.common.ABaseActivity;
import info.zalvirex.mobile.mvp.presentation.common.ASearchPresenter;
import info.zalvirex.mobile.mvp.presentation.common.IListView;

import java.util.List;

import javax.inject.Inject;

@PerUseCase
@InjectViewState
public class TownPresenter extends ASearchPresenter<IListView<Town>, Town> {

    IAddressInteractor interactor;

    @Inject
    public TownPresenter(IAddressInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
    }

    @Override
    public void onItemSelected(Town town) {
        logD("Tow was selected - " + town.getName());
        interactor.saveSelectedTown(town);
        // The id goes under the "townId" extra with RESULT_OK, so the activity that opened this
        // screen can read which town was chosen.
        Intent intent = new Intent();
        intent.putExtra("townId", town.getId());
        ((ABaseActivity) context).setResult(Activity.RESULT_OK, intent);
        ((ABaseActivity) context).finish();
    }

    @Override
    public void onSearch(final String searchString) {
        // SubRX reduces the subscriber to one callback, and the branch on e decides which argument
        // is used. On error the towns list is never read.
        interactor.searchTown(new SubRX<>(new SubRX.IFinally<List<Town>>() {
            @Override
            public void onFinally(List<Town> towns, Throwable e) {
                if (e != null) {
                    logE("error when search town", e);
                    e.printStackTrace();
                    getViewState().showError(null, new ErrorAction() {
                        @Override
                        public void execute() {
                            // Retry repeats the search with the same captured string.
                            onSearch(searchString);
                        }
                    });
                } else {
                    // An empty result clears the view instead of setting an empty list.
                    if (towns.size() > 0) {
                        getViewState().setData(towns);
                    } else {
                        getViewState().clearData();
                    }
                }
            }
        }), searchString);
    }

    @Override
    public void onRefresh() {
        updateLists();
    }

    private void updateLists() {
        // Loading turns on before subscribing. onFinally turns it off first, whichever way the
        // request ends.
        getViewState().enableLoadingState(true);
        SubRX<List<Town>> subscriber = new SubRX<>(new SubRX.IFinally<List<Town>>() {
            @Override
            public void onFinally(List<Town> towns, Throwable e) {
                getViewState().enableLoadingState(false);
                if (e != null) {
                    logE("error when get towns", e);
                    e.printStackTrace();
                    getViewState().enableLoadingState(false);
                    getViewState().showError(null, new ErrorAction() {
                        @Override
                        public void execute() {
                            // Retry re-enters updateLists, which turns loading on again.
                            updateLists();
                        }
                    });
                } else {
                    if (towns.size() > 0) {
                        getViewState().setData(towns);
                    } else {
                        getViewState().clearData();
                    }
                }
            }
        });
        interactor.getTowns(subscriber);
    }
}
