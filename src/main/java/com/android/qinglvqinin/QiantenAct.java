/*
 * Runs a number-guessing spin. The player enters a stake and picks a number from 1 to 9, and start
 * validates both before calling startGame. startGame deducts the stake, then a background thread
 * jumps the disabled gallery to random positions. Finally it draws the winning number on the UI
 * thread and pays double on a match. The flag field locks out a second round until that final
 * step, and Tools.KISSPOINTS holds the shared balance shown in shenyu.
 */
package com.android.qinglvqinin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 亲吻转盘：押上亲亲分并猜数字，猜中中奖号码可获得两倍亲亲分
 */
public class QiantenAct extends BaseActivity {
	public static MyAdapter myAdapter = null;

	/**
	 * 抽中数字
	 */
	private TextView zjnum;
	Gallery gallery;

	TextView 	shenyu;
	EditText 	choosenum;
	Spinner		spinner;
	Button		cho_num;
	/**
	 * True when no round is running; startGame clears it and the final UI step sets it again.
	 */
	boolean 	flag=true;
	Random   	random=new Random();
	private ArrayList<Map<String, Object>> item;
	/**
	 * Guessed number from 1 to 9; 0 means none has been picked, which start rejects.
	 */
	int num=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiantenact);
		gallery = (Gallery) findViewById(R.id.aaa);
		item = new ArrayList<Map<String, Object>>();
		gallery.setHapticFeedbackEnabled(false);
		gallery.setScrollContainer(false);
		gallery.setKeepScreenOn(false);
		gallery.setFadingEdgeLength(0);
		// Disabled, and its touch listener below returns false, so the gallery is moved only by
		// setSelection calls from startGame.
		gallery.setEnabled(false);
		myAdapter = new MyAdapter(this, item, R.layout.zhuan_pan, null,
				null);

				
		
		// item is passed to Tools.turnItem before the adapter is attached; getView reads each
		// map's "introduce" text from it.
		Tools.turnItem(item);
		gallery.setAdapter(myAdapter);

		zjnum = (TextView) findViewById(R.id.zjnum);
		shenyu=(TextView) findViewById(R.id.shenyu);
		shenyu.setText("剩余亲亲分为"+Tools.KISSPOINTS);
		cho_num=(Button) findViewById(R.id.cho_num);
		// The domb view is shown only when the saved "ison" preference is true, which defaults to
		// false.
		if(Tools.readPreferencesBoolean(mthis, "ison", false)){
			findViewById(R.id.domb).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.domb).setVisibility(View.GONE);
		}
		gallery.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		Button start = (Button) findViewById(R.id.start);
		choosenum=(EditText) findViewById(R.id.choosenum);
		cho_num.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String tip = "请选择猜选的数字";

				String[] numbers=new String[]{"1","2","3","4","5","6","7","8","9"};
				new AlertDialog.Builder(mthis)                        
				.setTitle(tip)   
                .setItems(numbers, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) 							
					{                                
						// which is the 0-based list index, so picking "5" (index 4) sets num to 5.
						num=which+1;
						cho_num.setText("选择的数字为:"+num);
							
						}
					}).show(); 
				}
		});
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: empty stake, non-numeric stake, stake above the balance,
				// then no number chosen; startGame runs only if all pass.
				if("".equals(choosenum.getText().toString())){
					Tools.showTip(mthis, "请输入您此次的亲亲分");
				}else if(!Tools.isNumeric(choosenum.getText().toString())){
					Tools.showTip(mthis,"亲亲分必须为数字");
				}else if(Tools.KISSPOINTS < Integer.parseInt(choosenum.getText().toString())){
					Tools.showTip(mthis, "对不起您的亲亲分不足"+Integer.parseInt(choosenum.getText().toString()));
					
				}else if(num==0){
					Tools.showTip(mthis, "请选择您的数字");
				}else{
				startGame();
				}
			}
		});
	}

	void startGame() {
		if (flag) {
			// The balance is checked again here before anything is deducted.
			if(Tools.KISSPOINTS<Integer.parseInt(choosenum.getText().toString())){
				Tools.systemDialog(mthis, "对不起您的积分不足"+Integer.parseInt(choosenum.getText().toString()), "");
			}else{
				final int stake=Integer.parseInt(choosenum.getText().toString());
				// The stake is taken from the stored points through Tools.milenPoint and from the
				// in-memory balance before the spin, so a loss needs no further change.
				Tools.milenPoint(mthis, stake);
				Tools.KISSPOINTS-=stake;
				// Blocks further rounds until the final runnable resets it, so a second press
				// during the spin does nothing.
				flag=false;
			new Thread() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {					
						@Override
						public void run() {
							zjnum.setText("正在生成中奖号码...");
							Tools.showTip(mthis, "开始抽奖,请勿退出");
							Tools.showTip(mthis, "已经扣除"+stake+"积分");
						}
					});

					// 转盘随机滚动
					for (int i = 0; i < 50; i++) {
						try {
							// Delays grow from 100 to 149 ms over the 50 steps, about 6.2 seconds
							// in total (5000 plus 1225 ms).
							sleep(100+i);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						runOnUiThread(new Runnable() {
							@Override
							public void run() {

								// Each step shows a random position from 0 to 8, independent of
								// the final draw.
								gallery.setSelection(new Random().nextInt(9));
							}
						});
					}
					super.run();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Winning number is 1 to 9; position i - 1 is the matching 0-based
							// gallery item.
							int i = new Random().nextInt(9)+1;
							gallery.setSelection(i-1);
							zjnum.setText("中奖号码:" + i);
							if (i == num) {
								// A win pays twice the stake deducted at the start: stake 10 is
								// deducted, then 20 is added, net +10.
								int cn=stake*2;
								Tools.showTip(mthis, "恭喜你增加了"+cn+"亲亲积分");
								Tools.KISSPOINTS+=cn;
								Tools.addKissPoint(mthis, cn);
							} else {
								Tools.showTip(mthis, "很抱歉，此次您没有中");
							}
							flag=true;
							// The balance label is refreshed after either outcome, with the
							// deduction and any payout already applied.
							shenyu.setText("剩余亲亲分为"+Tools.KISSPOINTS);
						}
					});
				}
			}.start();
			}
		}
	}

	/**
	 * Inflates a fresh zhuan_pan row for every position without reusing convertView, setting its
	 * zhuan text from the map's "introduce" value.
	 */
	class MyAdapter extends SimpleAdapter {

		public MyAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public int getCount() {
			return item.size();
		}
		

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.zhuan_pan, null);

			if (item != null) {
				Map<String, Object> hs = item.get(position);
				if (hs != null) {
					String introduce = (String) hs
							.get("introduce");
					TextView zhuan = (TextView) view
							.findViewById(R.id.zhuan);
					zhuan.setText(introduce);
				}
			}
			return view;
		}
	}

}
