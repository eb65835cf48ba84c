/*
 * Builds one row per teacher result, showing photo, name, address, subject and a class-teacher
 * label. Each getView call inflates a fresh row and reveals only the views whose values are
 * present, leaving the others at whatever visibility the layout gives them.
 */
package com.ralnetor.ebzs.adapter;

import android.annotation.SuppressLint;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.model.TeachersListBean.Result;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;

public class TeachersListAdapter extends BaseAdapter{
	private String mTAG = TeachersListAdapter.class.getSimpleName();
	ArrayList<Result> list;
	AppCompatActivity mContext;
	public TeachersListAdapter(AppCompatActivity mContext,ArrayList<Result> list) {
		this.mContext=mContext;
		this.list=list;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row=mContext.getLayoutInflater().inflate(R.layout.teachers_list_row, parent,false);
		// A local holder belongs to this row alone. It is attached as the tag but not read back,
		// since convertView is never reused.
		RecordHolder holder=new RecordHolder();
		holder.tImage=(ImageView)row.findViewById(R.id.tImage);
		holder.tName=(TextView)row.findViewById(R.id.tName);
		holder.tAddress=(TextView)row.findViewById(R.id.tAddress);
		holder.tSubject=(TextView)row.findViewById(R.id.tSubject);
		holder.noDetails=(TextView)row.findViewById(R.id.noDetails);
		holder.tDesignation=(TextView)row.findViewById(R.id.tDesignation);
		row.setTag(holder);
		Result item=list.get(position);
		Log.e(mTAG,"tName "+item.getTeachername());

		// Only the exact string "1" marks a class teacher; any other value leaves the designation
		// view untouched.
		if(item.getIsclassteacher().equals("1")){
			holder.tDesignation.setVisibility(View.VISIBLE);
			holder.tDesignation.setText(R.string.class_teacher);
		}

		if(!TextUtils.isEmpty(item.getAddress())) {
			holder.tAddress.setText(item.getAddress());
			holder.tAddress.setVisibility(View.VISIBLE);
		}
		if(!TextUtils.isEmpty(item.getSubjectname())) {
			holder.tSubject.setText(item.getSubjectname());
			holder.tSubject.setVisibility(View.VISIBLE);
		}
		if(!TextUtils.isEmpty(item.getImg_teacher())) {
			// White space is removed from the image path before it is handed to the image loader.
			String url = Utils.removeWhiteSpaces(item.getImg_teacher());
			Utils.loadImage(mContext,url,holder.tImage);
			holder.tImage.setVisibility(View.VISIBLE);
		}
		if(!TextUtils.isEmpty(item.getTeachername())) {
			holder.tName.setText(item.getTeachername());
			holder.tName.setVisibility(View.VISIBLE);
		}else{
			// This runs after the image branch, so a row with a photo URL but no name still has
			// its image hidden and shows the no-details message instead.
			holder.tImage.setVisibility(View.GONE);
			holder.noDetails.setVisibility(View.VISIBLE);
			holder.noDetails.setText(R.string.no_teacher_details);
		}
		
		return row;
	}
	
	class RecordHolder{
		ImageView tImage;
		TextView tName,tAddress,tSubject,noDetails,tDesignation;
	}
}
