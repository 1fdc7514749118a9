// Stand-in for the download library's OkHttpDownloader (com.coolerfall.download): a small working
// replacement written from the app's calls. It only carries the OkHttpClient DownloadManager uses.
package com.coolerfall.download;

import okhttp3.OkHttpClient;

public final class OkHttpDownloader {
    final OkHttpClient client;

    private OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttpDownloader create(OkHttpClient client) {
        return new OkHttpDownloader(client);
    }
}
