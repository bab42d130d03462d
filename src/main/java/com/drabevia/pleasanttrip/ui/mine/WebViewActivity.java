package com.drabevia.pleasanttrip.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabevia.pleasanttrip.R;
import com.drabevia.pleasanttrip.base.BaseActivity;

/**
 * Shows a web page: the extra "title" in the title bar and the page at the extra "webUrl".
 */
public class WebViewActivity extends BaseActivity {

    private ImageView buttonBack;
    private TextView textTitle;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        buttonBack = (ImageView) findViewById(R.id.button_back);
        textTitle = (TextView) findViewById(R.id.text_title);
        webView = (WebView) findViewById(R.id.webview);

        textTitle.setText(getIntent().getStringExtra("title"));
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Links open in this view instead of the browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("webUrl"));
    }
}
