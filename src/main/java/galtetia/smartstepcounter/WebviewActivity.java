/*
 * Shows a web page inside the app, with its own title bar, and lets the back key move through the
 * page's history before closing the screen. On Android 13 (API 33) and above, the base context is
 * wrapped with the app's locale before the activity uses it. The page is picked by the "ACTION"
 * intent extra; only "PRIVACY" maps to a page, with the title "Privacy Policy".
 */
package galtetia.smartstepcounter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.pedometer.DateLocaleUtil;
import app.ui.WebviewClient;

public class WebviewActivity extends Activity {

    public WebView webView;
    public WebSettings webSettings;
    public ProgressBar progressBar;
    public TextView textView;

    @Override
    public final void attachBaseContext(Context base) {
        // From API 33, the context passed to super is the one returned by
        // DateLocaleUtil.applyLocale; below that, the base context is used unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Context newContext = DateLocaleUtil.applyLocale(base);
            super.attachBaseContext(newContext);
            DateLocaleUtil.loadLocale(base);
        } else {
            super.attachBaseContext(base);
        }

    }

    public void onBtnBackClicked(View v) {

        finish();
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        String url = "";
        webView = findViewById(R.id.webView);
        progressBar=findViewById(R.id.progress1);
        textView = findViewById(R.id.textView13);
        webView.setWebViewClient(new WebviewClient(3, this));
        webView.setWebChromeClient(new WebChromeClient());
        webSettings = webView.getSettings();

        // JavaScript and DOM storage are on, new windows and zoom are off, and the page is fitted
        // to the view's width.
        webSettings.setJavaScriptEnabled(true);

        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);

        // 화면 레이아웃 가로로 꽉차게 설정
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // 캐시모드 설정
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);

        Intent intent = getIntent();
        if(intent != null)
        {
            // Any value other than "PRIVACY" falls to default and loads an empty URL, leaving the
            // title text unchanged.
            switch (intent.getStringExtra("ACTION")) {
                case "PRIVACY":
                    textView.setText("Privacy Policy");
                    url = "https://privacy.example/169";
                    break;
                default:
                    url = "";
                    break;
            }
        }
        webView.loadUrl(url);

    }
    // 안드로이드 백버튼 이벤트 발생 시 이벤트 제어
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event){
        // Back steps through the WebView's history first; once there is no earlier page, it falls
        // through to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
