/*
 * Shows the user's saved favourite stations, read from Realm, as a searchable list. onCreateView
 * picks a dark or light layout, loads the list and reports the screen to analytics. listItems
 * copies the stored Favourite rows into the static favourites list and builds a new adapter over
 * it, and setUserVisibleHint repeats that load when the page is shown again. The search box's
 * watcher filters the static list by name and hands the result to the adapter. The list and the
 * adapter are static, so every instance of this fragment shares them.
 */
package org.zalnero.android.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Locale;

import org.zalnero.android.R;
import org.zalnero.android.adapters.FavouriteAdapters;
import org.zalnero.android.api.App;
import org.zalnero.android.models.Favourite;
import org.zalnero.android.util.SharedPreferencesUtil;
import org.zalnero.android.util.TWEditText;

public class FavouriteListFragment extends Fragment {

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Shared by all instances; listItems replaces both whenever Realm holds at least one
     * favourite.
     */
    public static FavouriteAdapters favouriteAdapters;
    public static ArrayList<Favourite> favourites;
    TWEditText search_text;

    Realm realm;
    RecyclerView recyclerView;

    /**
     * Reloads from Realm each time the page becomes visible, so favourites added or removed on
     * other screens show up. A pager may mark the page visible before its view exists;
     * onCreateView lists them then.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            listItems();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = SharedPreferencesUtil.getNightMode(getContext()) ? R.layout.fragment_favourite_dark : R.layout.fragment_favourite_light;
        View view = inflater.inflate(layoutId, container, false);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // realm must be set before listItems runs; setUserVisibleHint calls listItems only once
        // getView is non-null, which means this method has already returned.
        realm = Realm.getDefaultInstance();
        recyclerView = view.findViewById(R.id.radiolist_recyclerview);
        search_text = view.findViewById(R.id.search_text);
        listItems();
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
                // The query is rebuilt from the whole box text after each edit, so filtering
                // always starts from the full favourites list rather than from the previous
                // result.
                String text = search_text.getText().toString().toLowerCase(Locale.getDefault());
                if (favouriteAdapters != null) {
                    ArrayList<Favourite> filterList = filter(favourites, text);
                    favouriteAdapters.setSearchResult(filterList);
                }
            }
        });
        return view;
    }

    /**
     * Returns the favourites whose name contains the query, ignoring case.
     */
    private ArrayList<Favourite> filter(ArrayList<Favourite> unfiltered, String query) {
        query = query.toLowerCase();
        final ArrayList<Favourite> filteredModelList = new ArrayList<>();
        for (Favourite model : unfiltered) {
            final String text = model.getName().toLowerCase();
            // An empty query is contained in every name, so clearing the box returns all
            // favourites; "jazz" matches "Smooth Jazz" because both sides are lower-cased.
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    private void listItems() {
        if (favourites != null) {
            favourites.clear();
        }
        RealmResults<Favourite> favouriteRealmResults = realm.where(Favourite.class).findAll();
        // With no stored favourites, the adapter that the recycler already has is emptied, and
        // favourites is left cleared or null.
        if (favouriteRealmResults.size() > 0) {
            favourites = new ArrayList<>();
            for (int i = 0; i < favouriteRealmResults.size(); i++) {
                // Each row is copied field by field into a Favourite made with new, so the list
                // holds plain objects rather than the Realm query results themselves.
                Favourite emptyfavourite = new Favourite();
                emptyfavourite.setStreamLink(favouriteRealmResults.get(i).getStreamLink());
                emptyfavourite.setName(favouriteRealmResults.get(i).getName());
                emptyfavourite.setImageLink(favouriteRealmResults.get(i).getImageLink());
                emptyfavourite.setId(favouriteRealmResults.get(i).getId());
                emptyfavourite.setCountryId(favouriteRealmResults.get(i).getCountryId());
                favourites.add(emptyfavourite);
            }
            // Clearing the recycled pool and the child views stops views held from the previous
            // adapter from being bound by the new one.
            recyclerView.getRecycledViewPool().clear();
            recyclerView.removeAllViews();
            recyclerView.setHasFixedSize(true);
            favouriteAdapters = new FavouriteAdapters(favourites, getActivity(), realm);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(favouriteAdapters);
        } else if (favouriteAdapters != null) {
            favouriteAdapters.clearItems();
        }
    }
}
