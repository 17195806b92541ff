/*
 * Screen listing opponents fetched from the server for Tools.PRIMARYKEY. Each row shows a name and
 * a fight value, numbered in arrival order. Tapping a row opens FightAct with that row's user_name
 * and fight as extras.
 */
package com.android.qinglvqinin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseOpponentAct extends Activity {
	ListView opponent_list;
	ArrayList<HashMap<String, String>> arrayList;
	MyAdapter baseAdapter;
	int order = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chose_fight);
		opponent_list = (ListView) findViewById(R.id.chose_act);
		arrayList = new ArrayList<HashMap<String, String>>();
		// The list is filled only inside this callback. Taps before the data arrives hit an empty
		// list, so nothing happens.
		Tools.userCommonAsyncTask("http://server.example/chooseop.php?primkey=" + Tools.PRIMARYKEY, true, new Tools.CommonAsyCallBack() {
			@Override
			public void OnGetJson(List hs, String json) {
				for (Object hsa : hs) {
					HashMap hm = (HashMap) hsa;
					hm.put("user_name", hm.get("user_name"));
					// Stores fight as a String, so a numeric JSON value is converted and toString
					// in the click and getView code is safe.
					hm.put("fight", "" + hm.get("fight"));
					// order starts at 1 and is never reset, so a second callback would keep
					// counting from where the first stopped.
					hm.put("order", order);
					arrayList.add(hm);
					order++;
				}
				// Empty from and to arrays mean SimpleAdapter binds nothing itself, and getView
				// fills both TextViews by hand.
				baseAdapter = new MyAdapter(ChooseOpponentAct.this, arrayList, R.layout.chose_fight_list_item, new String[] {},
						new int[] {});
				opponent_list.setAdapter(baseAdapter);
				opponent_list.setDividerHeight(0);
			}
		}, this, "正在匹配对手,请稍候");
		opponent_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent it = new Intent(ChooseOpponentAct.this, FightAct.class);
				HashMap<String, String> hs = arrayList.get(position);
				it.putExtra("user_name", hs.get("user_name").toString());
				it.putExtra("fight", hs.get("fight").toString());
				startActivity(it);
			}
		});
	}

	public class MyAdapter extends SimpleAdapter {
		public MyAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		/**
		 * Reads the activity's arrayList directly, so positions match arrayList indices in both
		 * getView and the click listener.
		 */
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

			View view = super.getView(position, convertView, parent);
			HashMap<String, String> hs = arrayList.get(position); 
			TextView role_name = (TextView) view.findViewById(R.id.role_name);
			role_name.setText(hs.get("user_name").toString());
			role_name.setTextColor(Color.BLACK);
			role_name.setTextSize(20.0f);

			TextView fight_num = (TextView) view.findViewById(R.id.fight_num);
			fight_num.setText("亲亲战斗力:" + hs.get("fight").toString());
			fight_num.setTextColor(Color.RED);
			fight_num.setTextSize(20.0f);
			
			return view;
		}
	}
}
