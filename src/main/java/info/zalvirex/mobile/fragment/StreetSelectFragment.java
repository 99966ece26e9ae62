/*
 * Shows a filterable list of streets for the town of the first saved AddressRealm, and writes the
 * chosen street onto that same address before closing the host activity. onViewCreated creates the
 * StreetAdapter and calls updateRequest, which asks the injected presenter for the town's streets
 * and hands the list to the adapter; a swipe refresh repeats that request. Search text filters the
 * adapter by an uppercase substring match, and an empty query restores the full list. The saved
 * AddressRealm is the state shared with the town picker and the address page, which read and write
 * the same record.
 */
package info.zalvirex.mobile.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.data.MappersKt;
import info.zalvirex.mobile.data.adapter.StreetAdapter;
import info.zalvirex.mobile.data.model.realm.AddressRealm;
import info.zalvirex.mobile.data.model.realm.TownRealm;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.mvp.domain.models.data.Street;
import info.zalvirex.mobile.viper.IPresenter;

import io.realm.Realm;

import java.util.List;

import javax.inject.Inject;

import kotlin.jvm.functions.Function1;

public class StreetSelectFragment extends ABaseSelectFragment implements StreetAdapter.IOnItemSelect {

    @Inject
    AddressSelectPresenter presenter;
    private StreetAdapter adapter;
    private int mTownId;
    private String mHouse;


    @Override
    public IPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void inject() {
        App.getAppComponent().getMiscComponent().inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AddressRealm address = Utils.realmFindFirst(AddressRealm.class);
        if (address != null) {
            mTownId = address.getTown().getId();
            mHouse = address.getHomeNumber();
        }
        adapter = new StreetAdapter(getContext(), this);
        setAdapter(adapter);
        // Loads streets immediately so the list is filled on first display.
        updateRequest();
    }

    public void finish() {
        FragmentActivity a = getActivity();
        if (a != null) {
            a.finish();
        }
    }

    @Override
    protected void updateRequest() {
        AddressRealm address = Utils.realmFindFirst(AddressRealm.class);
        // With no saved address or no town, nothing is requested and the adapter is not updated.
        if (address == null) return;

        TownRealm town =  address.getTown();
        if (town == null) return;
        int townId = town.getId();

        // Only onSuccess is overridden here, so the adapter changes only when a list arrives.
        presenter.loadStreets(townId, new Utils.ALoadEvent<List<Street>>() {
            @Override
            public void onSuccess(List<Street> list) {
                adapter.setData(list);
            }
        });
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    public void onSearchChanged(String text) {
        // Search events that come before onViewCreated has built the adapter are ignored.
        if (adapter == null) return;

        if (TextUtils.isEmpty(text)) {
            adapter.resetFilter();
            return;
        }
        // Only the query is uppercased; names are compared as stored. For example, the query "len"
        // becomes "LEN", which matches a name "LENINA" but not "Lenina".
        final String filterValue = text.toUpperCase();
        adapter.filter(new Function1<Street, Boolean>() {
            @Override
            public Boolean invoke(Street twn) {
                String name = twn.getName();
                // Streets with a null name never match a non-empty query.
                return name != null && name.contains(filterValue);
            }
        });
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        updateRequest();
    }

    @Override
    public void onSelect(final Street street) {
        Log.d(TAG, "Street was selected - " + street.getName());
        Class<AddressRealm> cls = AddressRealm.class;
        // One Realm instance serves the lookup and the transaction, so the found address belongs
        // to the Realm being written. It is closed once the write is done or skipped.
        Realm realm = Realm.getDefaultInstance();
        try {
            final AddressRealm address = Utils.realmFindFirst(cls, realm, false);
            // With no saved address the method returns here; the finally block still closes the
            // Realm, but the keyboard stays up and the activity stays open.
            if (address == null) return;
            Utils.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // The street is converted to its Realm form inside the transaction and set on
                    // the address found through the same Realm.
                    address.setStreet(MappersKt.toRealm(street));
                }
            }, realm);
        } finally {
            realm.close();
        }
        // Reached only after the write, so the activity closes once the street is saved.
        hideKeyboard();

        Activity a = getActivity();
        if (a != null) {
            a.finish();
        }
    }
}
