/*
 * Retrofit declaration of a GET to the stations path, filtered by the countryId query. The token
 * goes both in a Token header and in a token query, with device and type; the reply is a RadioList
 * array.
 */
package org.zalnero.android.u131nterface;

import org.zalnero.android.models.RadioList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface RadioListInterface {

    @GET("stations")
    Call<RadioList[]> getJsonValues(@Header("Token") String headerToken, @Query("countryId") String countryId,
                                    @Query("token") String token, @Query("device") String device,
                                    @Query("type") String type);
}
