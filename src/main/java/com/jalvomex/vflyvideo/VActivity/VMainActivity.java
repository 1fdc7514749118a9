/*
 * Pages effects from the backend into a two-column grid: loadEffects asks for PAGE_SIZE items
 * starting at the adapter's current count, and the endless-scroll listener calls it again at the
 * list end. isLoading and isLastPage are the shared guards that allow one request at a time and
 * stop asking after a short page. The interstitial and release-check timers are kept in vProvider
 * as millisecond strings, compared with System.currentTimeMillis and rewritten when they fire.
 * VUtils.getService delivers Retrofit callbacks on the main thread, so flags and adapter are
 * updated there.
 */
package com.jalvomex.vflyvideo.VActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jalvomex.vflyvideo.AdsClass.NoActivityPreLoadAds;
import com.jalvomex.vflyvideo.R;
import com.jalvomex.vflyvideo.VAdpaters.VHomeVideoListAdapter;
import com.jalvomex.vflyvideo.VMadeBy.VThemeitemDecoration;
import com.jalvomex.vflyvideo.VModal.VModalEffect;
import com.jalvomex.vflyvideo.VModal.VModalObject;
import com.jalvomex.vflyvideo.VService.VServiceResponse;
import com.jalvomex.vflyvideo.VUtility.VUtilityBase;
import com.jalvomex.vflyvideo.VUtility.VUtilityEndlessScroll;
import com.jalvomex.vflyvideo.VUtility.VUtilityString;
import com.jalvomex.vflyvideo.VUtility.VUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The effects list, loaded page by page from the backend. Also runs the once-a-day latest-release
 * check and the timed interstitial.
 */
public class VMainActivity extends VUtilityBase {
    /**
     * Items per request; a page with fewer marks the end of the list.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * 60 * 1000 = 60000 ms, one minute between interstitials.
     */
    public static final long FULL_SCREEN_AD_INTERVAL = 60 * 1000;
    /**
     * 24 * 60 * 60 * 1000 = 86400000 ms, one day between release checks.
     */
    public static final long APP_VERSION_CHECK_INTERVAL = 24 * 60 * 60 * 1000;

    RecyclerView effectsRecyclerView;
    VHomeVideoListAdapter vHomeVideoListAdapter;
    /**
     * True while a page request is outstanding.
     */
    boolean isLoading = false;
    boolean isLastPage = false;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.vactivity_main);

        effectsRecyclerView = findViewById(R.id.rv_effects);
        effectsRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // 4 dp of spacing in pixels, e.g. 8 px at density 2.0.
        effectsRecyclerView.addItemDecoration(new VThemeitemDecoration(this, VUtils.dpToPx(this, 4.0F)));
        vHomeVideoListAdapter = new VHomeVideoListAdapter(this, false);
        effectsRecyclerView.setAdapter(vHomeVideoListAdapter);
        // May fire repeatedly near the end; loadEffects' guards drop the extra calls.
        effectsRecyclerView.addOnScrollListener(new VUtilityEndlessScroll() {
            @Override
            public void onScrolledToEnd() {
                loadEffects();
            }
        });

        findViewById(R.id.ib_icon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // First page with skip 0, since the adapter is empty.
        loadEffects();
        checkLatestRelease();
    }

    @Override
    public void onResume() {
        super.onResume();
        String time = vProvider.getTime();
        // An empty value means no ad time stored yet. Example: last shown 30000 ms ago gives no
        // ad, 61000 ms ago shows one.
        if (time.isEmpty() || System.currentTimeMillis() - Long.parseLong(time) > FULL_SCREEN_AD_INTERVAL) {
            // Stored before the ad is tried, so the minute counts from the attempt whether or not
            // an ad appears.
            vProvider.setTime(String.valueOf(System.currentTimeMillis()));
            fullScreenHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Every listener method is empty; the screen does nothing further whatever the
                    // ad does.
                    new NoActivityPreLoadAds().AdmobFBShowIntertistialAds(VMainActivity.this, new NoActivityPreLoadAds.OnIntertistialAdsListner() {
                        @Override
                        public void onAllEmpty() {
                        }

                        @Override
                        public void onAdsLoaded() {
                        }

                        @Override
                        public void onAdsDismissed() {
                        }

                        @Override
                        public void onAdsFailedToLoad(int errorCode) {
                        }

                        @Override
                        public void onAdClicked() {
                        }

                        @Override
                        public void onLoggingImpression() {
                        }
                    });
                }
            });
        }
    }

    /**
     * Loads the page after the effects already shown. Nothing is asked while a load runs or after
     * a page shorter than PAGE_SIZE.
     */
    public void loadEffects() {
        // One request at a time, and none after the last page.
        if (isLoading || isLastPage) {
            return;
        }
        isLoading = true;
        // Offset equals items already held, e.g. 20 after two full pages.
        final int skip = vHomeVideoListAdapter.effectList.size();
        VUtils.getService().getEffectsList(skip, PAGE_SIZE, null, null).enqueue(new Callback<VServiceResponse<List<VModalEffect>>>() {
            @Override
            public void onResponse(Call<VServiceResponse<List<VModalEffect>>> call, Response<VServiceResponse<List<VModalEffect>>> response) {
                // Cleared before the checks so a failed answer still lets the next scroll retry.
                isLoading = false;
                if (!response.isSuccessful() || response.body() == null || response.body().getData() == null) {
                    Toast.makeText(VMainActivity.this, R.string.toast_effects_load_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                List<VModalEffect> effects = response.body().getData();
                // 7 items gives a last page; exactly 10 asks again, and an empty page then ends
                // it.
                isLastPage = effects.size() < PAGE_SIZE;
                // Offset 0 replaces the list instead of appending to it.
                if (skip == 0) {
                    vHomeVideoListAdapter.replaceVideoList(new ArrayList<>(effects));
                } else {
                    vHomeVideoListAdapter.addToVideoList(effects);
                }
            }

            @Override
            public void onFailure(Call<VServiceResponse<List<VModalEffect>>> call, Throwable t) {
                isLoading = false;
                // isLastPage stays false, so scrolling again retries the same offset.
                Toast.makeText(VMainActivity.this, R.string.toast_effects_load_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks for the latest release when the last check is missing or a day old, and offers the
     * store page when it is newer than this build.
     */
    public void checkLatestRelease() {
        String checkTime = vProvider.getCheckAppVersionTime();
        // Returns when the last stored check is under a day old.
        if (!checkTime.isEmpty() && System.currentTimeMillis() - Long.parseLong(checkTime) < APP_VERSION_CHECK_INTERVAL) {
            return;
        }
        VUtils.getService().getLatestRelease().enqueue(new Callback<VServiceResponse<VModalObject>>() {
            @Override
            public void onResponse(Call<VServiceResponse<VModalObject>> call, Response<VServiceResponse<VModalObject>> response) {
                if (!response.isSuccessful() || response.body() == null || response.body().getData() == null) {
                    return;
                }
                // Stored only after a usable answer, so a failed check is repeated on the next
                // onCreate.
                vProvider.setCheckAppVersionTime(String.valueOf(System.currentTimeMillis()));
                VModalObject vModalObject = response.body().getData();
                // isFinishing keeps the dialog off a closing activity.
                if (vModalObject.getVersion() > getVersionCode() && !isFinishing()) {
                    showUpdateDialog(vModalObject);
                }
            }

            @Override
            public void onFailure(Call<VServiceResponse<VModalObject>> call, Throwable t) {
            }
        });
    }

    /**
     * Returns 0 when the package lookup fails, so any positive backend version then counts as
     * newer.
     */
    public int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public void showUpdateDialog(VModalObject vModalObject) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.label_update_title, vModalObject.getVersion_name()))
                .setMessage(vModalObject.getWhats_new())
                .setPositiveButton(R.string.label_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Opens the store page through ACTION_VIEW.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(VUtilityString.PLAY_STORE_URL)));
                    }
                })
                .setNegativeButton(R.string.label_later, null)
                .show();
    }
}
