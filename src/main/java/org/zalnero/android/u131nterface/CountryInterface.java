/*
 * Retrofit declaration of a GET to the countries path. The token goes both in a Token header and
 * in a token query, alongside the device, type and language queries; the reply is a CountryList
 * array.
 */
package org.zalnero.android.u131nterface;

import org.zalnero.android.models.CountryList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface CountryInterface {

    @GET("countries")
    Call<CountryList[]> countryList(@Header("Token") String headerToken, @Query("token") String token,
                                    @Query("device") String device, @Query("type") String type,
                                    @Query("language") String language);
}
