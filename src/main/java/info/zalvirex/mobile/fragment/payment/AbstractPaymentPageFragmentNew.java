/*
 * Provides a base payment list screen: it inflates a fixed layout, puts a subclass-supplied header
 * view above a ListView, and wires up a bottom swipe-to-refresh and row clicks. onViewCreated adds
 * the header first, then calls initListView, initHeader and fillHeader(null), in that order.
 * Because the header is passed to addHeaderView, subclasses must assign it before the view is
 * created. Tapping a row opens a payment web screen for that row's amount and account id, with a
 * back-stack entry. getPayments reads the current user's cached rows from the default Realm and
 * maps them to Pay objects.
 */
package info.zalvirex.mobile.fragment.payment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.data.MappersKt;
import info.zalvirex.mobile.data.adapter.PaysAdapter;
import info.zalvirex.mobile.data.model.dto.Payment;
import info.zalvirex.mobile.data.model.realm.PayRealm;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.framework.fragment.ZalviRexFragment;
import info.zalvirex.mobile.profile.ProfileHelper;
import info.zalvirex.mobile.refactor.model.Pay;
import info.zalvirex.mobile.viper.common.Layout;

import io.realm.Realm;

import java.util.List;

@Layout(R.layout.base_payment_fragment)
@Deprecated
@kotlin.Deprecated(message = "refactor")
public abstract class AbstractPaymentPageFragmentNew extends ZalviRexFragment implements SwipyRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    /**
     * Tag for the log message in setAdapter.
     */
    private final String TAG = AbstractPaymentPageFragmentNew.class.getSimpleName();
    protected EditText etPay;
    protected Button btnPay;
    protected View header;
    private ListView listView;
    protected SwipyRefreshLayout mSwipeRefreshLayout;
    private PaysAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with a null parent, so the container argument is ignored and the layout is not
        // attached here.
        return View.inflate(getActivity(), R.layout.base_payment_fragment, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipe_refresh);
        // The refresh gesture only starts from the bottom edge. onScroll switches it on and off.
        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.addHeaderView(header);
        initListView();
        initHeader();
        // Called with null at start-up, so every fillHeader implementation must accept a null
        // payment.
        fillHeader(null);
    }

    protected abstract void initHeader();

    protected abstract void fillHeader(Payment payment);

    protected abstract void actionPay();

    private void initListView() {
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is only enabled once the last item is visible
                if (listView != null && adapter != null) {
                    int pos = listView.getLastVisiblePosition();
                    // The header takes position 0, so adapter items sit at positions 1..count.
                    // With 5 items, the last one is at position 5, which equals getItemCount(),
                    // and that enables refresh.
                    mSwipeRefreshLayout.setEnabled(pos == adapter.getItemCount());
                }
            }
        });
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is taken by the header view
        if (position == 0) return;
        // getItemAtPosition goes through the list's header-aware adapter, so the position needs no
        // header offset. The cast requires every adapter item to be a Pay.
        Pay pay = (Pay) parent.getItemAtPosition(position);
        // Replacing the container and adding to the back stack lets Back return to this list.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, PaymentWebFragment.getInstance(pay.getMoney(), pay.getPayedIdAbon()))
                .addToBackStack(null)
                .commit();
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    protected void setAdapter(ListAdapter adapter) {
        // Logs instead of throwing when called before onViewCreated has found the ListView.
        if (listView != null) listView.setAdapter(adapter);
        else Log.e(TAG, "Can't set adapter. ListView == null");
    }

    /**
     * Reads the current user's cached PayRealm rows. They are mapped before the Realm is closed,
     * because Realm results cannot be read after closing.
     */
    protected List<Pay> getPayments() {
        Realm realm = Realm.getDefaultInstance();
        List<PayRealm> realmCache = realm.where(PayRealm.class).equalTo("idAbon",
                ProfileHelper.getCurrentUser().getIdAbon()).findAll();
        List<Pay> p = MappersKt.toBasePay(realmCache);
        realm.close();
        return p;
    }
}
