/*
 * Shows a full-screen layout with a ViewPager and a back image, stores the "position" extra from
 * the launching Intent in pos, and makes a tap on the back image close the screen.
 */
package com.ralnetor.ebzs.common_activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.adapter.FullScreenImageAdapter;

public class FullScreenViewActivity extends Activity {
    ViewPager viewPager;
    int pos;
	ImageView iv_backlogin_gallary;
    FullScreenImageAdapter fullScreenImageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullscreenviewactivity);

        // The launching Intent must carry extras. If getExtras() returns null, this line throws. A
        // missing "position" key reads as 0.
        pos = getIntent().getExtras().getInt("position");

        init();
    }

    public void init() {
        viewPager = (ViewPager) findViewById(R.id.pager);
		iv_backlogin_gallary = (ImageView) findViewById(R.id.iv_backlogin_gallary);

		iv_backlogin_gallary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    }
}
