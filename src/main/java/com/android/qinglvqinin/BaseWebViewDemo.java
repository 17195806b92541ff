/*
 * Demo subclass that sets its title and URL before super.onCreate, so this page loads and the
 * intent extras are ignored.
 */
package com.android.qinglvqinin;

import android.os.Bundle;

/**
 * 该类作为项目的一个模板，演示BaseWebView用法
 */

public class BaseWebViewDemo  extends BaseWebView{

	@Override
	public void onCreate(Bundle savedInstanceState) {  
		init("WebViewDemo","http://m2.example/download/coupon.jsp"); // 添加要显示页面的URL地址
		super.onCreate(savedInstanceState);  
	}   

}
