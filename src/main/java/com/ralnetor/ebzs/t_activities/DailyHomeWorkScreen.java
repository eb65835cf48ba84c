/*
 * Shows a menu screen: btn_givehomework starts AddHomeWorkActivity, btn_searchhomework starts
 * HomeworkTeacherActivity, and the image with id iv_backlogin closes the screen with finish().
 * Started screens open above this one and return here when closed.
 */
package com.ralnetor.ebzs.t_activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ralnetor.ebzs.R;

public class DailyHomeWorkScreen extends Activity
{
	Button btn_givehomework, btn_searchhomework; ImageView iv_backicon;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dailyhomework);
		
		// init must run after setContentView, because findViewById finds views only in the
		// inflated layout. Before that it returns null, and the setOnClickListener calls would
		// fail.
		init();
	}

	public void init()
	{
		btn_givehomework=(Button)findViewById(R.id.btn_givehomework);
		btn_searchhomework=(Button)findViewById(R.id.btn_searchhomework);
		
		iv_backicon=(ImageView)findViewById(R.id.iv_backlogin);
		
		iv_backicon.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		btn_searchhomework.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(DailyHomeWorkScreen.this, HomeworkTeacherActivity.class);
				startActivity(i);
			}
		});
		
		btn_givehomework.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
				Intent i=  new Intent(DailyHomeWorkScreen.this,AddHomeWorkActivity.class);
				startActivity(i);
			}
		});
		
	}
	}
