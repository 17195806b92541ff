/*
 * Acts as the start screen. It fetches the kiss points stored for Tools.PRIMARYKEY, shows them,
 * and opens registration when the server returns nothing. Buttons open the game for a result,
 * other screens, and an exchange form that turns points into an order sent to the server. A server
 * check at startup, remembered in the "ison" preference, decides whether the contact and history
 * buttons appear. Points live in the shared Tools.KISSPOINTS, which initKissPoints, the
 * registration reply and the startup check all write and which the exchange form reads.
 */
package com.android.qinglvqinin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

public class LogoActivity extends BaseActivity {
	private LayoutInflater mInflater;
	private Button case_me;
	Button but;
	EditText et;
	/**
	 * The exchange amounts on offer. Each entry is parsed as an integer and multiplied by 20000 to
	 * get its cost in points.
	 */
	private final static String qqSpinner[] = { "1", "2", "3", "4", "5" };
	private ArrayAdapter<String> qqAdapter;
	Spinner myspinner;
	/**
	 * Starts at "1" so the form has a usable amount even if the spinner never reports a selection.
	 */
	String selQ = "1";
	private Button store_his;
	private Button aaa;
	TextView your_points;

	void initKissPoints() {
		String url = "http://kiss-api.example/getkisspoints.php?primkey="
				+ Tools.PRIMARYKEY;
		Log.v("url", url);
		Tools.userCommonAsyncTask(url, false, new Tools.CommonAsyCallBack() {
			public void OnGetJson(String json) {
				// Accepts only an optional minus sign followed by digits, so Integer.parseInt sees
				// no other text. Any other non-empty reply leaves the points and the label
				// unchanged.
				if(json!=null&&json.matches("-?[0-9]+")){
					Tools.KISSPOINTS = Integer.parseInt(json);
					your_points.setText("你当前亲亲分为:" + Tools.KISSPOINTS);
					your_points.setTextColor(Color.GREEN);
					your_points.setTextSize(22);
				}else if(json==null||json.length()<1){
					// no points yet: the user is not registered
					initTip();
				}
				
				
			}
		}, this, "正在获取积分", true);
	}
	/**
	 * Shows a welcome dialog through Tools.systemDialog. Its show callback builds the registration
	 * dialog, whose button sends the nickname together with the key.
	 */
	void initTip(){
		Tools.systemDialog(LogoActivity.this, "欢迎你使用情侣亲亲看", "欢迎你!", new Tools.IsystemDialog() {
			public void show() {
				final Dialog dialog = new Dialog(LogoActivity.this);
				View registview = mInflater.inflate(R.layout.regist, null);
				dialog.setContentView(registview);
				dialog.show();
				but = (Button) registview.findViewById(R.id.sure);
				et = (EditText) registview.findViewById(R.id.account);
				but.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// An empty nickname only shows a tip and keeps the dialog open.
						if (et.getText().toString() == null
								|| "".equals(et.getText().toString())) {
							Tools.showTip(LogoActivity.this, "请输入昵称");
						} else {
							// Uri.encode escapes the nickname so that spaces or non-ASCII
							// characters keep the query string intact.
							String url = "http://kiss-api.example/regist.php?user_name="
									+ Uri.encode(et.getText().toString()) + "&primkey="
									+ Tools.PRIMARYKEY;
							Log.v("url", url);
							Tools.userCommonAsyncTask(url, true,
									new Tools.CommonAsyCallBack() {
										public void OnGetJson(String json) {
											// A null reply or "0" counts as a failure. A reply
											// other than "0" or "1" changes nothing.
											if (json == null || "0".equals(json)) {
												Tools.showTip(
														LogoActivity.this,
														"注册失败");
											} else {
												if (json.equals("1")) {
													Tools.writePreferences(
															LogoActivity.this,
															Tools.USER_NAME, et
																	.getText()
																	.toString());
													dialog.dismiss();
													initKissPoints();
													// The label shows 1000 at once. If the points
													// request started just above later returns a number,
													// its callback overwrites both Tools.KISSPOINTS and
													// the label.
													Tools.KISSPOINTS = 1000;
													your_points
															.setText("你当前亲亲分为:"
																	+ Tools.KISSPOINTS);
													your_points
															.setTextColor(Color.GREEN);
													your_points.setTextSize(22);
												}
											}
											super.OnGetJson(json);
										}
									}, LogoActivity.this, "正在注册,请稍后", true);
						}
					}
				});
			}
		});

	
	}
	/**
	 * Fires when the game opened with request code 100 returns, whatever its result, so the points
	 * are refreshed after each game.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		initKissPoints();
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Tools.getPrimaryKey(this);
		Tools.CheckNetwork(mthis);
		
		initKissPoints();
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(R.layout.in);
		your_points = (TextView) findViewById(R.id.your_points);

		
		Button but1 = (Button) findViewById(R.id.start_game);
		but1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
				Intent it = new Intent(LogoActivity.this,
						QinglvqinqinActivity.class);
				// Started for a result so that onActivityResult refreshes the points afterwards.
				startActivityForResult(it, 100);
			}
		});
		Button but2 = (Button) findViewById(R.id.start_game_dongman);
		// This button is hidden, though a listener that opens the store through storeM is still
		// attached below.
		but2.setVisibility(View.GONE);
		String url="http://kiss-api.example/appcheck.php?appname=anzhi3022";
		// Defaults to false, so the server check runs at every start until one reply of 1 stores
		// the flag.
		boolean flag=Tools.readPreferencesBoolean(mthis, "ison", false);
		 aaa=(Button) findViewById(R.id.aaa);
		 // Hidden at startup, but the next call still attaches the exchange order dialog to it.
		 aaa.setVisibility(View.GONE);
		storeQQ(aaa);
		if(flag==false){
			// the server answer "1" shows the contact and history buttons and stores "ison",
			// which shows them at later starts
			Tools.userCommonAsyncTask(url, false, new Tools.CommonAsyCallBack() {
				@Override
				public void OnGetJson(String json) {
					// A non-numeric reply changes nothing. Any number other than 1 sets the shared
					// points to 1000000.
					if(!Tools.isNumeric(json)){
						return;
					}
					if(Integer.parseInt(json)==1){
						case_me.setVisibility(View.VISIBLE);
						store_his.setVisibility(View.VISIBLE);
						Tools.writePreferences(mthis, "ison", true);
					}else{
						Tools.KISSPOINTS=1000000;
					}
				}
			}, LogoActivity.this, "正在获取积分", false);
		}
		
		
		
		
		but2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				storeM();
			}
		});


		Button start_game_phone = (Button) findViewById(R.id.start_game_phone);
		start_game_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(LogoActivity.this, QiantenAct.class);
				startActivity(it);
			}
		});
		case_me = (Button) findViewById(R.id.case_me);
		// Both buttons follow the stored flag at startup, and the server callback can reveal them
		// later in the same session.
		case_me.setVisibility(flag ? View.VISIBLE : View.GONE);
		case_me.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(LogoActivity.this);
				builder.setMessage("成为VIP或者有其他问题请联系QQ:10001");
				builder.create().show();
			}
		});
		Button kiss_paihang = (Button) findViewById(R.id.kiss_paihang);
		kiss_paihang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(LogoActivity.this, PaihangAct.class);
				startActivity(it);
			}
		});
		store_his=(Button) findViewById(R.id.store_his);
		store_his.setVisibility(flag ? View.VISIBLE : View.GONE);
		store_his.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(LogoActivity.this, StroeQQhistoryAct.class);
				startActivity(it);
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Attaches a dialog to the given button. In it the user enters an account number and picks an
	 * amount from 1 to 5, and a valid order is sent with its point cost and the key.
	 */
	void storeQQ(Button but2) {
		but2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final Dialog dialog = new Dialog(LogoActivity.this);
				View registview = mInflater.inflate(
						R.layout.commont_order, null);
				dialog.setContentView(registview);
				dialog.show();
				but = (Button) registview.findViewById(R.id.sure);
				et = (EditText) registview.findViewById(R.id.account);
				et.setHint("请输入QQ号");
				myspinner = (Spinner) registview.findViewById(R.id.myspinner);
				qqAdapter = new ArrayAdapter<String>(LogoActivity.this,
						android.R.layout.simple_spinner_item, qqSpinner);

				myspinner.setAdapter(qqAdapter);
				myspinner
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								// arg2是你添加的数据的位置，赋值给一个变量以供保存
								selQ = qqAdapter.getItem(arg2);
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {
							}
						});
				but.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (et.getText().toString() == null
								|| "".equals(et.getText().toString())) {
							Tools.showTip(LogoActivity.this, "请输入QQ号");
						} else {
							// one Q coin costs 20000 kiss points
							if (selQ == null) {
								Tools.showTip(LogoActivity.this, "请选择兑换Q币数量");
							} else  if (Integer.parseInt(selQ)*20000 > Tools.KISSPOINTS) {
								Integer jus = Integer.parseInt(selQ)*20000
										- Tools.KISSPOINTS;
								Tools.showTip(LogoActivity.this, "您的亲亲积分不足以兑换当前Q币，还差"
										+ jus + "亲亲积分便可兑换");
								
							} else {
								Log.v("q1", "" +Integer.parseInt(selQ)*20000);
								Log.v("q2", "" +Tools.KISSPOINTS);
									// The points sent are the cost of the selection, not the
									// current balance. The balance is refreshed through
									// initKissPoints only after a reply of "1".
									Integer po=Integer.parseInt(selQ)*20000;
								String url = "http://kiss-api.example/postorder.php?qqnum="
										+ Uri.encode(et.getText().toString())
										+ "&points="
										+ po
										+ "&primkey=" + Tools.PRIMARYKEY;
								Log.v("url", url);
								Tools.userCommonAsyncTask(url, true,
										new Tools.CommonAsyCallBack() {

											public void OnGetJson(String json) {
												// A null reply shows a failure dialog and keeps the
												// form open. Any reply other than null or "1" leaves
												// the dialog as it is.
												if (json == null) {
													Tools.systemDialog(
															LogoActivity.this,
															"兑换失败,请联系客服",
															"抱歉!");
												} else {
													if (json.equals("1")) {
														Tools.systemDialog(
																LogoActivity.this,
																"兑换申请成功,每周6为您打入Q币,请耐心等待",
																"恭喜");
														initKissPoints();
														dialog.dismiss();
													}

												}
												super.OnGetJson(json);
											}
										}, LogoActivity.this, "正在兑换,请稍后",
										true);
							}
						}
					}
				});
			}
		});

	}

	/**
	 * Opens StoreActivity, and only the hidden button's listener calls it.
	 */
	void storeM() {
		Intent it = new Intent(this, StoreActivity.class);
		startActivity(it);
	}
}
