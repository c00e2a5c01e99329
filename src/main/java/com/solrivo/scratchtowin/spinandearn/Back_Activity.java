/*
 * Shows a three-column grid of promoted apps read from a JSON list, plus a bottom bar with exit,
 * back, rate, share and overflow-menu actions. The list comes from Splash_Activity.adsConfig when
 * that string is non-empty, and otherwise from a POST to the url_ads resource. Either way,
 * parseAppList appends RewardItem entries to the shared apps list and notifies the adapter, which
 * renders each entry and opens its store page on tap. An intent extra "panel" equal to 3 selects
 * mode 3: it reads the "data3" array, hides the bottom bar and lets Back close the screen
 * normally. Any other value keeps mode 2, reads "data1" and needs a double Back press to go home.
 */
package com.solrivo.scratchtowin.spinandearn;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ornach.bitpermission.BitPermission;
import com.ornach.bitpermission.PermissionListener;
import com.squareup.picasso.Picasso;
import com.solrivo.scratchtowin.utils.ApplicationClass;
import com.solrivo.scratchtowin.utils.RewardItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Back_Activity extends AppCompatActivity {

    private RecyclerView appList;
    /**
     * Shared by parseAppList and the adapter. Entries are only ever appended, so parsing the same
     * response twice lists every app twice.
     */
    private List<RewardItem> apps = new ArrayList<>();
    /**
     * Hidden in onCreate when panelMode is 3.
     */
    private LinearLayout bottomBar;

    TextView exitButton;
    ImageView backButton;
    ImageView moreButton;

    TextView rateUsButton;
    TextView shareButton;
    /**
     * Must exist before parseAppList runs, because parsing ends with notifyDataSetChanged on it;
     * onCreate creates it before loading any data.
     */
    Back_Activity.AppListAdapter appListAdapter;

    /**
     * Requests WRITE_EXTERNAL_STORAGE through BitPermission and reports grant or denial to the
     * given listener. Both share paths pass a listener whose denial handler does nothing.
     */
    private void requestStoragePermission(PermissionListener listener) {

        BitPermission.with(Back_Activity.this)
                .setPermissionListener(listener)
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).build()
                .request();
    }

    /**
     * 2 by default and set to 3 only when the launching intent carries panel=3; it picks the JSON
     * array, the Back behaviour and the bottom bar visibility.
     */
    int panelMode = 2;

    void parseAppList(String response) {
        try {
            // A response that is not a JSON object throws here and lands in the catch below with
            // no items added.
            JSONObject jsonObj = new JSONObject(response);

            // Getting JSON Array node
            JSONArray appsArray = jsonObj.getJSONArray(panelMode == 3 ? "data3" : "data1");

            for (int i = 0; i < appsArray.length(); i++) {
                JSONObject c = appsArray.getJSONObject(i);
                RewardItem app = new RewardItem();
                app.setTitle(c.getString("app_name"));
                // The package name is stored in the description field, and bindItem builds the
                // store URL from getDescription, so these two must stay paired.
                app.setDescription(c.getString("package_name"));
                app.setImageUrl(c.getString("app_icon"));
                apps.add(app);
            }

            // The adapter is notified once, after every element has been appended.
            appListAdapter.notifyDataSetChanged();

        } catch (final JSONException e) {
            e.printStackTrace();
            Log.e("Error", e.getMessage());
        }
    }

    /**
     * Posts to the url_ads resource and hands the body to parseAppList; Volley delivers the
     * response on the main thread, so the adapter can be touched directly. On failure nothing is
     * shown and the list stays empty.
     */
    void fetchAppList() {
        String url = getResources().getString(R.string.url_ads);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        parseAppList(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The only form field sent is this app's own package id.
                params.put("package_name", getPackageName());
                return params;
            }
        };

        // Queued on the application-wide Volley queue and run asynchronously, so onCreate returns
        // before the list is filled.
        ApplicationClass.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Set by the first Back press in mode 2 and cleared by a delayed runnable 2000 ms later.
     */
    boolean exitPending = false;

    @Override

    public void onBackPressed() {
        if (panelMode == 3) {
            // In mode 3, Back behaves normally and finishes the activity.
            super.onBackPressed();
        } else {
            if (exitPending) {
                // A second press inside the window sends the user to the home screen; this
                // activity is not finished and stays in its task.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            } else {
                // For example: a press at 0 s sets the flag, a press at 1.5 s goes home, and a
                // press at 2.5 s only shows the toast again.
                exitPending = true;
                Toast toast = new Toast(this);
                toast.setDuration(Toast.LENGTH_LONG);
                TextView textView = new TextView(this);
                textView.setTextColor(Color.parseColor("#ffffff"));
                textView.setText("Press Back Again To Exit...");
                textView.setTextSize(15);
                textView.setPadding(35, 25, 35, 25);
                textView.setBackgroundResource(R.drawable.tv_background);
                textView.setTypeface(null, Typeface.BOLD);
                toast.setView(textView);
                // This later LENGTH_SHORT is the duration in effect when the toast shows.
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
                // Posts to the main thread's looper, so the flag is cleared on the same thread
                // that reads it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 2000);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_back);

        // The default 0 applies when the extra is absent, so only an explicit 3 selects mode 3.
        if (3 == getIntent().getIntExtra("panel", 0)) {
            panelMode = 3;
        }

        bottomBar = findViewById(R.id.bottom_bar);

        if (panelMode == 3) {
            bottomBar.setVisibility(View.GONE);
        }

        appList = findViewById(R.id.app_list);
        // Three columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        appList.setLayoutManager(gridLayoutManager);
        appListAdapter = new Back_Activity.AppListAdapter();
        appList.setAdapter(appListAdapter);

        // Prefers the config already loaded by the splash screen; a null or empty value falls back
        // to a network fetch.
        if (Splash_Activity.adsConfig != null && !Splash_Activity.adsConfig.equalsIgnoreCase("")) {
            parseAppList(Splash_Activity.adsConfig);
        } else {
            fetchAppList();
        }

        backButton = findViewById(R.id.back);
        moreButton = findViewById(R.id.more);
        shareButton = findViewById(R.id.share);
        rateUsButton = findViewById(R.id.rate_us);
        exitButton = findViewById(R.id.exit);

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes in both modes, unlike the hardware Back press in mode 2.
                finish();
            }
        });

        rateUsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Tries the market: scheme first; if no app handles it, startActivity throws
                // ActivityNotFoundException and the web store page opens instead.
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(webIntent);
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Only once permission is granted, the banner drawable is decoded, inserted into
                // the MediaStore image collection, and the returned content URI string is passed
                // to ApplicationClass.shareImage.
                requestStoragePermission(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {

                        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.banner);
                        String path = MediaStore.Images.Media.insertImage(getContentResolver(), icon, "title", null);

                        ApplicationClass.shareImage(Back_Activity.this, path);
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> arrayList) {

                    }
                });
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The popup is anchored to the more button. more_app opens the developer page
                // named by the devloper_name string, share repeats the share-button flow, and
                // rate_us or any other item uses the market-then-web lookup.
                PopupMenu popup = new PopupMenu(Back_Activity.this, moreButton);
                popup.getMenuInflater().inflate(R.menu.menu_back_acivity, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override

                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.more_app) {
                            try {
                                Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=" + getResources().getString(R.string.devloper_name));
                                Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(webIntent);
                            } catch (ActivityNotFoundException e) {

                            }
                        } else if (item.getItemId() == R.id.rate_us) {
                            try {
                                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(myAppLinkToMarket);
                            } catch (ActivityNotFoundException e) {
                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                                Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(webIntent);
                            }
                        } else if (item.getItemId() == R.id.share) {
                            requestStoragePermission(new PermissionListener() {
                                @Override
                                public void onPermissionGranted() {

                                    Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.banner);
                                    String path = MediaStore.Images.Media.insertImage(getContentResolver(), icon, "title", null);

                                    ApplicationClass.shareImage(Back_Activity.this, path);
                                }

                                @Override
                                public void onPermissionDenied(ArrayList<String> arrayList) {

                                }
                            });
                        } else {
                            try {
                                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(myAppLinkToMarket);
                            } catch (ActivityNotFoundException e) {
                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                                Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(webIntent);
                            }
                        }
                        // Returning true marks every menu item as handled.
                        return true;
                    }
                });
                popup.show();
            }
        });
    }

    /**
     * Renders apps, with an item count that always equals apps.size(), so it reflects each append
     * once notified.
     */
    class AppListAdapter extends RecyclerView.Adapter {
        public class AppViewHolder extends RecyclerView.ViewHolder {
            ImageView appIcon;
            TextView appName;
            ImageView progressIcon;

            public AppViewHolder(View itemView) {
                super(itemView);
                this.appIcon = itemView.findViewById(R.id.img);
                this.appName = itemView.findViewById(R.id.app_name);
                this.progressIcon = itemView.findViewById(R.id.progress);
            }
        }

        public AppListAdapter.AppViewHolder inflateItem(ViewGroup parent, int viewType) {
            LayoutInflater inflater = Back_Activity.this.getLayoutInflater();

            // attachToRoot is false because RecyclerView attaches item views itself.
            View view = inflater.inflate(R.layout.back_activity_ad_custom1, parent, false);

            return new AppListAdapter.AppViewHolder(view);
        }

        public void bindItem(final AppListAdapter.AppViewHolder holder, final int position) {


            // Picasso loads the icon URL asynchronously and shows the logo drawable until the
            // image arrives.
            Picasso.with(getApplicationContext()).load(apps.get(position).getImageUrl())
                    .placeholder(R.drawable.logo)
                    .into(holder.appIcon);
            holder.appName.setText(apps.get(position).getTitle());
            // The marquee only scrolls on a single-line TextView that is selected; a repeat limit
            // of -1 scrolls forever.
            holder.appName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.appName.setSingleLine(true);
            holder.appName.setMarqueeRepeatLimit(-1);
            holder.appName.setSelected(true);
            holder.appName.setHorizontalFadingEdgeEnabled(true);
            holder.appName.setFadingEdgeLength(5);

            // Hidden on every bind, so a recycled holder starts without the spinner.
            holder.progressIcon.setVisibility(View.GONE);

            // Tap sequence: at 0 ms the icon animates, at 500 ms the rotating spinner appears, and
            // at 2500 ms the spinner hides and the app's store page opens.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    Animation zoomIn = AnimationUtils.loadAnimation(Back_Activity.this, R.anim.zoom_out);
                    zoomIn.setFillAfter(false);
                    holder.appIcon.startAnimation(zoomIn);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            holder.progressIcon.setVisibility(View.VISIBLE);
                            Animation rotation = AnimationUtils.loadAnimation(Back_Activity.this, R.anim.rotate);
                            rotation.setFillAfter(false);
                            holder.progressIcon.startAnimation(rotation);
                        }
                    }, 500);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            holder.progressIcon.setVisibility(View.GONE);

                            try {
                                // position is the one captured at bind time; the description holds
                                // the package name set in parseAppList.
                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + apps.get(position).getDescription());
                                Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(webIntent);
                            } catch (ActivityNotFoundException e) {

                            }
                        }
                    }, 2500);

                }
            });
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates AppViewHolder.
            bindItem((Back_Activity.AppListAdapter.AppViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateItem(parent, viewType);
        }
    }
}
