/*
 * Shows a static about screen whose only action is a back image that closes the activity,
 * switching the status bar to dark icons on API 23 and later.
 */
package com.zenvavik.chinatrade.Activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenvavik.chinatrade.R;

/**
 * @decription :关于我们
 */

public class AboutUsActivity extends Activity {

	private ImageView backImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// 状态栏使用深色图标
			int flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			View decorView = getWindow().getDecorView();
			decorView.setSystemUiVisibility(flag);
		}

		// Must follow setContentView, since findViewById finds nothing before the layout is set.
		initmyView();
	}

	private void initmyView() {
		backImg = findViewById(R.id.back_image);
		backImg.setOnClickListener(v ->  finish());
	}

}
