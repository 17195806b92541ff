/*
 * Loads order records from the server and lists them, showing each record's qqnum with its middle
 * hidden. The callback masks each number, stores the masked value back into its map, collects the
 * maps in arrayList, and only then builds MyAdapter and attaches it to the list. MyAdapter passes
 * empty from/to arrays, so the base class inflates each row and binds nothing, and getView writes
 * the masked number into show_txt itself.
 */
package com.android.qinglvqinin;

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

public class StroeQQhistoryAct extends BaseActivity{
ArrayList<HashMap<String, String>> arrayList;
MyAdapter baseAdapter;
	int order=1;
	ListView history_list;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_qq_history);
		history_list=(ListView)findViewById(R.id.storge_list);
			arrayList=new ArrayList<HashMap<String,String>>();
			Tools.userCommonAsyncTask("http://qinglv.example/t_order.php",true,new Tools.CommonAsyCallBack() {
				
				public void OnGetJson(List hs,String content) {
					for(Object hsa:hs){
						HashMap hm=(HashMap)hsa;
						String qqnum=hm.get("qqnum").toString();
						// mask the middle of the number
						int begin=qqnum.length()/2;
						String first=qqnum.substring(0,begin-2);
						String last=qqnum.substring(begin+2,qqnum.length());
						String masked=first+"*"+last;
						// The masked value overwrites the original in the map, so the list never
						// holds the full number.
						hm.put("qqnum", masked);
						arrayList.add(hm);
						order++;
					}
					baseAdapter=new MyAdapter(mthis, arrayList, R.layout.storage_item , new String[]{}, new int[]{});
					history_list.setAdapter(baseAdapter);
					history_list.setDividerHeight(0);
				}
			}, mthis, "");
	}
	
	public class MyAdapter extends SimpleAdapter{

		public MyAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public int getCount() {
			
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The base view comes from storage_item with nothing bound, so show_txt gets its text,
			// colour and size set here on every call.
			View view=super.getView(position, convertView, parent);
			HashMap hs=arrayList.get(position);
			TextView show_txt=(TextView)view.findViewById(R.id.show_txt);
			show_txt.setText(hs.get("qqnum").toString());
			show_txt.setTextColor(Color.BLACK);
			show_txt.setTextSize(20);
			return view;
		}
	}



}
