/*
 * Gson-mapped holder for the "id" and "name" string fields of a JSON object.
 */
package org.zalnero.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountryList {

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("name")
    @Expose
    public String name;
}
