/*
 * Builds both dialogs and starts the more-apps fetch in onCreate, then wires the four buttons. The
 * exit dialog's grid adapter and the fetch share appList: initExitDialog gives the adapter that
 * list object, and loadAppList later appends to it and notifies, so initExitDialog runs first. The
 * start, my-videos and privacy buttons go through openActivity, which passes the target class to
 * the ad helper. Feedback is sent with the device id from VProvider, and the feedback dialog
 * clears and closes only on a successful answer.
 */
package com.jalvomex.vflyvideo.VSupportActivity;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalvomex.vflyvideo.AdsClass.AdmobPreLoadAds;
import com.jalvomex.vflyvideo.R;
import com.jalvomex.vflyvideo.VActivity.VDownloadedVideoActivity;
import com.jalvomex.vflyvideo.VActivity.VMainActivity;
import com.jalvomex.vflyvideo.VAdpaters.VAppListAdapter;
import com.jalvomex.vflyvideo.VModal.VModalSplash;
import com.jalvomex.vflyvideo.VProvider.VProvider;
import com.jalvomex.vflyvideo.VUtility.VUtilityString;
import com.jalvomex.vflyvideo.VUtility.VUtils;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Start screen opened by the splash: effects list, saved videos, privacy policy, feedback, and an
 * exit dialog listing the more-apps list.
 */
public class ScreenStart extends AppCompatActivity {
    /**
     * Same list object as vAppListAdapter's; appended only on the UI thread.
     */
    List<VModalSplash.AppdetailDatum> appList = new ArrayList<>();
    VAppListAdapter vAppListAdapter;
    /**
     * Both dialogs are built once in onCreate and shown again on each use.
     */
    Dialog feedbackDialog;
    Dialog exitDialog;
    EditText feedbackEditText;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.vactivity_start);
        // VVideoPlayActivity only checks these, so they are asked for here.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        // initExitDialog must run before loadAppList, whose answer uses vAppListAdapter.
        initFeedbackDialog();
        initExitDialog();
        loadAppList();

        findViewById(R.id.bt_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button hands its target to openActivity rather than starting it directly.
                openActivity(VMainActivity.class);
            }
        });
        findViewById(R.id.bt_my_videos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(VDownloadedVideoActivity.class);
            }
        });
        findViewById(R.id.bt_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(ScreenPrivacy.class);
            }
        });
        findViewById(R.id.bt_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reshows the same dialog, so unsent text from last time is still there.
                feedbackDialog.show();
            }
        });
    }

    public void onBackPressed() {
        // Back never finishes this screen; only the exit button does.
        exitDialog.show();
    }

    /**
     * The ad helper starts cls itself and then shows an ad over it if one is ready.
     */
    public void openActivity(Class cls) {
        // Only onAllEmpty acts, showing a fallback ad from the other ad library; the other
        // callbacks are empty.
        new AdmobPreLoadAds().ShowIntertistialAds(this, cls, new AdmobPreLoadAds.OnIntertistialAdsListner() {
            @Override
            public void onAllEmpty() {
                StartAppAd.showAd(ScreenStart.this);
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

    /**
     * Fetches the more-apps list off the UI thread; the list shown in the exit dialog is filled
     * on the UI thread. A failure leaves it empty.
     */
    public void loadAppList() {
        // A new client per call; the request runs asynchronously.
        new OkHttpClient().newCall(new Request.Builder().url(VUtilityString.APP_LIST_URL).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                // A non-2xx answer leaves the list empty.
                if (!response.isSuccessful()) {
                    return;
                }
                // Reads the whole body as JSON; Gson returns null for an empty body, caught by the
                // check below.
                final VModalSplash vModalSplash = new Gson().fromJson(response.body().string(), VModalSplash.class);
                if (vModalSplash == null || vModalSplash.appdetailData == null) {
                    return;
                }
                // OkHttp calls back on a background thread, so list and adapter are changed on the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Appends, so a second successful fetch would add the apps again.
                        appList.addAll(vModalSplash.appdetailData);
                        vAppListAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Builds the feedback dialog; the send button validates the text and posts it, with a toast
     * for each outcome.
     */
    public void initFeedbackDialog() {
        feedbackDialog = new Dialog(this);
        feedbackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        feedbackDialog.setContentView(R.layout.dialog_feedback);
        feedbackEditText = feedbackDialog.findViewById(R.id.et_feedback);

        Button bt_cancel = feedbackDialog.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                feedbackDialog.dismiss();
            }
        });

        Button bt_send = feedbackDialog.findViewById(R.id.bt_send);
        bt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed first, so text of spaces only counts as empty.
                String feedback = feedbackEditText.getText().toString().trim();
                if (feedback.isEmpty()) {
                    Toast.makeText(ScreenStart.this, R.string.toast_feedback_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                VUtils.getService().sendFeedback(VProvider.sharedClass(ScreenStart.this).getOneSignalDeviceId(), feedback).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // A non-2xx answer keeps the text and the dialog open so the user can send
                        // again.
                        if (response.isSuccessful()) {
                            Toast.makeText(ScreenStart.this, R.string.toast_feedback_sent, Toast.LENGTH_SHORT).show();
                            feedbackEditText.setText("");
                            feedbackDialog.dismiss();
                        } else {
                            Toast.makeText(ScreenStart.this, R.string.toast_feedback_failed, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Network failure is handled like a non-2xx answer.
                        Toast.makeText(ScreenStart.this, R.string.toast_feedback_failed, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Builds the exit dialog with a three-column grid of more-apps entries and its cancel and exit
     * buttons.
     */
    public void initExitDialog() {
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.dialog_exit);

        RecyclerView appListRecyclerView = exitDialog.findViewById(R.id.rv_app_list);
        appListRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Given appList itself, so items added later show after notifyDataSetChanged.
        vAppListAdapter = new VAppListAdapter(this, appList);
        appListRecyclerView.setAdapter(vAppListAdapter);

        Button bt_cancel = exitDialog.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
            }
        });

        Button bt_exit = exitDialog.findViewById(R.id.bt_exit);
        bt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed first so its window goes before the activities finish.
                exitDialog.dismiss();
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity.
                finishAffinity();
            }
        });
    }
}
