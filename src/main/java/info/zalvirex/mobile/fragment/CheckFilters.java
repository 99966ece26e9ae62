/*
 * Reads all stored filters and records whether any filter except the one with id 19 is checked;
 * call invoke() before isAnyFiltersChecked().
 */
package info.zalvirex.mobile.fragment;

import info.zalvirex.mobile.data.model.realm.FilterRealm;

import io.realm.Realm;
import io.realm.RealmResults;

public class CheckFilters {

    public static final String TAG = "CheckFilters";
    private boolean isAnyFiltersChecked;

    public boolean isAnyFiltersChecked() {
        return isAnyFiltersChecked;
    }

    public CheckFilters invoke() {
        Realm defRealm = Realm.getDefaultInstance();
        RealmResults<FilterRealm> filters = defRealm.where(FilterRealm.class).findAll();
        // Reset first so a repeated invoke reflects only the current data; the loop stops at the
        // first match.
        isAnyFiltersChecked = false;
        for (int i = 0, count = filters.size(); i < count; i++) {
            if (filters.get(i).getId() != 19 && filters.get(i).isChecked()) {
                isAnyFiltersChecked = filters.get(i).isChecked();
                break;
            }
        }
        defRealm.close();

        return this;
    }
}
