/*
 * Shows a menu screen: btn_giveassignment starts AddAssignmentWorkActivity, btn_searchassignment
 * starts AssignmentTeacherActivity, and the image with id iv_backlogin closes this screen with
 * finish(). Each started screen opens above this one, so leaving it returns here.
 */
package com.ralnetor.ebzs.t_activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ralnetor.ebzs.R;

public class DailyAssignment extends Activity{
	
	Button btn_giveassignment,btn_searchassignment;
	ImageView iv_backicon;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dailyassignment);
		btn_giveassignment=(Button)findViewById(R.id.btn_giveassignment);
		btn_searchassignment=(Button)findViewById(R.id.btn_searchassignment);
		btn_giveassignment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i=new Intent(DailyAssignment.this,AddAssignmentWorkActivity.class);
				startActivity(i);
				
			}
		});
		
		btn_searchassignment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i=new Intent(DailyAssignment.this,AssignmentTeacherActivity.class);
				startActivity(i);
				
			}
		});
		
		// The back icon is looked up by the id iv_backlogin. It must exist in
		// activity_dailyassignment, or findViewById returns null and setOnClickListener fails.
		iv_backicon=(ImageView)findViewById(R.id.iv_backlogin);
		iv_backicon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
				
	}

}
