package info.zalvirex.mobile.repository.storage;

import android.support.annotation.Nullable;

/**
 * The version getter returns null when nothing is stored; the setter takes a primitive, so null
 * can never be stored.
 */
public interface IPaymentStorage extends ILocalStorage {

    /**
     * Получить актуальную версию платежного сервиса для изменения шлюза в зависимости от версии
     *
     * @return версия, если она существует - иначе null
     */
    @Nullable
    Boolean getSelfPaymentVersion();

    /**
     * Сохранить версию платежного сервис
     *
     * @param access версия
     */
    void setSelfPaymentVersion(boolean access);

}
