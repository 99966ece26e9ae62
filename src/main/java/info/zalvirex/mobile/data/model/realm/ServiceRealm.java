/*
 * Realm row for one service on a subscriber's contract: subscriber, service and status ids,
 * display titles, tariff name and an amount. There is no primary key, so several rows can share
 * the same idAbon and serviceId. Every field has a plain getter and setter with no checks.
 */
package info.zalvirex.mobile.data.model.realm;

import io.realm.RealmObject;

/**
 * Услуга, подключённая абоненту idAbon по договору dogNum.
 */
public class ServiceRealm extends RealmObject {

    /**
     * Not indexed or unique. Finding a subscriber's services means filtering on this value.
     */
    private int idAbon;
    private int serviceId;
    private String serviceTitle;
    private String statusTitle;
    private String tariffName;
    /**
     * A float cannot hold amounts such as 0.1 exactly, so format it for display and avoid
     * comparing it with ==.
     */
    private float money;
    private int dogNum;
    /**
     * Set separately from statusTitle. Nothing in this class keeps the two in agreement.
     */
    private int idStatus;

    public int getIdAbon() {
        return idAbon;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getServiceTitle() {
        return serviceTitle;
    }

    public String getStatusTitle() {
        return statusTitle;
    }

    public String getTariffName() {
        return tariffName;
    }

    public float getMoney() {
        return money;
    }

    public int getDogNum() {
        return dogNum;
    }

    public int getIdStatus() {
        return idStatus;
    }

    public void setIdAbon(int idAbon) {
        this.idAbon = idAbon;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceTitle(String serviceTitle) {
        this.serviceTitle = serviceTitle;
    }

    public void setStatusTitle(String statusTitle) {
        this.statusTitle = statusTitle;
    }

    public void setTariffName(String tariffName) {
        this.tariffName = tariffName;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public void setDogNum(int dogNum) {
        this.dogNum = dogNum;
    }

    public void setIdStatus(int idStatus) {
        this.idStatus = idStatus;
    }
}
