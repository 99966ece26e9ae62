/*
 * Realm row for one general map filter: its id, display name and whether it is switched on.
 */
package info.zalvirex.mobile.data.model.realm;

import io.realm.RealmObject;

/**
 * Общий фильтр карты: id 1 hides points with a commission, id 2 hides closed points.
 */
public class MainFilterRealm extends RealmObject {

    /**
     * Not a primary key, so two rows with id 1 could both be stored.
     */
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

    /**
     * Writes the same field as setChecked, so either setter name gives the same result.
     */
    public void setIsChecked(boolean checked) {
        isChecked = checked;
    }
}
