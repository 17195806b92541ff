// Stand-in for the waps ad SDK's banner (cn.waps.MiniAdView): leaves its layout empty, shows no ads.
package cn.waps;

import android.content.Context;
import android.widget.LinearLayout;

public class MiniAdView {
	public MiniAdView(Context context, LinearLayout layout) {
	}

	public void DisplayAd(int seconds) {
	}
}
