// Stand-in for the download library's Priority (com.coolerfall.download): a small working
// replacement written from the app's calls. DownloadRequest accepts it and ignores it.
package com.coolerfall.download;

public enum Priority {
    LOW, NORMAL, HIGH
}
