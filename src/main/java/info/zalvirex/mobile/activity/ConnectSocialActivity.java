/*
 * Links a VK account to the current user. The VK button starts VKSdk login, and onActivityResult
 * hands the outcome to a callback. On success it stores a VkProfileRealm with the token, email and
 * VK user id under the current user's abon id, then calls users.get and merges the returned fields
 * into that record. Finally it sets RESULT_OK, finishes, and passes the profile to the presenter.
 * When opened with an abon id, a "not show again" button stores a per-abon flag that show(Context,
 * int) checks before opening the screen.
 */
package info.zalvirex.mobile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.GsonBuilder;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.common.RAMStorage;
import info.zalvirex.mobile.data.model.realm.UserRealm;
import info.zalvirex.mobile.framework.KT_ZalviRexActivity;
import info.zalvirex.mobile.framework.statistic.appmetrica.AppMetricaUtils;
import info.zalvirex.mobile.profile.ProfileHelper;
import info.zalvirex.mobile.profile.model.VkProfileRealm;
import info.zalvirex.mobile.profile.model.VkProfileRest;
import info.zalvirex.mobile.profile.model.VkResponse;
import info.zalvirex.mobile.viper.common.Layout;

import io.realm.Realm;

import javax.inject.Inject;

import org.json.JSONObject;

@Layout(R.layout.activity_connect_socialization)
public class ConnectSocialActivity extends KT_ZalviRexActivity<ConnectSocialPresenter> {

    private static final String INPUT_PARAMS = "INPUT_PARAMS";
    private static final String ID_ABON = "ID_ABON";

    /**
     * For example, idAbon 42 gives "NOT_SHOW_AGAIN_42". show(Context, int) reads it with a default
     * of true, so the screen keeps appearing until false is written.
     */
    public static String getKeyForNeedShowAgain(int idAbon) {
        return "NOT_SHOW_AGAIN_" + idAbon;
    }

    /**
     * Both plain entries pass no bundle, so idAbon stays -1 and the not-show-again button is
     * hidden.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, ConnectSocialActivity.class);
        context.startActivity(intent);
    }

    public static void showOnResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, ConnectSocialActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    public static void show(Context context, int idAbon) {
        boolean isNeedShow = App.getStorage().getBoolean(getKeyForNeedShowAgain(idAbon), true);
        // Once the user has chosen not to see it again for this abon id, the screen is not started
        // at all.
        if (!isNeedShow) return;

        Intent intent = new Intent(context, ConnectSocialActivity.class);
        Bundle data = new Bundle();
        data.putInt(ID_ABON, idAbon);
        intent.putExtra(INPUT_PARAMS, data);
        context.startActivity(intent);
    }

    @Inject
    ConnectSocialPresenter presenter;

    @Override
    public ConnectSocialPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void inject() {
        App.getAppComponent().getMiscComponent().inject(this);
    }

    @BindView(R.id.btnConnectVk)
    ImageView btnConnectVk;
    @BindView(R.id.btnNotShowAgain)
    Button btnNotShowAgain;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        btnConnectVk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VKSdk.login(ConnectSocialActivity.this, "email", "wall");
                // The button is disabled so login can't start twice; the login or users.get error
                // callbacks turn it back on.
                btnConnectVk.setEnabled(false);
            }
        });

        setToolbarTitle(getString(R.string.profile_design));
        initBackToolbar();
        showBackgroundImage();

        // -1 means no abon id was passed in, which hides the not-show-again button below.
        int idAbon = -1;

        Bundle data = getIntent().getBundleExtra(INPUT_PARAMS);
        if (data != null) {
            idAbon = data.getInt(ID_ABON, -1);
        }

        btnNotShowAgain.setVisibility(idAbon == -1 ? View.GONE : View.VISIBLE);

        final int id = idAbon;
        btnNotShowAgain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(ConnectSocialActivity.this)
                        .setMessage(R.string.not_show_again_message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.not_show_again_understand, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // Writes false under the per-abon key, then leaves through
                                // onBackPressed.
                                App.getStorage().put(getKeyForNeedShowAgain(id), false).apply();
                                ConnectSocialActivity.this.onBackPressed();
                            }
                        });
                AlertDialog dialog = alert.create();
                dialog.show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // VKSdk gets the result first; request codes it does not handle go to the superclass.
        if (!VKSdk.onActivityResult(requestCode, resultCode, data, getVkCallback())) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @NonNull
    private VKCallback<VKAccessToken> getVkCallback() {
        return (new VKCallback<VKAccessToken>() {
            @Override
            public void onResult(VKAccessToken res) {
                AppMetricaUtils.sendEvent(true, R.string.metrica_vk_profile_is_attached,R.string.appmetrica_event_attribute_id_vk, res.userId );
                // The profile is built from the token and written with copyToRealmOrUpdate, so a
                // record with the same primary key is replaced.
                Realm realm = Realm.getDefaultInstance();
                UserRealm user = ProfileHelper.getCurrentUser(realm);
                final VkProfileRealm profile = new VkProfileRealm();
                profile.setAbonId(user.getIdAbon());
                profile.setEmail(res.email);
                profile.setAccessToken(res.accessToken);
                profile.setUserId(res.userId);
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.copyToRealmOrUpdate(profile);
                    }
                });
                realm.close();
                // The token is added from the profile just saved, so the request uses the new
                // login.
                VKRequest request = new VKRequest("users.get", VKParameters.from("fields",
                        "bdate,nickname,relation,sex,status,photo_max,photo_50"));
                request.addExtraParameter("access_token", profile.getAccessToken());

                request.executeWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        super.onComplete(response);
                        JSONObject json = response.json;
                        // The JSON is mapped to VkResponse with Gson; only the first user in the
                        // response list is used, and an empty list changes nothing.
                        VkResponse vkResponse = new GsonBuilder().create().fromJson(json.toString(), VkResponse.class);
                        System.out.println(json.toString());
                        if (vkResponse.getResponse().size() > 0) {
                            final VkProfileRest vkProfileRest = vkResponse.getResponse().get(0);

                            {
                                Realm realm = Realm.getDefaultInstance();
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        // The stored profile is read back inside the transaction
                                        // and gets the extra fields through initVkFields. A marker
                                        // is also put in RAMStorage under the profile-update key.
                                        VkProfileRealm vkProfile = ProfileHelper.getVkProfile(realm);
                                        if (vkProfile == null) {
                                            return;
                                        }
                                        ProfileHelper.initVkFields(vkProfile, vkProfileRest);
                                        realm.copyToRealmOrUpdate(vkProfile);
                                        RAMStorage.put("KEY_UPDATE_PROFILE_VIEW", "any data");

                                        // finish() does not stop the running code, so saveProfile
                                        // below still runs after the transaction commits.
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                });

                                // Runs after the transaction so it reads the committed profile.
                                saveProfile();
                                realm.close();
                            }
                        }
                    }
                    @Override
                    public void onError(VKError error) {
                        super.onError(error);
                        Toast.makeText(App.getGlobalContext(), "Ошибка", Toast.LENGTH_SHORT).show();
                        btnConnectVk.setEnabled(true);
                    }
                });
            }

            @Override
            public void onError(VKError error) {
                btnConnectVk.setEnabled(true);
            }
        });
    }

    private void saveProfile() {
        Realm realm = Realm.getDefaultInstance();
        VkProfileRealm vkProfile = ProfileHelper.getVkProfile(realm);
        if (vkProfile == null) {
            realm.close();
            return;
        }
        // An unmanaged copy is needed because Realm objects can't be used once the realm is closed
        // on the next line.
        VkProfileRealm unmanagedProfile = realm.copyFromRealm(vkProfile);
        VkProfileRest vkProfileRest = VkProfileRest.createFromRealm(unmanagedProfile);
        realm.close();
        presenter.saveProfile(vkProfileRest);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }
}
