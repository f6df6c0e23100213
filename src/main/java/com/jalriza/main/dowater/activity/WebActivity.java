/*
 * Shows a web page in a WebView, taking a url and an optional title from intent extras, and is
 * usually started through startWebActivity. onCreate checks the url, then sets a WebViewClient
 * that keeps navigation inside the view and a WebChromeClient that copies the page title into the
 * header. The back key walks the page history before leaving, and both ways of leaving open
 * MainActivity. JavaScript is switched on in onResume and off in onPause, and onDestroy tears the
 * WebView down.
 */
package com.jalriza.main.dowater.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.util.ClickUtil;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.view.MvpActivity;

import lib.homhomlib.design.SlidingLayout;

public class WebActivity extends MvpActivity {


    @Bind(R.id.webview)
    WebView webView;
    @Bind(R.id.slidingLayout)
    SlidingLayout slidingLayout;
    @Bind(R.id.tv_left)
    TextView tvTitle;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    /**
     * Null unless a url was loaded; onResume and onPause check it before toggling JavaScript.
     */
    private WebSettings webSettings;

    public static void startWebActivity(Activity cxt, String url, String title) {
        Intent intent = new Intent(cxt, WebActivity.class);
        // Empty values are left out of the intent, so onCreate treats them as missing.
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        cxt.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        String url = intent.getStringExtra("url");
        Logger.i("aaa WebActivity", "url = " + url);
        // Without a url the activity shows a retry toast and closes itself.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                /**
                 * 是否让系统自动处理URL
                 *
                 * @param view WebView
                 * @param url  url
                 * @return boolean
                 */
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every non-empty link is handled here and returns true; only an empty url
                    // falls back to the WebView's default handling.
                    if (!TextUtils.isEmpty(url)) {
                        // A tel: link starts a call only if CALL_PHONE is already granted.
                        // Without it, the tap is consumed and nothing happens.
                        if (url.startsWith("tel:")) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
                            if (ActivityCompat.checkSelfPermission(WebActivity.this, android.Manifest
                                    .permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                startActivity(intent);
                            }
                        } else {
                            // Ordinary links open in this same WebView, which builds the history
                            // the back key walks.
                            view.loadUrl(url);
                        }
                        return true;
                    }
                    return false;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Any certificate error cancels that load instead of proceeding.
                    handler.cancel();
                }

            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    Logger.i("aaa WebActivity", "title = " + title);
                    if (!TextUtils.isEmpty(title)) {
                        // An empty page title keeps the title taken from the intent.
                        tvTitle.setText(title);
                    }
                }
            });

        } else {
            toastShow(getString(R.string.retry_by_data_error));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The view is blanked, its history cleared and it is detached from its parent before
            // destroy, then the field is nulled so later checks see no view.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * 处理点击回退事件
     *
     * @param keyCode keyCode
     * @param event   event
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first; once none remains it opens MainActivity and
        // finishes, and other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
        } else if (keyCode == KeyEvent.KEYCODE_BACK && !webView.canGoBack()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (webSettings != null) {
            // Re-enables the JavaScript that onPause switched off while the activity was hidden.
            webSettings.setJavaScriptEnabled(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(false);
        }
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                // Unlike the back key, the back icon ignores the page history and always returns
                // to MainActivity.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            default:
                break;
        }
    }
}
