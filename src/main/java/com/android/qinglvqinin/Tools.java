/*
 * Shared helpers for the app. They keep a per-install key in the "qinglvqinin" SharedPreferences,
 * run GET requests on an AsyncTask with an optional progress dialog, and parse JSON arrays into
 * lists of maps. They also show dialogs and toasts, read and write preferences, copy files, and
 * build list data for the wheel and the store. Results of requests reach callers only through
 * CommonAsyCallBack on the main thread. addKissPoint and milenPoint put PRIMARYKEY into their URL,
 * so it has to be set first, for example by getPrimaryKey.
 */
package com.android.qinglvqinin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 公共工具：本机标识、服务器请求、对话框、偏好设置、转盘与商店条目
 */
public class Tools {
	/** 本机唯一标识，服务器以此区分用户 */
	public static String PRIMARYKEY;
	/** 服务器上最近一次得知的亲亲分 */
	public static int KISSPOINTS = 0;
	/**
	 * These are preference keys used by other classes. PREFERENCES names the one preferences file
	 * that every helper here reads and writes.
	 */
	public static final String USER_NAME = "user_name";
	public static final String isOpenCrazy = "isOpenCrazy";
	private static final String PREFERENCES = "qinglvqinin";

	/** 请求完成后在主线程回调；list 为 true 时另给出解析好的列表 */
	public static class CommonAsyCallBack {
		/**
		 * Both callbacks are empty, so a caller overrides only the one it needs. The
		 * single-argument form always runs first.
		 */
		public void OnGetJson(String json) {
		}

		public void OnGetJson(List hs, String json) {
		}
	}

	/**
	 * Called from the positive button of systemDialog, after which the dialog closes.
	 */
	public interface IsystemDialog {
		void show();
	}

	/**
	 * Returns the stored key and creates it on first use. The new key is a random UUID with its
	 * four dashes removed, leaving 32 hex characters, and it is written back under "primkey" so
	 * later launches reuse it. The static PRIMARYKEY is refreshed on every call.
	 */
	public static String getPrimaryKey(Context context) {
		PRIMARYKEY = preferences(context).getString("primkey", null);
		if (PRIMARYKEY == null) {
			PRIMARYKEY = UUID.randomUUID().toString().replace("-", "");
			writePreferences(context, "primkey", PRIMARYKEY);
		}
		return PRIMARYKEY;
	}

	public static void userCommonAsyncTask(String url, boolean list, CommonAsyCallBack callBack, Context context,
			String message) {
		userCommonAsyncTask(url, list, callBack, context, message, true);
	}

	public static void userCommonAsyncTask(String url, final boolean list, final CommonAsyCallBack callBack,
			Context context, String message, boolean showDialog) {
		// The progress dialog is shown before the request starts. onPostExecute closes it before
		// any callback runs.
		final ProgressDialog dialog = showDialog ? ProgressDialog.show(context, null, message) : null;
		new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... urls) {
				return Tools.get(urls[0]);
			}

			@Override
			protected void onPostExecute(String json) {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				// json is null when the request failed, and the callback still runs. When list is
				// set, the list form follows with the parsed rows, or with an empty list if json
				// is not a JSON array.
				callBack.OnGetJson(json);
				if (list)
					callBack.OnGetJson(toList(json), json);
			}
		}.execute(url);
	}

	/** 以 UTF-8 文本读取回复，失败时为 null */
	static String get(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Connect and read each time out after ten seconds. Any failure, including a timeout
			// or an HTTP error status, returns null instead of throwing.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(conn.getInputStream(), out);
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/** JSON 对象数组转为 HashMap 列表；不是数组时为空列表 */
	static List<HashMap<String, Object>> toList(String json) {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				for (Iterator<String> keys = object.keys(); keys.hasNext();) {
					String key = keys.next();
					// Each value is stored as its string form, so numbers come back as strings;
					// for example {"points":40000} gives "40000".
					map.put(key, object.getString(key));
				}
				list.add(map);
			}
		} catch (Exception e) {
		}
		// A parse error ends the loop quietly, and the rows read up to that point are still
		// returned.
		return list;
	}

	public static void systemDialog(Context context, String message, String title) {
		systemDialog(context, message, title, null);
	}

	public static void systemDialog(Context context, String message, String title, final IsystemDialog callBack) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (callBack != null)
							callBack.show();
					}
				}).create().show();
	}

	public static void showTip(Context context, String tip) {
		Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public static void writePreferences(Context context, String key, String value) {
		preferences(context).edit().putString(key, value).commit();
	}

	public static void writePreferences(Context context, String key, boolean value) {
		preferences(context).edit().putBoolean(key, value).commit();
	}

	public static void writePreferencesInt(Context context, String key, int value) {
		preferences(context).edit().putInt(key, value).commit();
	}

	public static boolean readPreferencesBoolean(Context context, String key, boolean defValue) {
		return preferences(context).getBoolean(key, defValue);
	}

	public static int readPreferencesInt(Context context, String key, int defValue) {
		return preferences(context).getInt(key, defValue);
	}

	public static boolean CheckNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated as having no network.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// The toast is shown here, so callers only need to stop when this returns false.
		if (info == null || !info.isConnected()) {
			showTip(context, "网络未连接,请检查网络设置");
			return false;
		}
		return true;
	}

	public static void setWebView(Activity activity, WebView webView, String url) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in the same view keeps navigation inside this WebView instead
				// of handing it to a browser.
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(url);
	}

	/** 复制文件到存储卡下的 dir 目录 */
	public static void copyFile(String from, String dir, String fileName) throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), dir);
		// mkdirs does nothing if the folder already exists. The target file is then created or
		// overwritten inside it.
		folder.mkdirs();
		OutputStream out = new FileOutputStream(new File(folder, fileName));
		copy(new FileInputStream(from), out);
		out.close();
	}

	/** 把 in 读完写入 out，并关闭 in */
	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		// Reads in 4096-byte chunks until end of stream. out is neither flushed nor closed here;
		// the caller owns it.
		for (int n; (n = in.read(buffer)) != -1;)
			out.write(buffer, 0, n);
		in.close();
	}

	public static void delFile(String path) {
		new File(path).delete();
	}

	/** 转盘上的九个数字 */
	public static void turnItem(List item) {
		// Appends nine entries, "1" to "9", each under the key "introduce".
		for (int i = 1; i <= 9; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("introduce", "" + i);
			item.add(map);
		}
	}

	/** 商店条目，顺序与 StoreActivity 的 case 一致 */
	public static void storeItem(List item) {
		String[][] goods = { { "双倍亲亲分", "50亲亲币:亲准后得到双倍亲亲分" },
				{ "疯狂亲亲", "100亲亲币:开启疯狂亲亲模式" },
				{ "全部美女图片", "300亲亲币:一次开启全部美女图片" },
				{ "体力+20", "100亲亲币:体力增加20" },
				{ "修改昵称", "500亲亲币:修改你在排行榜上的昵称" },
				{ "永久转盘", "300亲亲币:永久开启亲吻转盘" } };
		// Each row's name goes under "introduce" and its text under "introduceContent". That text
		// starts with the price.
		for (String[] good : goods) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("introduce", good[0]);
			map.put("introduceContent", good[1]);
			item.add(map);
		}
	}

	public static boolean isNumeric(String str) {
		// True only for one or more ASCII digits and nothing else: "42" is true, while "", "4a"
		// and "-1" are false. null gives false without throwing.
		return str != null && str.matches("[0-9]+");
	}

	/** 通知服务器扣除亲亲分 */
	public static void milenPoint(Context context, int points) {
		// Sends the negated amount, so milenPoint(context, 10) posts kisspoints=-10.
		addKissPoint(context, -points);
	}

	/** 通知服务器增加亲亲分 */
	public static void addKissPoint(Context context, int points) {
		// The request is sent with no progress dialog and an empty callback, and KISSPOINTS is not
		// updated locally. PRIMARYKEY is put into the URL as it stands.
		userCommonAsyncTask("http://api.example/add_points.php?kisspoints=" + points + "&primkey=" + PRIMARYKEY,
				false, new CommonAsyCallBack(), context, "", false);
	}
}
