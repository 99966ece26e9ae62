package info.zalvirex.mobile.data.model.realm;

import io.realm.RealmObject;

/**
 * Категория точек оплаты на карте. id matches MapPointRealm.typePay; id 19 is the "nearest five
 * points" filter.
 */
public class FilterRealm extends RealmObject {

    private int id;
    private String name;
    private boolean isChecked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setIsChecked(boolean checked) {
        isChecked = checked;
    }
}
