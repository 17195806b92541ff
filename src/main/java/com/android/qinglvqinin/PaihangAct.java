/*
 * Shows a ranking list fetched through Tools.userCommonAsyncTask. The callback numbers each
 * returned map in arrival order and stores that number under "order". It then builds MyAdapter
 * over the collected list. The adapter's getView reads each map directly and styles the first
 * three ranks differently from the rest.
 */
package com.android.qinglvqinin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaihangAct extends Activity {
	ListView 	 paihange_list;
	ArrayList<HashMap<String, String>> arrayList;
 
	MyAdapter baseAdapter;
	/**
	 * Next rank to assign, starting at 1 so the first record is No.1; as a field it is not reset,
	 * so a second callback would continue the numbering.
	 */
	int order=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pai_hang_list);
		paihange_list = (ListView) findViewById(R.id.paihange_list);
		arrayList = new ArrayList<HashMap<String, String>>();
		Tools.userCommonAsyncTask("http://server.example/paihang.php", true, new Tools.CommonAsyCallBack() {
					@SuppressWarnings({ "unchecked", "rawtypes" })
					@Override
					public void OnGetJson(List hs, String json) {
						for (Object hsa : hs) {
							HashMap hm = (HashMap) hsa;
							hm.put("user_name", hm.get("user_name"));
							// Appending an empty string turns the value into text, so getView can
							// call toString on it; a missing value becomes the text "null".
							hm.put("kisspoints", hm.get("kisspoints")+"");							
							// Stored as a boxed Integer, which getView casts back when choosing
							// the row style.
							hm.put("order",order);	
							arrayList.add(hm);
							order++;
							
						}
						
						// Empty from/to arrays make the base adapter bind nothing, so getView
						// fills every field itself.
						baseAdapter = new MyAdapter(PaihangAct.this, arrayList,
									R.layout.paihang_list_item, new String[] {}, new int[] {});					
									paihange_list.setAdapter(baseAdapter);
									paihange_list.setDividerHeight(0);
									
					}
				}, this, "");
	}
	public class MyAdapter extends SimpleAdapter {
		
		public MyAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
			
		}
		
		@Override
		public int getCount() {
			// The count comes from the activity's list, the same list passed to the constructor
			// here.
			return arrayList.size();
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@SuppressWarnings("rawtypes")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			HashMap hs = arrayList.get(position);
			TextView show_txt = (TextView) view.findViewById(R.id.show_txt);			
			TextView show_txt_no = (TextView) view.findViewById(R.id.show_txt_no);
			TextView onner = (TextView) view.findViewById(R.id.onner);
			
			
			int rank=(Integer) hs.get("order"); 
			
			// Ranks 1, 2 and 3 get red, blue and green numbers of size 25, 23 and 20 with a
			// visible title. Any other rank is black, size 18, with the title view hidden.
			if (rank==1) {
				show_txt_no.setTextColor(Color.RED);
				show_txt_no.setTextSize(25);
				onner.setText("亲亲皇帝");
				onner.setVisibility(TextView.VISIBLE);
			}else if (rank==2) {
				show_txt_no.setTextColor(Color.BLUE);
				show_txt_no.setTextSize(23);
				onner.setText("亲亲太子");
				onner.setVisibility(TextView.VISIBLE);
			}else if (rank==3) {
				show_txt_no.setTextColor(Color.GREEN);
				show_txt_no.setTextSize(20);
				onner.setText("亲亲达人");
				onner.setVisibility(TextView.VISIBLE);
			}else{
				// Every style is set on each call because convertView may be a recycled row that
				// was previously styled as a top rank.
				show_txt_no.setTextColor(Color.BLACK);
				show_txt_no.setTextSize(18);
				onner.setVisibility(TextView.GONE);
			}
			
			show_txt_no.setText("No."+rank);
			show_txt.setText(hs.get("user_name").toString());
			show_txt.setTextColor(Color.BLACK);
			show_txt.setTextSize(20);
			
			TextView show_points=(TextView) view.findViewById(R.id.show_points);
			
			show_points.setText(hs.get("kisspoints").toString());
			show_points.setTextColor(Color.RED);
			show_points.setTextSize(20);
			
			return view;
		}
		
	}
}
