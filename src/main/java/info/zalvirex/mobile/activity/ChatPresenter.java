/*
 * Runs the chat screen's optional VK repost step and saves support-chat ratings.
 * beginRequestForShowSharing fetches a share link, adds a share menu item once a link exists, then
 * asks the server whether the current VK profile already reposted it, which sets isSharedLink.
 * shareLink then picks one path: offer to bind a VK profile, show the repeat dialog, log in to VK,
 * or repost. Both login paths register an IOnActivityResultListener on the view so
 * VKSdk.onActivityResult can see the login result, and remove it afterwards. A successful repost
 * is reported to the server through shareFinally.
 */
package info.zalvirex.mobile.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.common.AlertDialogButton;
import info.zalvirex.mobile.common.SubRX;
import info.zalvirex.mobile.data.model.dto.SessionData;
import info.zalvirex.mobile.framework.statistic.appmetrica.AppMetricaUtils;
import info.zalvirex.mobile.interactors.ContestInteractor;
import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor;
import info.zalvirex.mobile.profile.ProfileHelper;
import info.zalvirex.mobile.profile.model.VkProfileRealm;
import info.zalvirex.mobile.profile.model.VkProfileRest;
import info.zalvirex.mobile.viper.APresenter;
import info.zalvirex.mobile.viper.common.IOnActivityResultListener;

import java.util.ArrayList;
import java.util.Arrays;

public class ChatPresenter extends APresenter<ChatActivity, ChatActivity> implements IChatPresenter {

    /**
     * Share link from the server; only beginFirstStepCanSharing sets it, and while it is empty
     * doVkSharing posts nothing.
     */
    private String shareLink;
    /**
     * The first flag drops overlapping checks. isSharedLink starts true, so before the server
     * answers, a share tap shows the repeat dialog instead of posting.
     */
    private boolean isActiveRequestForSharing, isSharedLink = true;
    /**
     * Null until beginSecondStepCanSharing or a fresh binding reads it from ProfileHelper; null
     * sends shareLink to the bind dialog and makes shareFinally do nothing.
     */
    private VkProfileRealm vkProfile;
    private ContestInteractor interactor;
    private MiscInteractor miscInteractor;

    public ChatPresenter(ContestInteractor interactor, MiscInteractor miscInteractor) {
        this.interactor = interactor;
        this.miscInteractor = miscInteractor;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        // Only the contest interactor is cleared here; miscInteractor is left as is.
        interactor.clear();
    }

    @Override
    public void beginRequestForShowSharing() {
        // Every exit of both steps resets this flag (empty link, error, no profile, or the server
        // answer), so a later call can start a new check.
        if (isActiveRequestForSharing)
            return;
        isActiveRequestForSharing = true;
        beginFirstStepCanSharing();
    }

    /**
     * The order of checks matters: a missing profile is tested before isSharedLink. With the
     * default isSharedLink of true, a user with no profile still gets the bind offer.
     */
    @Override
    public void shareLink() {
        final ChatActivity view = getView();
        if (vkProfile == null) {
            ArrayList<AlertDialogButton> buttons = new ArrayList<>();
            buttons.add(new AlertDialogButton(AlertDialogButton.Type.POSITIVE, R.string.indicate, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    bindVkProfile();
                }
            }));
            buttons.add(new AlertDialogButton(AlertDialogButton.Type.NEGATIVE, R.string.ma_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }));
            view.getBindVkProfileDialog(buttons).show();
        } else if (isSharedLink) {
            showRepeatActionDialog();
        } else if (!VKSdk.isLoggedIn()) {
            login();
        } else {
            doVkSharing();
        }
    }

    /**
     * The one listener currently registered on the view; login's callbacks remove it through this
     * field, so a newer login or bind replaces the one that will be removed.
     */
    private IOnActivityResultListener loginListener;

    @Override
    public void saveRatingProblem(final int idQueue, final int rating, final String text) {
        // Either way, the rating is written to the local session record for idQueue if that record
        // exists. Only the failure path also sets queue type 1 (MainSupportFragment.updateQueued re-sends it).
        miscInteractor.saveRatingProblem(new SubRX<Void>(new SubRX.IFinally<Void>() {
            @Override
            public void onFinally(Void aVoid, Throwable throwable) {
                if (throwable != null) {
                    throwable.printStackTrace();

                    SessionData sessionData = miscInteractor.getSessionDataById(idQueue);
                    if (sessionData != null) {
                        sessionData.setQueueType(1);
                        sessionData.setRating(rating);
                        miscInteractor.saveSessionData(sessionData);
                    }
                } else {
                    SessionData sessionData = miscInteractor.getSessionDataById(idQueue);
                    if (sessionData != null) {
                        sessionData.setRating(rating);
                        miscInteractor.saveSessionData(sessionData);
                    }
                }
            }
        }), idQueue, rating, text);
    }

    @Override
    public void saveProfile(VkProfileRest vkProfileRest) {
        // The result of saving the profile is not handled here.
        miscInteractor.saveVkProfile(new SubRX<>(), vkProfileRest);
    }

    /**
     * Used whenever the link is already counted as shared; OK only shows the congratulations toast
     * and never reposts.
     */
    private void showRepeatActionDialog() {
        final ChatActivity view = getView();
        ArrayList<AlertDialogButton> buttons = new ArrayList<>();
        buttons.add(new AlertDialogButton(AlertDialogButton.Type.POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                view.showToast(view.getString(R.string.contest_congratulations));
            }
        }));
        view.getRepeatActionDialog(buttons).show();
    }

    /**
     * Привязать профиль ВК
     */
    private void bindVkProfile() {
        final ChatActivity view = getView();
        // The view builds the VKCallback; the Runnable passed in re-reads the profile and
        // re-checks the sharing status, so the view's callback decides when that happens.
        final VKCallback<VKAccessToken> callback = view.getBindVkCallback(new Runnable() {
            @Override
            public void run() {
                // The profile was just bound, so it is read here, and the server is asked whether it
                // shared the link before. A null result counts as not shared and leads to the offer
                // to repost.
                vkProfile = ProfileHelper.getCurrentVkProfile();
                interactor.isShareLinkForUser(new SubRX(new SubRX.IFinally<Boolean>() {
                    @Override
                    public void onFinally(Boolean isShared, Throwable throwable) {
                        isSharedLink = isShared != null && isShared;
                        if (isSharedLink) {
                            view.showToast(view.getString(R.string.contest_congratulations));
                        } else {
                            ArrayList<AlertDialogButton> buttons = new ArrayList<>();
                            buttons.add(new AlertDialogButton(
                                AlertDialogButton.Type.POSITIVE, R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    doVkSharing();
                                }
                            }));
                            buttons.add(new AlertDialogButton(
                                AlertDialogButton.Type.NEGATIVE, R.string.ma_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }));
                            view.getActiveContestDialog(buttons).show();
                        }
                    }
                }), vkProfile.getUserId());
            }
        });

        // The listener removes itself only when VKSdk reports the result as its own, so other
        // activity results pass through and leave it registered.
        loginListener = new IOnActivityResultListener() {
            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                boolean handled = VKSdk.onActivityResult(requestCode, resultCode, data, callback);
                if (handled) {
                    getView().removeOnActivityResultListener(this);
                }
                return handled;
            }
        };

        getView().addOnActivityResultListener(loginListener);

        // The topic and ticket attributes come from the view; the problem id becomes a string
        // through concatenation.
        AppMetricaUtils.sendEvent(true, R.string.appmetrica_support_begin_attaching_vk_profile_from_dialog, Arrays.asList(R.string.appmetrica_event_attribute_topic_appeal, R.string.appmetrica_event_attribute_ticket), Arrays.asList(view.getThemeRoom(), view.getProblemId() + ""));

        // The "wall" scope is the one the later wall repost call uses.
        VKSdk.login(getView(), "email", "wall");
    }

    /**
     * Выолнить авторизацию в ВК
     */
    private void login() {
        // Unlike bindVkProfile, this listener removes itself inside the VK callback, on both
        // success and error, through the loginListener field.
        loginListener = new IOnActivityResultListener() {
            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                return VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
                    @Override
                    public void onResult(VKAccessToken res) {
                        // After a successful login the repost starts at once through doVkSharing.
                        AppMetricaUtils.sendEvent(true, R.string.metrica_vk_profile_is_attached, R.string.appmetrica_event_attribute_id_vk, res.userId);
                        getView().removeOnActivityResultListener(loginListener);
                        doVkSharing();
                    }

                    @Override
                    public void onError(VKError error) {
                        getView().removeOnActivityResultListener(loginListener);
                        int code = error.errorCode;
                    }
                });
            }
        };
        getView().addOnActivityResultListener(loginListener);

        // Same event as in bindVkProfile, but with no topic or ticket attributes.
        AppMetricaUtils.sendEvent(true, R.string.appmetrica_support_begin_attaching_vk_profile_from_dialog);

        VKSdk.login(getView(), "email", "wall");
    }

    /**
     * Выполняем репост записи
     */
    private void doVkSharing() {
        // Retries from the error dialog or from a new login come back here, and this check stops a
        // second repost after a success.
        if (isSharedLink) {
            showRepeatActionDialog();
        } else if (TextUtils.isEmpty(shareLink)) {

        } else {
            // The share link goes in the "object" parameter of the wall repost request.
            VKRequest post = VKApi.wall().repost(VKParameters.from("object", shareLink));
            post.executeWithListener(new VKRequest.VKRequestListener() {
                @Override
                public void onComplete(VKResponse response) {
                    super.onComplete(response);
                    // Only the success path reaches shareFinally, which marks the link as shared.
                    shareFinally();
                }

                @Override
                public void onError(VKError error) {
                    super.onError(error);
                    if (error.errorCode == -101) {
                        // log in again and repeat the repost
                        VKSdk.logout();
                        login();
                    }
                    // The two error checks are separate; any other error code shows nothing.
                    if (error.errorCode == -105) {
                        // offer to retry the repost
                        ArrayList<AlertDialogButton> buttons = new ArrayList<>();
                        buttons.add(new AlertDialogButton(AlertDialogButton.Type.POSITIVE, R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                doVkSharing();
                            }
                        }));
                        buttons.add(new AlertDialogButton(AlertDialogButton.Type.NEGATIVE, R.string.ma_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }));
                        getView().getFailPostDialog(buttons).show();
                    }
                }
            });
        }
    }

    /**
     * Получаем ссылку для репоста
     */
    private void beginFirstStepCanSharing() {
        // If the request fails or the link is empty, the flag is cleared and no menu item appears.
        // Otherwise the link is stored before the second step, which needs it for the repost
        // later.
        interactor.getShareLink(new SubRX<String>(new SubRX.IFinally<String>() {
            @Override
            public void onFinally(String link, Throwable throwable) {
                if (throwable != null || TextUtils.isEmpty(link)) {
                    isActiveRequestForSharing = false;
                    return;
                }
                shareLink = link;
                getView().addShareMenuItem();
                beginSecondStepCanSharing();
            }
        }));
    }

    /**
     * Проверяем был ли уже шаринг по этой ссылке
     */
    private void beginSecondStepCanSharing() {
        // With no bound profile the check stops here and isSharedLink keeps its value.
        vkProfile = ProfileHelper.getCurrentVkProfile();
        if (vkProfile == null) {
            isActiveRequestForSharing = false;
            return;
        }
        interactor.isShareLinkForUser(new SubRX(new SubRX.IFinally<Boolean>() {
            @Override
            public void onFinally(Boolean isShared, Throwable throwable) {
                // The flag is cleared before the error check, so a failed check can be retried. On
                // error, isSharedLink stays unchanged.
                isActiveRequestForSharing = false;
                if (throwable != null) {
                    throwable.printStackTrace();
                    return;
                }
                isSharedLink = isShared;
            }
        }), vkProfile.getUserId());
    }

    /**
     * Шаринг прошел успешно
     */
    private void shareFinally() {
        // isSharedLink is set before the server call, so further share taps show the repeat dialog
        // even if the report fails.
        if (vkProfile == null) {
            return;
        }
        isSharedLink = true;
        final ChatActivity view = getView();
        interactor.shareFinally(new SubRX<>(new SubRX.IFinally<Boolean>() {
            @Override
            public void onFinally(Boolean isFinish, Throwable throwable) {
                // The toast depends only on the repost having succeeded; an error from the report
                // is only printed.
                view.showToast(view.getString(R.string.success_share));
                if (throwable != null) {
                    throwable.printStackTrace();
                    return;
                }
            }
        }), vkProfile.getId(), view.getProblemId(), view.getChatId());
    }


}
