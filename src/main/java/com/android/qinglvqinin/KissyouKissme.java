/*
 * Runs a touch game over a horizontal list of pictures loaded from the "all" asset folder.
 * onCreate loads the bitmaps, binds MyAdapter to the list view, shows a start tip and reads the
 * "isshow" preference into the static first flag, which a server reply may clear. Tapping the kiss
 * button goes through canKiss, which arms iskiss. The next touch on an unlocked picture then ends
 * in a three-second animation and a random score, and a high score can unlock one more picture by
 * raising showCount. The fields iskiss, isMouTouch, hasNew and showCount are shared by the touch
 * handler, its UI-thread runnables and initAssets.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.ant.liao.GifView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class KissyouKissme extends BaseActivity {
	MyGally gallery;
	ArrayList<Bitmap> bitmaps;
	int fileIndex;
	MyAdapter adapter;
	LayoutInflater layoutInflater;
	ImageView imageView;
	ImageView kiss;
	Random random;
	/**
	 * Set by canKiss and cleared once the gesture that ends a kiss lifts. While it is false,
	 * touches on pictures do nothing and are not consumed.
	 */
	boolean iskiss = false;
	/**
	 * Set by any touch event that has two or more pointers during a kiss, then read and cleared
	 * after the three-second wait. One two-finger moment anywhere in the gesture is enough.
	 */
	boolean isMouTouch = false;
	GifView gif;
	boolean isShow = true;
	/**
	 * Once true, initAssets keeps every asset picture instead of only the first five. Nothing in
	 * this class sets it back to false.
	 */
	boolean hasNew = false;
	/**
	 * Both fields are static, so they last for the whole process and are shared by every instance.
	 * showCount is the highest list position that shows its real picture, so at 0 only the first
	 * picture is visible.
	 */
	static boolean first = false;
	static int showCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		initAssets("all");
		adapter = new MyAdapter();
		layoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		gallery = (MyGally) findViewById(R.id.zuichun_gridView);
		gallery.setAdapter(adapter);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.tip));
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.create().show();
		kiss = (ImageView) findViewById(R.id.kiss);
		// Defaults to true when the preference was never written, so a first run can kiss without
		// points until the server reply changes it.
		first = Tools.readPreferencesBoolean(KissyouKissme.this, "isshow", true);
		if (first == true) {
			// the server answer "1" turns the free mode off for good
			Tools.userCommonAsyncTask(
					"http://kiss-api.example/test1_1.txt", false,
					new Tools.CommonAsyCallBack() {
						public void OnGetJson(String json) {
							if (json.equals("1")) {
								first = false;
							} else {
								first = true;
							}
							Tools.writePreferences(KissyouKissme.this, "isshow",
									first);
							super.OnGetJson(json);
						}
					}, KissyouKissme.this, "");
		}

		random = new Random();
		kiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hidden so it cannot be tapped again during a round. The refusal dialog in
				// canKiss, or the end of the scoring runnable, shows it again.
				kiss.setVisibility(View.GONE);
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
		// Either 10 points in nowPoints or the free-mode flag lets a round start, and
		// milePoints(10) is called in both cases.
		if (nowPoints >=10 || first == true) {
			milePoints(10);
			iskiss = true;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("请将嘴唇对准屏幕中的美女嘴唇哦~");
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

				}
			});
			builder.create().show();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您的积分为" + nowPoints + ",下载任意软件满5分便可永久使用");
			builder.setTitle("对不起");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					kiss.setVisibility(View.VISIBLE);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					kiss.setVisibility(View.VISIBLE);
				}
			});
			builder.create().show();
		}
	}

	void initAssets(String path) {
		// Resets the counter and the list, so each call rebuilds bitmaps from scratch. The adapter
		// picks up the new size through getCount after notifyDataSetChanged.
		fileIndex = 0;
		bitmaps = new ArrayList<Bitmap>();
		AssetManager assetManager = getAssets();
		String[] files = null;
		try {
			files = assetManager.list(path);
		} catch (IOException e) {
			Log.e("tag", e.getMessage());
		}
		// fileIndex counts every listed file, including files that failed to open. The
		// five-picture cut therefore goes by position in the listing, not by successful loads.
		for (String fileName : files) {
			Bitmap bm = null;
			BufferedInputStream stream = null;
			try {
				stream = new BufferedInputStream(getAssets().open(
						path + "/" + fileName));
				try {
					bm = BitmapFactory.decodeStream(stream);
					// only the first five pictures until more are unlocked
					if (fileIndex < 5 || hasNew) {
						bitmaps.add(bm);
					}
				} catch (OutOfMemoryError e1) {
					Toast.makeText(this, "当前异常请重新游戏", Toast.LENGTH_SHORT).show();
					finish();
					return;
				} finally {
					stream.close();
				}
			} catch (Exception e) {
			}
			fileIndex++;
		}
	}

	/**
	 * Shows the real picture up to showCount and a placeholder after it. Each item also carries
	 * the touch logic that runs a kiss round.
	 */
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
		public View getView(final int position, View contentView,
				ViewGroup viewgroup) {
			View view = layoutInflater.inflate(R.layout.imageadptaer, null);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.gally_image);
			// Example: with showCount 1 and five loaded pictures, positions 0 and 1 show their
			// images and positions 2 to 4 show the noshow drawable.
			if (position <= showCount) {
				imageView.setImageBitmap(bitmaps.get(position));
			} else {
				imageView.setImageBitmap(BitmapFactory.decodeResource(
						KissyouKissme.this.getResources(), R.drawable.noshow));
			}
			imageView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (iskiss) {
						// Touching a locked picture during a kiss shows a notice, sets hasNew and
						// reloads every asset. showCount stays the same, so the picture stays
						// behind the placeholder, and iskiss stays set.
						if (position > showCount) {
							runOnUiThread(new Runnable() {
								public void run() {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											KissyouKissme.this);
									builder.setMessage("当前图片还未解锁");
									hasNew = true;
									initAssets("all");
									builder.create().show();
									adapter.notifyDataSetChanged();
								}
							});
						} else {
							// a touch with two or more points counts as a kiss
							if (event.getPointerCount() >= 2) {
								isMouTouch = true;

							}
							switch (event.getAction()) {

							// ACTION_UP comes only when the last pointer lifts, so the round is
							// scored once per gesture.
							case MotionEvent.ACTION_UP:
								// The wait runs on its own thread so the three-second sleep does
								// not block the UI thread. The visibility changes and the scoring
								// are posted back with runOnUiThread.
								Thread t = new Thread() {
									public void run() {
										runOnUiThread(new Runnable() {
											public void run() {
												gif.setVisibility(View.VISIBLE);
											}
										});
										try {
											Thread.sleep(3000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										runOnUiThread(new Runnable() {
											public void run() {
												gif.setVisibility(View.GONE);

												if (isMouTouch) {
													AlertDialog.Builder builder;
													isMouTouch = false;
													// nextInt(101) gives 0 to 100, so i lies between 10
													// and 110. Example: a draw of 85 makes i 95, which
													// falls in 90 to 99 and unlocks one more picture.
													int i = random
															.nextInt(100 + 1);
													i += 10;
													if (i >= 90 && i < 100) {
														builder = new AlertDialog.Builder(
																KissyouKissme.this);
														builder.setMessage("厉害哦,你真是亲吻高手，得到了" + i
																+ "分,并且多开启了美女图片哦~");
														hasNew = true;
														initAssets("all");
														builder.create().show();
														showCount++;
														adapter.notifyDataSetChanged();
													} else if (i >= 100) {
														builder = new AlertDialog.Builder(
																KissyouKissme.this);
														builder.setMessage("100分!不可思议!!!!解锁了疯狂亲亲看!");
														builder.create().show();
														adapter.notifyDataSetChanged();
														Tools.writePreferences(
																KissyouKissme.this,
																Tools.isOpenCrazy,
																true);
													} else if (i <= 60) {
														builder = new AlertDialog.Builder(
																KissyouKissme.this);
														builder.setMessage("悲剧，你是不是嘴对歪了，只得到了" + i
																+ "分");
														builder.create().show();
													} else {
														builder = new AlertDialog.Builder(
																KissyouKissme.this);
														builder.setMessage("不错哦~你得到了"
																+ i + "分，再接再厉");
														builder.create().show();
													}
												} else {
													random.nextInt(50);
													AlertDialog.Builder builder = new AlertDialog.Builder(
															KissyouKissme.this);
													builder.setMessage("请不要用手指哦~您没有得到任何分数");
													builder.create().show();
												}
												kiss.setVisibility(View.VISIBLE);
											}
										});
										super.run();
									}
								};
								t.start();
								// Cleared right after the thread starts and before scoring, so
								// further touches are ignored until canKiss arms the next round.
								iskiss = false;
								break;
							}
						}
					}
					// Returning true while a kiss is armed consumes the gesture so that later
					// events such as ACTION_UP keep arriving. After ACTION_UP it returns false.
					return iskiss;
				}
			});
			return view;
		}
	}

}
