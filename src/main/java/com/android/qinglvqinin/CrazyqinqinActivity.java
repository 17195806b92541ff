/*
 * Main screen showing a gallery of bitmaps loaded from the "all" assets folder, with a kiss button
 * gated by the shared point total. On a first run, decided by the "isshow" preference, it fetches
 * a remote text. A reply of "1" turns first off and the preference is set to false. canKiss then
 * either refuses, when points are under 10 and first is off, or deducts 10 points and reports that
 * kissing has started.
 */
package com.android.qinglvqinin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ant.liao.GifView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class CrazyqinqinActivity extends BaseActivity {
	MyAdapter adapter;
	LayoutInflater layoutInflater;
	MyGally gallery;
	ImageView kiss;
	boolean iskiss = false;
	boolean isMouTouch = false;
	boolean isShow = true;
	GifView gif;
	ArrayList<Bitmap> bitmaps;
	Random random;
	TextView tip;
	/**
	 * Static, so its value carries over between instances until onCreate reloads it from
	 * preferences.
	 */
	static boolean first  = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		initAssets("all");
		adapter = new MyAdapter();
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		gallery = (MyGally) findViewById(R.id.zuichun_gridView);
		gallery.setAdapter(adapter);
		// Defaults to true when "isshow" has never been written.
		first = Tools.readPreferencesBoolean(CrazyqinqinActivity.this, "isshow", true);
		kiss = (ImageView) findViewById(R.id.kiss);
		tip = (TextView) findViewById(R.id.tip);
		tip.setText("亲的分数越高，就能开启当前美女的图片集哦~");
		if (first) {
			Tools.userCommonAsyncTask("http://waptest.example/test1_2.txt", false, new Tools.CommonAsyCallBack() {
				@Override
				public void OnGetJson(String json) {

					// Any reply other than "1" keeps first true, but "isshow" is written false
					// either way, so the fetch only runs while that preference is unset or true.
					if (json.equals("1")) {
						first = false;
					} else {
						first = true;
					}
					Tools.writePreferences(CrazyqinqinActivity.this, "isshow", false);
					super.OnGetJson(json);
				}
			}, this, "");
		}
		random = new Random();
		kiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				canKiss();
			}
		});
		initGif();
	}

	
	
	void initGif() {
		gif = (GifView) findViewById(R.id.gif2);
		gif.setGifImage(R.drawable.loading);
		gif.setShowDimension(400, 227);
		gif.setGifImageType(GifView.GifImageType.COVER);
	}



	void canKiss() {
		// While first is true, the check is skipped and 10 points are deducted anyway, e.g.
		// nowPoints 0 becomes -10.
		if (!(nowPoints >= 10) && !first) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您的积分为" + nowPoints + "您的积分不足10,请免费获取积分?");
			builder.setTitle("对不起");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		} else {
			milePoints(10);
			iskiss = true;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("已经开始疯狂亲吻!");
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}

	/**
	 * Builds the bitmap list from every file in the asset folder. Files that fail to open or
	 * decode are skipped silently, so the gallery can hold fewer items than files.
	 */
	void initAssets(String name) {
		bitmaps = new ArrayList<Bitmap>();
		AssetManager assetManager = getAssets();
		String[] files = null;
		try {
			files = assetManager.list(name);
		} catch (IOException e) {
			Log.e("tag", e.getMessage());
		}
		for (String file : files) {
			BufferedInputStream bis;
			try {
				bis = new BufferedInputStream(getAssets().open(name + "/" + file));
				Bitmap bm = BitmapFactory.decodeStream(bis);
				bitmaps.add(bm);
				bis.close();
			} catch (Exception e) {
			}
		}
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return bitmaps.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call, ignoring convertView, so each position gets a
			// fresh ImageView.
			View view = layoutInflater.inflate(R.layout.imageadptaer, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.gally_image);
			imageView.setImageBitmap(bitmaps.get(position));
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			return view;
		}
	}
}
