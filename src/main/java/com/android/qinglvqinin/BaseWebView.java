package com.android.qinglvqinin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

public class BaseWebView  extends Activity{
	public WebView gWebView;
	private String gUrl = null;
	private String gTitle = "Web页面";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_web);
		init();
		
		if((gUrl != null) && (gUrl.contains("http:") || gUrl.contains("https:") || gUrl.contains("file://"))){
			gWebView = (WebView) findViewById(R.id.webview);
			Tools.setWebView(this, gWebView, gUrl);
		}
	}
	
	public void init(String title, String url){
		gTitle = title;
		gUrl = url;
	}
	
	/**
	 * Intent extras apply only when no URL was set before onCreate, so a subclass's init(title,
	 * url) wins.
	 */
	private void init(){
		
		Intent intent = getIntent();
		if(gUrl == null){
			if(intent.getStringExtra("url") != null)
				gUrl = intent.getStringExtra("url");
			if(intent.getStringExtra("title") != null)
				gTitle = intent.getStringExtra("title");
		}
	}
	
}
