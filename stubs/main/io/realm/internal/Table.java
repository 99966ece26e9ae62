// Stands in for Realm (in-memory, for this app's tests and start): the columns of one stored class.
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

public class Table {
    private final List<String> columnNames;

    Table(List<String> columnNames) {
        this.columnNames = new ArrayList<>(columnNames);
    }

    public long getColumnCount() {
        return columnNames.size();
    }

    public String getColumnName(long columnIndex) {
        return columnNames.get((int) columnIndex);
    }
}
