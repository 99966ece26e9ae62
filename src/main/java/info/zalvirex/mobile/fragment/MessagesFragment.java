/*
 * Shows support messages in a swipe-refreshable list and pages through them via the presenter. On
 * resume with an empty adapter, it asks the presenter for cached messages; if that call returns
 * false, it requests old messages from id 0. The presenter reports back through addCacheMessages,
 * addNewMessages and addOldMessages, which push items to the start or end of the adapter and stop
 * the spinner. A top pull asks for messages newer than the first item's id, and scrolling down
 * asks for messages older than the last item's id. The adapter is created in getAdapter and must
 * exist before onResume reads it.
 */
package info.zalvirex.mobile.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.data.adapter.SupportAdapter;
import info.zalvirex.mobile.framework.fragment.SwipeRvListFragment;
import info.zalvirex.mobile.refactor.model.SupportMessage;
import info.zalvirex.mobile.viper.common.Layout;

import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

@Layout(R.layout.fragment_messages)
public class MessagesFragment extends SwipeRvListFragment<MessagesPresenter> {

    @Inject
    MessagesPresenter presenter;

    @Override
    public MessagesPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void inject() {
        App.getAppComponent().getMiscComponent().inject(this);
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.support);
    }

    /**
     * Set by getAdapter and read by every request and add method.
     */
    private SupportAdapter adapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBackToolbar();
        getToolbar().setTitle(R.string.ma_notifications);
        getToolbar().setBackgroundColor(Color.parseColor("#ffffff"));
    }

    @NotNull
    @Override
    protected RecyclerView.Adapter getAdapter() {
        adapter = new SupportAdapter(getActivity());
        return adapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only an empty list triggers loading. When cache loading is not started (false), older
        // messages are requested with id 0.
        if(adapter.getData().isEmpty() && !presenter.loadListCacheMessages()) requestOldMessages();

    }
    private void requestNewMessages(){
        List<SupportMessage> list = adapter.getData();
        int size = list.size();
        // New messages go to the start, so item 0 holds the newest id. With ids [90, 85, 80] this
        // sends 90; an empty list sends 0.
        presenter.loadListNewMessages(size > 0 ? list.get(0).getIdMessage() : 0);
    }
    private void requestOldMessages(){
        List<SupportMessage> list = adapter.getData();
        int size = list.size();

        // The last item holds the oldest id. With [90, 85, 80] this sends 80; an empty list sends
        // 0.
        presenter.loadListOldMessages(size > 0 ? list.get(size-1).getIdMessage() : 0);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        switch (direction) {
            case TOP:
                requestNewMessages();
                break;
            case BOTTOM:
                // A bottom pull loads nothing and only stops the spinner; older pages come from
                // onScrollDown.
                cancelRequest();
                break;
        }
    }

    public void addCacheMessages(List<SupportMessage> listMessages) {

        adapter.add2Start(listMessages);
        setRefreshing(false);
        // An empty cache asks for new messages, from id 0 if the adapter is still empty. Otherwise
        // older messages are requested, starting below the last cached id.
        if(listMessages.size() == 0 ) requestNewMessages();
        else  requestOldMessages();
//        can be two cases: if the cache is not empty or the cache is empty

    }

    public void addNewMessages(List<SupportMessage> listMessages) {

        adapter.add2Start(listMessages);
        setRefreshing(false);
    }

    public void addOldMessages(List<SupportMessage> listMessages) {
        adapter.add2End(listMessages);
        setRefreshing(false);
        // The scroll event is reset only when the page brought items.
        if(listMessages.size() > 0) resetScrollEvent();
    }

    public void cancelRequest() {
        setRefreshing(false);
    }

    public void errorRequest(Throwable e) {
        setRefreshing(false);
    }

    @Override
    public void onScrollDown() {
        requestOldMessages();
    }
}
