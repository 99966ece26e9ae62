/*
 * Lists stored user profiles, one text row each, showing the short name or, when that is empty,
 * the client name. The base adapter calls initViewHolder for new rows and fillViewHolder on every
 * bind.
 */
package info.zalvirex.mobile.data.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.data.model.realm.UserRealm;
import info.zalvirex.mobile.framework.ZalviRexRealmBaseAdapter;

import io.realm.RealmResults;

public class ChangeProfileAdapter extends ZalviRexRealmBaseAdapter<UserRealm> {

    public ChangeProfileAdapter(Context context, RealmResults<UserRealm> realmResults) {
        super(context, realmResults, false);
    }

    @Override
    protected ViewHolder initViewHolder(int position, ViewGroup parent) {
        final View convertView;
        convertView = inflater.inflate(R.layout.change_profile_item, parent, false);
        ProfileViewHolder profileViewHolder = new ProfileViewHolder();
        profileViewHolder.tvName = (TextView) convertView.findViewById(R.id.text);
        // The tag lets the base adapter find this holder when the row view is reused.
        convertView.setTag(profileViewHolder);
        profileViewHolder.convertView = convertView;
        return profileViewHolder;
    }

    @Override
    protected void fillViewHolder(int position, ViewHolder viewHolder) {
        ProfileViewHolder profileViewHolder = (ProfileViewHolder) viewHolder;
        UserRealm item = getItem(position);
        // getShortName must not return null, because isEmpty is called on it directly.
        profileViewHolder.tvName.setText(item.getShortName().isEmpty() ? item.getClientName() : item.getShortName());
    }

    private static class ProfileViewHolder extends ZalviRexRealmBaseAdapter.ViewHolder {
        private TextView tvName;
    }
}
