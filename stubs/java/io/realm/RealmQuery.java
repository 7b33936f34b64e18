// Stand-in for Realm's RealmQuery: filters one table of the in-memory Realm stand-in by field value.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final List<RealmObject> table;
    private final List<RealmObject> matches;

    RealmQuery(List<RealmObject> table) {
        this.table = table;
        this.matches = new ArrayList<>(table);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        for (int i = matches.size() - 1; i >= 0; i--) {
            RealmObject object = matches.get(i);
            try {
                Field field = object.getClass().getDeclaredField(fieldName);
                field.setAccessible(true);
                if (!Objects.equals(value, field.get(object))) {
                    matches.remove(i);
                }
            } catch (ReflectiveOperationException e) {
                // In this stub an unknown field name throws only while some object is still being
                // checked, unlike Realm, which checks the schema even on empty tables.
                throw new IllegalArgumentException("Invalid field name: " + fieldName, e);
            }
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        return new RealmResults<>(table, (List<E>) (List<?>) matches);
    }
}
