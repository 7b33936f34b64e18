// Stand-in for Realm's RealmObject (Realm's native core cannot run on the JVM): the base class of
// the objects that the in-memory Realm stand-in stores.
package io.realm;

public abstract class RealmObject {
}
