/*
 * Plain data holder for one station: its id, display name, stream URL, logo URL and the id of its
 * country. In the station list, a Radio whose id is "-1" marks an ad placeholder row rather than a
 * station.
 */
package org.zalnero.android.models;

public class Radio {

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
