/*
 * Binds a list of Radio entries to a RecyclerView in which placeholder entries become native ad
 * rows. getItemViewType reads each entry's id. "-1" asks for a Google ad row when
 * MainActivity.unifiedNativeAds holds ads, "-2" asks for a Facebook ad row when the
 * NativeAdsManager can supply one, and every other entry, including a placeholder with no ad, is a
 * station row. onCreateViewHolder inflates the light or dark layout for the type and
 * onBindViewHolder fills the holder. Station rows read favourites from the shared Realm and the
 * last played name from the "play" preferences, and their buttons start or stop playback through
 * MainActivity and add or delete Favourite records.
 */
package org.zalnero.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.zalnero.android.R;
import org.zalnero.android.activity.MainActivity;
import org.zalnero.android.activity.SplashActivity;
import org.zalnero.android.fragments.FavouriteListFragment;
import org.zalnero.android.models.Favourite;
import org.zalnero.android.models.Radio;
import org.zalnero.android.service.MediaNotificationManager;
import org.zalnero.android.service.MusicService;
import org.zalnero.android.service.PlaybackStatus;
import org.zalnero.android.util.SharedPreferencesUtil;
import org.zalnero.android.util.TWTextView;

public class ListAdapters extends RecyclerView.Adapter {

    /**
     * Rows in display order. setSearchResult replaces this list, and add and clear change it in
     * place, so they change the caller's list object.
     */
    private List<Radio> arrayList;
    private Activity context;
    private LayoutInflater mInflater;
    /**
     * Index in SplashActivity.radios of the station whose play button was tapped last; -1 until
     * the first tap. Because it is static, every adapter instance reads and overwrites the same
     * value.
     */
    public static int index = -1;
    /**
     * Index into MainActivity.unifiedNativeAds of the Google ad bound last. It starts at -1 so
     * that the first bind shows ad 0.
     */
    private int postn = -1;
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder; any other value
     * would leave the holder null.
     */
    private static int TYPE_NEWS = 1;
    private static int TYPE_GOOGLE_ADS = 2;
    private static int TYPE_FCB_ADS = 3;
    NativeAdsManager mNativeAdsManager;

    //Facebook Ads
    private static final int AD_DISPLAY_FREQUENCY = 5;
    /**
     * Facebook ads handed out so far. Entry k serves the rows at positions 5k to 5k+4, so position
     * 12 maps to entry 12 / 5 = 2.
     */
    private List<NativeAd> mAdItems;
    /**
     * Realm instance passed in and used for every favourite query and write made by the rows.
     */
    Realm realm;

    public ListAdapters(ArrayList<Radio> arrayList, Activity context, Realm realm, NativeAdsManager mNativeAdsManager) {
        this.arrayList = arrayList;
        this.context = context;
        this.mNativeAdsManager = mNativeAdsManager;
        this.mAdItems = new ArrayList<>();
        this.realm = realm;
        this.mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Night mode is read only when a holder is created, so existing holders keep their light
        // or dark layout when they are recycled.
        if (viewType == TYPE_NEWS) {
            int layout = R.layout.list_items_light;
            if (SharedPreferencesUtil.getNightMode(context)) {
                layout = R.layout.list_items_dark;
            }
            View view = inflater.inflate(layout, parent, false);
            viewHolder = new ListViewHolder(view);
        } else if (viewType == TYPE_GOOGLE_ADS) {
            int layout =R.layout.google_native_ad_light;
            if (SharedPreferencesUtil.getNightMode(context)) {
                layout = R.layout.google_native_ads_dark;
            }
            View view = inflater.inflate(layout, parent, false);
            viewHolder = new UnifiedNativeViewHolder(view);
        } else if (viewType == TYPE_FCB_ADS) {
            int layout = R.layout.facebook_native_ad_grid_white;
            if (SharedPreferencesUtil.getNightMode(context)) {
                layout = R.layout.facebook_native_ad_grid_dark;
            }
            // The Facebook layout's root must be a NativeAdLayout: the cast needs it, and the
            // holder passes it to AdOptionsView and registerViewForInteraction.
            NativeAdLayout nativeAdLayout = (NativeAdLayout) LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            viewHolder = new FcbNativeAdsHolderGrid(nativeAdLayout);
        }

        // Stays null for any view type other than the three handled above.
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The Radio is fetched for every row type, but only station rows use it.
        Radio radio = arrayList.get(position);

        if (holder instanceof ListViewHolder) {
            ((ListViewHolder) holder).setNewsList(radio);
        } else if (holder instanceof UnifiedNativeViewHolder) {
            // With no Google ads loaded, the holder is left showing whatever it held before.
            if (MainActivity.unifiedNativeAds == null || MainActivity.unifiedNativeAds.size() <= 0) {
                return;
            }
            int listLength = MainActivity.unifiedNativeAds.size();

            // Cycle through the loaded Google native ads
            int nextNaviteAd = postn + 1;

            // The index wraps around, so with three ads successive binds show ads 0, 1, 2, 0 and
            // so on. It follows bind order rather than row position, so rebinding the same row can
            // show a different ad.
            if (nextNaviteAd > listLength - 1) {
                postn = 0;
            } else {
                postn = nextNaviteAd;
            }
            UnifiedNativeAd nativeAd = MainActivity.unifiedNativeAds.get(postn);
            populateNativeAdView(nativeAd, ((UnifiedNativeViewHolder) holder).getAdView());
        } else if (holder instanceof FcbNativeAdsHolderGrid) {
            ((FcbNativeAdsHolderGrid) holder).setNewsDetail(mNativeAdsManager);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // getId() must be non-null for every row, or equals throws.
        if (arrayList.get(position).getId().equals("-1")) {
            if (MainActivity.unifiedNativeAds == null || MainActivity.unifiedNativeAds.size() <= 0) {
                return TYPE_NEWS;
            } else {
                return TYPE_GOOGLE_ADS;
            }
        } else if (arrayList.get(position).getId().equals("-2")) {
            // The row's slot keeps the ad that setNewsDetail shows. Only a slot without one takes
            // the next ad from the manager, and an ad that has not loaded yet is not kept.
            NativeAd nativeAd;
            // Example: position 7 gives slot 1. With two cached ads this reuses mAdItems.get(1).
            // With one cached ad it pulls a new ad and appends it, and the ad lands in slot 1 only
            // because slot 0 is already filled.
            if (mAdItems.size() > position / AD_DISPLAY_FREQUENCY) {
                nativeAd = mAdItems.get(position / AD_DISPLAY_FREQUENCY);
            } else {
                nativeAd = mNativeAdsManager.nextNativeAd();
                if (nativeAd != null) {
                    mAdItems.add(nativeAd);
                }
            }
            boolean isAdAvailable = nativeAd != null;
            if (isAdAvailable) {
                return TYPE_FCB_ADS;
            } else {
                return TYPE_NEWS;
            }
        } else {
            return TYPE_NEWS;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so an id names a place in the list, not a station.
        return position;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Each change redraws the whole list, so every visible row is rebound and its view type is
     * read again.
     */
    public void add(Radio radio) {
        arrayList.add(radio);
        notifyDataSetChanged();
    }

    public void clear() {
        arrayList.clear();
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list instead of copying it, so a later add or clear changes that list.
     * mAdItems is not reset, so Facebook rows in the new list reuse the ads cached for the same
     * blocks of five positions.
     */
    public void setSearchResult(ArrayList<Radio> radioArrayList) {
        this.arrayList = radioArrayList;
        this.notifyDataSetChanged();
    }

    private void populateNativeAdView(UnifiedNativeAd nativeAd,
                                      UnifiedNativeAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        com.google.android.gms.ads.formats.NativeAd.Image icon = nativeAd.getIcon();

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (icon == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Runs after every asset is filled, so the ad is attached to the view in its final state.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Registers each asset view with the UnifiedNativeAdView once, so populateNativeAdView only
     * has to fill those views with text and images.
     */
    class UnifiedNativeViewHolder extends RecyclerView.ViewHolder {

        private UnifiedNativeAdView adView;

        public UnifiedNativeAdView getAdView() {
            return adView;
        }

        UnifiedNativeViewHolder(View view) {
            super(view);
            adView = view.findViewById(R.id.ad_view);
            com.google.android.gms.ads.formats.MediaView mediaView = adView.findViewById(R.id.ad_media);
            adView.setMediaView(mediaView);
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
            // Image views that the media view adds later as children are cropped to fill it.
            // setImageScaleType below sets the same scaling for its main image.
            mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View view, View child) {
                    if (child instanceof ImageView) {
                        ImageView imageView = (ImageView) child;
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                }

                @Override
                public void onChildViewRemoved(View view, View view1) {
                }
            });
            mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Looks up the Facebook ad views once; setNewsDetail fills them on each bind.
     */
    class FcbNativeAdsHolderGrid extends RecyclerView.ViewHolder {

        NativeAdLayout nativeAdLayout;
        MediaView native_ad_media_;
        TextView tvAdTitle;
        TextView tvAdBody;
        TextView tvAdSocialContext;
        TextView tvAdSponsoredLabel;
        Button btnAdCallToAction;
        MediaView ivAdIcon;
        LinearLayout adChoicesContainer;

        FcbNativeAdsHolderGrid(NativeAdLayout layout) {
            super(layout);
            nativeAdLayout = layout;
            native_ad_media_ = layout.findViewById(R.id.native_ad_media_);
            tvAdTitle = layout.findViewById(R.id.native_ad_title);
            tvAdBody = layout.findViewById(R.id.native_ad_body);
            tvAdSocialContext = layout.findViewById(R.id.native_ad_social_context);
            tvAdSponsoredLabel = layout.findViewById(R.id.native_ad_sponsored_label);
            btnAdCallToAction = layout.findViewById(R.id.native_ad_call_to_action);
            ivAdIcon = layout.findViewById(R.id.native_ad_icon);
            adChoicesContainer = layout.findViewById(R.id.ad_choices_container);
        }

        /**
         * Picks this row's ad from mAdItems by its block of five positions and pulls a new ad from
         * the manager when the cache is shorter. Here the result is appended even when it is null,
         * and it then takes up that slot. getAdapterPosition is -1 when the holder has no
         * position, and -1 / 5 is 0 under Java integer division.
         */
        void setNewsDetail(NativeAdsManager nativeAdsManager) {

            NativeAd nativeAd;

            if (mAdItems.size() > getAdapterPosition() / AD_DISPLAY_FREQUENCY) {
                nativeAd = mAdItems.get(getAdapterPosition() / AD_DISPLAY_FREQUENCY);
            } else {
                nativeAd = nativeAdsManager.nextNativeAd();
                mAdItems.add(nativeAd);
            }

            // Cleared first because a recycled holder still holds the AdOptionsView of its
            // previous ad.
            adChoicesContainer.removeAllViews();

            // With no ad, the texts from an earlier bind stay in place.
            if (nativeAd != null) {

                tvAdTitle.setText(nativeAd.getAdvertiserName());
                tvAdBody.setText(nativeAd.getAdBodyText());
                tvAdSocialContext.setText(nativeAd.getAdSocialContext());
                tvAdSponsoredLabel.setText("Sponsored");
                btnAdCallToAction.setText(nativeAd.getAdCallToAction());
                // INVISIBLE, unlike GONE, keeps the button's space in the layout.
                btnAdCallToAction.setVisibility(
                        nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

                AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
                adChoicesContainer.addView(adOptionsView, 0);

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(ivAdIcon);
                clickableViews.add(native_ad_media_);
                clickableViews.add(btnAdCallToAction);

                // Only the icon, media and call-to-action views react to clicks; the title and
                // body are not in the list.
                nativeAd.registerViewForInteraction(nativeAdLayout, native_ad_media_, ivAdIcon, clickableViews);
            }
        }
    }

    /**
     * Station row. setNewsList fills it and sets up its play and favourite buttons each time it is
     * bound.
     */
    class ListViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlv_layout;
        ImageView canal_icon;
        TWTextView txt_canal_name;
        ImageButton favoruite_icon;
        ImageButton play_icon;

        public ListViewHolder(View view) {
            super(view);
            rlv_layout = view.findViewById(R.id.rlv_layout);
            canal_icon = view.findViewById(R.id.canal_icon);
            txt_canal_name = view.findViewById(R.id.txt_canal_name);
            favoruite_icon = view.findViewById(R.id.favoruite_icon);
            play_icon = view.findViewById(R.id.play_icon);
        }

        void setNewsList(final Radio listRadio) {

            // A "-1" row reaches this holder only when no Google ads are loaded, and collapsing
            // its content layout hides it.
            if (listRadio.getId().equals("-1")) {
                rlv_layout.setVisibility(View.GONE);
            } else {
                rlv_layout.setVisibility(View.VISIBLE);
                // Any stored Favourite with this id marks the station as a favourite.
                RealmResults<Favourite> favouriteCheck = realm.where(Favourite.class).equalTo("id", listRadio.getId()).findAll();

                String kaynakAdi;
                // Name of the station played last, read from the "play" preferences. It is empty
                // when none is stored, and both branches give the same value.
                if (context.getSharedPreferences("play", Context.MODE_PRIVATE).getString("kaynakAdi", "").isEmpty()) {
                    kaynakAdi = "";
                } else {
                    kaynakAdi = context.getSharedPreferences("play", Context.MODE_PRIVATE).getString("kaynakAdi", "");
                }

                txt_canal_name.setText(listRadio.getName());


                Glide.with(context)
                        .load(listRadio.getImageLink())
                        .dontAnimate()
                        .into(canal_icon);

                if (favouriteCheck.size() > 0) {
                    favoruite_icon.setBackground(ContextCompat.getDrawable(context, R.drawable.likes));
                } else {
                    favoruite_icon.setBackground(ContextCompat.getDrawable(context, R.drawable.fav));
                }

                // The stop icon shows only on the row whose name matches the saved name while the
                // player is playing. The match is by name, so two stations with the same name both
                // show it.
                if (listRadio.getName().equals(kaynakAdi)) {
                    if (MainActivity.mediaPlayer != null && MainActivity.mediaPlayer.isPlaying())
                        play_icon.setBackground(ContextCompat.getDrawable(context, R.drawable.stoping));
                    else
                        play_icon.setBackground(ContextCompat.getDrawable(context, R.drawable.play));
                } else
                    play_icon.setBackground(ContextCompat.getDrawable(context, R.drawable.play));
            }

            // Listeners are set on every bind, including for hidden "-1" rows, so a recycled
            // holder acts on its current station.
            play_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remembers the tapped station's index in SplashActivity.radios, which
                    // MusicService steps through, in a static field that every adapter instance
                    // shares. A search shows other positions than that list.
                    index = SplashActivity.radios.indexOf(listRadio);

                    // Tapping the station that is playing stops it. Tapping any other station, or
                    // any station while nothing plays, starts that station through
                    // MainActivity.playRadio.
                    if (MainActivity.mediaPlayer != null && MainActivity.mediaPlayer.isPlaying()) {
                        String kaynakAdi;
                        if (context.getSharedPreferences("play", Context.MODE_PRIVATE).getString("kaynakAdi", "").isEmpty()) {
                            kaynakAdi = "";
                        } else {
                            kaynakAdi = context.getSharedPreferences("play", Context.MODE_PRIVATE).getString("kaynakAdi", "");
                        }
                        if (kaynakAdi.equals(listRadio.getName())) {
                            MainActivity.mediaPlayer.stop();
                            // After stopping, the notification, the favourites list, the mini
                            // player and this list are refreshed so that every play icon shows the
                            // stopped state.
                            MusicService.notificationManager.startNotify(PlaybackStatus.STOPPED);
                            if (FavouriteListFragment.favouriteAdapters != null)
                                FavouriteListFragment.favouriteAdapters.notifyDataSetChanged();
                            MainActivity.miniPlayer(context);
                            ListAdapters.this.notifyDataSetChanged();
                        } else {
                            // The notification image is set before playback starts.
                            MediaNotificationManager.imageUrl = listRadio.getImageLink();
                            MainActivity.playRadio(listRadio.getName(), listRadio.getStreamLink(), listRadio.getImageLink());
                        }
                    } else {
                        MediaNotificationManager.imageUrl = listRadio.getImageLink();
                        MainActivity.playRadio(listRadio.getName(), listRadio.getStreamLink(), listRadio.getImageLink());
                    }
                }
            });

            favoruite_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Queried again on each click, because the favourite may have been toggled
                    // since the row was bound.
                    RealmResults<Favourite> favouriteCheck = realm.where(Favourite.class).equalTo("id", listRadio.getId()).findAll();
                    if (favouriteCheck.size() > 0) {
                        favoruite_icon.setBackground(ContextCompat.getDrawable(context, R.drawable.fav));
                        // Deletes every Favourite with this id inside one transaction.
                        realm.beginTransaction();
                        favouriteCheck.deleteAllFromRealm();
                        realm.commitTransaction();
                        // When the removed entry was the last one shown, the favourites list is
                        // emptied by hand so that its screen updates. It is null until the
                        // favourites page has listed a favourite.
                        if (FavouriteListFragment.favourites != null && FavouriteListFragment.favourites.size() == 1) {
                            FavouriteListFragment.favourites.clear();
                            if (FavouriteListFragment.favouriteAdapters != null)
                                FavouriteListFragment.favouriteAdapters.notifyDataSetChanged();
                        }
                    } else {
                        favoruite_icon.setBackground(ContextCompat.getDrawable(context, R.drawable.likes));
                        realm.beginTransaction();
                        // Copies the station's fields into a new Favourite. String.valueOf turns a
                        // null name or stream link into the text "null".
                        Favourite favourite = realm.createObject(Favourite.class);
                        favourite.setCountryId(listRadio.getCountryId());
                        favourite.setId(listRadio.getId());
                        favourite.setImageLink(listRadio.getImageLink());
                        favourite.setName(String.valueOf(listRadio.getName()));
                        favourite.setStreamLink(String.valueOf(listRadio.getStreamLink()));
                        realm.commitTransaction();
                    }
                }
            });
        }
    }
}
