/*
 * Loads the page named by the starting intent's url extra in a WebView built in code rather than
 * from a layout. That is why the test finds the WebView as the first child of the content view.
 */
package com.melmetor.jknews;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the site at the "url" extra in a WebView that fills the screen. */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Pages opened from the site stay in this WebView.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // The url comes from the intent that MainActivity starts when a row is tapped.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
