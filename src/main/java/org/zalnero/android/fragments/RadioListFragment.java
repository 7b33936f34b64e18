/*
 * Shows the station list for the selected country, with a search box, a country-filter dialog and
 * a sort dialog. onCreateView builds the adapter over the shared SplashActivity.radios list and
 * wires the two dialog triggers and the search watcher. countryList fetches the countries through
 * Retrofit once per fragment instance and then opens showDialog. The static listItems fetches the
 * stations for the stored country and replaces SplashActivity.radios. Other screens share
 * listAdapters, the current dialog and MainActivity's progress bar, which each request shows and
 * hides.
 */
package org.zalnero.android.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Locale;

import okhttp3.OkHttpClient;

import org.zalnero.android.R;
import org.zalnero.android.activity.MainActivity;
import org.zalnero.android.activity.SplashActivity;
import org.zalnero.android.adapters.DialogAdapters;
import org.zalnero.android.adapters.ListAdapters;
import org.zalnero.android.api.App;
import org.zalnero.android.api.Request;
import org.zalnero.android.models.Country;
import org.zalnero.android.models.CountryList;
import org.zalnero.android.models.Radio;
import org.zalnero.android.models.RadioList;
import org.zalnero.android.u131nterface.CountryInterface;
import org.zalnero.android.u131nterface.RadioListInterface;
import org.zalnero.android.util.DialogUtil;
import org.zalnero.android.util.SharedPreferencesUtil;
import org.zalnero.android.util.TWEditText;
import org.zalnero.android.util.TWTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RadioListFragment extends Fragment {

    TWEditText search_text;
    /**
     * Static because the static listItems updates it. It is set only in onCreateView, so that
     * method must run before listItems is called, since listItems uses it without a null check.
     */
    public static ListAdapters listAdapters;
    Realm realm;
    RecyclerView recyclerView;
    private FirebaseAnalytics mFirebaseAnalytics;
    static RadioListInterface radioListInterface;
    ImageButton sırala_button, fılter_Button;
    TWTextView txt_filter, txt_sırala;
    RelativeLayout rlv_filter_all, rlv_sırala;
    DialogAdapters dialogAdapters;
    CountryInterface countryInterface;
    /**
     * Countries from the last answer, kept for this fragment instance so that later opens of the
     * filter dialog skip the network; null or empty until an answer lists countries.
     */
    ArrayList<Country> countryArrayList;
    /**
     * Static and replaced by each call of showDialog or showListDialog, so it refers to whichever
     * of the two dialogs was opened last.
     */
    public static Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The night-mode setting picks the dark or light layout; the two dialogs follow the same
        // setting for their background drawable.
        int layoutId = SharedPreferencesUtil.getNightMode(getContext()) ? R.layout.fragment_radiolist_dark : R.layout.fragment_radiolist_light;
        View view = inflater.inflate(layoutId, container, false);
        realm = Realm.getDefaultInstance();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        search_text = view.findViewById(R.id.search_text);
        recyclerView = view.findViewById(R.id.radiolist_recyclerview);
        rlv_filter_all = view.findViewById(R.id.rlv_filter_all);
        fılter_Button = view.findViewById(R.id.fılter);
        sırala_button = view.findViewById(R.id.sırala_button);
        txt_sırala = view.findViewById(R.id.txt_sırala);
        txt_filter = view.findViewById(R.id.txt_filter);
        rlv_sırala = view.findViewById(R.id.rlv_sırala);
        // A new adapter replaces any earlier one; clearing the pool and child views stops views
        // held from the previous adapter from being reused.
        recyclerView.getRecycledViewPool().clear();
        recyclerView.removeAllViews();
        recyclerView.setHasFixedSize(true);
        // The adapter starts from SplashActivity.radios as it stands now; listItems later hands it
        // a replacement list through setSearchResult.
        listAdapters = new ListAdapters(SplashActivity.radios, getActivity(), realm, MainActivity.mNativeAdsManager);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(listAdapters);
        // Tapping the filter area opens the country dialog, fetching countries first if none are
        // cached; tapping the sort area opens the sort dialog.
        rlv_filter_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countryList();
            }
        });
        rlv_sırala.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListDialog();
            }
        });
        App.sendAnalicyst(getActivity(), "RadioListFragment", mFirebaseAnalytics);
        search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filtering starts from the full SplashActivity.radios on each edit, not from the
                // previous result, so deleting characters brings stations back.
                String text = search_text.getText().toString().toLowerCase(Locale.getDefault());
                if (listAdapters != null) {
                    ArrayList<Radio> filterList = filter(SplashActivity.radios, text);
                    listAdapters.setSearchResult(filterList);
                }
            }
        });
        return view;
    }

    /**
     * Returns the radios whose name contains the query, ignoring case.
     */
    private ArrayList<Radio> filter(ArrayList<Radio> unfiltered, String query) {
        query = query.toLowerCase();
        final ArrayList<Radio> filteredModelList = new ArrayList<>();
        for (Radio model : unfiltered) {
            final String text = model.getName().toLowerCase();
            // An empty query is contained in every name, so a cleared box shows all stations;
            // "rock" matches "Classic Rock" because both sides are lower-cased.
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    private void countryList() {
        // The language code of the default locale, for example "en" for English or "tr" for
        // Turkish, is sent as the request's last argument.
        Locale defaultLocale = Locale.getDefault();
        String languageCode = defaultLocale.getLanguage();
        // A non-empty cache opens the dialog at once, without a request.
        if (countryArrayList != null && countryArrayList.size() > 0) {
            showDialog();
        } else {
            // showDialog hides this progress bar; an answer without countries and onFailure hide
            // it too.
            MainActivity.progressBar.setVisibility(View.VISIBLE);
            // The device token saved under "deviceToken"/"token" goes with the request; if none
            // was saved, an empty string is sent.
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("deviceToken", Context.MODE_PRIVATE);
            String token = sharedPreferences.getString("token", "");
            OkHttpClient okHttpClient = new OkHttpClient();
            // Each request builds a new OkHttpClient and Retrofit instance, with Gson turning the
            // JSON array into CountryList[].
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(getString(R.string.radio_country_url))
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create()).build();
            countryInterface = retrofit.create(CountryInterface.class);
            Call<CountryList[]> countryListCall = countryInterface.countryList(getString(R.string.header_token), token, Request.device, "Radio", languageCode);
            countryListCall.enqueue(new Callback<CountryList[]>() {
                @Override
                public void onResponse(Call<CountryList[]> call, Response<CountryList[]> response) {
                    // An answer that comes after the fragment has left its activity (the screen
                    // rotated or closed) is dropped, here and in onFailure.
                    if (!isAdded()) {
                        return;
                    }
                    // Retrofit gives a null body for a status outside 2xx, so that case shows the
                    // service error instead of a dialog.
                    if (response.body() != null) {
                        if (countryArrayList != null) {
                            countryArrayList.clear();
                        }
                        countryArrayList = new ArrayList<>();
                        // Only id and name are copied from each CountryList into a Country for the
                        // dialog adapter.
                        for (CountryList countryList : response.body()) {
                            Country country = new Country();
                            country.setId(countryList.id);
                            country.setName(countryList.name);
                            countryArrayList.add(country);
                        }
                        if (countryArrayList != null && countryArrayList.size() > 0) {
                            showDialog();
                        } else {
                            MainActivity.progressBar.setVisibility(View.GONE);
                        }
                    } else {
                        DialogUtil.showErrorDialog(getActivity(), getString(R.string.servisHatası));
                        MainActivity.progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<CountryList[]> call, Throwable t) {
                    if (!isAdded()) {
                        return;
                    }
                    DialogUtil.showErrorDialog(getActivity(), getString(R.string.servisHatası));
                    MainActivity.progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    private void showDialog() {
        dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialogs);
        int background = SharedPreferencesUtil.getNightMode(getContext()) ? R.drawable.dialog_background_dark : R.drawable.dialog_background;
        RelativeLayout dialogLayout = dialog.findViewById(R.id.dialog_s);
        dialogLayout.setBackground(ContextCompat.getDrawable(getContext(), background));
        RecyclerView dialogRecyclerView = dialog.findViewById(R.id.dialog_recyclerview);
        // The window background is made transparent so that the drawable set on the layout above
        // is what shows; the gravity places the dialog at the left edge, centred vertically.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("SelectCountry", Context.MODE_PRIVATE);
        // The saved position is a string. An empty value means none was saved, and "5" scrolls the
        // list to the sixth country. A value that isn't an integer makes parseInt throw
        // NumberFormatException.
        String selectIndex = sharedPreferences.getString("selectIndex", "");
        dialogRecyclerView.getRecycledViewPool().clear();
        dialogRecyclerView.removeAllViews();
        dialogRecyclerView.setHasFixedSize(true);
        dialogAdapters = new DialogAdapters(getActivity(), countryArrayList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        dialogRecyclerView.setLayoutManager(mLayoutManager);
        dialogRecyclerView.setAdapter(dialogAdapters);

        if (selectIndex != null && !selectIndex.equals("")) {
            dialogRecyclerView.scrollToPosition(Integer.parseInt(selectIndex));
        }
        // While the dialog is open, the filter icon and label take the playing colour; the dismiss
        // listener restores txtColor.
        fılter_Button.setColorFilter((getResources().getColor(R.color.playing)), android.graphics.PorterDuff.Mode.SRC_ATOP);
        txt_filter.setTextColor(getContext().getResources().getColor(R.color.playing));
        dialog.show();
        MainActivity.progressBar.setVisibility(View.GONE);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                fılter_Button.setColorFilter((getResources().getColor(R.color.txtColor)), android.graphics.PorterDuff.Mode.SRC_ATOP);
                txt_filter.setTextColor(getContext().getResources().getColor(R.color.txtColor));
            }
        });
    }

    private void showListDialog() {
        // Same window styling as showDialog, but this layout has no list to fill; the sort icon
        // and label are highlighted while it is open and reset on dismiss.
        dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_filters);
        int background = SharedPreferencesUtil.getNightMode(getContext()) ? R.drawable.dialog_background_dark : R.drawable.dialog_background;
        RelativeLayout dialogLayout = dialog.findViewById(R.id.dialog_s);
        dialogLayout.setBackground(ContextCompat.getDrawable(getContext(), background));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        dialog.show();
        sırala_button.setColorFilter((getResources().getColor(R.color.playing)), android.graphics.PorterDuff.Mode.SRC_ATOP);
        txt_sırala.setTextColor(getContext().getResources().getColor(R.color.playing));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                sırala_button.setColorFilter((getResources().getColor(R.color.txtColor)), android.graphics.PorterDuff.Mode.SRC_ATOP);
                txt_sırala.setTextColor(getContext().getResources().getColor(R.color.txtColor));
            }
        });
    }

    /**
     * Static so that it needs only an Activity, but it still relies on listAdapters from
     * onCreateView and on MainActivity.progressBar. Unlike countryList's callbacks, these
     * callbacks don't check isAdded; they use the Activity passed in for strings and dialogs.
     */
    public static void listItems(final Activity context) {
        MainActivity.progressBar.setVisibility(View.VISIBLE);
        SharedPreferences sharedPreferences = context.getSharedPreferences("deviceToken", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("token", "");
        SharedPreferences countryPreferences = context.getSharedPreferences("SelectCountry", Context.MODE_PRIVATE);
        // The country chosen in the filter dialog is read from "SelectCountry"/"countryId"; if
        // none is saved, the fixed id below is used.
        String countryID = countryPreferences.getString("countryId", "");
        if (countryID.equals("")) {
            countryID = "f226406b23c8459fa21ae06bacd38241";
        }
        OkHttpClient okHttpClient = new OkHttpClient();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(context.getString(R.string.radio_app_url))
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient).build();
        radioListInterface = retrofit.create(RadioListInterface.class);
        // Sends the header token, country id, device token, Request.device and the type "Radio".
        Call<RadioList[]> listCall = radioListInterface.getJsonValues(context.getString(R.string.header_token), countryID, token, Request.device, "Radio");
        listCall.enqueue(new Callback<RadioList[]>() {
            @Override
            public void onResponse(Call<RadioList[]> call, Response<RadioList[]> response) {
                if (response.body() != null) {
                    // The old list object is emptied in place before it is dropped, so anything
                    // still holding it sees no stations.
                    if (SplashActivity.radios != null) {
                        SplashActivity.radios.clear();
                    }
                    // The adapter is cleared before the new list is built; an empty array
                    // therefore leaves the adapter showing an empty list.
                    listAdapters.clear();
                    // SplashActivity.radios is replaced by a new list that holds the stations
                    // from this response, and the adapter shows that list, so search and the
                    // notification's next/previous read the new stations.
                    SplashActivity.radios = new ArrayList<>();
                    for (RadioList radioList : response.body()) {
                        Radio radio = new Radio();
                        radio.setStreamLink(radioList.streamLink);
                        radio.setName(radioList.name);
                        radio.setImageLink(radioList.imageLink);
                        radio.setId(radioList.id);
                        radio.setCountryId(radioList.countryId);
                        SplashActivity.radios.add(radio);
                    }
                    listAdapters.setSearchResult(SplashActivity.radios);
                    // The progress bar is hidden when a body arrived. A null body shows the
                    // service error and hides it, as a failed call does.
                    MainActivity.progressBar.setVisibility(View.GONE);
                } else {
                    DialogUtil.showErrorDialog(context, context.getString(R.string.servisHatası));
                    MainActivity.progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<RadioList[]> call, Throwable t) {
                // A network error or a body that can't be parsed ends here: the service error
                // dialog is shown on the given Activity and the progress bar is hidden.
                DialogUtil.showErrorDialog(context, context.getString(R.string.servisHatası));
                MainActivity.progressBar.setVisibility(View.GONE);
            }
        });
    }

}
