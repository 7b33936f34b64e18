/*
 * Gson-mapped holder for the same five JSON string fields that Favourite stores in Realm: id,
 * streamLink, name, imageLink and countryId.
 */
package org.zalnero.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RadioList {

        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("streamLink")
        @Expose
        public String streamLink;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("imageLink")
        @Expose
        public String imageLink;
        @SerializedName("countryId")
        @Expose
        public String countryId;


}
