/*
 * Shows and edits a user profile's settings: it loads the user chosen by mIdAbon, or the current
 * user when that is -1, and fills the views. saveSettings writes the short name and push flag back
 * in a Realm transaction, then closes the activity. Avatar changes start from a source dialog
 * whose buttons land in onClick, which opens the camera or gallery or uploads from a typed URL;
 * the upload tasks report to processAvatarLink, which reloads the picture through updateAvatar.
 * mAvatarFilePath links starting the camera to its result, so it survives recreation. Deleting a
 * profile promotes another stored user or opens sign-up.
 */
package info.zalvirex.mobile.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.Const;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.AuthActivityJoin;
import info.zalvirex.mobile.activity.ConnectSocialActivity;
import info.zalvirex.mobile.activity.SettingsActivity;
import info.zalvirex.mobile.chat.tasks.AvatarFromURLTask;
import info.zalvirex.mobile.chat.tasks.AvatarUploadTask;
import info.zalvirex.mobile.common.AppSettings;
import info.zalvirex.mobile.common.DebugSettings;
import info.zalvirex.mobile.common.RAMStorage;
import info.zalvirex.mobile.data.MappersKt;
import info.zalvirex.mobile.data.model.dto.User;
import info.zalvirex.mobile.data.model.realm.UserRealm;
import info.zalvirex.mobile.framework.CircleTransform;
import info.zalvirex.mobile.framework.KT_ZalviRexActivity;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.framework.fragment.KT_ZalviRexFragment;
import info.zalvirex.mobile.framework.statistic.appmetrica.AppMetricaUtils;
import info.zalvirex.mobile.framework.statistic.mixPanel.MixpanelUtils;
import info.zalvirex.mobile.profile.ProfileHelper;
import info.zalvirex.mobile.profile.model.VkProfileRealm;
import info.zalvirex.mobile.viper.common.Layout;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import javax.inject.Inject;

@Layout(R.layout.fragment_settings)
public class SettingsFragment extends KT_ZalviRexFragment<SettingsPresenter> implements Toolbar.OnMenuItemClickListener, View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult; onActivityResult tells a camera result (1)
     * from a gallery pick (2) by them.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int SELECT_FROM_GALLERY = 2;
    private final String TAG = getClass().getSimpleName();
    /**
     * Filled by SettingsFragment_MembersInjector when inject() runs; package-private so that
     * injector can assign it directly.
     */
    @Inject
    SettingsPresenter presenter;
    /**
     * These bound views are assigned by SettingsFragment_ViewBinding and set back to null on
     * unbind, so callbacks that run late must check them, as onError does with ivAvatar.
     */
    @BindView(R.id.tvClientName)
    protected TextView tvClientName;
    @BindView(R.id.tvAddress)
    protected TextView tvAddress;
    @BindView(R.id.tvContract)
    protected TextView tvContract;
    @BindView(R.id.etShortName)
    protected EditText etShortName;
    @BindView(R.id.ivAvatar)
    protected ImageView ivAvatar;
    @BindView(R.id.swNotification)
    protected SwitchCompat swNotification;
    @BindView(R.id.swBugShaker)
    protected SwitchCompat swBugShaker;
    @BindView(R.id.llProdBack)
    protected LinearLayout llProdBack;
    @BindView(R.id.swProdBack)
    protected SwitchCompat swProdBack;
    /**
     * Camera output file made by createImageFile; only its path, in mAvatarFilePath, is kept in
     * the saved state.
     */
    private File mAvatarFile;
    /**
     * Avatar source dialog, null until showChangeAvatarDialog runs; onClick dismisses it before
     * leaving for the camera or gallery.
     */
    private AlertDialog mSelectSourceDialog;
    /**
     * URL row inside the source dialog and its input field; btnUrl toggles the row and btnSendUrl
     * reads the field.
     */
    private LinearLayout mUrlLL;
    private EditText mUrlET;
    /**
     * Local path of the picture to upload: the camera temp file or the gallery file's DATA column.
     * It is put into the saved-state bundle so a result arriving after recreation can still find
     * the file.
     */
    private String mAvatarFilePath;
    /**
     * -1 means the current user; any other value selects that stored user for display and saving.
     */
    private int mIdAbon = -1;

    /**
     * Sets the id through a field rather than fragment arguments, so after system recreation the
     * field holds its default of -1.
     */
    public static SettingsFragment getInstance(int idAbon) {
        SettingsFragment fragment = new SettingsFragment();
        fragment.setIdAbon(idAbon);
        return fragment;
    }

    @Override
    public SettingsPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void inject() {
        App.getAppComponent().getMiscComponent().inject(this);
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.settings);
    }

    /**
     * Restores the pending picture path saved by onSaveInstanceState under the same key, sets up
     * the toolbar and menu, fills the views, then configures the debug-only server switch.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {
            mAvatarFilePath = savedInstanceState.getString("mAvatarFilePath");
        }

        initBackToolbar();
        addToolbarMenu(R.menu.settings, this);

        fillUserData();

        // The production-server row is shown only when App.isDebug() is true.
        llProdBack.setVisibility(App.isDebug() ? View.VISIBLE : View.GONE);
        // The checked state is set before the listener is attached, so the initial value does not
        // write DebugSettings or show the toast; each later toggle stores the choice and shows a
        // long toast.
        swProdBack.setChecked(DebugSettings.Companion.isProductionServer());
        swProdBack.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugSettings.Companion.setProductionServer(isChecked);
                Toast.makeText(getContext(), "Перезапусти приложение!", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Writes the edited short name and the notification switch into the chosen user inside one
     * Realm transaction, stores the bug-shaker flag, then finishes the activity. If no user
     * matches, only the flag is saved before finishing.
     */
    public void saveSettings() {
        Realm realm = Realm.getDefaultInstance();
        final UserRealm user;

        if (mIdAbon == -1) {
            user = ProfileHelper.getCurrentUser(realm);
        } else {
            user = ProfileHelper.getUser(mIdAbon, realm);
        }

        if (user != null) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Trimmed before comparing, so "  Bob " and "Bob" count as the same name;
                    // analytics fire only when the name differs, but the setter runs either way.
                    String shortName = etShortName.getText().toString().trim();
                    if (!user.getShortName().equals(shortName)) {
                        Log.d(TAG, "Обновить короткое имя текущего пользователя. Было - " + user.getShortName() + ", стало - " + shortName);
                        MixpanelUtils.sendEvent(R.string.mix_it_was_found_a_short_name);
                        AppMetricaUtils.sendEvent(true, R.string.appmetrica_profile_set_short_name);
                    }
                    user.setShortName(shortName);
                    // changePushStatus works on the User that toBase returns and contacts the
                    // server only when the switch differs from that user's stored flag.
                    changePushStatus(MappersKt.toBase(user), swNotification.isChecked());
                }
            });
        }

        // executeTransaction has already run synchronously, so the instance can be closed here.
        realm.close();
        AppSettings.setBugShakerActive(swBugShaker.isChecked());

        getActivity().finish();
    }

    /**
     * Does nothing when the flag already equals checked. Otherwise it updates the flag on the
     * given User, sends the new status for that user's idAbon through the presenter, and binds the
     * device id only when turning notifications on.
     */
    private void changePushStatus(User user, boolean checked) {
        if (user.isReceiveNotifications() != checked) {
            user.setIsReceiveNotifications(checked);
            presenter.setPushStatus(checked, user.getIdAbon());

            if (checked) {
                presenter.bindDeviceId(getContext());
            }
        }
    }

    /**
     * Cancels the chat and message notifications, then asks the hosting activity to pass a restart
     * request to its service; the context must be a KT_ZalviRexActivity for the cast to succeed.
     */
    private void restartXMPPSession() {
        NotificationManager notificationManager = Utils.createNotificationManager(getActivity());
        notificationManager.cancel(Const.CHAT_NOTIFICATION_ID);
        notificationManager.cancel(Const.MESSAGES_NOTIFICATION_ID);

        ((KT_ZalviRexActivity) getContext()).sendMessageToService("restart_xmpp_session_and_check_room_in_oracle");//restart xmpp
    }

    /**
     * Removes the current user and its VK profile in one transaction and marks the first remaining
     * user as current. It then restarts the chat session and either finishes the activity or, with
     * no user left, clears RAMStorage and opens the join screen.
     */
    private void deleteUser() {
        MixpanelUtils.sendEvent(R.string.mix_removed_profile);
        AppMetricaUtils.sendEvent(true, R.string.appmetrica_profile_delete_profile);

        final Realm realm = Realm.getDefaultInstance();
        UserRealm user = ProfileHelper.getCurrentUser(realm);
        if (user == null) return;

        // Copied into a local because the Realm object can no longer be read once deleteFromRealm
        // runs below.
        final int idAbon = user.getIdAbon();
        Log.d(TAG, "idAbon=" + idAbon);

        realm.beginTransaction();
        ProfileHelper.removeVkProfile(idAbon, realm);
        user.deleteFromRealm();

        // Removes this user's stored preference entry, whose key ConnectSocialActivity derives
        // from the id.
        String prefKey = ConnectSocialActivity.getKeyForNeedShowAgain(idAbon);
        App.getStorage().remove(prefKey).apply();

        // Puts a marker under KEY_UPDATE_PROFILE_VIEW in RAMStorage; only the key's presence
        // matters here, the value is a fixed text.
        RAMStorage.put("KEY_UPDATE_PROFILE_VIEW", "any data");

        // The query runs after the deletion inside the same transaction, so it cannot return the
        // removed user; whichever row comes first becomes current.
        UserRealm currentUser = realm.where(UserRealm.class).findFirst();
        if (currentUser != null) {
            currentUser.setCurrent(true);
        }
        realm.commitTransaction();

        restartXMPPSession();

        // A non-null currentUser means another profile remains, so closing this screen is enough.
        if (currentUser != null) {
            getActivity().finish();
        } else {
            RAMStorage.clear();
            AuthActivityJoin.Make(getActivity());
        }
    }

    /**
     * Deletion runs only from the positive button; the cancel button has no listener and just
     * closes the dialog.
     */
    private void showDeleteUserDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.delete_profile)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteUser();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Handles only the delete item; returning false for other items leaves them to other handlers.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete:
                showDeleteUserDialog();
                return true;

            default:
                return false;
        }
    }

    private void setIdAbon(int idAbon) {
        mIdAbon = idAbon;
        Log.d(TAG, "setIdAbon: idAbon = " + String.valueOf(idAbon));
    }

    /**
     * Looks up the user whose idAbon equals mIdAbon and copies it out of Realm before the instance
     * is closed in finally, so the returned User stays readable afterwards. Returns null when no
     * row matches.
     */
    @Nullable
    private User getSelectedUser() {
        Realm realm = Realm.getDefaultInstance();
        try {
            final UserRealm user = realm.where(UserRealm.class)
                    .equalTo("idAbon", mIdAbon).findFirst();
            if (user == null) return null;
            return MappersKt.toBase(realm.copyFromRealm(user));
        } finally {
            realm.close();
        }
    }

    /**
     * Fills the labels from the current user or the selected one, wires both switches, then loads
     * the avatar.
     */
    private void fillUserData() {
        final User user;
        if (mIdAbon == -1) {
            user = ProfileHelper.getCurrentUser();
        } else {
            user = getSelectedUser();
        }

        tvClientName.setText(user.getClientName());
        // Contract label, number-sign label and dogNum joined by spaces, with the digits formatted
        // for the device locale.
        tvContract.setText(String.format(Locale.getDefault(), "%s %s %d",
                getString(R.string.contract), getString(R.string.numberChar), user.getDogNum()));
        // Town on the first line, then street, house and flat joined by commas on the second.
        tvAddress.setText(String.format("%s\n%s, %s, %s",
                user.getTownName(), user.getStreetName(), user.getHouseNum(), user.getFlat()));

        etShortName.setText(user.getShortName());
        swNotification.setChecked(user.isReceiveNotifications());
        // Attached after setChecked, so the initial value does not fire it. Each toggle saves the
        // push status at once in its own transaction and sends analytics, without waiting for
        // saveSettings.
        swNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                Realm realm = Realm.getDefaultInstance();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        changePushStatus(user, isChecked);
                    }
                });
                realm.close();

                // Picks the enable or disable event ids from the new state, for both analytics
                // services.
                int mixpanelId = isChecked ? R.string.mix_enable_notifications : R.string.mix_disable_notifications;
                int appmetricaId = isChecked ? R.string.appmetrica_profile_enable_notification : R.string.appmetrica_profile_disable_notification;
                MixpanelUtils.sendEventWithUserInfo(mixpanelId);
                AppMetricaUtils.sendEvent(true, appmetricaId);
            }
        });

        // Every toggle writes AppSettings immediately; saveSettings writes the same flag again
        // from the switch.
        swBugShaker.setChecked(AppSettings.getBugShakerActive());
        swBugShaker.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.setBugShakerActive(isChecked);
            }
        });

        updateAvatar();
    }

    /**
     * Only a pending picture path is kept; nothing is written when it is null.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mAvatarFilePath != null) {
            outState.putString("mAvatarFilePath", mAvatarFilePath);
        }
    }

    /**
     * Uses the current user rather than mIdAbon. The URL is the VK high-resolution photo when a VK
     * profile exists, otherwise a server path built from the user's id. Both fallback drawables
     * are the default userpic.
     */
    public void updateAvatar() {
        final User user = ProfileHelper.getCurrentUser();
        if (user == null) return;

        String url = "https://files.example/avatars/abons/" + user.getIdAbon() + ".jpg";

        VkProfileRealm vkProfile = ProfileHelper.getCurrentVkProfile(user);
        if (vkProfile != null) {
            url = vkProfile.getPhotoHigh();
        }

        // The cached entry for this URL is dropped and the first load bypasses the cache, so a
        // picture just uploaded under the same URL is fetched fresh.
        Picasso.get()
                .invalidate(url);
        final String finalUrl = url;
        Picasso.get()
                .load(url)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .fit()
                .centerCrop()
                .transform(new CircleTransform())
                .placeholder(R.drawable.userpic)
                .error(R.drawable.userpic)
                .into(ivAvatar, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        if (ivAvatar == null) return;

                        Picasso.get()
                                .load(finalUrl)
                                .networkPolicy(NetworkPolicy.OFFLINE)
                                .fit()
                                .centerCrop()
                                .transform(new CircleTransform())
                                .placeholder(R.drawable.userpic)
                                .error(R.drawable.userpic)
                                .into(ivAvatar);
                    }
                });
    }

    /**
     * Builds the source dialog with this fragment as click listener for the camera, URL toggle,
     * gallery and send buttons, and keeps the dialog and URL views in fields so onClick can reach
     * them.
     */
    private void showChangeAvatarDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getActivity().getString(R.string.select_avatar_source));

        final LinearLayout avatarLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.avatar_source, null, false);
        avatarLayout.setVisibility(View.VISIBLE);

        builder.setView(avatarLayout);

        avatarLayout.findViewById(R.id.photo_cam).setOnClickListener(this);
        avatarLayout.findViewById(R.id.btnUrl).setOnClickListener(this);
        avatarLayout.findViewById(R.id.gallery).setOnClickListener(this);

        mUrlLL = (LinearLayout) avatarLayout.findViewById(R.id.urlLL);
        mUrlET = (EditText) mUrlLL.findViewById(R.id.etUrl);

        avatarLayout.findViewById(R.id.btnSendUrl).setOnClickListener(this);

        builder.setNegativeButton(getActivity().getString(R.string.ma_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        mSelectSourceDialog = builder.create();
        mSelectSourceDialog.show();
    }

    /**
     * Starts the camera only when some activity can handle the capture intent. The picture goes
     * into a new temp file whose path is stored first, so onActivityResult can upload it.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            try {
                mAvatarFile = createImageFile();
            } catch (IOException e) {
                Log.e(TAG, "ERROR: ", e);
            }

            if (mAvatarFile != null) {
                mAvatarFilePath = mAvatarFile.getAbsolutePath();
                Uri photoURI = Uri.fromFile(mAvatarFile);
                Uri uri;
                // From Android M on, a FileProvider content URI is passed to the camera; earlier
                // versions get a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    uri = FileProvider.getUriForFile(getActivity(), "info.zalvirex.mobile.provider", mAvatarFile);
                } else {
                    uri = photoURI;
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    /**
     * Wraps an image pick intent in a chooser; the result comes back under SELECT_FROM_GALLERY.
     */
    private void dispatchTakeFromGalleryntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        Intent chooserIntent = Intent.createChooser(intent, "Select from gallery");
        startActivityForResult(chooserIntent, SELECT_FROM_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) return;

        if (requestCode == REQUEST_TAKE_PHOTO) {
            if (mAvatarFilePath != null) {
                // The extension is taken from the last dot: a temp file made with prefix "42" ends
                // in ".jpg", so the upload name becomes "42.jpg", the current user's id plus the
                // extension.
                String extension = mAvatarFilePath.substring(mAvatarFilePath.lastIndexOf("."), mAvatarFilePath.length());
                String fileName = ProfileHelper.getCurrentUser().getIdAbon() + extension;
                // The upload's result, the new avatar link or an error message, comes back on the
                // UI thread once the upload is done.
                new AvatarUploadTask((SettingsActivity) getActivity(), mAvatarFilePath, "image", fileName) {
                    @Override
                    protected void onPostExecute(String avatarLink) {
                        processAvatarLink(avatarLink);
                    }
                }.execute();
            }
        }

        if (requestCode == SELECT_FROM_GALLERY) {
            // A result with no URI ends handling.
            Uri dataUri = data.getData();
            if (dataUri == null) return;

            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            // Resolves the picked URI to a filesystem path through the DATA column; the first
            // row's value replaces mAvatarFilePath.
            Cursor cursor = getActivity().managedQuery(dataUri, filePathColumn, null, null, null);

            if (cursor != null) {
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                mAvatarFilePath = cursor.getString(column_index);
            }

            if (mAvatarFilePath != null) {
                String extension = mAvatarFilePath.substring(mAvatarFilePath.lastIndexOf("."), mAvatarFilePath.length());
                String fileName = ProfileHelper.getCurrentUser().getIdAbon() + extension;
                new AvatarUploadTask((SettingsActivity) getActivity(), mAvatarFilePath, "image", fileName) {
                    @Override
                    protected void onPostExecute(String avatarLink) {
                        processAvatarLink(avatarLink);
                    }
                }.execute();
            }
        }
    }

    /**
     * Creates an empty, uniquely named .jpg in the public Pictures folder with the current user's
     * id as prefix; createTempFile inserts a random part between prefix and suffix.
     */
    private File createImageFile() throws IOException {
        String imageFileName = "" + ProfileHelper.getCurrentUser().getIdAbon();
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        File image = File.createTempFile(
                imageFileName, /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return image;
    }

    /**
     * Reads an upload task's result: text starting with "http" counts as a link and triggers a
     * reload, any other text is shown as the error, and null shows a generic error string.
     */
    private void processAvatarLink(String avatarLink) {
        // The upload may end after the screen is gone.
        if (!isAdded()) return;
        if (avatarLink != null) {
            if (avatarLink.startsWith("http")) {
                updateAvatar();
            } else {
                showErrorLoadingAvatar(avatarLink);
            }
        } else {
            showErrorLoadingAvatar(getString(R.string.ma_fs_error_2));
        }
    }

    /**
     * Error dialog with the given text and a single button that only dismisses it.
     */
    private void showErrorLoadingAvatar(String text) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.error_while_loading));
        builder.setMessage(text);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Routes the source dialog's buttons: camera and gallery close the dialog before leaving,
     * btnUrl shows or hides the URL row, and btnSendUrl validates and uploads.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.photo_cam:
                if (mSelectSourceDialog != null) {
                    mSelectSourceDialog.dismiss();
                }
                dispatchTakePictureIntent();
                break;
            case R.id.gallery:
                if (mSelectSourceDialog != null) {
                    mSelectSourceDialog.dismiss();
                }
                dispatchTakeFromGalleryntent();
                break;
            case R.id.btnUrl:
                if (mUrlLL.getVisibility() == View.GONE) {
                    mUrlLL.setVisibility(View.VISIBLE);
                } else {
                    mUrlLL.setVisibility(View.GONE);
                }
                break;
            case R.id.btnSendUrl:
                // Line breaks are stripped first, so a pasted URL split over lines can still
                // match. The dialog closes only when the URL passes; otherwise the field shows an
                // error and the dialog stays open.
                String url = mUrlET.getText().toString().replace("\n", "").replace("\r", "");
                if (isUrlValid(url)) {
                    mUrlET.setError(null);
                    new AvatarFromURLTask((SettingsActivity) getActivity(), url, ProfileHelper.getCurrentUser().getIdAbon()) {
                        @Override
                        protected void onPostExecute(String avatarLink) {
                            processAvatarLink(avatarLink);
                        }
                    }.execute();
                    mSelectSourceDialog.dismiss();
                } else {
                    mUrlET.setError(getString(R.string.ma_bad_url));
                }
                break;
        }
    }

    /**
     * Returns false for null. Because matches() is used, the whole string must fit
     * Const.URL_PATTERN, not just a part of it.
     */
    private boolean isUrlValid(String url) {
        return url != null && Const.URL_PATTERN.matcher(url).matches();
    }
}
