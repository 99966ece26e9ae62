package info.zalvirex.mobile.repository.rest.payment;

/**
 * Контейнер для версии мобильного платежного сервиса
 */
public class PaymentStatus {
    /**
     * определеяет, какой сервис платежей использовать
     * true - новый
     * false - старый
     */
    private boolean access;

    /**
     * Stays false when the response carries no access value.
     */
    public boolean isAccess() {
        return access;
    }
}
