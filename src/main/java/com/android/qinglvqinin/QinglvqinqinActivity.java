/*
 * Runs a kissing mini-game over a gallery of asset images. The player stakes kiss points with a
 * multiplier, then rubs an unlocked image so a strength bar climbs and falls; releasing near a
 * random target pays points and unlocks one more image. onCreate loads the bitmaps, fetches a
 * strength value from a server and wires the kiss button. The button leads through canKiss to
 * kissTip, which deducts the stake and arms the round by setting iskiss; each image view's touch
 * listener then plays and resets that round. Point changes are mirrored to the server through
 * addKissPoint, and the unlock count persists in preferences under "count".
 */
package com.android.qinglvqinin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.waps.AppConnect;
import cn.waps.MiniAdView;

import com.ant.liao.GifView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class QinglvqinqinActivity extends BaseActivity {
	/**
	 * Highest gallery position shown unlocked; static, and reloaded from preferences in onCreate.
	 */
	static int showCount=0;
	/**
	 * Strength captured at release, multiplied by the stake on a hit; static and written from a
	 * worker thread.
	 */
	static int score=0;
   /**
    * True only between confirming the stake dialog and the release that ends a round; touches are
    * ignored while false.
    */
   boolean iskiss=false;
   int doublePoints=1;
   int crzy=0;
   /**
    * Stake in points for the current round, 5 times the chosen multiplier, reset to 5 after each
    * round.
    */
   int doubleNum=5;
   boolean isMouTouch=false;
   boolean isShow=true;
   int progress=0;
   int fileIndex;
   TextView jifen;
   /**
    * Direction flag for the strength bar: false while counting up, true while counting down.
    */
   boolean isunder=false;
   TextView tiliTxt;
   Random random;
   MyGally gallery;
   GifView gif;
   int needNum;
   /**
    * Once true, initAssets keeps every decoded image instead of only the first five.
    */
   boolean hasNew=false;
   ImageView kiss;
    String isOpen;
    int tili;
	SeekBar seekbar;
	MyAdapter adapter;
	ArrayList<Bitmap> bitmaps;
	LayoutInflater layoutInflater;
	private TextView tip;
	ImageView imageView;
   void initwaps(){
   	 AppConnect.getInstance(this);
   	 AppConnect.getInstance(this).initPopAd(this);
   }
   
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        doublePoints=1;
        initAssets("all");
        initwaps();
        adapter=new MyAdapter();
        // Must be read before the gallery draws, since getView compares each position with it.
        showCount=Tools.readPreferencesInt(mthis, "count", 0);
     
        LinearLayout miniLayout = (LinearLayout)findViewById(R.id.miniAdLinearLayout);
        new MiniAdView(this,miniLayout).DisplayAd(10);
        tiliTxt=(TextView)findViewById(R.id.tili);
        layoutInflater=(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        seekbar=(SeekBar)findViewById(R.id.seekbar);
        gallery=(MyGally)findViewById(R.id.zuichun_gridView);
        gallery.setAdapter(adapter);
        jifen=(TextView)findViewById(R.id.jifen);
        jifen.setText("亲亲积分:"+Tools.KISSPOINTS);
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        tili=Tools.readPreferencesInt(mthis, "tili", 0);
        tip=(TextView)findViewById(R.id.tipiu);
        
        tiliTxt.setText("力度槽");
        String url="http://api.example/tili.php?primkey="+Tools.PRIMARYKEY;
        Tools.userCommonAsyncTask(url, false, new Tools.CommonAsyCallBack() {
			
			@Override
			public void OnGetJson(String json) {
				// Only a nonzero numeric reply replaces the strength value read from preferences
				// above; anything else leaves it as it was.
				if (!Tools.isNumeric(json)) {
					
					return;
				}
				if(Integer.parseInt(json)==0){
					
					return;
				}
				tili=Integer.parseInt(json);
				Tools.writePreferencesInt(mthis, "tili", tili);
					tiliTxt.setText("力度槽");
				// A reply of exactly 201 also stores 20 under "lunpan".
				if(tili==201){
					Tools.writePreferencesInt(mthis, "lunpan", 20);
				}
			}
		}, mthis, "正在获取积分", false);
	
        
        builder.setMessage(getResources().getString(R.string.tip));
        builder.setTitle("提示"); 
        builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss(); 
			}
		}); 
        builder.create().show();
       
        kiss=(ImageView)findViewById(R.id.kiss);
        random=new Random();
        kiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hidden while a round is being set up; it is shown again when points are short,
				// the stake is too high, or the round ends.
				kiss.setVisibility(View.GONE);
				canKiss();
			}
		});
        initGif();
        
    }
    void initGif(){
    	gif = (GifView) findViewById(R.id.gif2);  
		gif.setGifImage(R.drawable.loading);
		gif.setShowDimension(400, 227);
		gif.setGifImageType(GifView.GifImageType.COVER);
    }
    void canKiss(){
    	// With no points left the round is refused; the stored "ison" flag decides whether the
    	// message is a dialog offering the store or a plain tip.
    	if(Tools.KISSPOINTS<=0){
    	try{ 
    		kiss.setVisibility(View.VISIBLE);
    		boolean ison = Tools.readPreferencesBoolean(mthis, "ison", false);
    		if(ison){
    		Tools.systemDialog(mthis,"对不起您的当前亲亲积分不足，明天将加1000", "提示", new Tools.IsystemDialog() { 
				@Override
				public void show() {
					Intent it=new Intent(mthis,StoreActivity.class);
					startActivity(it);
				}
			});
    		}else{
    		Tools.showTip(mthis, "对不起您的当前亲亲积分不足，明天将加1000"); 
    	 }
    	}catch(Exception e){
    		  
    	  }
    	}
    	else{
    		String tip="每次游戏使用5亲亲分,请选择倍率。";
    		String[] multipliers=new String[]{"1","2","3","4","5","6","7","8"};
    		new AlertDialog.Builder(this).setTitle(tip).setItems(multipliers,new DialogInterface.OnClickListener() {
   			@Override
   			public void onClick(DialogInterface dialog, int which) {
   				// Cost is the base of 5 points times the chosen multiplier
   				doubleNum=5*(which+1);
   				// Item index 2 gives a stake of 15, which is refused if the balance is below it,
   				// for example 12.
   				if(doubleNum>Tools.KISSPOINTS){
   					Tools.showTip(mthis,"抱歉，您没有这么多的亲亲分给您游戏");
   					kiss.setVisibility(View.VISIBLE);
   				   }else{
   					kissTip();
   			       }
   			}	
   		}).show();
    		   
    	}
    }
    void kissTip(){
		// The stake is taken locally and sent to the server as a negative amount before play
		// starts, so a lost round keeps the deduction.
		Tools.KISSPOINTS-=doubleNum;
		addKissPoint(-doubleNum);
		Tools.writePreferencesInt(mthis, "tili", tili); 
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		Random random=new Random();
		// The target falls between 20 and 69 inclusive, inside the bar's 0 to 100 range.
		needNum=random.nextInt(50)+20;
		tip.setText("目标力度槽："+needNum);
		builder.setMessage("已扣除您的"+doubleNum+"亲亲分,并且在屏幕左下角已经生成需要目标力度值,请将嘴唇或双指对准屏幕中的美女嘴唇哦!~");
		jifen.setText("亲亲积分:"+Tools.KISSPOINTS);
		builder.setTitle("提示");
		builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			AppConnect.getInstance(mthis).showPopAd(mthis);
			// The round is armed only when this dialog is confirmed, so touches before that do not
			// move the bar.
			iskiss=true;
			dialog.dismiss();
			}
	   }); 
	   builder.create().show();
	}
    
	void initAssets(String path){
		// fileIndex counts every listed file, including ones that fail to open, so the five-image
		// limit applies by listing position.
		fileIndex=0;
		bitmaps=new ArrayList<Bitmap>();
		AssetManager assetManager = getAssets();
		String[] files = null;
		try {
			files = assetManager.list(path);
		} catch (IOException e){
			Log.e("tag", e.getMessage());
		}
	    for (String fileName : files) {
	    	try {
	    		BufferedInputStream bitmapIS = new BufferedInputStream(getAssets().open(path + "/" + fileName)); 
	    		try {
					Bitmap bm=BitmapFactory.decodeStream(bitmapIS); 
					// Only the first five images are kept until new ones have been unlocked
					if(fileIndex<5||hasNew){
					bitmaps.add(bm);
					}
				} catch( OutOfMemoryError e ){
					// On running out of memory while decoding, the activity closes and the
					// remaining files are not read.
					Toast.makeText(this, "当前异常请重新游戏", Toast.LENGTH_SHORT).show();
					finish();
					return;
				} finally {
					bitmapIS.close();
				}
	    	} catch (Exception e) {
			}
	    	fileIndex++;
        }	
	}
	
	void addKissPoint(int kisspoints){
		// The signed amount goes straight into the query, positive for winnings and negative for a
		// stake; the reply is ignored.
		String url="http://api.example/add_points.php?kisspoints="+kisspoints+"&primkey="+Tools.PRIMARYKEY;
		Log.v("url", url);
		Tools.userCommonAsyncTask(url, false, new Tools.CommonAsyCallBack() {
			
			@Override
			public void OnGetJson(String json) {
				
			}
		}, this, "正在获取您的积分", true); 
	}
	
	/**
	 * Serves the bitmaps list to the gallery and owns the round's touch handling; each getView
	 * call inflates a fresh view without reusing convertView.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view=layoutInflater.inflate(R.layout.imageadptaer, null);
			ImageView imageView =(ImageView)view.findViewById(R.id.gally_image);
			// Positions up to and including showCount show the real image and later ones a
			// placeholder; with showCount 0, only position 0 is shown.
			if(position<=showCount){
				imageView.setImageBitmap(bitmaps.get(position));
			}else{
				imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.noshow));
				}
			imageView.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
			
					if(iskiss){
						// Touching a locked image ends the armed round without refunding the
						// stake, and reloads every image with hasNew set.
						if (position > showCount) {
							runOnUiThread(new Runnable() {
								public void run() { 
									AlertDialog.Builder builder = new AlertDialog.Builder(QinglvqinqinActivity.this);
									builder.setMessage("当前图片还未解锁");  
									hasNew = true;
									initAssets("all");
									builder.create().show();
									adapter.notifyDataSetChanged();
									iskiss = false;
									kiss.setVisibility(View.VISIBLE);
								}
							});
						} else {
							// A touch with two or more fingers sets isMouTouch, which only records
							// that several pointers were seen.
							int pointerCount = event.getPointerCount();
							if (pointerCount >= 2) {
								isMouTouch = true;
							}
							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:

								break;
							case MotionEvent.ACTION_MOVE:
								// Progress bounces between 0 and 100 while the finger moves
								if (progress < 100 && !isunder) {
									// From 100, the next move sets isunder and steps down to 99;
									// at 0 the flag clears so the bar climbs again. Each move
									// changes the bar by exactly one.
									progress++;
								} else {
									isunder = true;
								}
								if (isunder && progress > 0) {
									progress--;
								} else {
									isunder = false;
								}
								seekbar.setProgress(progress);
								break;
							case MotionEvent.ACTION_UP:
								// The result is settled on a background thread so the 1.5-second
								// loading animation can play; UI changes go back through
								// runOnUiThread.
								new Thread() {
									@Override
									public void run() {
										// Captured before the reset so the check below uses the
										// value at release.
										score = progress; 
										progress = 0;
										runOnUiThread(new Runnable() {
											public void run() {
												gif.setVisibility(View.VISIBLE);
											}
										});
										try {
											Thread.sleep(1500);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										runOnUiThread(new Runnable() {

											@Override
											public void run() {
												gif.setVisibility(View.GONE);
												// A hit is a release within 2 of the target strength
												if ((needNum - 2 <= score)
														&& (needNum + 2 >= score)) {
													// For example, a target of 40, a release at 41 and a
													// stake of 15 pay 615 points.
													score *= doubleNum;
													Tools.KISSPOINTS += score;
													addKissPoint(score);
													Tools.showTip(
															mthis,
															"恭喜你增加"
																	+ score
																	+ "亲亲分,并且多开启了美女图片");
													hasNew = true;
													initAssets("all");
													// Each hit unlocks one more gallery position and
													// saves the new count.
													showCount=showCount+1;
													Tools.writePreferencesInt(mthis, "count", showCount);
													adapter.notifyDataSetChanged();
												} else {
													Tools.showTip(
															mthis,
															"您的力度值为:"
																	+ score
																	+ ",很抱歉，没有亲准哦,请继续努力");
												}
												kiss.setVisibility(View.VISIBLE);
												adapter.notifyDataSetChanged();
												tip.setText("目标力度槽");
												doubleNum = 5;
												jifen.setText("亲亲积分:"
														+ Tools.KISSPOINTS);
											}
										});
										super.run();
									}
								}.start();
								// Disarmed at once on release, so further touches before the
								// result arrives do nothing.
								iskiss = false;
								break;
							case MotionEvent.ACTION_CANCEL:
								break;
							case MotionEvent.ACTION_OUTSIDE:
								break;
							}}}
				
					// Returning iskiss consumes touch events only while a round is armed.
					return iskiss;
				}
			});
		    
			return view;
		}
		
	}
		}
