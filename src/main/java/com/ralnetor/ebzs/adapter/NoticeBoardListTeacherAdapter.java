/*
 * Shows teacher notice-board items as list rows with a title, an HTML-rendered description, a
 * formatted date, a read icon and an attachment area. An image attachment is previewed and opens
 * full screen when tapped. Any other attachment gets a file name label plus view and download
 * buttons. Viewing hands the URL to an app through ACTION_VIEW. Downloading saves it under the
 * Download folder with Ion and posts a notification. No click reports the read state anywhere, so
 * the icon changes only if the caller's list changes.
 */
package com.ralnetor.ebzs.adapter;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.model.TeacherNoticeBoardResponse;
import com.ralnetor.ebzs.utility.Connectivity;
import com.ralnetor.ebzs.utility.NotificationUtils;
import com.ralnetor.ebzs.utility.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class NoticeBoardListTeacherAdapter extends BaseAdapter {
    private AppCompatActivity context;
    private PackageManager packageManager = null;
    /**
     * The caller's list is kept as given, and the count and the item at each position come
     * straight from it.
     */
    private ArrayList<TeacherNoticeBoardResponse.ResultBean> applistItem = null;

    private RecordHolder holder;

    public NoticeBoardListTeacherAdapter(AppCompatActivity context, ArrayList<TeacherNoticeBoardResponse.ResultBean> applistItem)
    {
        this.context=context;
        this.applistItem = applistItem;

        packageManager = this.context.getPackageManager();
    }

    @Override
    public int getCount() {return applistItem.size();}

    @Override
    public Object getItem(int position) {return applistItem.get(position);}

    @Override
    public long getItemId(int position) {return position;}

    @Override
    public View getView(final int position, View itemView, ViewGroup parent) {

        // Each call inflates a new listrow_noticeboard row and binds it from the item at position.
        itemView = context.getLayoutInflater().inflate(R.layout.listrow_noticeboard, parent, false);
        holder = new RecordHolder();

        holder.txt_heading = (TextView) itemView.findViewById(R.id.txt_heading);
        holder.txt_description = (TextView) itemView.findViewById(R.id.txt_description);
        holder.txt_date = (TextView) itemView.findViewById(R.id.txt_date);
        holder.checkBox1 = (ImageView) itemView.findViewById(R.id.checkBox1);

        holder.noticeImage = (ImageView) itemView.findViewById(R.id.noticeImage);
        holder.docLoadNotice = (ImageView) itemView.findViewById(R.id.docLoadNotice);
        holder.docViewNotice = (ImageView) itemView.findViewById(R.id.docViewNotice);
        holder.fileExtNotice = (TextView) itemView.findViewById(R.id.fileExtNotice);


        itemView.setTag(holder);

        final TeacherNoticeBoardResponse.ResultBean notice = applistItem.get(position);
        holder.txt_heading.setText(notice.getMessagetitle());
        // The description is parsed as HTML, so tags such as <b>Exam</b> appear as styled text
        // instead of showing literally.
        holder.txt_description.setText(Html.fromHtml(notice.getMessagedesc()));

        // The date text is set only when the string is non-empty. Utils.convertDateFormat
        // reformats it for display.
        if(!notice.getMessagedate().isEmpty()){
            String convertedDate = Utils.convertDateFormat(notice.getMessagedate());
            holder.txt_date.setText(convertedDate);
        }
        // Only "0" shows the unread icon, and every other value shows the read icon.
        if (notice.getIsread().equals("0")) {
            holder.checkBox1.setImageResource(R.mipmap.unread);
        } else {
            holder.checkBox1.setImageResource(R.mipmap.read);
        }


        // The attachment path. When it is empty, the block below is skipped and the attachment
        // views keep their layout visibility.
        final String img = notice.getFilepath();

        if (!TextUtils.isEmpty(img)) {
            // This is a substring test on the path. For example, "x/photo.jpg" gets a preview,
            // while "x/sheet.xlsx" gets the label and the buttons.
            if (img.contains(".jpg") || img.contains(".jpeg") || img.contains(".png")) {
                holder.noticeImage.setVisibility(View.VISIBLE);
                holder.docLoadNotice.setVisibility(View.GONE);
                holder.docViewNotice.setVisibility(View.GONE);
                // The path is whitespace-stripped before loading, and the full-screen view uses
                // the same stripped path.
                Utils.loadImage(context, Utils.removeWhiteSpaces(img), holder.noticeImage);
                holder.noticeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Utils.openFullImage(context, Utils.removeWhiteSpaces(img));
                    }
                });
            } else {
                holder.fileExtNotice.setVisibility(View.VISIBLE);
                holder.docLoadNotice.setVisibility(View.VISIBLE);
                holder.docViewNotice.setVisibility(View.VISIBLE);
                holder.noticeImage.setVisibility(View.GONE);
            }
        }

        // Attached even when there is no attachment. Both buttons first check the connection and
        // otherwise show a no-internet toast.
        holder.docViewNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Connectivity.isConnected(context)) {
                    viewFile(Utils.removeWhiteSpaces(img),position);
                }else {
                    Utils.showToastShort(context, Utils.no_internet);
                }
            }
        });

        holder.docLoadNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Connectivity.isConnected(context)) {
                    // Unlike in the student adapter, a download here does not mark the notice as
                    // read.
                    downloadDoc(Utils.removeWhiteSpaces(img),holder.docViewNotice, position);
                }else {
                    Utils.showToastShort(context, Utils.no_internet);
                }
            }
        });

        if (!TextUtils.isEmpty(img)) {
            // The label shows the file name taken from the unstripped path.
            String fileName = HomeworkListAdapter.getFileNameFromURL(notice.getFilepath());
            holder.fileExtNotice.setText(fileName);
        }


        return itemView;
    }

    /**
     * Opens the URL in any app handling ACTION_VIEW and shows a toast when none is installed.
     * Nothing else happens afterwards.
     */
    private void viewFile(String postImage,int position) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(postImage));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Utils.showToastShort(context,"Please install supported app");
        }
    }

    /**
     * Shows a progress dialog that Ion drives during the request, then writes the content to the
     * Download folder under the URL's file name.
     */
    private void downloadDoc(final String postImage, final ImageView docViewNotice, final int position) {

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        final String appName = context.getResources().getString(R.string.app_name);
        final ProgressDialog dialog = Utils.showProgress(context, Utils.please_wait, "Attachment Downloading....");

        // The same attachment always maps to the same target path.
        String filePath ="//sdcard//Download//" + HomeworkListAdapter.getFileNameFromURL(postImage);

        Ion.with(context)
                .load(postImage)
                .progressDialog(dialog)
                .progress(new ProgressCallback() {
                    @Override
                    public void onProgress(long downloaded, long total) {
                    }
                })
                .write(new File(filePath))
                .setCallback(new FutureCallback<File>() {
                    @Override
                    public void onCompleted(Exception e, File file) {
                        // The dialog is dismissed on success and on failure, where a toast is
                        // shown.
                        if (e == null) {
                            Utils.dismissProgress(context, dialog);
                            String pathFile = file.toString();
                            String push_title = "Document";
                            String push_message = appName + "'s attachment";
                            // This ACTION_VIEW intent, which starts a new task and clears the
                            // existing one, is passed with the saved file's path to the
                            // notification helper.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            NotificationUtils mNotificationUtils = new NotificationUtils(context);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            mNotificationUtils.showNotificationMessage(push_title, push_message, pathFile, intent, null);

                        } else {
                            Utils.dismissProgress(context, dialog);
                            Utils.showToastShort(context, Utils.not_process);
                        }
                    }
                });
    }

    /**
     * The row's views, looked up once per getView and set as the row's tag.
     */
    class RecordHolder{
        TextView txt_heading,txt_description,txt_date,fileExtNotice;
        ImageView checkBox1,docViewNotice,docLoadNotice,noticeImage;
    }

}
