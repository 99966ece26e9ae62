/*
 * Runs sign-in in three modes, chosen in onCreate from intent extras that the static launchers
 * set. Re-authorisation wipes every Realm object and RAM storage (keeping only the pending deep
 * link), stops the chat service, clears its notifications, shows an apology dialog and then the
 * auth fragment. The plain mode sends a user who has a stored access token to MainActivity,
 * otherwise it shows the auth fragment. The static activityIsActive flag, set by reautorize and
 * onCreate and cleared in onDestroy, stops repeated re-auth launches from stacking screens.
 */
package info.zalvirex.mobile.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.Const;
import info.zalvirex.mobile.common.RAMStorage;
import info.zalvirex.mobile.data.PreferenceManager;
import info.zalvirex.mobile.data.model.dto.DTOAuthorize;
import info.zalvirex.mobile.data.model.dto.User;
import info.zalvirex.mobile.data.model.realm.AddressRealm;
import info.zalvirex.mobile.data.model.realm.HouseRealm;
import info.zalvirex.mobile.data.model.realm.StreetRealm;
import info.zalvirex.mobile.data.model.realm.TownRealm;
import info.zalvirex.mobile.data.model.realm.UserRealm;
import info.zalvirex.mobile.data.model.stat.StatContainerRealm;
import info.zalvirex.mobile.data.service.DeepLink;
import info.zalvirex.mobile.data.service.SmackService;
import info.zalvirex.mobile.fragment.auth.PhoneSelectFragment;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.mvp.presentation.auth.main.AuthFragment;
import info.zalvirex.mobile.profile.ProfileHelper;

import io.realm.Realm;

public class AuthActivityJoin extends JoinChatBaseActivity {

    private static final String NEW_AUTH = "new_auth";
    private static final String REAUTORIZE = "reautoriize";

    /**
     * Starts the new-account branch. It sets no task flags, so the caller's own task hosts the
     * screen.
     */
    public static void addUser(Context context) {
        Intent intent = new Intent(context, AuthActivityJoin.class);
        intent.putExtra(NEW_AUTH, true);
        context.startActivity(intent);
    }

    /**
     * Shared by every caller in the process. It turns true as soon as reautorize launches, before
     * onCreate runs, so two quick calls launch only one screen.
     */
    private static boolean activityIsActive;

    public static void reautorize(Context context) {
        reautorize(context, null);
    }

    public static void reautorize(Context context, DeepLink deepLink) {
        // Stored before the guard check, so a call made while the screen is already open still
        // records its deep link for later use.
        RAMStorage.putForce("KEY_DEEP_LINK_DATA", deepLink);
        if (activityIsActive) {
            return;
        }
        activityIsActive = true;
        Intent intent = new Intent(context, AuthActivityJoin.class);
        intent.putExtra(REAUTORIZE, true);
        // NEW_TASK allows a launch from a non-activity context such as a service; CLEAR_TOP
        // removes any activities above an existing instance of this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    /**
     * Sets no extras, so onCreate takes the final branch: forward a signed-in user, otherwise show
     * the auth fragment.
     */
    public static void Make(Context context) {
        Intent intent = new Intent(context, AuthActivityJoin.class);
        intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityIsActive = true;
        showBackgroundImage();


        PreferenceManager prefs = PreferenceManager.getInstance(this);

        Intent gcmIntent = getIntent();

        if (gcmIntent.getAction() != null) {
            if (gcmIntent.getAction().equals(Const.IS_NEED_SHOW_SUPPORT)) {
                prefs.setIsNeedOpenSupport(true);
            }
        }

        // getBooleanExtra's default is never used, because hasExtra is checked first, so only an
        // extra explicitly set to false skips this branch.
        if (gcmIntent.hasExtra(NEW_AUTH) && gcmIntent.getBooleanExtra(NEW_AUTH, true)) {
            // After recreation the FragmentManager restores the fragment already shown, so adding
            // it again would duplicate it.
            if (savedInstanceState == null) {
                replaceFragment(AuthFragment.getInstance(true));
            }
        } else if (gcmIntent.hasExtra(REAUTORIZE) && gcmIntent.getBooleanExtra(REAUTORIZE, true)) {

            // Order matters: deleteUsers calls realm.deleteAll, which would also remove the
            // placeholder AddressRealm that clearAuthorizeData creates if that ran first.
            deleteUsers();
            clearAuthorizeData();
            killXMPPSession();

            showMessage();

            if (savedInstanceState == null) {
                replaceFragment(AuthFragment.getInstance());
            }
        } else {
            User currUser = ProfileHelper.getCurrentUser();

            // An empty token counts as signed out, the same as a missing user or a null token.
            if (currUser != null && currUser.getAccessToken() != null && !currUser.getAccessToken().isEmpty()) {

                // Shows the social-binding prompt only when the current user has no VK profile and
                // the user flag asks for it. onShowFrameBindSocial is then called so the flag can
                // record that it was shown.
                if (ProfileHelper.getVkProfile(currUser.getIdAbon()) == null && currUser.isShowFrameBindSocial()) {
                    prefs.setIsShowedSocialization(true);
                    ConnectSocialActivity.show(AuthActivityJoin.this);
                    currUser.onShowFrameBindSocial();
                }

                Intent mainIntent = new Intent(this, MainActivity.class);
                // CLEAR_TASK with NEW_TASK empties the task, so Back from MainActivity cannot
                // return to this screen.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(mainIntent);
            } else if (savedInstanceState == null) {
                replaceFragment(AuthFragment.getInstance());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityIsActive = false;
    }

    /**
     * Runs in a single Realm transaction, so the four deletions and the new empty AddressRealm are
     * committed together.
     */
    private void clearAuthorizeData() {
        Utils.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(AddressRealm.class).findAll().deleteAllFromRealm();       //Удаляем в AddressRealm
                realm.where(TownRealm.class).findAll().deleteAllFromRealm();          //Удаляем в TownRealm
                realm.where(HouseRealm.class).findAll().deleteAllFromRealm();         //Удаляем в HousesRealm
                realm.where(StreetRealm.class).findAll().deleteAllFromRealm();        //Удаляем в StreetRealm
                realm.createObject(AddressRealm.class);                        //Заполняем чем-то чтоб не было nill
            }
        });
    }

    /**
     * The profile loop must run before deleteAll, because the UserRealm objects no longer exist
     * after the wipe.
     */
    private void deleteUsers() {
        for (UserRealm user : ProfileHelper.getAllProfiles()) {
            user.resetFrameBindSocial();
        }

        Utils.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.deleteAll();  // удаляем все профайлы, смс, чаты
            }
        });

        // сохраняем deep link при очистке хранилища
        DeepLink dto = RAMStorage.get("KEY_DEEP_LINK_DATA", DeepLink.class);
        RAMStorage.clear();
        if (dto != null) {
            RAMStorage.put("KEY_DEEP_LINK_DATA", dto);
        }

    }

    private void killXMPPSession() {

        NotificationManager notificationManager = Utils.createNotificationManager(AuthActivityJoin.this);
        // Both ids come from Const, so notifications posted under them by the chat code disappear
        // with the session.
        notificationManager.cancel(Const.CHAT_NOTIFICATION_ID);     //Убираем прилипшее уведомление
        notificationManager.cancel(Const.MESSAGES_NOTIFICATION_ID); //Убираем прилипшее уведомление

        //Останавливаем сервис для чатов
        Intent xmppService = new Intent(AuthActivityJoin.this, SmackService.class);
        stopService(xmppService);
    }

    /**
     * Called in the re-auth branch whether or not savedInstanceState is set, so the dialog appears
     * again after every recreation in that mode.
     */
    private void showMessage() {
        AlertDialog.Builder error = new AlertDialog.Builder(this);

        error.setTitle("Что-то пошло не так :(");
        error.setMessage("Мы вас не узнаём! Войдите в приложение заново, пожалуйста.");
        error.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        error.show();
    }

    /**
     * Sends the auth statistic only when no user is signed in, which leaves out the add-account
     * path. The fragment is added under the tag "Phone".
     */
    public void showPhoneSelectFragment(DTOAuthorize dtoAuthorize, String authSource) {

        if (ProfileHelper.getCurrentUser() == null) {
            StatContainerRealm authStat = StatContainerRealm.tryAuthStat(authSource);
            App.getStatManager().send(authStat);
        }
        replaceFragment(PhoneSelectFragment.newInstance(dtoAuthorize), "Phone");
    }

    @Override
    protected void onDialogDismiss(DialogInterface dialog) {
        dialog.dismiss();
    }
}
