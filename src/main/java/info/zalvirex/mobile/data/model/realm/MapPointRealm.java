/*
 * Realm row for one payment point, keyed by id. It holds the point's location, display texts,
 * category and the visibility flag that the map filters produce. Getters cover the displayed
 * fields. townId and isNeedToShow have setters only in this class.
 */
package info.zalvirex.mobile.data.model.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Точка оплаты на карте. typePay is the id of the FilterRealm category it belongs to;
 * isNeedToShow is the result of the map filters.
 */
public class MapPointRealm extends RealmObject {

    /**
     * The primary key keeps ids unique: an insert-or-update with an existing id overwrites that
     * point instead of adding a second row.
     */
    @PrimaryKey
    private int id;
    private String pageTitle;
    private double latitude;
    private double longitude;
    /**
     * Stored as text, so the no-commission check is a string comparison with "0". A value such as
     * "0.0" would not match it.
     */
    private String commission;
    /**
     * Free text shown as is. Nothing here parses it into hours.
     */
    private String timeWork;
    private boolean isEnabled;
    private int typePay;
    private String typePayName;
    private int townId;
    /**
     * Stored on the row so that queries can filter on it. It changes only when setIsNeedToShow is
     * called and is not recomputed from the other fields.
     */
    private boolean isNeedToShow;

    public int getId() {
        return id;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * "0" means no commission.
     */
    public String getCommission() {
        return commission;
    }

    public String getTimeWork() {
        return timeWork;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public int getTypePay() {
        return typePay;
    }

    public String getTypePayName() {
        return typePayName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public void setTimeWork(String timeWork) {
        this.timeWork = timeWork;
    }

    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setTypePay(int typePay) {
        this.typePay = typePay;
    }

    public void setTypePayName(String typePayName) {
        this.typePayName = typePayName;
    }

    public void setTownId(int townId) {
        this.townId = townId;
    }

    /**
     * The setter name has an "Is" prefix even though the field is already named isNeedToShow.
     */
    public void setIsNeedToShow(boolean needToShow) {
        isNeedToShow = needToShow;
    }
}
