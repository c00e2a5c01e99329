/*
 * Shows a start screen that promotes up to five other apps, each with a name, a description, a
 * logo and a horizontal strip of banner images, next to native ad slots. The data is a JSON
 * object: its data2 array fills the five promo slots and its data1 array fills the shared moreApps
 * list. The JSON comes either from the string in Splash_Activity.adsConfig or from a POST to the
 * url_ads resource. Both parse paths fill the same URL lists and appList, show or hide cards by
 * entry count, make taps open Google Play pages keyed by package name, and start a Handler loop
 * that moves every strip every four seconds until onDestroy removes it. onCreate must bind every
 * view and adapter before either parse path runs, because both write straight into those fields.
 */
package com.solrivo.scratchtowin.spinandearn;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.ebanx.swipebtn.OnStateChangeListener;
import com.ebanx.swipebtn.SwipeButton;
import com.facebook.ads.NativeAdLayout;
import com.ornach.bitpermission.BitPermission;
import com.ornach.bitpermission.PermissionListener;
import com.squareup.picasso.Picasso;
import com.solrivo.scratchtowin.utils.ApplicationClass;
import com.solrivo.scratchtowin.utils.CenterSnapHelper;
import com.solrivo.scratchtowin.utils.NativeAdManager;
import com.solrivo.scratchtowin.utils.RewardItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.picasso.transformations.BlurTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Slot state is kept as five parallel sets of fields, not arrays. Slot n's views, URL list,
 * adapter, scroll index and native ad helper all carry the ordinal n. The parse code picks among
 * them with if-else chains on the data2 index, where index n-1 belongs to slot n.
 */
public class Start_Activity extends AppCompatActivity {
    /**
     * Tag for the request URL log in fetchAppList; the parse failure logs use the literal tag
     * "Error" instead.
     */
    String logTag = "start_activity";
    /**
     * Slot 1 text views, written directly by both parse paths from data2 entry 0 rather than
     * through an adapter.
     */
    TextView appName1, appDescription1;
    CardView installButton1;
    ImageView appLogo1;
    /**
     * Horizontal strip for slot 1's banners, fed by firstBannerAdapter and moved by the scroll
     * runnable.
     */
    RecyclerView bannerList1;
    /**
     * Slot 2 views, filled from data2 entry 1; onCreate binds them to the ids with suffix 1.
     */
    TextView appName2, appDescription2;
    CardView installButton2;
    ImageView appLogo2;
    RecyclerView bannerList2;
    /**
     * Promoted apps from data2 in server order. Slot n's card and banner taps read entry n-1, so
     * the order here must match the order in which the slots were filled.
     */
    List<RewardItem> appList = new ArrayList<>();
    /**
     * Banner image URLs for slot 1, taken from the banner array of data2 entry 0. The lists below
     * hold entries 1 to 4 in the same way, and each backs the adapter with the same ordinal.
     */
    List<String> firstBannerUrls = new ArrayList<>();
    List<String> secondBannerUrls = new ArrayList<>();
    List<String> thirdBannerUrls = new ArrayList<>();
    List<String> fourthBannerUrls = new ArrayList<>();
    List<String> fifthBannerUrls = new ArrayList<>();
    /**
     * Filled from data1 by both parse paths and public static, so the list outlives this activity
     * instance. Callers empty it before each parse.
     */
    public static List<RewardItem> moreApps = new ArrayList<>();
    /**
     * Next position each banner strip scrolls to. These are static, so a new instance of the
     * activity picks up whatever values the last scroller left, which can be beyond the end of the
     * new lists.
     */
    public static int firstBannerIndex = 1;
    public static int secondBannerIndex = 1;
    public static int thirdBannerIndex = 1;
    public static int fourthBannerIndex = 1;
    public static int fifthBannerIndex = 1;
    /**
     * Slot 3 views, filled from data2 entry 2; onCreate binds them to the ids with suffix 2.
     */
    TextView appName3, appDescription3;
    CardView installButton3;
    ImageView appLogo3;
    RecyclerView bannerList3;
    /**
     * Slot 4 views, filled from data2 entry 3; onCreate binds them to the ids with suffix 3.
     */
    TextView appName4, appDescription4;
    CardView installButton4;
    ImageView appLogo4;
    RecyclerView bannerList4;
    /**
     * Slot 5 views, filled from data2 entry 4; onCreate binds them to the ids with suffix 4.
     */
    TextView appName5, appDescription5;
    CardView installButton5;
    ImageView appLogo5;
    RecyclerView bannerList5;
    /**
     * Outer card of each promo slot. Its visibility follows the data2 count, and a tap on it opens
     * the same store page as that slot's banners.
     */
    CardView adCard1;
    CardView adCard2;
    CardView adCard3;
    CardView adCard4;
    CardView adCard5;
    /**
     * One adapter per strip. Each reads its own URL list directly from this activity, so
     * refreshing a strip needs only notifyDataSetChanged after the list changes.
     */
    FirstBannerAdapter firstBannerAdapter;
    SecondBannerAdapter secondBannerAdapter;
    ThirdBannerAdapter thirdBannerAdapter;
    FourthBannerAdapter fourthBannerAdapter;
    FifthBannerAdapter fifthBannerAdapter;
    /**
     * The five adChoicesImage views all open the adcoich_privacy_policy URL when tapped.
     */
    private ImageView adChoicesImage3;
    private ImageView adChoicesImage4;
    private ImageView adChoicesImage5;
    /**
     * Shown only by fetchAppList, on a Volley error or on a JSONException while parsing the reply.
     */
    private TextView errorText;
    /**
     * Back arrow; its tap goes through onBackPressed, so it follows the same network-dependent
     * rule.
     */
    private ImageView backButton;
    /**
     * Opens the popup menu with the more-apps, rate and share entries.
     */
    private ImageView moreButton;
    /**
     * Native ad helpers, one per slot, created new by the parse paths. Helper n is created only
     * when data2 has at least n entries. Helper 1 is the exception: it is also created when data2
     * is empty.
     */
    private NativeAdManager nativeAdHelper1;
    /**
     * Cards passed to loadNativeBannerAd together with the NativeAdLayout of the same number.
     */
    private CardView fbAdCard1;
    private CardView fbAdCard2;
    private CardView fbAdCard3;
    private CardView fbAdCard4;
    private CardView fbAdCard5;
    private NativeAdManager nativeAdHelper5;
    private NativeAdManager nativeAdHelper2;
    private NativeAdManager nativeAdHelper3;
    private NativeAdManager nativeAdHelper4;
    /**
     * Layouts that receive the native ad for each slot, paired by number with fbAdCard1 to
     * fbAdCard5.
     */
    private NativeAdLayout nativeAdContainer1;
    private NativeAdLayout nativeAdContainer2;
    private NativeAdLayout nativeAdContainer3;
    private NativeAdLayout nativeAdContainer4;
    private NativeAdLayout nativeAdContainer5;
    /**
     * Animated loader shown while data is pending. loadAppsFromJson hides it before parsing, and
     * fetchAppList hides it after data2 or on any failure.
     */
    private ImageView loadingIndicator;
    
    // Store scroll handler and runnable to properly clean up
    private Handler scrollHandler;
    private Runnable scrollRunnable;


    /**
     * Requests storage permission through BitPermission and reports the result to the given
     * listener. The share menu entry uses it before writing an image to the media store.
     */
    private void requestStoragePermission(PermissionListener listener) {

        // Only WRITE_EXTERNAL_STORAGE is requested. The listener gets either onPermissionGranted
        // or onPermissionDenied with the list of denied permissions.
        BitPermission.with(Start_Activity.this).setPermissionListener(listener)
                .setPermissions("android.permission.WRITE_EXTERNAL_STORAGE")
                .build()
                .request();
    }

    /**
     * Declared here, between methods, but treated exactly like adChoicesImage3 to 5: onCreate
     * binds all five and gives them the same privacy-policy click target.
     */
    private ImageView adChoicesImage1, adChoicesImage2;

    /**
     * True only when a default network exists and reports itself connected. onBackPressed uses it
     * to choose between opening Back_Activity and finishing.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and the null check
        // turns that into false.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }



    /**
     * Raw, non-generic adapter over firstBannerUrls. onCreateViewHolder and onBindViewHolder only
     * forward to createHolder and bindHolder, which work with the slot's own holder type. The
     * other four adapters have the same shape with their own list and appList index.
     */
    class FirstBannerAdapter extends RecyclerView.Adapter {
        /**
         * Inflates ad_banner_custom with attachToRoot false, because RecyclerView adds the item
         * view to the list itself.
         */
        public FirstBannerAdapter.FirstBannerHolder createHolder(ViewGroup parent, int viewType) {
            View v = getLayoutInflater().inflate(R.layout.ad_banner_custom, parent, false);
            return new FirstBannerHolder(v);
        }

        /**
         * Loads the same URL twice through Picasso: once sharp into image and once blurred into
         * blurredImage. Both layers of a banner therefore show the same picture.
         */
        public void bindHolder(FirstBannerHolder holder, int position) {

            // Unlike the other four adapters, this one also falls back to default_image when the
            // download fails, not only while it is loading.
            Picasso.with(getApplicationContext()).load(firstBannerUrls.get(position))
                    .placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image)
                    .into(holder.image);


            // The blurred copy is a separate request with radius 20 and the activity as context,
            // so it may finish before or after the sharp one.
            Picasso.with(getApplicationContext()).load(firstBannerUrls.get(position))
                    .placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image)
                    .transform(new BlurTransformation(Start_Activity.this, 20))
                    .into(holder.blurredImage);
            
            

            // Every banner in slot 1 opens the store page of appList entry 0, whatever position
            // was tapped. getDescription returns the package_name copied from the JSON. If appList
            // is empty, get throws; the catch swallows that, along with any failure to start the
            // store, and the tap does nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appList.get(0).getDescription());
                        Intent go = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(go);
                    } catch (Exception ignored) {
                    }

                }
            });

        }


        /**
         * Read when notifyDataSetChanged runs. Until a parse fills firstBannerUrls the strip has
         * no items.
         */
        @Override
        public int getItemCount() {
            return firstBannerUrls.size();
        }


        /**
         * The cast holds because onCreateViewHolder only ever returns a FirstBannerHolder.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            bindHolder((FirstBannerHolder) holder, position);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }


        /**
         * Holds the sharp and blurred image layers of one banner, found by the ids img and
         * blure_img.
         */
        public class FirstBannerHolder extends RecyclerView.ViewHolder {
            ImageView image, blurredImage;

            public FirstBannerHolder(View itemView) {
                super(itemView);
                // Marks the holder as not recyclable, so RecyclerView does not reuse it for
                // another position; positions scrolled back into view get newly created holders.
                setIsRecyclable(false);
                image = itemView.findViewById(R.id.img);
                blurredImage = itemView.findViewById(R.id.blure_img);

            }
        }


    }

    /**
     * Same shape as FirstBannerAdapter, over secondBannerUrls, with taps opening appList entry 1.
     */
    class SecondBannerAdapter extends RecyclerView.Adapter {
        public SecondBannerHolder createHolder(ViewGroup parent, int viewType) {
            View v = getLayoutInflater().inflate(R.layout.ad_banner_custom, parent, false);
            return new SecondBannerHolder(v);
        }

        /**
         * No error drawable is set here, so a failed load leaves the placeholder showing.
         */
        public void bindHolder(SecondBannerHolder holder, int position) {

            Picasso.with(getApplicationContext()).load(secondBannerUrls.get(position))
                    .placeholder(R.drawable.default_image)
                    .into(holder.image);

            Picasso.with(getApplicationContext()).load(secondBannerUrls.get(position))
                    .placeholder(R.drawable.default_image)
                    .transform(new BlurTransformation(Start_Activity.this, 20))
                    .into(holder.blurredImage);


            // Any banner in slot 2 opens appList entry 1's page. With fewer than two apps, get
            // throws and the tap is silently ignored.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appList.get(1).getDescription());
                        Intent go = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(go);
                    } catch (Exception ignored) {
                    }

                }
            });

        }


        @Override
        public int getItemCount() {
            return secondBannerUrls.size();
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            bindHolder((SecondBannerHolder) holder, position);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }


        public class SecondBannerHolder extends RecyclerView.ViewHolder {
            ImageView image, blurredImage;


            public SecondBannerHolder(View itemView) {
                super(itemView);
                setIsRecyclable(false);
                image = itemView.findViewById(R.id.img);
                blurredImage = itemView.findViewById(R.id.blure_img);

            }
        }


    }

    /**
     * Same shape as FirstBannerAdapter, over thirdBannerUrls, with taps opening appList entry 2.
     */
    class ThirdBannerAdapter extends RecyclerView.Adapter {
        public ThirdBannerHolder createHolder(ViewGroup parent, int viewType) {
            View v = getLayoutInflater().inflate(R.layout.ad_banner_custom, parent, false);
            return new ThirdBannerHolder(v);
        }

        public void bindHolder(ThirdBannerHolder holder, int position) {

            Picasso.with(getApplicationContext()).load(thirdBannerUrls.get(position))
                    .placeholder(R.drawable.default_image)
                    .into(holder.image);

            Picasso.with(getApplicationContext()).load(thirdBannerUrls.get(position))
                    .placeholder(R.drawable.default_image)
                    .transform(new BlurTransformation(Start_Activity.this, 20))
                    .into(holder.blurredImage);

            // Opens appList entry 2's page; with fewer than three apps the catch turns the tap
            // into a no-op.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appList.get(2).getDescription());
                        Intent go = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(go);
                    } catch (Exception ignored) {
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            return thirdBannerUrls.size();
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            bindHolder((ThirdBannerHolder) holder, position);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public class ThirdBannerHolder extends RecyclerView.ViewHolder {
            ImageView image, blurredImage;

            public ThirdBannerHolder(View itemView) {
                super(itemView);
                setIsRecyclable(false);
                image = itemView.findViewById(R.id.img);
                blurredImage = itemView.findViewById(R.id.blure_img);


            }
        }
    }

    /**
     * Same shape as FirstBannerAdapter, over fourthBannerUrls, with taps opening appList entry 3.
     */
    class FourthBannerAdapter extends RecyclerView.Adapter {
        public FourthBannerHolder createHolder(ViewGroup parent, int viewType) {
            View v = getLayoutInflater().inflate(R.layout.ad_banner_custom, parent, false);
            return new FourthBannerHolder(v);
        }

        public void bindHolder(FourthBannerHolder holder, int position) {

            Picasso.with(getApplicationContext()).load(fourthBannerUrls.get(position))
                    .placeholder(R.drawable.default_image)
                    .into(holder.image);

            Picasso.with(getApplicationContext()).load(fourthBannerUrls.get(position))
                    .placeholder(R.drawable.default_image)
                    .transform(new BlurTransformation(Start_Activity.this, 20))
                    .into(holder.blurredImage);

            // Opens appList entry 3's page; with fewer than four apps the tap does nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appList.get(3).getDescription());
                        Intent go = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(go);
                    } catch (Exception ignored) {
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            return fourthBannerUrls.size();
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            bindHolder((FourthBannerHolder) holder, position);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public class FourthBannerHolder extends RecyclerView.ViewHolder {
            ImageView image, blurredImage;


            public FourthBannerHolder(View itemView) {
                super(itemView);
                setIsRecyclable(false);
                image = itemView.findViewById(R.id.img);
                blurredImage = itemView.findViewById(R.id.blure_img);


            }
        }
    }

    /**
     * Same shape as FirstBannerAdapter, over fifthBannerUrls, with taps opening appList entry 4.
     */
    class FifthBannerAdapter extends RecyclerView.Adapter {
        public FifthBannerHolder createHolder(ViewGroup parent, int viewType) {
            View v = getLayoutInflater().inflate(R.layout.ad_banner_custom, parent, false);
            return new FifthBannerHolder(v);
        }

        public void bindHolder(FifthBannerHolder holder, int position) {

            Picasso.with(getApplicationContext()).load(fifthBannerUrls.get(position))
                    .placeholder(R.drawable.default_image)
                    .into(holder.image);

            Picasso.with(getApplicationContext()).load(fifthBannerUrls.get(position))
                    .placeholder(R.drawable.default_image)
                    .transform(new BlurTransformation(Start_Activity.this, 20))
                    .into(holder.blurredImage);

            // Opens appList entry 4's page; with fewer than five apps the tap does nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appList.get(4).getDescription());
                        Intent go = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(go);
                    } catch (Exception ignored) {
                    }

                }
            });

        }


        @Override
        public int getItemCount() {
            return fifthBannerUrls.size();
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            bindHolder((FifthBannerHolder) holder, position);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }


        public class FifthBannerHolder extends RecyclerView.ViewHolder {
            ImageView image, blurredImage;


            public FifthBannerHolder(View itemView) {
                super(itemView);
                setIsRecyclable(false);
                image = itemView.findViewById(R.id.img);
                blurredImage = itemView.findViewById(R.id.blure_img);


            }
        }
    }

    /**
     * Parses a JSON string already in memory, passed from onCreate, and fills the whole screen in
     * one pass. It does not clear appList, moreApps or the URL lists, so the caller must empty
     * them first or the entries are appended to the old ones. A JSONException is logged and the
     * rest of the method is skipped; errorText is never shown on this path.
     */
    void loadAppsFromJson(String json) {
        try {
            // Hidden before parsing, so a failed parse leaves neither the loader nor errorText on
            // screen.
            loadingIndicator.setVisibility(View.GONE);
            // If the body is not a JSON object, or data2 is missing or is not an array, the catch
            // at the end is reached before any slot is filled.
            JSONObject obj = new JSONObject(json);

            // Get the array of apps
            JSONArray jsonArray2 = obj.getJSONArray("data2");

            // One pass per data2 entry, where entry i drives slot i+1's text, logo and banner
            // list. Entries from index 5 on are still added to appList but reach no view.
            for (int i = 0; i < jsonArray2.length(); i++) {
                JSONObject jsonObject = jsonArray2.getJSONObject(i);
                RewardItem app = new RewardItem();
                // Each item records the total entry count, not its own position: with three
                // entries, every item gets 3.
                app.setCoins(jsonArray2.length());
                String app_nam = jsonObject.getString("app_name");
                app.setTitle(app_nam);
                // The package name is stored in the description field, and every store-page tap
                // reads it back through getDescription.
                app.setDescription(jsonObject.getString("package_name"));
                String logo_url = jsonObject.getString("app_icon");
                app.setImageUrl(logo_url);
                // getString throws on any missing key. Items already added stay in appList, slots
                // already written keep their text, and the visibility, click and scroll setup
                // below never runs.
                String desc = jsonObject.getString("description");
                app.setAppDescription(desc);


                if (i == 0) {
                    appName1.setText(app_nam);
                    appDescription1.setText(desc);
                    // The logo loads asynchronously; default_image shows until it arrives.
                    Picasso.with(Start_Activity.this).load(logo_url).placeholder(R.drawable.default_image).into(appLogo1);

                } else if (i == 1) {
                    appName2.setText(app_nam);
                    appDescription2.setText(desc);
                    Picasso.with(Start_Activity.this).load(logo_url).placeholder(R.drawable.default_image).into(appLogo2);
                } else if (i == 2) {
                    appName3.setText(app_nam);
                    appDescription3.setText(desc);
                    Picasso.with(Start_Activity.this).load(logo_url).placeholder(R.drawable.default_image).into(appLogo3);

                } else if (i == 3) {
                    appName4.setText(app_nam);
                    appDescription4.setText(desc);
                    Picasso.with(Start_Activity.this).load(logo_url).placeholder(R.drawable.default_image).into(appLogo4);
                } else if (i == 4) {
                    appName5.setText(app_nam);
                    appDescription5.setText(desc);
                    Picasso.with(Start_Activity.this).load(logo_url).placeholder(R.drawable.default_image).into(appLogo5);
                }

                // Every entry must have a banner array, or the parse stops here. An empty array
                // leaves that slot's strip with no items.
                JSONArray jsonArray1 = jsonObject.getJSONArray("banner");
                for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
                    JSONObject jsonObject1 = jsonArray1.getJSONObject(i1);
                    String bannerUrl = jsonObject1.getString("banner_img");

                    // Add the banner URL to the appropriate list based on the current app index
                    if (i == 0) {
                        firstBannerUrls.add(bannerUrl);
                    } else if (i == 1) {
                        secondBannerUrls.add(bannerUrl);
                    } else if (i == 2) {
                        thirdBannerUrls.add(bannerUrl);
                    } else if (i == 3) {
                        fourthBannerUrls.add(bannerUrl);
                    } else if (i == 4) {
                        fifthBannerUrls.add(bannerUrl);
                    }

                }

                // Added only after the banner loop, so an entry whose banner array fails to parse
                // never reaches appList.
                appList.add(app);
            }

            // Runs once, after the loop, on the number of promoted apps. With three entries cards
            // 1 to 3 are shown, cards 4 and 5 are hidden, and native slots 1 to 3 are loaded. With
            // none, every card is hidden and only native slot 1 is loaded. A count above 5
            // matches no branch and leaves the cards in whatever state the layout gave them.
            int appCount = jsonArray2.length();

            if (appCount == 0) {

                adCard1.setVisibility(View.GONE);
                adCard2.setVisibility(View.GONE);
                adCard3.setVisibility(View.GONE);
                adCard4.setVisibility(View.GONE);
                adCard5.setVisibility(View.GONE);

                // A new helper is built for each slot on every parse and replaces any helper
                // already held in the field.
                nativeAdHelper1 = new NativeAdManager(Start_Activity.this);
                nativeAdHelper1.loadNativeBannerAd(nativeAdContainer1, fbAdCard1);

            } else if (appCount == 1) {
                nativeAdHelper1 = new NativeAdManager(Start_Activity.this);
                nativeAdHelper1.loadNativeBannerAd(nativeAdContainer1, fbAdCard1);
                adCard1.setVisibility(View.VISIBLE);
                adCard2.setVisibility(View.GONE);
                adCard3.setVisibility(View.GONE);
                adCard4.setVisibility(View.GONE);
                adCard5.setVisibility(View.GONE);
                // The adapter was attached in onCreate while its list was empty; this call makes
                // the strip pick up the URLs added above.
                firstBannerAdapter.notifyDataSetChanged();
            } else if (appCount == 2) {
                nativeAdHelper1 = new NativeAdManager(Start_Activity.this);
                nativeAdHelper1.loadNativeBannerAd(nativeAdContainer1, fbAdCard1);
                nativeAdHelper2 = new NativeAdManager(Start_Activity.this);
                nativeAdHelper2.loadNativeBannerAd(nativeAdContainer2, fbAdCard2);
                adCard1.setVisibility(View.VISIBLE);
                adCard2.setVisibility(View.VISIBLE);
                adCard3.setVisibility(View.GONE);
                adCard4.setVisibility(View.GONE);
                adCard5.setVisibility(View.GONE);
                firstBannerAdapter.notifyDataSetChanged();
                secondBannerAdapter.notifyDataSetChanged();
            } else if (appCount == 3) {
                nativeAdHelper1 = new NativeAdManager(Start_Activity.this);
                nativeAdHelper1.loadNativeBannerAd(nativeAdContainer1, fbAdCard1);
                nativeAdHelper2 = new NativeAdManager(Start_Activity.this);
                nativeAdHelper2.loadNativeBannerAd(nativeAdContainer2, fbAdCard2);
                nativeAdHelper3 = new NativeAdManager(Start_Activity.this);
                nativeAdHelper3.loadNativeBannerAd(nativeAdContainer3, fbAdCard3);
                adCard1.setVisibility(View.VISIBLE);
                adCard2.setVisibility(View.VISIBLE);
                adCard3.setVisibility(View.VISIBLE);
                adCard4.setVisibility(View.GONE);
                adCard5.setVisibility(View.GONE);
                firstBannerAdapter.notifyDataSetChanged();
                secondBannerAdapter.notifyDataSetChanged();
                thirdBannerAdapter.notifyDataSetChanged();
            } else if (appCount == 4) {
                nativeAdHelper1 = new NativeAdManager(Start_Activity.this);
                nativeAdHelper1.loadNativeBannerAd(nativeAdContainer1, fbAdCard1);
                nativeAdHelper2 = new NativeAdManager(Start_Activity.this);
                nativeAdHelper2.loadNativeBannerAd(nativeAdContainer2, fbAdCard2);
                nativeAdHelper3 = new NativeAdManager(Start_Activity.this);
                nativeAdHelper3.loadNativeBannerAd(nativeAdContainer3, fbAdCard3);
                nativeAdHelper4 = new NativeAdManager(Start_Activity.this);
                nativeAdHelper4.loadNativeBannerAd(nativeAdContainer4, fbAdCard4);
                adCard1.setVisibility(View.VISIBLE);
                adCard2.setVisibility(View.VISIBLE);
                adCard3.setVisibility(View.VISIBLE);
                adCard4.setVisibility(View.VISIBLE);
                adCard5.setVisibility(View.GONE);
                firstBannerAdapter.notifyDataSetChanged();
                secondBannerAdapter.notifyDataSetChanged();
                thirdBannerAdapter.notifyDataSetChanged();
                fourthBannerAdapter.notifyDataSetChanged();
            } else if (appCount == 5) {
                nativeAdHelper1 = new NativeAdManager(Start_Activity.this);
                nativeAdHelper1.loadNativeBannerAd(nativeAdContainer1, fbAdCard1);
                nativeAdHelper2 = new NativeAdManager(Start_Activity.this);
                nativeAdHelper2.loadNativeBannerAd(nativeAdContainer2, fbAdCard2);
                nativeAdHelper3 = new NativeAdManager(Start_Activity.this);
                nativeAdHelper3.loadNativeBannerAd(nativeAdContainer3, fbAdCard3);
                nativeAdHelper4 = new NativeAdManager(Start_Activity.this);
                nativeAdHelper4.loadNativeBannerAd(nativeAdContainer4, fbAdCard4);
                nativeAdHelper5 = new NativeAdManager(Start_Activity.this);
                nativeAdHelper5.loadNativeBannerAd(nativeAdContainer5, fbAdCard5);
                adCard1.setVisibility(View.VISIBLE);
                adCard2.setVisibility(View.VISIBLE);
                adCard3.setVisibility(View.VISIBLE);
                adCard4.setVisibility(View.VISIBLE);
                adCard5.setVisibility(View.VISIBLE);
                firstBannerAdapter.notifyDataSetChanged();
                secondBannerAdapter.notifyDataSetChanged();
                thirdBannerAdapter.notifyDataSetChanged();
                fourthBannerAdapter.notifyDataSetChanged();
                fifthBannerAdapter.notifyDataSetChanged();
            }


//data1
            JSONArray jsonArray = obj.getJSONArray("data1");

            // data1 is read only after data2 has been displayed. A missing data1 still leaves the
            // promo cards filled, but it skips the card click listeners and the scroller below.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                RewardItem app = new RewardItem();
                app.setTitle(jsonObject2.getString("app_name"));
                app.setDescription(jsonObject2.getString("package_name"));
                app.setImageUrl(jsonObject2.getString("app_icon"));
                app.setAppDescription(jsonObject2.getString("description"));
                // Appended, not replacing: this method relies on moreApps having been emptied
                // before it was called.
                moreApps.add(app);
            }


            // Card taps lead to the same pages as the banner taps of the same slot. They are set
            // even on cards hidden above, and a GONE card receives no touches.
            adCard1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appList.get(0).getDescription());
                        Intent go = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(go);
                    } catch (Exception ignored) {
                    }
                }
            });
            adCard2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appList.get(1).getDescription());
                        Intent go = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(go);
                    } catch (Exception ignored) {
                    }
                }
            });
            adCard3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appList.get(2).getDescription());
                        Intent go = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(go);
                    } catch (Exception ignored) {
                    }
                }
            });
            adCard4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appList.get(3).getDescription());
                        Intent go = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(go);
                    } catch (Exception ignored) {
                    }
                }
            });
            adCard5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appList.get(4).getDescription());
                        Intent go = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(go);
                    } catch (Exception ignored) {
                    }
                }
            });


//scroll

            try {
                // Create a Handler and Runnable to scroll the items
                scrollHandler = new Handler();
                // Created on the main thread's Looper, since this method runs in onCreate's call
                // chain. Each run touches all five strips, including strips whose slots are
                // hidden.
                scrollRunnable = new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // The counters start at 1 because position 0 is already on screen.
                            // They wrap once they reach the list size, also when an earlier
                            // instance left them past a shorter list. With three banners the
                            // strip moves to 1, 2, 0, 1, 2, 0, one step every four seconds.
                            if (firstBannerIndex >= firstBannerUrls.size()) {
                                firstBannerIndex = 0;
                                bannerList1.smoothScrollToPosition(firstBannerIndex);
                            } else {
                                bannerList1.smoothScrollToPosition(firstBannerIndex);
                            }
                        } catch (Exception ignored) {

                        }


                        // Each strip has its own try, so an exception from one RecyclerView does
                        // not stop the others or the re-post at the end.
                        try {
                            if (secondBannerIndex >= secondBannerUrls.size()) {
                                secondBannerIndex = 0;
                                bannerList2.smoothScrollToPosition(secondBannerIndex);
                            } else {
                                bannerList2.smoothScrollToPosition(secondBannerIndex);
                            }
                        } catch (Exception ignored) {

                        }

                        try {
                            if (thirdBannerIndex >= thirdBannerUrls.size()) {
                                thirdBannerIndex = 0;
                                bannerList3.smoothScrollToPosition(thirdBannerIndex);
                            } else {
                                bannerList3.smoothScrollToPosition(thirdBannerIndex);
                            }
                        } catch (Exception ignored) {

                        }

                        try {
                            if (fourthBannerIndex >= fourthBannerUrls.size()) {
                                fourthBannerIndex = 0;
                                bannerList4.smoothScrollToPosition(fourthBannerIndex);
                            } else {
                                bannerList4.smoothScrollToPosition(fourthBannerIndex);
                            }
                        } catch (Exception ignored) {

                        }

                        try {
                            if (fifthBannerIndex >= fifthBannerUrls.size()) {
                                fifthBannerIndex = 0;
                                bannerList5.smoothScrollToPosition(fifthBannerIndex);
                            } else {
                                bannerList5.smoothScrollToPosition(fifthBannerIndex);
                            }
                        } catch (Exception ignored) {

                        }


                        // All five counters advance together after the scrolls. With an empty
                        // list, a counter is reset to 0 on every run and then incremented, so it
                        // alternates between 0 and 1.
                        firstBannerIndex++;
                        secondBannerIndex++;
                        thirdBannerIndex++;
                        fourthBannerIndex++;
                        fifthBannerIndex++;


                        // Posting itself again keeps the loop running indefinitely; only
                        // removeCallbacks in onDestroy stops it.
                        scrollHandler.postDelayed(this, 4000);


                    }
                };
                // The first step comes four seconds after parsing, so the first banner stays in
                // place for that long.
                scrollHandler.postDelayed(scrollRunnable, 4000);
            } catch (Exception ignored1) {
            }


        } catch (JSONException e) {
            // Only JSONException is caught here; other runtime exceptions from the view calls
            // above propagate to the caller.
            e.printStackTrace();
            Log.e("Error", e.getMessage());
        }
    }

    /**
     * Runs when Splash_Activity holds no config. It sends a form-encoded POST to the url_ads
     * resource through the app-wide Volley queue and parses the reply in the listener. The
     * listener repeats the loadAppsFromJson steps, but clears the lists itself and shows errorText
     * on failure.
     */
    void fetchAppList() {
        String url = getResources().getString(R.string.url_ads);
        // Logged at error level so the request address is easy to find in the log.
        Log.e(logTag, "get_applist: " + url);

        // POST request for the app list
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            // Volley delivers responses on the main thread, so the view updates in this method are
            // allowed.
            @Override
            public void onResponse(String str) {
                try {
                    // Every list is emptied first, so a reply replaces the data instead of
                    // appending. moreApps is static and could still hold an earlier instance's
                    // entries.
                    appList.clear();
                    fifthBannerUrls.clear();
                    fourthBannerUrls.clear();
                    thirdBannerUrls.clear();
                    firstBannerUrls.clear();
                    secondBannerUrls.clear();
                    moreApps.clear();

                    // A body that is not a JSON object throws here and goes to the catch, which
                    // hides the loader and shows errorText.
                    JSONObject obj = new JSONObject(str);
                    // Get the array of apps
                    JSONArray jsonArray2 = obj.getJSONArray("data2");

                    // Same entry-to-slot mapping as loadAppsFromJson: entry 0 fills slot 1, entry
                    // 4 fills slot 5, and later entries only join appList.
                    for (int i = 0; i < jsonArray2.length(); i++) {
                        JSONObject jsonObject = jsonArray2.getJSONObject(i);
                        RewardItem app = new RewardItem();
                        app.setCoins(jsonArray2.length());
                        String app_nam = jsonObject.getString("app_name");
                        app.setTitle(app_nam);
                        app.setDescription(jsonObject.getString("package_name"));
                        String logo_url = jsonObject.getString("app_icon");
                        app.setImageUrl(logo_url);
                        String desc = jsonObject.getString("description");
                        app.setAppDescription(desc);


                        if (i == 0) {
                            appName1.setText(app_nam);
                            appDescription1.setText(desc);
                            // Logo requests start as each entry is parsed, so a later parse
                            // failure can leave some logos loading into slots that remain hidden
                            // or unchanged.
                            Picasso.with(Start_Activity.this).load(logo_url).placeholder(R.drawable.default_image).into(appLogo1);
                        } else if (i == 1) {
                            appName2.setText(app_nam);
                            appDescription2.setText(desc);
                            Picasso.with(Start_Activity.this).load(logo_url).placeholder(R.drawable.default_image).into(appLogo2);
                        } else if (i == 2) {
                            appName3.setText(app_nam);
                            appDescription3.setText(desc);
                            Picasso.with(Start_Activity.this).load(logo_url).placeholder(R.drawable.default_image).into(appLogo3);

                        } else if (i == 3) {
                            appName4.setText(app_nam);
                            appDescription4.setText(desc);
                            Picasso.with(Start_Activity.this).load(logo_url).placeholder(R.drawable.default_image).into(appLogo4);
                        } else if (i == 4) {
                            appName5.setText(app_nam);
                            appDescription5.setText(desc);
                            Picasso.with(Start_Activity.this).load(logo_url).placeholder(R.drawable.default_image).into(appLogo5);
                        }

                        // A missing banner array throws and ends the whole reply in the catch,
                        // with the slots up to this entry already written.
                        JSONArray jsonArray1 = jsonObject.getJSONArray("banner");
                        for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(i1);
                            String bannerUrl = jsonObject1.getString("banner_img");

                            // Add the banner URL to the appropriate list based on the current app index
                            if (i == 0) {
                                firstBannerUrls.add(bannerUrl);
                            } else if (i == 1) {
                                secondBannerUrls.add(bannerUrl);
                            } else if (i == 2) {
                                thirdBannerUrls.add(bannerUrl);
                            } else if (i == 3) {
                                fourthBannerUrls.add(bannerUrl);
                            } else if (i == 4) {
                                fifthBannerUrls.add(bannerUrl);
                            }

                        }

                        appList.add(app);
                    }


                    // As in loadAppsFromJson, this runs once on the length of data2. With five
                    // entries all five cards and all five native slots are used. With more than
                    // five, no branch matches.
                    int appCount = jsonArray2.length();

                    if (appCount == 0) {
                        adCard1.setVisibility(View.GONE);
                        adCard2.setVisibility(View.GONE);
                        adCard3.setVisibility(View.GONE);
                        adCard4.setVisibility(View.GONE);
                        adCard5.setVisibility(View.GONE);

                        // When data2 is empty, native slot 1 is still loaded into fbAdCard1 while
                        // all five promo cards are hidden.
                        nativeAdHelper1 = new NativeAdManager(Start_Activity.this);
                        nativeAdHelper1.loadNativeBannerAd(nativeAdContainer1, fbAdCard1);
                    } else if (appCount == 1) {
                        nativeAdHelper1 = new NativeAdManager(Start_Activity.this);
                        nativeAdHelper1.loadNativeBannerAd(nativeAdContainer1, fbAdCard1);
                        adCard1.setVisibility(View.VISIBLE);
                        adCard2.setVisibility(View.GONE);
                        adCard3.setVisibility(View.GONE);
                        adCard4.setVisibility(View.GONE);
                        adCard5.setVisibility(View.GONE);
                        firstBannerAdapter.notifyDataSetChanged();
                    } else if (appCount == 2) {
                        nativeAdHelper1 = new NativeAdManager(Start_Activity.this);
                        nativeAdHelper1.loadNativeBannerAd(nativeAdContainer1, fbAdCard1);
                        nativeAdHelper2 = new NativeAdManager(Start_Activity.this);
                        nativeAdHelper2.loadNativeBannerAd(nativeAdContainer2, fbAdCard2);
                        adCard1.setVisibility(View.VISIBLE);
                        adCard2.setVisibility(View.VISIBLE);
                        adCard3.setVisibility(View.GONE);
                        adCard4.setVisibility(View.GONE);
                        adCard5.setVisibility(View.GONE);
                        firstBannerAdapter.notifyDataSetChanged();
                        secondBannerAdapter.notifyDataSetChanged();
                    } else if (appCount == 3) {
                        nativeAdHelper1 = new NativeAdManager(Start_Activity.this);
                        nativeAdHelper1.loadNativeBannerAd(nativeAdContainer1, fbAdCard1);
                        nativeAdHelper2 = new NativeAdManager(Start_Activity.this);
                        nativeAdHelper2.loadNativeBannerAd(nativeAdContainer2, fbAdCard2);
                        nativeAdHelper3 = new NativeAdManager(Start_Activity.this);
                        nativeAdHelper3.loadNativeBannerAd(nativeAdContainer3, fbAdCard3);
                        adCard1.setVisibility(View.VISIBLE);
                        adCard2.setVisibility(View.VISIBLE);
                        adCard3.setVisibility(View.VISIBLE);
                        adCard4.setVisibility(View.GONE);
                        adCard5.setVisibility(View.GONE);
                        firstBannerAdapter.notifyDataSetChanged();
                        secondBannerAdapter.notifyDataSetChanged();
                        thirdBannerAdapter.notifyDataSetChanged();
                    } else if (appCount == 4) {
                        nativeAdHelper1 = new NativeAdManager(Start_Activity.this);
                        nativeAdHelper1.loadNativeBannerAd(nativeAdContainer1, fbAdCard1);
                        nativeAdHelper2 = new NativeAdManager(Start_Activity.this);
                        nativeAdHelper2.loadNativeBannerAd(nativeAdContainer2, fbAdCard2);
                        nativeAdHelper3 = new NativeAdManager(Start_Activity.this);
                        nativeAdHelper3.loadNativeBannerAd(nativeAdContainer3, fbAdCard3);
                        nativeAdHelper4 = new NativeAdManager(Start_Activity.this);
                        nativeAdHelper4.loadNativeBannerAd(nativeAdContainer4, fbAdCard4);
                        adCard1.setVisibility(View.VISIBLE);
                        adCard2.setVisibility(View.VISIBLE);
                        adCard3.setVisibility(View.VISIBLE);
                        adCard4.setVisibility(View.VISIBLE);
                        adCard5.setVisibility(View.GONE);
                        firstBannerAdapter.notifyDataSetChanged();
                        secondBannerAdapter.notifyDataSetChanged();
                        thirdBannerAdapter.notifyDataSetChanged();
                        fourthBannerAdapter.notifyDataSetChanged();
                    } else if (appCount == 5) {
                        nativeAdHelper1 = new NativeAdManager(Start_Activity.this);
                        nativeAdHelper1.loadNativeBannerAd(nativeAdContainer1, fbAdCard1);
                        nativeAdHelper2 = new NativeAdManager(Start_Activity.this);
                        nativeAdHelper2.loadNativeBannerAd(nativeAdContainer2, fbAdCard2);
                        nativeAdHelper3 = new NativeAdManager(Start_Activity.this);
                        nativeAdHelper3.loadNativeBannerAd(nativeAdContainer3, fbAdCard3);
                        nativeAdHelper4 = new NativeAdManager(Start_Activity.this);
                        nativeAdHelper4.loadNativeBannerAd(nativeAdContainer4, fbAdCard4);
                        nativeAdHelper5 = new NativeAdManager(Start_Activity.this);
                        nativeAdHelper5.loadNativeBannerAd(nativeAdContainer5, fbAdCard5);
                        adCard1.setVisibility(View.VISIBLE);
                        adCard2.setVisibility(View.VISIBLE);
                        adCard3.setVisibility(View.VISIBLE);
                        adCard4.setVisibility(View.VISIBLE);
                        adCard5.setVisibility(View.VISIBLE);
                        firstBannerAdapter.notifyDataSetChanged();
                        secondBannerAdapter.notifyDataSetChanged();
                        thirdBannerAdapter.notifyDataSetChanged();
                        fourthBannerAdapter.notifyDataSetChanged();
                        fifthBannerAdapter.notifyDataSetChanged();
                    }

//data1
                    loadingIndicator.setVisibility(View.GONE);


                    // On this path the loader is hidden only after data2 has been displayed. If
                    // data2 fails, the catch below hides the loader instead.
                    JSONArray jsonArray = obj.getJSONArray("data1");

                    // Fills moreApps from data1 in the same way as loadAppsFromJson; the list was
                    // emptied at the top of this listener.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        RewardItem app = new RewardItem();
                        app.setTitle(jsonObject2.getString("app_name"));
                        app.setDescription(jsonObject2.getString("package_name"));
                        app.setImageUrl(jsonObject2.getString("app_icon"));
                        app.setAppDescription(jsonObject2.getString("description"));
                        moreApps.add(app);
                    }


                    // These card listeners are attached only after data1 parses fully; before
                    // that, this class has set no listener on the cards.
                    adCard1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appList.get(0).getDescription());
                                Intent go = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(go);
                            } catch (Exception ignored) {
                            }
                        }
                    });
                    adCard2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appList.get(1).getDescription());
                                Intent go = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(go);
                            } catch (Exception ignored) {
                            }
                        }
                    });
                    adCard3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appList.get(2).getDescription());
                                Intent go = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(go);
                            } catch (Exception ignored) {
                            }
                        }
                    });
                    adCard4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appList.get(3).getDescription());
                                Intent go = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(go);
                            } catch (Exception ignored) {
                            }
                        }
                    });
                    adCard5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appList.get(4).getDescription());
                                Intent go = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(go);
                            } catch (Exception ignored) {
                            }
                        }
                    });


//scroll

                    try {
                        // Create a Handler and Runnable to scroll the items
                        scrollHandler = new Handler();
                        // Same scroller as in loadAppsFromJson, moving every strip every 4000 ms
                        // and wrapping each counter at its list size.
                        scrollRunnable = new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    if (firstBannerIndex >= firstBannerUrls.size()) {
                                        firstBannerIndex = 0;
                                        bannerList1.smoothScrollToPosition(firstBannerIndex);
                                    } else {
                                        bannerList1.smoothScrollToPosition(firstBannerIndex);
                                    }
                                } catch (Exception ignored) {

                                }


                                try {
                                    if (secondBannerIndex >= secondBannerUrls.size()) {
                                        secondBannerIndex = 0;
                                        bannerList2.smoothScrollToPosition(secondBannerIndex);
                                    } else {
                                        bannerList2.smoothScrollToPosition(secondBannerIndex);
                                    }
                                } catch (Exception ignored) {

                                }

                                try {
                                    if (thirdBannerIndex >= thirdBannerUrls.size()) {
                                        thirdBannerIndex = 0;
                                        bannerList3.smoothScrollToPosition(thirdBannerIndex);
                                    } else {
                                        bannerList3.smoothScrollToPosition(thirdBannerIndex);
                                    }
                                } catch (Exception ignored) {

                                }

                                try {
                                    if (fourthBannerIndex >= fourthBannerUrls.size()) {
                                        fourthBannerIndex = 0;
                                        bannerList4.smoothScrollToPosition(fourthBannerIndex);
                                    } else {
                                        bannerList4.smoothScrollToPosition(fourthBannerIndex);
                                    }
                                } catch (Exception ignored) {

                                }

                                try {
                                    if (fifthBannerIndex >= fifthBannerUrls.size()) {
                                        fifthBannerIndex = 0;
                                        bannerList5.smoothScrollToPosition(fifthBannerIndex);
                                    } else {
                                        bannerList5.smoothScrollToPosition(fifthBannerIndex);
                                    }
                                } catch (Exception ignored) {

                                }


                                firstBannerIndex++;
                                secondBannerIndex++;
                                thirdBannerIndex++;
                                fourthBannerIndex++;
                                fifthBannerIndex++;


                                scrollHandler.postDelayed(this, 4000);


                            }
                        };
                        // The first step comes four seconds after the reply, matching the timing
                        // of the in-memory path.
                        scrollHandler.postDelayed(scrollRunnable, 4000);
                    } catch (Exception ignored1) {
                        loadingIndicator.setVisibility(View.GONE);

                    }


                } catch (JSONException e) {
                    // Reached for a malformed body or a missing key. appList and the URL lists may
                    // already hold the entries parsed before the failure.
                    e.printStackTrace();
                    Log.e("Error", e.getMessage());
                    loadingIndicator.setVisibility(View.GONE);
                    errorText.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            // Called for connection failures, timeouts and error status codes. The error is not
            // logged; the user only sees errorText.
            @Override
            public void onErrorResponse(VolleyError error) {

                loadingIndicator.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);


            }
        }) {
            // Volley encodes these as the POST form body, so the server receives this app's own
            // package name under package_name.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("package_name", getPackageName());
                return params;
            }
        };

        // Add the request to the RequestQueue.
        ApplicationClass.getInstance().addToRequestQueue(stringRequest);

    }


    /**
     * With a connection, back opens Back_Activity and leaves this activity on the stack; without
     * one, it finishes. The back arrow calls this too.
     */
    @Override
    public void onBackPressed() {
        if (isNetworkAvailable()) {
            Intent go = new Intent(Start_Activity.this, Back_Activity.class);
            startActivity(go);
        } else {
            // finish ends the activity; super.onBackPressed then runs the default back handling.
            finish();
            super.onBackPressed();
        }
    }

    /**
     * Stops the scroll loop so it no longer posts scroll steps to the strips of a destroyed
     * activity.
     */
    @Override
    public void onDestroy() {
        // scrollHandler is still null when no parse reached the scroller setup, for example after
        // a network error, so the resulting exception is caught and ignored.
        try {
            scrollHandler.removeCallbacks(scrollRunnable);
        } catch (Exception ignored) {
        }
        // Releases any drawing-cache bitmaps held by the five promo cards before the activity is
        // torn down.
        adCard1.destroyDrawingCache();
        adCard2.destroyDrawingCache();
        adCard3.destroyDrawingCache();
        adCard4.destroyDrawingCache();
        adCard5.destroyDrawingCache();
        super.onDestroy();
    }

    /**
     * Binds every view, sets the fixed click handlers, and attaches layout managers, adapters and
     * snap helpers to the five strips. Only then does it pick a data source, because both parse
     * paths write into these fields and adapters immediately.
     */
    @SuppressLint("ObsoleteSdkInt")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the window rejects feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start_);

        SwipeButton swipeButton = findViewById(R.id.swipe_btn);
        // Fires on any state change. The active flag is not checked, so both activating and
        // deactivating the swipe open MainActivity.
        swipeButton.setOnStateChangeListener(new OnStateChangeListener() {
            @Override
            public void onStateChange(boolean active) {
                Intent go = new Intent(Start_Activity.this, MainActivity.class);
                startActivity(go);
            }
        });
        errorText = findViewById(R.id.wrong);
        loadingIndicator = findViewById(R.id.loader);

        // Loads the animated loader GIF from the app's assets; the parse paths hide it when they
        // finish.
        Glide.with(Start_Activity.this).asGif().load(Uri.parse("file:///android_asset/loader.gif")).into(loadingIndicator);

        backButton = findViewById(R.id.back);
        moreButton = findViewById(R.id.more);
        // Routes the on-screen back arrow through onBackPressed, so it follows the same network
        // check as the system back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The popup is anchored to the more button and rebuilt on every tap.
                PopupMenu popup = new PopupMenu(Start_Activity.this, moreButton);
                popup.getMenuInflater().inflate(R.menu.menu_back_acivity, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Labels match by id, whatever their order: more_app opens the developer
                        // page, share asks for storage permission, and rate_us or any other id
                        // falls to the rating branch through default.
                        switch (item.getItemId()) {
                            case R.id.more_app:
                                try {

                                    // Opens the developer's store page, named by the devloper_name
                                    // string resource. If no app can open the link, the exception
                                    // is ignored.
                                    Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=" + getResources().getString(R.string.devloper_name));
                                    Intent go = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(go);
                                } catch (ActivityNotFoundException ignored) {
                                }
                                break;
                            case R.id.rate_us:
                            default:
                                try {
                                    // Tries the market scheme first. If no app handles it,
                                    // startActivity throws ActivityNotFoundException and the web
                                    // address of the same store page is opened instead.
                                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(myAppLinkToMarket);
                                } catch (ActivityNotFoundException e) {
                                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                                    Intent go = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(go);

                                }
                                break;
                            case R.id.share:


                                // Sharing happens only after a grant; the denial callback does
                                // nothing.
                                requestStoragePermission(new PermissionListener() {
                                    @Override
                                    public void onPermissionDenied(ArrayList<String> arrayList) {

                                    }

                                    @Override
                                    public void onPermissionGranted() {
                                        // Share the banner image through the media store
                                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.banner);
                                        // insertImage writes the banner bitmap into the shared
                                        // image store and returns its content URI as a string, or
                                        // null if the insert fails. That string is passed straight
                                        // to ApplicationClass.shareImage.
                                        String imagePath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null);

                                        ApplicationClass.shareImage(Start_Activity.this, imagePath);
                                    }
                                });
                                break;

                        }
                        return true;
                    }
                });

                popup.show();
            }
        });

        // Cards that host the native ads, passed to NativeAdManager by the parse paths together
        // with the matching layout.
        fbAdCard1 = findViewById(R.id.fb_ad1);
        fbAdCard2 = findViewById(R.id.fb_ad2);
        fbAdCard3 = findViewById(R.id.fb_ad3);
        fbAdCard4 = findViewById(R.id.fb_ad4);
        fbAdCard5 = findViewById(R.id.fb_ad5);

        // Native ad layouts for the five slots; only the first id has no numeric suffix.
        nativeAdContainer1 = findViewById(R.id.native_ad_container);
        nativeAdContainer2 = findViewById(R.id.native_ad_container2);
        nativeAdContainer3 = findViewById(R.id.native_ad_container3);
        nativeAdContainer4 = findViewById(R.id.native_ad_container4);
        nativeAdContainer5 = findViewById(R.id.native_ad_container5);

        // Promo cards for slots 1 to 5. The parse paths set their visibility and click listeners.
        adCard1 = findViewById(R.id.ad_1);

        adCard2 = findViewById(R.id.ad_2);
        adCard3 = findViewById(R.id.ad_3);
        adCard4 = findViewById(R.id.ad_4);
        adCard5 = findViewById(R.id.ad_5);


        // Slot 1 uses ids without a suffix and slots 2 to 5 use suffixes 1 to 4, so slot n binds
        // ids ending in n-1. The assignments below are not in slot order.
        appName1 = findViewById(R.id.app_name);
        appDescription1 = findViewById(R.id.app_desc);
        installButton1 = findViewById(R.id.install);
        appLogo1 = findViewById(R.id.logo);
        bannerList1 = findViewById(R.id.viewpager);
        appName3 = findViewById(R.id.app_name2);
        appDescription3 = findViewById(R.id.app_desc2);
        installButton3 = findViewById(R.id.install2);
        appLogo3 = findViewById(R.id.logo2);
        bannerList3 = findViewById(R.id.viewpager2);
        appName4 = findViewById(R.id.app_name3);
        appDescription4 = findViewById(R.id.app_desc3);
        installButton4 = findViewById(R.id.install3);
        appLogo4 = findViewById(R.id.logo3);
        bannerList4 = findViewById(R.id.viewpager3);
        appName5 = findViewById(R.id.app_name4);
        appDescription5 = findViewById(R.id.app_desc4);
        installButton5 = findViewById(R.id.install4);
        appLogo5 = findViewById(R.id.logo4);
        bannerList5 = findViewById(R.id.viewpager4);
        appName2 = findViewById(R.id.app_name1);
        appDescription2 = findViewById(R.id.app_desc1);
        installButton2 = findViewById(R.id.install1);
        appLogo2 = findViewById(R.id.logo1);
        bannerList2 = findViewById(R.id.viewpager1);

        // The five ad-choices icons, all given the same privacy-policy click target below.
        adChoicesImage1 = findViewById(R.id.ad_coich_container1);
        adChoicesImage2 = findViewById(R.id.ad_coich_container2);
        adChoicesImage3 = findViewById(R.id.ad_coich_container3);
        adChoicesImage4 = findViewById(R.id.ad_coich_container4);
        adChoicesImage5 = findViewById(R.id.ad_coich_container5);

        // Each icon opens the privacy URL from resources; any failure, such as no app to open it,
        // is ignored.
        adChoicesImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Uri uri = Uri.parse(getResources().getString(R.string.adcoich_privacy_policy));
                    Intent go = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(go);
                } catch (Exception ignored) {
                }
            }
        });

        adChoicesImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Uri uri = Uri.parse(getResources().getString(R.string.adcoich_privacy_policy));
                    Intent go = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(go);
                } catch (Exception ignored) {
                }
            }
        });
        adChoicesImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Uri uri = Uri.parse(getResources().getString(R.string.adcoich_privacy_policy));
                    Intent go = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(go);
                } catch (Exception ignored) {
                }
            }
        });
        adChoicesImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Uri uri = Uri.parse(getResources().getString(R.string.adcoich_privacy_policy));
                    Intent go = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(go);
                } catch (Exception ignored) {
                }
            }
        });
        adChoicesImage5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Uri uri = Uri.parse(getResources().getString(R.string.adcoich_privacy_policy));
                    Intent go = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(go);
                } catch (Exception ignored) {
                }
            }
        });


        // Created before the lists are filled, so the strips start with no items until a parse
        // calls notifyDataSetChanged.
        firstBannerAdapter = new FirstBannerAdapter();
        secondBannerAdapter = new SecondBannerAdapter();
        thirdBannerAdapter = new ThirdBannerAdapter();
        fourthBannerAdapter = new FourthBannerAdapter();
        fifthBannerAdapter = new FifthBannerAdapter();

        // Initialize LayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Each strip gets its own LinearLayoutManager, because a layout manager can be attached to
        // only one RecyclerView at a time.
        bannerList1.setLayoutManager(layoutManager);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        bannerList2.setLayoutManager(layoutManager2);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        bannerList3.setLayoutManager(layoutManager3);
        LinearLayoutManager layoutManager4 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        bannerList4.setLayoutManager(layoutManager4);
        LinearLayoutManager layoutManager5 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        bannerList5.setLayoutManager(layoutManager5);

        // Set adapter
        bannerList1.setAdapter(firstBannerAdapter);
        // Strips 2 to 5 get their adapters in slot order, matching the URL list each adapter
        // reads.
        bannerList2.setAdapter(secondBannerAdapter);
        bannerList3.setAdapter(thirdBannerAdapter);
        bannerList4.setAdapter(fourthBannerAdapter);
        bannerList5.setAdapter(fifthBannerAdapter);


        // Nested scrolling is turned off for strips 1 to 3 only; strips 4 and 5 keep the default.
        bannerList1.setNestedScrollingEnabled(false);
        bannerList2.setNestedScrollingEnabled(false);
        bannerList3.setNestedScrollingEnabled(false);

        // One CenterSnapHelper per strip, each attached to a single list below.
        CenterSnapHelper snapHelper = new CenterSnapHelper();
        CenterSnapHelper snapHelper2 = new CenterSnapHelper();
        CenterSnapHelper snapHelper3 = new CenterSnapHelper();
        CenterSnapHelper snapHelper4 = new CenterSnapHelper();
        CenterSnapHelper snapHelper5 = new CenterSnapHelper();

        snapHelper.attachToRecyclerView(bannerList1);
        snapHelper2.attachToRecyclerView(bannerList2);
        snapHelper3.attachToRecyclerView(bannerList3);
        snapHelper4.attachToRecyclerView(bannerList4);
        snapHelper5.attachToRecyclerView(bannerList5);

        // adsConfig holds JSON that was already loaded. When it is present, it is parsed without a
        // network call; otherwise the list is fetched.
        if (Splash_Activity.adsConfig != null) {

            // loadAppsFromJson does not clear its targets, so they are emptied here first.
            appList.clear();
            fifthBannerUrls.clear();
            fourthBannerUrls.clear();
            thirdBannerUrls.clear();
            firstBannerUrls.clear();
            secondBannerUrls.clear();
            moreApps.clear();

            loadAppsFromJson(Splash_Activity.adsConfig);
        } else {
            // The loader stays visible until the reply or an error arrives.
            fetchAppList();
        }
    }
}
