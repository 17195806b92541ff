/*
 * Shows a points-exchange list and handles taps on rows 0 to 5, each priced against the inherited
 * nowPoints balance. onCreate fills item through Tools.storeItem, wraps it in MyAdapter and
 * installs the click listener. Rows 0 to 2 can be bought once each, guarded by a boolean
 * preference; rows 3 and 5 can be bought again and again; row 4 asks the server to rename the user
 * before charging. When the balance is not above an item's price, checkPoint shows a dialog
 * instead. The points label is rewritten in onCreate, onResume, afterInit and after a successful
 * rename.
 */
package com.android.qinglvqinin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StoreActivity extends BaseActivity{
	private LayoutInflater mInflater;
	TextView your_points;
	ArrayList<Map<String, Object>> item;
	ListView listview;
	/**
	 * Holds the adapter built by the latest onCreate in a static field, so other classes can reach
	 * it without a reference to this activity.
	 */
	public static  MyAdapter myAdapter=null;
	protected void onResume() {
		// Refreshes the balance shown on return to the screen, since other screens may have
		// changed nowPoints.
		if(your_points!=null)
			your_points.setText("您的亲亲币为:"+nowPoints);
		super.onResume();
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_points);
		item = new ArrayList<Map<String, Object>>();
		listview=(ListView)findViewById(R.id.store_list);
	
		// Tools.storeItem fills the list in place; the click switch assumes that row positions 0
		// to 5 match the items it prices.
		Tools.storeItem(item); 
		myAdapter=new MyAdapter(this,  item, R.layout.store_list_item, null, null);
		listview.setAdapter(myAdapter);
		your_points=(TextView)findViewById(R.id.your_points);
		your_points.setText("您的积分为:"+nowPoints);
		mInflater=(LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
			switch(position){
			case 0: //50分
				// The flag defaults to true, so the first purchase is allowed; writing false
				// afterwards makes any later tap show the "already exchanged" tip instead.
				if(Tools.readPreferencesBoolean(mthis, "towPoints", true)){
				// The comparison is strict: a balance of exactly 50 fails and goes to checkPoint,
				// while 51 passes.
				if(nowPoints>50d){
				milePoints(50);	
				Tools.showTip(mthis, "恭喜你兑换成功");
				Tools.writePreferences(mthis, "towPoints", false);
				}else{
					checkPoint();
				}
				}else{
					Tools.showTip(mthis, "你已兑换过此功能，请注意使用哦");
				}
				
			break;
			case 1:  //100分
				if(Tools.readPreferencesBoolean(mthis, "crz", true)){

				if(nowPoints>100d){
					milePoints(100);	
					Tools.showTip(mthis, "恭喜你兑换成功");
					Tools.writePreferences(mthis, "crz", false);
					}else{
						checkPoint();
					}
				}else{
					Tools.showTip(mthis, "你已兑换过此功能，请注意使用哦");
				}
				
			break;
			case 2: 
				if(Tools.readPreferencesBoolean(mthis, "all", true)){

				if(nowPoints>300d){
					milePoints(300);	
					Tools.showTip(mthis, "恭喜你兑换成功");
					Tools.writePreferences(mthis, "all", false);
					}else{
						checkPoint();
					}
				}else{
					Tools.showTip(mthis, "你已兑换过此功能，请注意使用哦");
				}
				
			break;
				case 3: //增加体力
					if(nowPoints>100d){
						milePoints(100);	
						// Stamina adds up across purchases with no flag: starting from the default
						// 0, two purchases store 40.
						int	mtili= Tools.readPreferencesInt(mthis, "tili",0);
						mtili+=20;
						Tools.writePreferencesInt(mthis, "tili", mtili);
						Tools.showTip(mthis, "恭喜你兑换成功,体力增加20!");
						}else{
							checkPoint();
						}
			break;
				case 4: //改昵称
				// Only the price is checked here; milePoints(500) is called later, and only after
				// the server confirms the new name.
				if(nowPoints>500d){
					
					final Dialog dialog=new Dialog(mthis);
					View registview=mInflater.inflate(R.layout.commont_order, null);
					dialog.setContentView(registview);
					dialog.show();
					Button but=(Button)registview.findViewById(R.id.sure);
					final EditText et=(EditText)registview.findViewById(R.id.account);
					but.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							
							if(et.getText().toString()==null||"".equals(et.getText().toString())){
								Tools.showTip(mthis, "请输入昵称");
								return;
							}
							// The nickname is URL-encoded so spaces and non-ASCII characters
							// survive in the query string.
							String  url="http://qinglv.example/change_name.php?primkey="+Tools.PRIMARYKEY+"&user_name="+Uri.encode(et.getText().toString());
						Tools.userCommonAsyncTask(url, false, new Tools.CommonAsyCallBack() {
								
								@Override
								public void OnGetJson(String result) {
									//恭喜你昵称修改成功
									
									if(result.equals("1")){
										Tools.showTip(mthis, "恭喜你昵称修改成功!");
										milePoints(500);
										your_points.setText("您的积分为:"+nowPoints);
										dialog.dismiss();
									}else{
										Tools.showTip(mthis, "昵称修改失败,请检查网络情况");
									}
								}
							},mthis,"正在获取积分",true);
						}
						
						
					});
					}else{
						
						checkPoint();
					}
					
			break;
				case 5: //转盘
					if(nowPoints>300d){
						milePoints(300);	
						// Sets the wheel flag to true on every purchase, so buying again charges
						// 300 more and changes nothing.
						Tools.writePreferences(mthis, "islunpan", true);
						
						Tools.showTip(mthis, "恭喜你开启永久转盘!");
						}else{
							checkPoint();
						}
				break;
			}
			}
		});
		
	}
	/**
	 * Lays out rows from the outer item list rather than the list given to the constructor, so
	 * getCount and getView always agree.
	 */
	class MyAdapter extends SimpleAdapter{
		public MyAdapter(Context context, List<? extends Map<String, ?>> data,
				int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		
		public int getCount() {
			return item.size();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on each call and ignores convertView, so rows are never reused.
			View view=LayoutInflater.from(getApplicationContext()).inflate(R.layout.store_list_item, null);
			if(item!=null){
				Map<String,Object> hs=item.get(position);
				if(hs!=null){
					if(hs.get("imagePath")!=null){
						// imagePath holds a drawable resource id, stored in the map and turned
						// back into an int by parsing its string form.
						int resBitMap=Integer.parseInt(hs.get("imagePath").toString());
						ImageView imageView=(ImageView)view.findViewById(R.id.leftimg);
						imageView.setImageResource(resBitMap);
					}
					String introduce=(String) hs.get("introduce");
					String introduceContent=(String)hs.get("introduceContent");
					
					TextView poiname=(TextView)view.findViewById(R.id.poiname);
					poiname.setText(introduce);
					
					TextView address=(TextView)view.findViewById(R.id.address);
					address.setText(introduceContent);
				}
			}
			return view;
		}

	}
	
	 /**
	  * Tells the user the current balance is too low; both buttons only close the dialog, and no
	  * points change.
	  */
	 void checkPoint(){
			
			AlertDialog.Builder builder=new AlertDialog.Builder(mthis);
		
			builder.setMessage( "您的亲亲积分为" + nowPoints+",请免费下载软件使用获得亲亲币");
			builder.setTitle("对不起");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				
				
				public void onClick(DialogInterface dialog, int which) {
				
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
			
				public void onClick(DialogInterface dialog, int which) {
					
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
		void afterInit(){
			// Rewrites the label before calling the base afterInit.
			your_points.setText("您的积分为:"+nowPoints);
			super.afterInit();
		}
}
