/*
 * RecyclerView adapter for favourite stations kept in Realm. Each row shows the station logo via
 * Glide, its name, a play/stop button and a remove-favourite button. The play button compares the
 * stored "kaynakAdi" in the "play" preferences with the row's name and checks
 * MainActivity.mediaPlayer to choose between stop and play. Removing a favourite deletes it from
 * Realm, from the shown list and, for search results, from FavouriteListFragment.favourites, then
 * redraws the radio list. setSearchResult swaps in another list, so the adapter may show either
 * the full favourites list or a search result.
 */
package org.zalnero.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.zalnero.android.R;
import org.zalnero.android.activity.MainActivity;
import org.zalnero.android.fragments.FavouriteListFragment;
import org.zalnero.android.fragments.RadioListFragment;
import org.zalnero.android.models.Favourite;
import org.zalnero.android.service.MediaNotificationManager;
import org.zalnero.android.service.MusicService;
import org.zalnero.android.service.PlaybackStatus;
import org.zalnero.android.util.SharedPreferencesUtil;
import org.zalnero.android.util.TWTextView;

public class FavouriteAdapters extends RecyclerView.Adapter {


    /**
     * Supplied by the caller and written inside transactions from click handlers on the main
     * thread.
     */
    Realm realm;
    private Activity context;
    private LayoutInflater mInflater;
    /**
     * Either the same object as FavouriteListFragment.favourites or, after setSearchResult, a
     * separate result list.
     */
    private List<Favourite> arrayList;


    public FavouriteAdapters(ArrayList<Favourite> arrayList, Activity context, Realm realm) {
        this.arrayList = arrayList;
        this.context = context;
        this.realm = realm;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(SharedPreferencesUtil.getNightMode(context)? R.layout.list_items_dark: R.layout.list_items_light, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final Favourite listRadio = arrayList.get(position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        final SharedPreferences sharedPreferences = context.getSharedPreferences("play", Context.MODE_PRIVATE);

        String kaynakAdi = sharedPreferences.getString("kaynakAdi", "");
        // Every row here is a favourite, so the icon always shows the liked state.
        viewHolder.favoruite_icon.setBackground(ContextCompat.getDrawable(context, R.drawable.likes));

        viewHolder.txt_canal_name.setText(listRadio.getName());
        Glide.with(context)
                .load(listRadio.getImageLink())
                .dontAnimate()
                .into(viewHolder.canal_icon);


        // A row counts as current when its name equals the stored kaynakAdi. It shows stop only if
        // the player is actually playing; for example, a matching row with a stopped player still
        // shows play.
        if (listRadio.getName().equals(kaynakAdi)) {
            if (MainActivity.mediaPlayer != null && MainActivity.mediaPlayer.isPlaying()) {
                viewHolder.play_icon.setBackground(ContextCompat.getDrawable(context, R.drawable.stoping));
            } else {
                viewHolder.play_icon.setBackground(ContextCompat.getDrawable(context, R.drawable.playing));
            }
        }else {
            viewHolder.play_icon.setBackground(ContextCompat.getDrawable(context, R.drawable.playing));
        }

        viewHolder.play_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The value is read again at click time because playback may have changed since
                // the row was bound.
                if (MainActivity.mediaPlayer != null && MainActivity.mediaPlayer.isPlaying()) {
                    String kaynakAdi = context.getSharedPreferences("play", Context.MODE_PRIVATE).getString("kaynakAdi", "");

                    if (kaynakAdi.equals(listRadio.getName())) {

                        // Tapping the playing station stops it, marks the notification STOPPED,
                        // and refreshes the favourites list and mini player so their icons show
                        // play.
                        MainActivity.mediaPlayer.stop();
                        MusicService.notificationManager.startNotify(PlaybackStatus.STOPPED);
                        if(FavouriteListFragment.favouriteAdapters != null) {
                            FavouriteListFragment.favouriteAdapters.notifyDataSetChanged();
                        }
                        MainActivity.miniPlayer(context);
                        notifyDataSetChanged();

                    } else {
                        // Another station, or no playback: the notification image URL is set
                        // before playRadio so the notification shows this station's logo.
                        MediaNotificationManager.imageUrl= listRadio.getImageLink();
                        MainActivity.playRadio(listRadio.getName(), listRadio.getStreamLink(), listRadio.getImageLink());
                    }
                } else {
                    MediaNotificationManager.imageUrl= listRadio.getImageLink();
                    MainActivity.playRadio(listRadio.getName(), listRadio.getStreamLink(), listRadio.getImageLink());

                }
            }
        });

        viewHolder.favoruite_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every stored Favourite with this id is deleted, and matching nothing is a no-op.
                // Realm requires writes inside begin/commit.
                RealmQuery<Favourite> query = realm.where(Favourite.class)
                        .equalTo("id", listRadio.getId());
                RealmResults<Favourite> favouriteCheck = query.findAll();
                realm.beginTransaction();
                favouriteCheck.deleteAllFromRealm();
                realm.commitTransaction();

                // position was captured at bind time. notifyItemRangeChanged rebinds the following
                // rows so their listeners get shifted positions; for example, removing row 2 of 5
                // rebinds rows 2 and 3 with their new indexes.
                arrayList.remove(position);
                // A search result is a list of its own: the station leaves the full list too.
                if (arrayList != FavouriteListFragment.favourites) {
                    FavouriteListFragment.favourites.remove(listRadio);
                }

                notifyItemRemoved(position);
                notifyItemRangeChanged(position, arrayList.size());

                // Redraws the main radio list so its rows are bound again after the deletion.
                if (RadioListFragment.listAdapters != null) {
                    RadioListFragment.listAdapters.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Empties the list in place. When it is the shared favourites list, that list is emptied as
     * well.
     */
    public void clearItems() {
        if (arrayList.size() > 0){
            arrayList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to whichever list is currently shown.
     */
    public void addAll(ArrayList<Favourite> items){
        arrayList.addAll(items);
        notifyDataSetChanged();
    }

    public void setSearchResult(ArrayList<Favourite> results) {

        // The reference is replaced, not copied, so later clearItems, addAll and removals act on
        // the results list.
        arrayList = results;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so each row keeps its own holder.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView canal_icon;
        TWTextView txt_canal_name;
        ImageButton favoruite_icon;
        ImageButton play_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            canal_icon = itemView.findViewById(R.id.canal_icon);
            txt_canal_name = itemView.findViewById(R.id.txt_canal_name);
            favoruite_icon = itemView.findViewById(R.id.favoruite_icon);
            play_icon = itemView.findViewById(R.id.play_icon);
        }

    }
}
