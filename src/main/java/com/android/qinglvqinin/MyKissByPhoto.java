/*
 * Runs a photo-based compatibility game. On creation it shows an intro dialog and attaches two
 * listeners to the same image. A tap offers camera or album selection through the inherited
 * cameraGet and albumGet, but only while nowPoints is not negative and no test is armed. The base
 * class then calls selPicCallback, which shows bitmap b and sets iskiss. While iskiss is true, the
 * touch listener installed by kiss records whether two or more pointers touched; on lift it runs a
 * timed progress sequence on a background thread, then shows a random score dialog.
 */
package com.android.qinglvqinin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

public class MyKissByPhoto extends BaseCamera {
	ImageView photo;
	/**
	 * Gate shared by the click and touch listeners: false lets a tap open photo selection, true
	 * makes touches count toward a score; selPicCallback sets it and each lift clears it.
	 */
	boolean iskiss = false;
	AlertDialog.Builder builder;
	Random random;
	private TextView textView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_poits_by_photo);
		photo = (ImageView) findViewById(R.id.myimage);
		random= new Random();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		textView = (TextView) findViewById(R.id.textView);
		builder.setMessage("根据图片处理以及您的亲吻力度和范围测试出对方和您的缘分指数哦~");
		builder.setTitle("提示");

		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
		// Taps open the photo chooser; the touch listener installed by kiss below can consume
		// touches while a test is armed.
		photo.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						//首先判断积分是否够用，不够用就提示下载软件
						//用户点击图片时若尚未进入亲吻状态，则选择照片
						if (nowPoints >= 0.0F) {
							if(!iskiss){
							new AlertDialog.Builder(MyKissByPhoto.this).setTitle("选择照片")
									.setItems(R.array.select_dialog_items,
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													// Item index 0 takes a camera picture and index 1
													// picks from the album; any other index is ignored.
													switch (which) {
													case 0:
														cameraGet();
														break;
													case 1:
														albumGet();
														break;
													}
												}
											}).create().show();
							}
						} else {
							// Both buttons of this notice only dismiss it.
							AlertDialog.Builder builder = new AlertDialog.Builder(
									MyKissByPhoto.this);
							builder.setMessage("您的积分为" + nowPoints
									+ "下载任意一款应用便可永久免费使用");
							builder.setTitle("对不起");
							builder.setPositiveButton("确认",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
							builder.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
							builder.create().show();
						}
					}
				});
		// 测试亲吻法
		kiss(photo);
	}

	@Override
	public void selPicCallback() {
		// Arms scoring as soon as the image is shown; confirm sets the same flag again and cancel
		// clears it.
		photo.setImageBitmap(b);
		iskiss =  true;
		//设置为可以亲的了~
		new AlertDialog.Builder(MyKissByPhoto.this).setTitle("是否选择当前图片开始测试缘分?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						iskiss = true;
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						iskiss = false;
					}
				}).create().show();
		
	}

	@Override
	public void submitFinishCallback(int requestCode) {
		
	}

	/**
	 * Installs a touch listener that keeps isMouTouch across the events of a gesture; the flag is
	 * reset only when the score dialog reads it.
	 */
	void kiss(ImageView imageView) {
		imageView.setOnTouchListener(new View.OnTouchListener() {
			private boolean isMouTouch;// 嘴唇触摸手机

			@Override
			public boolean onTouch(View v, MotionEvent event) {
			if(iskiss){
				// Any event of the gesture with two or more pointers marks it, so a single finger
				// alone does not set the flag.
				if (event.getPointerCount() >= 2) {
					isMouTouch = true;
				}
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					break;
				case MotionEvent.ACTION_POINTER_UP:
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_UP:
					// Off the UI thread, four one-second steps post progress texts through
					// runOnUiThread, so the result appears about four seconds after the lift.
					new Thread(){
						public void run() {
							//逐步显示分析进度
							runOnUiThread(new Runnable() {
								public void run() {
									textView.setText("正在分析图片...");
								}
							});
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							runOnUiThread(new Runnable() {
								
								
								@Override
								public void run() {
									textView.setText("完成!");
								}
							});
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
	
								e.printStackTrace();
							}
							runOnUiThread(new Runnable() {
								
								
								@Override
								public void run() {
									textView.setText("正在分析您的力度...");
								}
							});
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
	
								e.printStackTrace();
							}
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									textView.setText("完成!");
								}
							});
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
	
								e.printStackTrace();
							}
							runOnUiThread(new Runnable() {
								
								
								@Override
								public void run() {
									
									builder= new AlertDialog.Builder(MyKissByPhoto.this);
									//判断是否用嘴唇触碰看的缘分指数
									if(isMouTouch){
										isMouTouch=false;
										// nextInt(101) yields 0 to 100, so the score is 10 to 110.
										// For example 85 becomes 95 and hits the first branch, 50
										// becomes 60 and hits the no-match branch, and 60 becomes
										// 70 and lands in the last branch, which covers 61 to 89.
										int i = random.nextInt(101);
										i=i+10;
										if(i>=90&&i<100){
											builder.setMessage("您和TA的缘分指数为"+i);
											builder.create().show();
										}else if(i>=100){
											builder.setMessage("您和TA的缘分指数竟然高达"+i+",你们应该马上去结婚!");
											builder.create().show();
										}else if(i<=60){
											builder.setMessage("悲剧，您和TA无缘哦");
											builder.create().show();
										}else{
											builder.setMessage("缘分一般哦,才"+i);
											builder.create().show();
										}
										
									}else{
										// A gesture that never had two pointers always reports
										// zero.
										builder.setMessage("请不要用手指哦~缘分指数为0");
										builder.create().show();
								
									}
								}
							});
							super.run();
						};
					}.start();
					// Cleared immediately on lift, before the background thread finishes, so later
					// touches are ignored until a new picture is selected; the return below is
					// then false.
					iskiss=false;
					break;
				default:
					break;
				}
			}
				// Returning true while armed consumes the event, which keeps the gesture's later
				// events coming here and stops the click listener from firing.
				return iskiss;
			}
		});
	}

}
