package info.zalvirex.mobile.data.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import io.realm.annotations.Required;

/**
 * Класс для хранения пункта оплаты.
 *
 */
public class PayPointItem implements ClusterItem {

    /** Координаты пункта */
    @Required
    private LatLng mPosition;
    /** Идентификатор пункта */
    private int mMapPointId;
    /** Тип оплаты */
    private int mTypePay;
    /** Флаг активности */
    private boolean mIsEnabled;

    /**
     * Every value is fixed at construction, and there are no setters, so a changed point needs a
     * new item.
     */
    public PayPointItem(LatLng position, int mapPointId, int typePay, boolean isEnabled) {
        this.mPosition = position;
        this.mMapPointId = mapPointId;
        this.mTypePay = typePay;
        this.mIsEnabled = isEnabled;
    }

    /**
     * Получение координат пункта
     * @return Координаты
     */
    @Override
    public LatLng getPosition() {
        // Required by ClusterItem, which the marker clustering uses to place this point on the
        // map.
        return mPosition;
    }

    /**
     * Получение идентификатора пункта
     * @return идентификатор пункта
     */
    public int getMapPointId() {
        return mMapPointId;
    }

    /**
     * Получение типа оплаты пункта.
     *
     * @return тип оплаты.
     */
    public int getTypePay() {
        return mTypePay;
    }

    /**
     * Получение флага активности пункта
     */
    public boolean isEnabled() {
        return mIsEnabled;
    }
}
