/*
 * Lists notifications a teacher has sent, one row per bean, showing batch, class, section, title,
 * description, date and, for message type "2", a reply count. Each row is inflated anew and its
 * views are bound straight from the bean at that position. Tapping the title, description or reply
 * count opens a dialog with the full title and description. The student-info icon opens the
 * delivered-student list and the replies icon opens the received replies; both start a new
 * activity with the notification id in the "msgId" extra.
 */
package com.ralnetor.ebzs.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.model.SentTeacherNotificationModel.ResultBean;
import com.ralnetor.ebzs.s_activities.DeliveredStudentList;
import com.ralnetor.ebzs.t_activities.TeacherReceivedReplies;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;

public class TSentNotificationAdapter extends BaseAdapter{
	private ArrayList<ResultBean> applistItem = null;
    private AppCompatActivity context;
    /**
     * Reassigned on every getView call, so it only refers to the latest row's holder.
     */
    private RecordHolder holder;
	
	public TSentNotificationAdapter(AppCompatActivity context,ArrayList<ResultBean> applistItem) {
		this.context=context;
		this.applistItem=applistItem;
	}
	@Override
	public int getCount() {
		return applistItem.size();
	}

	@Override
	public Object getItem(int position) {
		return applistItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View row=context.getLayoutInflater().inflate(R.layout.tsent_notification_row, parent,false);
        holder=new RecordHolder();
        holder.sentBatch=(TextView)row.findViewById(R.id.sentBatch);
        holder.sentClass=(TextView)row.findViewById(R.id.sentClass);
        holder.sentSection=(TextView)row.findViewById(R.id.sentSection);
        holder.sentTitle=(TextView)row.findViewById(R.id.sentTitle);
        holder.sentDesc=(TextView)row.findViewById(R.id.sentDesc);
        holder.replyCount=(TextView)row.findViewById(R.id.replyCount);
        holder.sentDate=(TextView)row.findViewById(R.id.sentDate);
        holder.studentInfo=(ImageView)row.findViewById(R.id.studentInfo);
        holder.viewReplies=(ImageView)row.findViewById(R.id.viewReplies);
			row.setTag(holder);
        // Declared final so the click listeners below can capture the bean for this position.
        final ResultBean notification=applistItem.get(position);
        String sentBatchName = "Batch- "+notification.getBatchname();
        String sentClassName = "Class- "+notification.getClassname();
        String sentSectionName = "Section- "+notification.getSemestername();
        String replycount = "Reply- "+notification.getReplycount();

        holder.sentBatch.setText(sentBatchName);
        holder.sentClass.setText(sentClassName);
        holder.sentSection.setText(sentSectionName);
        holder.sentTitle.setText(notification.getMessagetitle());
        // studentInfo is made visible on every row, whatever the message type.
        holder.studentInfo.setVisibility(View.VISIBLE);

        // For type "2" the reply count view is shown even when the count is "0"; in that case its
        // text is not set here and keeps whatever the layout gives it.
        if(notification.getMesstype().equals("2")){
        	holder.replyCount.setVisibility(View.VISIBLE);
		}
        if(notification.getMesstype().equals("2")) {
        	// Replies can only be opened when the count string is not exactly "0"; e.g. "3" sets
        	// "Reply- 3" and reveals the replies icon.
        	if(!notification.getReplycount().equals("0")){
				holder.replyCount.setText(replycount);
				holder.replyCount.setVisibility(View.VISIBLE);
				holder.viewReplies.setVisibility(View.VISIBLE);
       		}
        }
        // The row renders the description as HTML, while openDialog receives the raw string and
        // shows it as plain text.
        holder.sentDesc.setText(Html.fromHtml(notification.getMessagedesc()));
		// TextUtils.isEmpty also covers null, so a missing date leaves the date view with its
		// layout text and the converter is not called.
		if (!TextUtils.isEmpty(notification.getMessagedate())) {
			String Cdate = Utils.convertDateFormat(notification.getMessagedate());
			holder.sentDate.setText(Cdate);
		}
		holder.sentTitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				openDialog(notification.getMessagetitle(),notification.getMessagedesc());
			}
		});
		holder.sentDesc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				openDialog(notification.getMessagetitle(),notification.getMessagedesc());
			}
		});
		holder.replyCount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				openDialog(notification.getMessagetitle(),notification.getMessagedesc());
			}
		});

		holder.studentInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				sentNotificationToStudentList(notification);
			}
		});

		holder.viewReplies.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				openRepliedNotifications(notification);
			}
		});

        return row;
	}
	/**
	 * Both launches use the hosting activity as context and pass the notification id under
	 * "msgId"; they differ only in the target activity.
	 */
	private void openRepliedNotifications(ResultBean notification) {
		Intent intent = new Intent(context,TeacherReceivedReplies.class);
		intent.putExtra("msgId", notification.getId());
		context.startActivity(intent);
	}

	private void sentNotificationToStudentList(ResultBean notification) {
		Intent intent = new Intent(context,DeliveredStudentList.class);
		intent.putExtra("msgId", notification.getId());
		context.startActivity(intent);
	}

	/**
	 * Builds a new Dialog on each call, and its dismiss button closes only that dialog instance.
	 */
	public void openDialog(String msgTitle, String msgdesc){
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.full_dialog_description);
		final TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialogTitle);
		final TextView dialogDesc = (TextView) dialog.findViewById(R.id.dialogDesc);
		final Button dismiss = (Button) dialog.findViewById(R.id.dismissOk);

		dialogTitle.setText(msgTitle);
		dialogDesc.setText(msgdesc);

		dismiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	class RecordHolder{
		TextView sentBatch,sentClass,sentSection,replyCount,sentTitle,sentDesc,sentDate;
		ImageView studentInfo,viewReplies;
	}
}
