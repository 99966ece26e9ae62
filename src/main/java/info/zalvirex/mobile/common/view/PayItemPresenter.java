/*
 * Handles the actions of one payment history item: repeating the payment after a confirmation
 * dialog, downloading its receipt once storage permission is granted, and emailing the receipt.
 * The receipt goes to a known address or, after an accounts permission request, through an email
 * dialog. It reads the item from the view and drives the PaymentActivity router for dialogs,
 * progress, toasts and navigation. The fields idCurrentPayment and emailCurrentUser carry state
 * between calls. The permission callback and sendCheckToEmail read the id of the last clicked
 * payment, and the address kept after a valid send lets later email clicks skip the dialog.
 */
package info.zalvirex.mobile.common.view;

import android.Manifest;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import info.zalvirex.mobile.Const;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.PaymentActivity;
import info.zalvirex.mobile.common.AlertDialogButton;
import info.zalvirex.mobile.common.SubRX;
import info.zalvirex.mobile.data.model.dto.User;
import info.zalvirex.mobile.fragment.payment.PaymentInteractor;
import info.zalvirex.mobile.fragment.payment.PaymentWebFragment;
import info.zalvirex.mobile.fragment.payment.models.PaymentItem;
import info.zalvirex.mobile.fragment.payment.models.PaymentResult;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.framework.statistic.StatUserManager;
import info.zalvirex.mobile.framework.statistic.appmetrica.AppMetricaUtils;
import info.zalvirex.mobile.framework.statistic.mixPanel.MixpanelUtils;
import info.zalvirex.mobile.mvp.domain.SnackAction;
import info.zalvirex.mobile.mvp.domain.interactors.profile.IProfileInteractor;
import info.zalvirex.mobile.mvp.domain.repositories.download_check.DownLoadRepositoryException;
import info.zalvirex.mobile.profile.ProfileHelper;
import info.zalvirex.mobile.viper.APresenter;
import info.zalvirex.mobile.viper.common.IOnRequestPermissionsResultListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;

public class PayItemPresenter extends APresenter<IPayItemView, PaymentActivity> implements IPayItemPresenter {
    private PaymentInteractor paymentInteractor;
    private IProfileInteractor profileInteractor;
    /**
     * Once set it is never cleared, only replaced by a profile address or by the next valid
     * address, so later emailClicked calls send at once.
     */
    private String emailCurrentUser;
    /**
     * Set by both click handlers before their checks; -1 is rejected by each of them.
     */
    private int idCurrentPayment;
    /**
     * Log tag taken from the runtime class's simple name.
     */
    final String tag = getClass().getSimpleName();

    public PayItemPresenter(PaymentInteractor paymentInteractor, IProfileInteractor profileInteractor) {
        this.paymentInteractor = paymentInteractor;
        this.profileInteractor = profileInteractor;
    }

    @Override
    public void onStop() {

    }

    @Override
    public void repeatPayment() {
        // Read once and captured by the dialog and request callbacks below.
        final PaymentActivity router = getRouter();
        ArrayList<AlertDialogButton> buttons = new ArrayList<>();
        // Nothing is sent until the user confirms; only this button starts the repeat request.
        buttons.add(new AlertDialogButton(AlertDialogButton.Type.POSITIVE, "Повторить", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The item is read when the button is pressed, and kept so its amount can be
                // passed on success.
                final PaymentItem paymentItem = getView().getPaymentItem();
                router.showProcessWaiting();
                paymentInteractor.repeatSelfPayment(new SubRX<>(new SubRX.IFinally<PaymentResult>() {
                    @Override
                    public void onFinally(PaymentResult paymentResult, Throwable error) {
                        // Progress is hidden first, whatever the outcome.
                        router.hideProcessWaiting();
                        if(error != null){
                            router.showToast("Ошибка при обработке");
                            error.printStackTrace();
                            return;
                        }

                        final String url = paymentResult.getUrl();
                        // With no URL there is no page to open, so only the in-progress message is
                        // shown.
                        if(TextUtils.isEmpty(url)) {
                            router.showToast(getRouter().getString(R.string.payment_in_work));
                            return;
                        }
                        // Opens the payment page at the returned URL for the item's amount; when
                        // that page reports completion, the same in-progress message is shown.
                        router.goToSelfPaymentForMe(paymentItem.getMoney(), new PaymentWebFragment.OnPaymentListener() {
                            @Override
                            public void onPaymentDone() {
                                router.showToast(getRouter().getString(R.string.payment_in_work));
                            }
                        }, url, false);
                    }
                }), paymentItem.getPayId());
            }
        }));
        buttons.add(new AlertDialogButton(AlertDialogButton.Type.NEGATIVE, "Отмена", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }));
        // The method returns once the dialog is shown; all further work happens in the button
        // listeners.
        router.buildAlertDialog("Повторить платеж?", true, buttons).show();
    }

    @Override
    public void downloadCheckClicked(final int idCurrentPayment) {
        // Stored before any check, so even a rejected -1 replaces the previous id.
        this.idCurrentPayment = idCurrentPayment;
        PaymentActivity router = getRouter();
        // Without a router there is nothing to show, so the click is ignored.
        if (router == null) return;
        if(idCurrentPayment == -1){
            router.showShotToast("Не удалось скачать чек");
            return;
        }
        // Registered before the request so it is in place when the result arrives; it removes
        // itself once it has handled a storage result.
        router.addOnRequestPermissionsResultListener(new IOnRequestPermissionsResultListener(){
            @Override
            public boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                // The code must match the request code below, and returning false passes other
                // codes on.
                if(requestCode != Const.REQUEST_STORAGE_PERMISSION){
                    return false;
                }

                // The router is read again at callback time instead of using the one captured
                // above.
                PaymentActivity router = getRouter();

                // Не забываем убрать колбэк
                router.removeOnRequestPermissionsResultListener(this);

                //Если результат разрешение получено успешно - результат массива не пустой и содержит PERMISSION_GRANTED
                boolean result = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if(result){
                    // The field is used rather than the parameter, so the latest click wins:
                    // clicking payment 5, then payment 7 before the result arrives, downloads 7.
                    downloadCheck(PayItemPresenter.this.idCurrentPayment);
                } else {
                    router.showShotToast("Отсутствует доступ к памяти телефона");
                }
                return true;
            }
        });
        router.runRequestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Const.REQUEST_STORAGE_PERMISSION);
    }

    @Override
    public void emailClicked(final int idCurrentPayment) {
        // Stored before the checks, so sendCheckToEmail, called below or later from the dialog,
        // sends for this payment.
        this.idCurrentPayment = idCurrentPayment;
        final PaymentActivity router = getRouter();
        if (router == null) return;
        if(this.idCurrentPayment == -1){
            router.showShotToast("Не удалось отправить чек");
            return;
        }

        // Without a loaded profile no address can be chosen, so the flow stops with a toast.
        User currentUser = ProfileHelper.getCurrentUser();
        if(currentUser == null){
            logD("Current user not found");
            router.showToast("Не удалось загрузить профиль");
            return;
        }
        // Добавляем анонимную аналитику
        MixpanelUtils.sendEventWithUserInfo(R.string.metrica_payments_check_send);
        AppMetricaUtils.sendEvent(true, R.string.metrica_payments_check_send);

        // берем адрес из профиля, если он заполнен
        if(currentUser.getEmail() != null && !currentUser.getEmail().isEmpty()){
            // A profile address overrides any address remembered from an earlier send.
            emailCurrentUser = currentUser.getEmail();
        }
        // если адрес известен - сразу отправляем чек
        if(emailCurrentUser != null){
            sendCheckToEmail(emailCurrentUser, false);
            return;
        }

        // Пытаемся получить разрешение
        router.addOnRequestPermissionsResultListener(new IOnRequestPermissionsResultListener(){
            @Override
            public boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                boolean result = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if(requestCode != Const.REQUEST_ACCOUNTS_PERMISSION){
                    return false;
                }

                // Не забываем убрать колбэк
                router.removeOnRequestPermissionsResultListener(this);

                //Если результат разрешение получено успешно - результат массива не пустой и содержит PERMISSION_GRANTED
                String email = "";
                // Without the permission the dialog opens with an empty field.
                if(result){
                    email = ProfileHelper.getEmailAccount();
                }
                // показываем диалог ввода почты
                getView().showEmailDialog(email, true);

                return true;
            }
        });
        // The request code must match the check in the callback above.
        router.runRequestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS}, Const.REQUEST_ACCOUNTS_PERMISSION);
    }

    @Override
    public void sendCheckToEmail(final String email, boolean needSave) {
        final PaymentActivity router = getRouter();
        // With no router the method returns before analytics or sending.
        if (router == null) return;
        // Добавляем анонимную аналитику
        MixpanelUtils.sendEventWithUserInfo(R.string.metrica_payments_check_send, Collections.singletonList(R.string.metrica_event_attribute_email), Collections.singletonList(email));
        AppMetricaUtils.sendEvent(true, R.string.metrica_payments_check_send, Collections.singletonList(R.string.metrica_event_attribute_email), Collections.singletonList(email));
        // The events above carry the address even when it fails this check. An invalid address
        // ends the method here, so it is not remembered, sent or saved to the profile.
        if(!Utils.isValidEmail(email)){
            router.showToast("Вы ввели некорректный адрес, проверьте его");
            return;
        }
        // A checked address is kept, so the next emailClicked sends to it without the dialog.
        emailCurrentUser = email;
        // Hidden again in onError and in onNext.
        router.showProcessWaiting();
        // запрос
        paymentInteractor.sendCheckToEmail(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                router.hideProcessWaiting();
                router.showShotToast("Не удалось отправить чек");
                Log.e(tag, "Error when sending check to emailCurrentUser", e);
                e.printStackTrace();
            }

            @Override
            public void onNext(Integer value) {
                // Any emitted value counts as success; its number is not inspected.
                router.hideProcessWaiting();
                router.showShotToast("Чек отправлен");
            }
        }, idCurrentPayment, email);

        // Запускаем изменение почты в аккаунте если пользователь этого хочет
        if(needSave){
            // Not tied to the send's outcome: only the validity check above gates the profile
            // change.
            profileInteractor.changeEmail(email);
            StatUserManager.setEmail(email);
        }

    }

    /**
     * Сам процесс запроса на загрузку чека с сервера
     * @param idCurrentPayment Номер платежа, за которого нужно скачать чек
     */
    private void downloadCheck(int idCurrentPayment){
        // Runs from the permission callback, so the router is read at call time. The request below
        // passes the id both as the payment and in the title, e.g. id 42 gives "Чек - 42".
        final PaymentActivity router = getRouter();
        if(router == null) {
            return;
        }

        // Добавляем анонимную аналитику
        MixpanelUtils.sendEventWithUserInfo(R.string.metrica_payments_check_download);
        AppMetricaUtils.sendEvent(true, R.string.metrica_payments_check_download);

        // запрос
        paymentInteractor.downloadCheck(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String errorText = "Не удалось скачать чек";
                // Only a DownLoadRepositoryException cause changes the text: no storage space has its
                // own text, a link missing or a download in process shows the exception's own
                // message, and other codes keep the default.
                if(e.getCause() instanceof DownLoadRepositoryException){
                    switch (((DownLoadRepositoryException)e.getCause()).code){
                        case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                            errorText = "Недостаточно места на телефоне";
                            break;
                        case DownLoadRepositoryException.DOWNLOAD_LINK_UNDEFINED:
                        case DownLoadRepositoryException.DOWNLOAD_IN_PROCESS:
                            errorText = ((DownLoadRepositoryException)e.getCause()).message;
                            break;
                    }
                }
                // Every error shows a toast, whichever text was chosen above.
                router.showShotToast(errorText);
                Log.e(tag, "Error when loaded check", e);
                e.printStackTrace();
            }

            // file loaded, local storage full file name returned
            @Override
            public void onNext(final String s) {
                Log.d(tag, "Файл загружен. Расположение: " + s);

                // показываем снак бар, позволяем открыть чек
                router.showSnackMessage("Чек загружен", new SnackAction() {
                    @Override
                    public void execute() {
                        // открываем чек
                        if(s.isEmpty()){
                            // An empty location has no file to open, so a toast is shown instead.
                            router.showShotToast("Не удалось открыть чек");
                            return;
                        }
                        // Opens the file at the location returned by the download.
                        router.openPaymentCheck(s);
                    }

                    @Override
                    public String getButtonText() {
                        return "Открыть";
                    }
                });
            }
        }, idCurrentPayment, "Чек - " + idCurrentPayment);
    }
}
