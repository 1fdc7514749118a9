/*
 * Rebuilds the list from the saved-videos folder on each loadVideoList call, replacing the
 * adapter's contents with the .mp4 paths found there. onCreate sets up the two-column grid,
 * adapter and empty view before the first load, since loadVideoList writes to both.
 * onActivityResult reloads only for DELETED_VIDEO with RESULT_OK.
 */
package com.jalvomex.vflyvideo.VActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jalvomex.vflyvideo.R;
import com.jalvomex.vflyvideo.VAdpaters.VHomeVideoListAdapter;
import com.jalvomex.vflyvideo.VUtility.VUtilityBase;
import com.jalvomex.vflyvideo.VUtility.VUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rendered videos of the saved-videos folder, newest first. A tap opens the player for
 * DELETED_VIDEO, and a delete there (RESULT_OK) reloads the list.
 */
public class VDownloadedVideoActivity extends VUtilityBase {
    /**
     * Request code matched in onActivityResult.
     */
    public static int DELETED_VIDEO = 21;

    VHomeVideoListAdapter videoListAdapter;
    View emptyTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vactivity_downloaded_video);
        findViewById(R.id.ib_icon_back).setOnClickListener(v -> finish());
        emptyTextView = findViewById(R.id.tv_empty);

        RecyclerView videoRecyclerView = findViewById(R.id.rv_downloaded_video);
        videoRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        videoListAdapter = new VHomeVideoListAdapter(this, true);
        videoRecyclerView.setAdapter(videoListAdapter);
        // Runs last because it needs videoListAdapter and emptyTextView already assigned.
        loadVideoList();
    }

    public void loadVideoList() {
        List<String> videos = new ArrayList<>();
        // listFiles returns null when the path is not a readable directory; the list then stays
        // empty.
        File[] files = new File(VUtils.getSavedVideoDirectoryPath(this)).listFiles();
        if (files != null) {
            // Newest first by modification time: a file changed at 2000 ms comes before one at
            // 1000 ms.
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                // Suffix match is case-sensitive, so a name ending in ".MP4" is skipped.
                if (file.getName().endsWith(".mp4")) {
                    videos.add(file.getAbsolutePath());
                }
            }
        }
        // Replaces rather than appends, so a reload after a delete drops the removed file.
        videoListAdapter.replaceDownloadedVideoList(videos);
        emptyTextView.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DELETED_VIDEO && resultCode == RESULT_OK) {
            loadVideoList();
        }
    }
}
