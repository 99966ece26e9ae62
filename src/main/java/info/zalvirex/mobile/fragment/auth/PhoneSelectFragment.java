/*
 * Loads a list of phone numbers and shows them so the user can pick one to confirm. The request
 * source comes from the DTOAuthorize in the arguments: login and password when that flag is set,
 * otherwise the first AddressRealm stored in Realm. successPhones fills the adapter and records
 * whether an extra row is offered. Picking a phone opens PhoneFillFragment. The extra row,
 * supplied through the IItemProvider methods, leads to HelpFragment or OldPhonesFragment.
 */
package info.zalvirex.mobile.fragment.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.data.adapter.PaysAdapter;
import info.zalvirex.mobile.data.adapter.PhoneAdapterNew;
import info.zalvirex.mobile.data.model.PhoneParams;
import info.zalvirex.mobile.data.model.PhoneResponse;
import info.zalvirex.mobile.data.model.dto.DTOAuthorize;
import info.zalvirex.mobile.data.model.dto.Phone;
import info.zalvirex.mobile.data.model.realm.AddressRealm;
import info.zalvirex.mobile.data.model.realm.StreetRealm;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.framework.fragment.PreloaderZalviRexFragment;
import info.zalvirex.mobile.framework.statistic.StatUserManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PhoneSelectFragment extends PreloaderZalviRexFragment<PhoneSelectPresenter> implements PaysAdapter.IItemProvider, PhoneAdapterNew.OnItemClick {

    @Inject
    PhoneSelectPresenter presenter;
    @BindView(R.id.flPreloader)
    protected FrameLayout flPreloader;
    @BindView(R.id.rvList)
    protected RecyclerView rvList;
    @BindView(R.id.noPhonesView)
    protected View noPhonesView;
    @BindView(R.id.btnGoToLK)
    protected Button goLkButton;
    /**
     * Created in onViewCreated; onClickItem and successPhones assume it already exists.
     */
    private PhoneAdapterNew adapter;
    /**
     * Taken from the first phone of the last non-empty response; stays 0 when no phone came back.
     * It is sent to StatUserManager on every item click.
     */
    private int mIdAbon;

    @Override
    public PhoneSelectPresenter getPresenter() {
        return presenter;
    }


    @Override
    protected String getScreenName() {
        return getString(R.string.select_phone);
    }


    /**
     * A null phone means the extra row was tapped. If the adapter reports a size of 1,
     * HelpFragment opens; otherwise OldPhonesFragment opens only when isShowNewPhone is true, and
     * nothing happens when it is false. The profile id is set after any screen change, whichever
     * case applies.
     */
    @Override
    public void onClickItem(@Nullable Phone phone) {
        if (phone == null) {
            if (adapter.getSize() == 1) {
                replaceFragment(new HelpFragment(), "Help");
            } else if (getDTOAutogize().isShowNewPhone()) {
                showOldPhoneSelectFragment();
            }
        } else {
            showFillPhoneFragment(phone);
        }
        StatUserManager.setProfileId(mIdAbon);
    }


    /**
     * Null data becomes an empty list, and null params become a new PhoneParams whose
     * getOtherPhone then decides. With otherPhone 0 the extra row is allowed, so an empty list
     * still shows with just that row. An empty list with any other value shows noPhonesView
     * instead.
     */
    public void successPhones(PhoneResponse response) {
        List<Phone> phones = response.getData();
        if (phones == null) {
            phones = new ArrayList<>();
        }
        int size = phones.size();
        PhoneParams params = response.getParams();
        if (params == null) {
            params = new PhoneParams();
        }
        boolean checkBoxActive = params.getOtherPhone() == 0;

        // onClickItem later reads this same flag through isShowNewPhone.
        getDTOAutogize().setShowNewPhone(checkBoxActive);

        // The item provider is attached only when the extra row is allowed.
        if (checkBoxActive) adapter.setItemProvider(this);
        if (size != 0 || checkBoxActive) {
            if (size > 0) {
                mIdAbon = phones.get(0).getIdAbon();
            }
            noPhonesView.setVisibility(View.GONE);
            adapter.setData(phones);
        } else {
            noPhonesView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the empty state on failure and leaves the adapter's data as it was.
     */
    public void errorPhones() {
        noPhonesView.setVisibility(View.VISIBLE);
    }


    public static PhoneSelectFragment newInstance(DTOAuthorize dtoAuthorize) {
        PhoneSelectFragment fragment = new PhoneSelectFragment();
        Bundle args = new Bundle();
        args.putParcelable(DTOAuthorize.class.getCanonicalName(), dtoAuthorize);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_phone_select, container, false);
    }

    @Override
    public void inject() {
        App.getAppComponent().getMiscComponent().inject(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBackToolbar();
        // Opens a fixed web address in the browser.
        goLkButton.setOnClickListener(v -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://account.isp.example/me"));
            getActivity().startActivity(browserIntent);
        });
        Context context = getContext();
        adapter = new PhoneAdapterNew(context, this);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        rvList.setAdapter(adapter);
        // Any exception while building the request, such as the missing address cases in
        // requestPhones, is printed, and the screen is closed with onBackPressed posted to the UI
        // thread.
        try {
            requestPhones();
        } catch (Exception e) {
            e.printStackTrace();
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.onBackPressed();
                    }
                });
            }
        }
    }

    private void showOldPhoneSelectFragment() {
        replaceFragment(OldPhonesFragment.newInstance(adapter), "OldPhonesFragment");
    }

    private void showFillPhoneFragment(Phone phone) {
        replaceFragment(PhoneFillFragment.newInstance(phone), "PhoneFillFragment");
    }

    /**
     * Chooses the request source from the DTOAuthorize flag. The address branch needs a stored
     * AddressRealm with a street, a non-empty house and a non-empty flat; otherwise it throws
     * IllegalStateException, which onViewCreated catches.
     */
    private void requestPhones() throws Exception {
        if (getDTOAutogize().isAuthByLoginPassword()) {
            String mLogin = getDTOAutogize().getLogin();
            String mPassword = getDTOAutogize().getPassword();
            presenter.getListPhonesByStat(mLogin, mPassword);
        } else {
            AddressRealm address = Utils.realmFindFirst(AddressRealm.class);
            if (address == null) {
                throw new IllegalStateException("Address undefined");
            }
            StreetRealm street = address.getStreet();
            String house = address.getHomeNumber();
            String flat = address.getFlat();
            if (street == null || house.isEmpty() || flat.isEmpty()) {
                throw new IllegalStateException("Street: " + street + " House: " + house + " Flat: " + flat);
            }

            presenter.getListPhonesByAddress(street.getId(), house, flat);
        }
    }


    /**
     * Reads the DTOAuthorize that newInstance stored under its class's canonical name.
     */
    private DTOAuthorize getDTOAutogize() {
        return getArguments().getParcelable(DTOAuthorize.class.getCanonicalName());
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder() {
        // Inflates the extra row without a parent. The empty anonymous subclass is needed because
        // RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.new_phone_item, null, false)) {
        };
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder) {
        // Tapping the extra row passes null to onClickItem, which is how that method tells it
        // apart from a real phone.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneSelectFragment.this.onClickItem(null);
            }
        });
    }

    /**
     * Position reported to the adapter for the extra row.
     */
    @Override
    public int getPosition() {
        return 0;
    }
}
