/*
 * Realm-persisted record that stores an id, stream link, name, image link and country id as
 * strings, with one getter and setter per field.
 */
package org.zalnero.android.models;

import io.realm.RealmObject;

/**
 * Realm stores each instance of a RealmObject subclass, and the implicit no-argument constructor
 * is the one Realm needs.
 */
public class Favourite extends RealmObject{

    /**
     * There is no primary key annotation, so Realm accepts several records with the same id.
     */
    private String id;
    private String streamLink;
    private String name;
    private String imageLink;
    private String countryId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStreamLink() {
        return streamLink;
    }

    public void setStreamLink(String streamLink) {
        this.streamLink = streamLink;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }
}
