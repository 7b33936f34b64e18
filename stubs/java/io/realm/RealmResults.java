// Stand-in for Realm's RealmResults: the objects that a query of the in-memory Realm stand-in found.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    private final List<RealmObject> table;

    RealmResults(List<RealmObject> table, List<E> matches) {
        super(matches);
        this.table = table;
    }

    public boolean deleteAllFromRealm() {
        boolean deleted = table.removeAll(this);
        clear();
        return deleted;
    }
}
