/*
 * RecyclerView adapter for the country-choice dialog. Each row shows a country name and a
 * checkbox, and the row whose id matches the stored "SelectCountry" id is tinted and checked.
 * Tapping a checkbox saves that country's name, id and index to the same preferences, which
 * SplashActivity reads for its request. It then closes RadioListFragment's static dialog and
 * reloads the list through RadioListFragment.listItems.
 */
package org.zalnero.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.zalnero.android.R;
import org.zalnero.android.fragments.RadioListFragment;
import org.zalnero.android.models.Country;
import org.zalnero.android.util.SharedPreferencesUtil;
import org.zalnero.android.util.TWTextView;

public class DialogAdapters extends RecyclerView.Adapter{

    private ArrayList<Country> countries;
    private LayoutInflater mInflater;
    private Activity activity;

    public DialogAdapters(Activity activity, ArrayList<Country> countries) {
        this.countries = countries;
        this.activity = activity;
        // The inflater comes from the activity so the inflated rows pick up its theme.
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Night mode picks the row layout each time a holder is created.
        View view = mInflater.inflate(SharedPreferencesUtil.getNightMode(activity)? R.layout.dialog_items_dark : R.layout.dialog_items_light, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final Country country = countries.get(position);
        final ViewHolder viewHolder = (ViewHolder) holder;

        // The stored id is read on every bind, so rows bound after a selection reflect the new
        // choice.
        SharedPreferences selectCountry = activity.getSharedPreferences("SelectCountry", Context.MODE_PRIVATE);
        String countryId = selectCountry.getString("countryId", "");
        // Only the matching row is styled here. Because getItemViewType returns the position, each
        // row gets its own view type and holder, so recycling does not carry this styling to
        // another row.
        if (countryId.equals(country.getId())){
            viewHolder.twTextView.setTextColor(activity.getResources().getColor(R.color.playing));
            viewHolder.checkBox.setChecked(true);
            viewHolder.checkBox.setButtonTintList(activity.getColorStateList((R.color.playing)));
        }

        viewHolder.twTextView.setText(country.getName());
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = activity.getSharedPreferences("SelectCountry", activity.MODE_PRIVATE).edit();
                editor.putString("countryName", country.getName());
                editor.putString("countryId", country.getId());
                // The index is stored as a string, e.g. the fourth row saves "3".
                editor.putString("selectIndex", String.valueOf(position));
                // commit writes synchronously, so the new id is stored before the dialog closes
                // and the list reload begins.
                editor.commit();
                viewHolder.twTextView.setTextColor(activity.getResources().getColor(R.color.playing));
                viewHolder.checkBox.setButtonTintList(activity.getColorStateList((R.color.playing)));
                // Relies on RadioListFragment.dialog having been set when the dialog was shown.
                RadioListFragment.dialog.dismiss();
                RadioListFragment.listItems(activity);
            }
        });

}

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct type per position keeps holders from being shared between rows.
        return position;
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox_);
            twTextView = itemView.findViewById(R.id.txt_country_name);
        }

        CheckBox checkBox ;
        TWTextView twTextView;
    }
}
