package com.jalvomex.vflyvideo.VSupportActivity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvomex.vflyvideo.R;

public class ScreenPrivacy extends AppCompatActivity {
    private WebView webPrivacyPolicy;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.vactivity_privacy);
        this.webPrivacyPolicy = findViewById(R.id.wvPrivacyPolicy);
        WebSettings settings = this.webPrivacyPolicy.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        this.webPrivacyPolicy.setWebViewClient(new WebViewClient() {
            // Shows the error description as a short toast. The page stays open.
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                Toast.makeText(ScreenPrivacy.this, description, Toast.LENGTH_SHORT).show();
            }

            // http and https links load inside the WebView. Any other scheme, such as mailto: or
            // tel:, is handed to another app through ACTION_VIEW; with no app for it the tap does
            // nothing.
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                try {
                    ScreenPrivacy.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                }
                return true;
            }
        });
        this.webPrivacyPolicy.loadUrl("https://privacy-policy.example/home");
    }

    /**
     * Back closes the screen rather than stepping back through pages visited in the WebView.
     */
    public void onBackPressed() {
        finish();
    }
}
