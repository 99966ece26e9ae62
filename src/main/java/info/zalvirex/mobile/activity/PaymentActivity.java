package info.zalvirex.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.data.model.dto.User;
import info.zalvirex.mobile.data.model.realm.AddressRealm;
import info.zalvirex.mobile.data.model.realm.PayRealm;
import info.zalvirex.mobile.data.model.stat.StatContainerRealm;
import info.zalvirex.mobile.data.service.DeepLink;
import info.zalvirex.mobile.di.components.PaymentComponent;
import info.zalvirex.mobile.fragment.payment.CardManagerFragment;
import info.zalvirex.mobile.fragment.payment.PaymentFragment;
import info.zalvirex.mobile.fragment.payment.PaymentWebFragment;
import info.zalvirex.mobile.fragment.payment.detail.PaymentDetailFragment;
import info.zalvirex.mobile.framework.KT_ZalviRexActivity;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.framework.statistic.appmetrica.AppMetricaUtils;
import info.zalvirex.mobile.framework.statistic.mixPanel.MixpanelUtils;
import info.zalvirex.mobile.profile.ProfileHelper;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Основная активити для работы с разделами по оплате.
 * Инициализация разделов оплаты и связка между разделами и приложением
 */
public class PaymentActivity extends KT_ZalviRexActivity {
    private PaymentComponent paymentComponent;

    /**
     * Открытие активити
     * @param context - контекст
     */
    public static void show(Context context) {
        // Carries no extras, so onCreate always takes the path with no deep link from this intent.
        Intent intent = new Intent(context, PaymentActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before the user check so that finish() below happens on an initialised activity.
        super.onCreate(savedInstanceState);
        showBackgroundImage();

        paymentComponent = App.getAppComponent().getPaymentComponent();

        DeepLink deepLink = getDeepLink(); //получаем диплинк
        User currentUser = ProfileHelper.getCurrentUser(); //получаем инфо в текущем пользователе

        // Without a signed-in user, the Realm wipe below is skipped and no payment screen is
        // built.
        if (currentUser == null) { //проверяем авторизован ли он
            AuthActivityJoin.reautorize(this, deepLink); //если нет, переавторизовываем
            finish(); //закрываемся
            return;
        }

        // This runs on every onCreate, including recreation after rotation, so the saved payment
        // state is cleared each time too.
        Realm realm = Realm.getDefaultInstance();
        // executeTransaction is synchronous, so the instance can be closed right after it returns.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // при входе в раздел все заказы и адреса заказа удаляются
                RealmResults<AddressRealm> addressRealmResults = realm.where(AddressRealm.class).findAll();
                // Addresses and payments are deleted in one transaction, so no PayRealm outlives
                // the address it belonged to.
                addressRealmResults.deleteAllFromRealm();
                RealmResults<PayRealm> payDetailRealmResults = realm.where(PayRealm.class).findAll();
                payDetailRealmResults.deleteAllFromRealm();
                // создаётся пустой адрес
                realm.createObject(AddressRealm.class);
            }
        });
        realm.close();

        // This deep link is handled even when savedInstanceState is set, and it takes the place of
        // the start screen chosen below.
        DeepLink yandexDeepLink = getYandexDeepLink();
        if (yandexDeepLink != null) {
            processDeepLink(yandexDeepLink);
            return;
        }

        // On recreation the fragment manager restores the current fragment, so a new start screen
        // would be a duplicate.
        if (savedInstanceState == null) {
            DeepLink mixPanelDeepLink = getMixPanelDeepLink();
            goToScreenOfTabs(mixPanelDeepLink);
        }
    }

    /**
     * Возвращает компонент внедрения зависимостей раздела оплаты
     */
    public PaymentComponent getPaymentComponent() {
        return paymentComponent;
    }

    /**
     * Функция разбора диплинка: адреса /pay/self и /pay/contract
     * открывают стартовый экран раздела оплаты с этим диплинком
     */
    @Override
    protected void processDeepLink(@NotNull DeepLink deepLink) {
        // Any other path is ignored, and no fragment is added in that case.
        switch (deepLink.getPath()) {
            case "/pay/self":
                goToScreenOfTabs(deepLink);
                break;
            case "/pay/contract":
                goToScreenOfTabs(deepLink);
                break;
        }
    }

    /**
     * Переход на стартовый экран раздела оплаты,
     * задание диплинка для определения страницы, которую нужно отобразить.
     * @param deepLink ссылка с названием страницы.
     */
    public void goToScreenOfTabs(@Nullable DeepLink deepLink) {
        // deepLink may be null; PaymentFragment then shows its default page.
        PaymentFragment fragment = PaymentFragment.newInstance(deepLink);
        sfmReplace(R.id.container, fragment);
    }


    /**
     * Переход на экран оплаты со своей карты для себя
     */
    public void goToSelfPaymentForMe(float sum, PaymentWebFragment.OnPaymentListener listener, String serverURL, boolean saveCard) {

        // Statistics are sent before the payment screen opens, so an attempt is counted even if
        // the user backs out.
        StatContainerRealm statContainer = StatContainerRealm.paymentTryStat();

        App.getStatManager().send(statContainer);

        MixpanelUtils.sendEvent(R.string.mix_payment_for_themselves, R.string.mix_sum, String.valueOf(sum));

        hideKeyBoard();
        // The second argument is passed as null for this payment flow.
        PaymentWebFragment paymentWebFragment = PaymentWebFragment.getInstance(sum, null, serverURL, saveCard);
        paymentWebFragment.setPaymentListener(listener);
        replaceFragment(paymentWebFragment);

    }

    /**
     * Функция вызова фрагмента со списком карт пользователя.
     */
    public void goToCardManager() {
        MixpanelUtils.sendEventWithUserInfo(R.string.appmetrica_payment_start_card_manager);
        AppMetricaUtils.sendEvent(true, R.string.appmetrica_payment_start_card_manager);
        replaceFragment(new CardManagerFragment(), "CardManagerFragment");
    }


    /**
     * Вызываем список всех платежей по карте с учетом фильтров
     */
    public void goToAllPaymentsOnCard(String encryptedPanId) {
        PaymentDetailFragment detailFragment = PaymentDetailFragment.make(encryptedPanId);
        sfmReplaceBS(R.id.container, detailFragment,null);
    }

    /**
     * Переходим на список всех платежей со всех карт и со всеми повторами
     */
    public void goToPaymentsFromAllCards() {
        PaymentDetailFragment detailFragment = new PaymentDetailFragment();
        sfmReplaceBS(R.id.container, detailFragment,null);
    }

    /**
     * С помощью внешней программы открывает файл с указанным путем
     * @param path путь к файлу
     */
    public void openPaymentCheck(String path) {
        try {
            // Any failure in this block, including no PDF viewer being installed, ends in the
            // toast below instead of a crash.
            File file = new File(path);
            Uri URI = Uri.fromFile(file);
            if (Build.VERSION.SDK_INT >= 23) {
                // From API 23 a content URI from FileProvider is used. getUriForFile throws
                // IllegalArgumentException if the file is outside the paths configured for this
                // authority.
                URI = FileProvider.getUriForFile(this, "info.zalvirex.mobile.provider", file);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(URI, "application/pdf");
            // READ_URI_PERMISSION lets the viewer open the content URI. NO_HISTORY keeps the
            // viewer out of the back stack.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NO_HISTORY);

            startActivity(intent);
        } catch (Exception e) {
            showShotToast("Не удалось открыть чек");
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }
}
