/*
 * Lists the houses on the street of the stored address and writes the chosen house number back
 * into that address. When the view is created, it builds a HousesAdapter with itself as the
 * selection listener and asks the presenter for houses by street id; pull to refresh repeats that
 * request. Search text narrows the loaded houses by a case-insensitive substring match on their
 * number. A selection saves the number in a Realm transaction, then finishes the hosting activity.
 */
package info.zalvirex.mobile.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.data.adapter.HousesAdapter;
import info.zalvirex.mobile.data.model.realm.AddressRealm;
import info.zalvirex.mobile.data.model.realm.StreetRealm;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.mvp.domain.models.data.House;
import info.zalvirex.mobile.viper.IPresenter;

import io.realm.Realm;

import java.util.List;

import javax.inject.Inject;

import kotlin.jvm.functions.Function1;

@Deprecated
public class HouseSelectFragment extends ABaseSelectFragment implements HousesAdapter.IOnItemSelect {

    /**
     * Assigned through inject() from the misc component.
     */
    @Inject
    AddressSelectPresenter presenter;
    private HousesAdapter adapter;
    private int mStreetId;

    @Override
    public IPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void inject() {
        App.getAppComponent().getMiscComponent().inject(this);
    }

    @Override
    protected String getScreenName() {
        return getString(info.zalvirex.mobile.R.string.town);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AddressRealm addressRealm = Utils.realmFindFirst(AddressRealm.class);

        if (addressRealm != null && addressRealm.getStreet() != null)
            mStreetId = addressRealm.getStreet().getId();

        adapter = new HousesAdapter(getContext(), this);

        setAdapter(adapter);

        updateRequest();
    }

    @Override
    protected void updateRequest() {
        AddressRealm addressRealm = Utils.realmFindFirst(AddressRealm.class);

        // With no address or no street, no request is made and the adapter keeps whatever it
        // already shows.
        if (addressRealm == null) return;

        StreetRealm streetRealm = addressRealm.getStreet();

        if (streetRealm == null) return;

        int streetId = streetRealm.getId();

        presenter.loadHouses(streetId, new Utils.ALoadEvent<List<House>>() {
            @Override
            public void onSuccess(List<House> response) {
                // Each successful load hands the whole list to setData.
                adapter.setData(response);
            }
        });
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        updateRequest();
    }

    @Override
    public void onSearchChanged(String query) {
        // Search can arrive before onViewCreated has built the adapter.
        if (adapter == null) return;

        if (TextUtils.isEmpty(query))
            adapter.resetFilter();
        else {
            // Query and number are both lower-cased, so the query "12a" matches a house numbered
            // "12A"; a house with a null number never matches.
            final String filterValue = query.toLowerCase();
            adapter.filter(new Function1<House, Boolean>() {
                @Override
                public Boolean invoke(House house) {
                    String houseName = house.getNum();
                    return houseName != null && houseName.toLowerCase().contains(filterValue);
                }
            });
        }
    }

    @Override
    public void onSelect(final House house) {
        Log.d(TAG, "House was selected - " + house.getNum());

        hideKeyboard();

        // A separate Realm instance is opened for this write and closed on both the early-return
        // path and the normal path.
        Realm realm = Realm.getDefaultInstance();
        final AddressRealm addressRealm = Utils.realmFindFirst(AddressRealm.class, realm, false);
        if (addressRealm == null) {
            realm.close();
            return;
        }

        Utils.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                addressRealm.setHomeNumber(house.getNum());
            }
        }, realm);

        realm.close();

        Activity activity = getActivity();
        // The fragment may already be detached, in which case there is no activity to finish.
        if (activity != null)
            activity.finish();

    }

}
