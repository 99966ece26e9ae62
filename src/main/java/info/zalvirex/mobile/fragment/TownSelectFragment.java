/*
 * Shows the list of towns from the injected presenter and, on selection, replaces the saved
 * address with a new one holding only the chosen town, then closes the host activity.
 * onViewCreated creates the TownsAdapter and calls updateRequest, and a swipe refresh repeats that
 * request; search text has no effect on this screen.
 */
package info.zalvirex.mobile.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.data.MappersKt;
import info.zalvirex.mobile.data.adapter.TownsAdapter;
import info.zalvirex.mobile.data.model.realm.AddressRealm;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.mvp.domain.models.data.Town;
import info.zalvirex.mobile.viper.IPresenter;

import io.realm.Realm;

import java.util.List;

import javax.inject.Inject;

public class TownSelectFragment extends ABaseSelectFragment implements TownsAdapter.IOnItemSelect {

    @Inject
    AddressSelectPresenter presenter;
    private TownsAdapter adapter;

    @Override
    public IPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void inject(){
        App.getAppComponent().getMiscComponent().inject(this);
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.town);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new TownsAdapter(getContext(), this);
        setAdapter(adapter);
        updateRequest();
    }

    @Override
    protected void updateRequest() {
        // The adapter receives the town list only through this success callback.
        presenter.loadTowns(new Utils.ALoadEvent<List<Town>>() {
            @Override
            public void onSuccess(List<Town> list) {
                adapter.setData(list);
            }
        });
    }

    @Override
    public void onSearchChanged(String text) {
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        updateRequest();
    }

    @Override
    public void onSelect(final Town town) {
        Log.d(TAG, "Tow was selected - " + town.getName());


        Utils.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                AddressRealm address = Utils.realmFindFirst(AddressRealm.class, realm, false);
                // Every stored AddressRealm is deleted, not only the first, so exactly one address
                // remains after the transaction, with only its town set. Picking a town therefore
                // drops any street, house and flat chosen earlier.
                if(address != null){
                    realm.where(AddressRealm.class).findAll().deleteAllFromRealm();
                }

                AddressRealm addressRealm = realm.createObject(AddressRealm.class);
                addressRealm.setTown(MappersKt.toRealm(town));
            }
        });
        // Runs after the transaction call returns, followed by closing the activity.
        hideKeyboard();

        Activity a = getActivity();
        if (a != null) {
            a.finish();
        }
    }
}
