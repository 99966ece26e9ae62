// Stands in for Realm's table API, which Migration compiles against. Plain: no migration runs here (see RealmSchema).
package io.realm.internal;

public class Table {

    Table() {
    }

    public long getColumnCount() {
        return 0;
    }

    public String getColumnName(long columnIndex) {
        return null;
    }
}
