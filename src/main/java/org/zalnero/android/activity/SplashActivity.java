/*
 * Splash screen that loads the station list before the main screen opens. It picks a themed layout
 * from the night-mode setting, then gets a device identifier, either saved from an earlier run or
 * read from the system and saved now. It then asks the radio service for the stations of the
 * selected country. Each returned entry becomes a Radio in the static radios list, which later
 * screens can read, and MainActivity starts while this screen closes. An empty body or a failed
 * call shows an error dialog instead.
 */
package org.zalnero.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Locale;

import okhttp3.OkHttpClient;

import org.zalnero.android.R;
import org.zalnero.android.api.App;
import org.zalnero.android.api.Request;
import org.zalnero.android.models.Country;
import org.zalnero.android.models.Radio;
import org.zalnero.android.models.RadioList;
import org.zalnero.android.u131nterface.RadioListInterface;
import org.zalnero.android.util.DialogUtil;
import org.zalnero.android.util.SharedPreferencesUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SplashActivity extends Activity {

    private FirebaseAnalytics mFirebaseAnalytics;
    public static ArrayList<Radio> radios;
    public static ArrayList<Country> countryArrayList;
    private RadioListInterface radioListInterface;
    String locale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout is inflated with the chosen style.
        setTheme(SharedPreferencesUtil.getNightMode(SplashActivity.this)  ? R.style.AppSetupThemeBlack : R.style.AppSetupThemeWhite);

        setContentView(SharedPreferencesUtil.getNightMode(SplashActivity.this) ? R.layout.activity_splash_dark : R.layout.activity_splash_light);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Starts the chain deviceToken, then radioList, then the network callback, which opens the
        // next screen.
        deviceToken(SplashActivity.this);
        App.sendAnalicyst(this, "RadioListFragment", mFirebaseAnalytics);
    }


    /**
     * A missing "token" key reads as the empty default. An empty value means first run: ANDROID_ID
     * is read, saved under "token" and used, so later launches send the same value.
     */
    public void deviceToken(Activity context) {
        locale = Locale.getDefault().getLanguage();
        SharedPreferences deviceToken = getSharedPreferences("deviceToken", Context.MODE_PRIVATE);
        String token = deviceToken.getString("token", "");
        if (!token.equals("") && token != null) {
            radioList(token);
        } else {
            String deviceTokenId = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            SharedPreferences.Editor editor = getSharedPreferences("deviceToken", context.MODE_PRIVATE).edit();
            editor.putString("token", deviceTokenId);
            // commit writes synchronously, so the identifier is stored before the request goes
            // out.
            editor.commit();
            radioList(deviceTokenId);
        }
    }


    private void radioList(String token) {

        // The selected country is written by the country dialog (DialogAdapters). An empty value
        // means nothing is chosen yet, so a fixed default id is sent instead.
        SharedPreferences selectCountry = getSharedPreferences("SelectCountry", Context.MODE_PRIVATE);
        String countryId = selectCountry.getString("countryId", "");
        if (countryId.equals("")) {
            countryId = "f226406b23c8459fa21ae06bacd38241";
        }
        // A new client and service are built on each call. The base URL comes from resources, and
        // Gson turns the JSON array into RadioList[].
        OkHttpClient okHttpClient = new OkHttpClient();
        radioListInterface = new Retrofit.Builder()
                .baseUrl(getString(R.string.radio_app_url))
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build()
                .create(RadioListInterface.class);

        // enqueue runs the request asynchronously, and on Android Retrofit delivers the callbacks
        // on the main thread, so the UI calls below are allowed there.
        radioListInterface.getJsonValues(getString(R.string.header_token), countryId, token, Request.device, "Gather")
                .enqueue(new Callback<RadioList[]>() {
                    @Override
                    public void onResponse(Call<RadioList[]> call, Response<RadioList[]> response) {
                        Log.e("radio", String.valueOf(call.request().url()));
                        // A null body, for example from an error HTTP status, is treated like a
                        // failure.
                        if (response.body() != null) {

                            // Code still holding the previous list object sees it emptied, and the
                            // static field then points to a fresh list.
                            if (radios != null) {
                                radios.clear();
                            }
                            radios = new ArrayList<Radio>();
                            // Each entry copies five fields into a Radio in response order. An
                            // empty array gives an empty list and still opens MainActivity.
                            for (RadioList list : response.body()) {
                                Radio radio = new Radio();
                                radio.setStreamLink(list.streamLink);
                                radio.setName(list.name);
                                radio.setImageLink(list.imageLink);
                                radio.setId(list.id);
                                radio.setCountryId(list.countryId);
                                radios.add(radio);
                            }


                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                            // finish removes the splash from the back stack, so pressing back on
                            // the main screen does not return here.
                            finish();
                        } else {
                            DialogUtil.showErrorDialog(SplashActivity.this, getString(R.string.servisHatası));
                        }
                    }

                    @Override
                    public void onFailure(Call<RadioList[]> call, Throwable t) {
                        // Network or conversion errors show the same dialog, and this activity
                        // stays on screen.
                        DialogUtil.showErrorDialog(SplashActivity.this, getString(R.string.servisHatası));
                    }
                });
    }




}
