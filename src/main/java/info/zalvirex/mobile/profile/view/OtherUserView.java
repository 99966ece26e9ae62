/*
 * Shows one saved profile other than the current one as a card: tapping the card makes it the
 * current profile, and the menu button offers settings or deletion. The bound view fields must be
 * filled before init runs, and init stores the user and listener that both click handlers later
 * read. Switching and deleting follow the same path: open the default Realm, write in a
 * transaction, close it, log out of VK, then call showProgress on the listener if there is one.
 */
package info.zalvirex.mobile.profile.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.vk.sdk.VKSdk;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.ConnectSocialActivity;
import info.zalvirex.mobile.activity.SettingsActivity;
import info.zalvirex.mobile.data.model.realm.UserRealm;
import info.zalvirex.mobile.framework.listener.ShowProgressListener;
import info.zalvirex.mobile.framework.statistic.StatUserManager;
import info.zalvirex.mobile.framework.statistic.appmetrica.AppMetricaUtils;
import info.zalvirex.mobile.framework.statistic.mixPanel.MixpanelUtils;
import info.zalvirex.mobile.profile.IUserPresenter;
import info.zalvirex.mobile.profile.ProfileHelper;
import info.zalvirex.mobile.viper.common.AViperView;
import info.zalvirex.mobile.viper.common.Layout;

import io.realm.Realm;

@Layout(R.layout.profile_user_item)
public class OtherUserView extends AViperView<IUserPresenter> {
    @BindView(R.id.tvShortName) TextView tvShortName;
    @BindView(R.id.tvClientName) TextView tvClientName;
    @BindView(R.id.cvUser) CardView cvUser;
    @BindView(R.id.ibMenu) ImageButton ibMenu;
    @BindView(R.id.ivAvatar) ImageView ivAvatar;

    private UserRealm user;
    private ShowProgressListener listener;

    /**
     * Built in code there are no XML layout params, so the card is given full width and content
     * height here.
     */
    public OtherUserView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public OtherUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OtherUserView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The user and its short name must be non-null, since isEmpty is called on the short name; an
     * empty short name hides that label with GONE so it takes no space.
     */
    public void init(UserRealm user, ShowProgressListener listener) {
        this.user = user;
        this.listener = listener;

        if (this.user.getShortName().isEmpty()) {
            tvShortName.setVisibility(GONE);
        } else {
            tvShortName.setVisibility(VISIBLE);
            tvShortName.setText(this.user.getShortName());
        }
        tvClientName.setText(this.user.getClientName());

        cvUser.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap opens its own Realm instance and closes it after the transaction;
                // executeTransaction commits the writes or cancels them if the block throws.
                Realm realm = Realm.getDefaultInstance();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Clearing the old flag before setting the new one leaves exactly the
                        // tapped user current; tapping the profile that is already current clears
                        // it and then sets it again, so it stays current.
                        ProfileHelper.getCurrentUser(realm).setCurrent(false);
                        ProfileHelper.getUser(user.getIdAbon(), realm).setCurrent(true);
                        // The statistics manager is switched to the new profile's id, phone and
                        // email in the same step as the current flag.
                        StatUserManager.setProfileId(user.getIdAbon());
                        StatUserManager.setProfilePhone(user.getAuthPhone());
                        StatUserManager.setEmail(user.getEmail());
                    }
                });
                realm.close();
                // The VK session is ended on every switch, whichever profile was chosen.
                VKSdk.logout();

                // The listener is optional; when it is null the switch still happens but nothing
                // is told about it.
                if (OtherUserView.this.listener != null) {
                    OtherUserView.this.listener.showProgress();
                }
            }
        });

        ibMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(v, user);
            }
        });
    }

    @Override
    public void inject() {

    }

    @Override
    public IUserPresenter getPresenter() {
        return null;
    }


    /**
     * Menu items come from R.menu.user_item; a click returns true when it is handled, and false
     * for any other id so the popup treats it as not consumed.
     */
    private void showPopupMenu(View v, final UserRealm userItem) {
        PopupMenu popup = new PopupMenu(getContext(), v);
        popup.inflate(R.menu.user_item);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.settings:
                        actionSettings(userItem);
                        return true;
                    case R.id.delete:
                        actionDelete(userItem);
                        return true;
                    default:
                        return false;
                }
            }
        });
        popup.show();
    }

    private void actionSettings(UserRealm realm) {
        SettingsActivity.show(getContext(), realm.getIdAbon());
    }

    /**
     * Deletion happens only after the confirm button; the cancel button has no listener and only
     * closes the dialog.
     */
    private void actionDelete(final UserRealm item) {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.delete_profile)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both analytics events are sent before the transaction, so they fire even
                        // if no matching record is found.
                        MixpanelUtils.sendEvent(R.string.mix_removed_profile);
                        AppMetricaUtils.sendEvent(true, R.string.appmetrica_profile_delete_profile);
                        Realm realm = Realm.getDefaultInstance();
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // The record is looked up by idAbon in the Realm that holds the
                                // write, not taken from the passed item; if no record matches,
                                // nothing is removed and the storage key stays.
                                UserRealm user = realm
                                        .where(UserRealm.class)
                                        .equalTo("idAbon", item.getIdAbon())
                                        .findFirst();
                                if (user != null) {
                                    // The linked VK profile is removed while the user object is
                                    // still valid, because Realm objects cannot be read after
                                    // deleteFromRealm.
                                    ProfileHelper.removeVkProfile(user, realm);
                                    user.deleteFromRealm();
                                    // Clears the stored entry keyed by this profile's id, so
                                    // nothing saved for it survives the deletion.
                                    String key = ConnectSocialActivity.getKeyForNeedShowAgain(item.getIdAbon());
                                    App.getStorage().remove(key).apply();
                                }
                            }
                        });
                        realm.close();

                        VKSdk.logout();
                        if (OtherUserView.this.listener != null) {
                            OtherUserView.this.listener.showProgress();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

}
