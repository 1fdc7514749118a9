package com.jalvomex.vflyvideo.VActivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalvomex.vflyvideo.R;
import com.jalvomex.vflyvideo.VModal.VModalEffect;
import com.jalvomex.vflyvideo.VUtility.VUtilityBase;
import com.jalvomex.vflyvideo.VUtility.VUtilityString;
import com.jalvomex.vflyvideo.VUtility.VUtils;

import java.io.File;

import okhttp3.ResponseBody;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shown after a render: the video's thumbnail with share, play and home. The file is announced to
 * the media scanner and the render reported to the backend once, not again on a recreate.
 */
public class VSaveVideoActivity extends VUtilityBase {
    String savedFilePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vactivity_save_video);
        savedFilePath = getIntent().getStringExtra(VUtilityString.SAVED_FILE_PATH);
        VModalEffect effect = Parcels.unwrap(getIntent().getParcelableExtra(VUtilityString.EFFECT));

        Glide.with(this).load(savedFilePath).into((ImageView) findViewById(R.id.iv_video_thumbnail));
        findViewById(R.id.bt_share).setOnClickListener(v -> shareVideoWIthShareIntent(savedFilePath));
        findViewById(R.id.bt_play).setOnClickListener(v -> checkAndOpenVideoPlayerActivity(null, savedFilePath));
        findViewById(R.id.bt_home).setOnClickListener(v -> goHome());

        if (savedInstanceState == null) {
            VUtils.broadcastForFileSave(this, new File(savedFilePath));
            if (effect != null) {
                VUtils.getService().videoCreated(effect.getId(), vProvider.getOneSignalDeviceId()).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e("videoCreated", t.toString());
                    }
                });
            }
        }
    }

    // The screens before this one have finished, so back goes to the effects list as home does.
    @Override
    public void onBackPressed() {
        goHome();
    }

    public void goHome() {
        startActivity(new Intent(this, VMainActivity.class));
        finish();
    }
}
