/*
 * Presenter for the current user's profile screen: onStart builds the permission callback, fills
 * the VK section from Realm and labels the email button. A tap on the email button opens the email
 * dialog with a known address, or first asks for GET_ACCOUNTS and opens the dialog from the
 * callback. onChangeEmail validates the address, sends analytics, stores it through the interactor
 * and refreshes the button. The field emailCurrentUser is shared by these steps, and onStart must
 * run before a button tap because the callback it builds is what the tap registers.
 */
package info.zalvirex.mobile.profile.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import info.zalvirex.mobile.Const;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.data.model.dto.User;
import info.zalvirex.mobile.fragment.ProfileFragment;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.framework.statistic.StatUserManager;
import info.zalvirex.mobile.framework.statistic.appmetrica.AppMetricaUtils;
import info.zalvirex.mobile.framework.statistic.mixPanel.MixpanelUtils;
import info.zalvirex.mobile.mvp.domain.interactors.profile.IProfileInteractor;
import info.zalvirex.mobile.profile.ProfileHelper;
import info.zalvirex.mobile.profile.model.VkProfileRealm;
import info.zalvirex.mobile.viper.APresenter;
import info.zalvirex.mobile.viper.common.AActivityForResult;
import info.zalvirex.mobile.viper.common.IOnRequestPermissionsResultListener;

import io.realm.Realm;

import java.util.Collections;

import javax.inject.Inject;

public class ProfilePresenter extends APresenter<CurrentUserView, ProfileFragment> implements IProfilePresenter {

    IProfileInteractor interactor;
    String emailCurrentUser = null;
    private IOnRequestPermissionsResultListener accountListener;

    @Inject
    public ProfilePresenter(IProfileInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void onStart() {
        initPermissionListener();
        initVkProfileData();
        setupEmailButton();
    }

    private void initPermissionListener() {
        accountListener = new IOnRequestPermissionsResultListener() {
            @Override
            public boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                // An empty result array, as when the request is interrupted, counts as denied.
                boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

                switch (requestCode) {
                    // request code used for the GET_ACCOUNTS permission request
                    case Const.REQUEST_ACCOUNTS_PERMISSION:
                        ((AActivityForResult) getRouter().getActivity()).removeOnRequestPermissionsResultListener(accountListener);

                        // When permission is denied the dialog still opens, but with an empty
                        // address; the second argument is true only on this path.
                        String email = "";
                        if (granted) {
                            emailCurrentUser = ProfileHelper.getEmailAccount();
                            email = emailCurrentUser;
                        }
                        getView().showEmailDialog(email, true);
                        return false;
                    default:
                        return true;
                }
            }
        };
    }

    @Override
    public void initVkProfileData() {
        Realm realm = Realm.getDefaultInstance();
        VkProfileRealm vkProfile = ProfileHelper.getVkProfile(realm);
        if (vkProfile != null) {
            // For example, first name "Ann" and last name "Lee" give "Ann Lee".
            String name = vkProfile.getFirstName() + " " + vkProfile.getLastName();
            getView().initFullFk(vkProfile.getPhotoHigh(), name);
        } else {
            getView().initEmptyVk();
        }
        // Values are read from the managed VK profile before close, because its fields cannot be
        // read once the Realm is closed.
        realm.close();
    }

    @Override
    public void btnChangeEmailClicked() {
        ProfileFragment router = getRouter();
        User currentUser = ProfileHelper.getCurrentUser();

        if (currentUser == null) {
            logD("Current user not found");
            router.showToast("Не удалось загрузить профиль");
            return;
        }

        // A stored non-empty email replaces the cached value; a null or empty one keeps whatever
        // an earlier permission answer or onChangeEmail left there.
        if (currentUser.getEmail() != null && !currentUser.getEmail().isEmpty()) {
            emailCurrentUser = currentUser.getEmail();
        }

        // With any cached address the dialog opens at once, without a permission request.
        if (emailCurrentUser != null) {
            getView().showEmailDialog(emailCurrentUser, false);
        } else {
            // Outside an AActivityForResult the click does nothing. The request code must match the
            // case in the permission listener.
            if (getRouter().getActivity() instanceof AActivityForResult) {
                AActivityForResult activity = (AActivityForResult)getRouter().getActivity();
                activity.addOnRequestPermissionsResultListener(accountListener);
                activity.runRequestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS}, Const.REQUEST_ACCOUNTS_PERMISSION);
            }
        }
    }

    @Override
    public void onChangeEmail(String newE_Mail) {
        // An invalid address stops the method here, before any analytics or storage.
        if (!info.zalvirex.mobile.framework.Utils.isValidEmail(newE_Mail)) {
            getRouter().showToast("Вы ввели некорректный адрес, проверьте его");
            return;
        }

        User currentUser = ProfileHelper.getCurrentUser();

        if (currentUser == null) {
            logD("Current user not found");
            return;
        }

        // A user with a null or empty email is logged as "added"; one with an existing email is
        // logged as "changed".
        boolean isChange = currentUser.getEmail() != null && !currentUser.getEmail().isEmpty();

        int event_id = isChange ? R.string.appmetrica_profile_email_changed : R.string.appmetrica_profile_email_added;

        MixpanelUtils.sendEventWithUserInfo(event_id,
                Collections.singletonList(R.string.metrica_event_attribute_email),
                Collections.singletonList(newE_Mail));

        AppMetricaUtils.sendEvent(true, event_id,
                R.string.metrica_event_attribute_email, newE_Mail);

        StatUserManager.setEmail(newE_Mail);


        // Caching the new address lets the next button tap open the dialog with it directly.
        emailCurrentUser = newE_Mail;

        interactor.changeEmail(newE_Mail);
        // The button is relabelled from a fresh read of the current user, so it shows whatever
        // interactor.changeEmail has stored by this point.
        setupEmailButton();
        getRouter().showToast("Почтовый адрес обновлен");
    }

    /**
     * The button defaults to the "add" label and description; a non-empty email switches it to the
     * "change" label with the address itself as the description.
     */
    private void setupEmailButton() {
        User currentUser = ProfileHelper.getCurrentUser();
        if (currentUser == null) {
            logD("Current user not found");
            return;
        }
        if (getRouter() == null) {
            logD("Router is null");
            return;
        }

        String btnName = getRouter().getString(R.string.email_account_add);
        String emailDescription = getRouter().getString(R.string.email_account_description_add);

        if (currentUser.getEmail() != null && !currentUser.getEmail().isEmpty()) {
            btnName = getRouter().getString(R.string.email_account_change);
            emailDescription = currentUser.getEmail();
        }

        getView().setupEmailButton(btnName,emailDescription);
    }

    @Override
    public void onStop() {

    }

}
