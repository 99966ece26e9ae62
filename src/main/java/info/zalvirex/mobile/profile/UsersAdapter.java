/*
 * Shows stored profiles in a list followed by one extra add-profile row: the item count is the
 * data set size plus one, and the last position maps to a null item and the add view type. Other
 * positions are typed by the row's isCurrent flag. When binding, the current user's view receives
 * this adapter, and other users' views receive the progress listener.
 */
package info.zalvirex.mobile.profile;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import info.zalvirex.mobile.data.model.realm.UserRealm;
import info.zalvirex.mobile.framework.listener.ShowProgressListener;
import info.zalvirex.mobile.profile.view.AddProfileView;
import info.zalvirex.mobile.profile.view.CurrentUserView;
import info.zalvirex.mobile.profile.view.OtherUserView;
import info.zalvirex.mobile.viper.AViperRVAdapter;
import info.zalvirex.mobile.viper.common.AViperViewHolder;

/**
 * Adapter for profiles
 */
public class UsersAdapter extends AViperRVAdapter<AViperViewHolder, UserRealm> {

    private final static int TYPES_COUNT = 3;
    public final static int TYPE_CURRENT = 0;
    public final static int TYPE_USER = 1;
    public final static int TYPES_ADD_USER = 2;

    private final ShowProgressListener listener;

    public UsersAdapter(Fragment fragment, ShowProgressListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public UserRealm getItem(int position) {
        // The last position is the add button; for example, with two profiles the count is 3, so
        // position 2 returns null while positions 0 and 1 come from the data set.
        if (position == getItemCount() - 1) {
            return null;//plus button
        }
        return super.getItem(position);
    }

    @Override
    public @NonNull
    AViperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than current or user, including TYPES_ADD_USER, builds the
        // add-profile row.
        final Context ctx = parent.getContext();
        switch (viewType) {
            case TYPE_CURRENT:
                return new AViperViewHolder<>(new CurrentUserView(fragment));
            case TYPE_USER:
                return new AViperViewHolder<>(new OtherUserView(ctx));
            default:
                return new AViperViewHolder<>(new AddProfileView(ctx));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AViperViewHolder holder, int position) {
        // The cast in each branch depends on getItemViewType giving the same type that
        // onCreateViewHolder used to build this holder.
        switch (getItemViewType(position)) {
            case UsersAdapter.TYPE_CURRENT:
                ((CurrentUserView) holder.getBaseView()).init(getItem(position), UsersAdapter.this);
                break;
            case UsersAdapter.TYPE_USER:
                ((OtherUserView) holder.getBaseView()).init(getItem(position), listener);
                break;
            default:
                ((AddProfileView) holder.getBaseView()).init();
                break;
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;//+ plus button
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return TYPES_ADD_USER;
        }
        // Reads the data set directly; positions that reach this line are always below its size
        // because the last position returned above.
        final UserRealm object = getDataSet().get(position);
        return object.isCurrent() ? TYPE_CURRENT : TYPE_USER;
    }

    private Fragment fragment;
}
