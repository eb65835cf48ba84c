/*
 * Shows one student's notice-board items as list rows with a title, a description, a formatted
 * date, a read icon and an attachment area. Depending on the extension found in the attachment
 * path, that area shows either an image preview or view and download buttons. The view button
 * opens the path with ACTION_VIEW. The download button saves the file to the Download folder
 * through Ion and then posts a notification. Both buttons call updateReadApi, which reports the
 * notice as read for mStudentId through the Retrofit Request service. When the reply has status
 * "1", it marks the item read in the shared list and refreshes every row.
 */
package com.ralnetor.ebzs.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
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
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.model.HomeWorkRead;
import com.ralnetor.ebzs.model.Noticeboard;
import com.ralnetor.ebzs.s_activities.NoticeBoardActivity;
import com.ralnetor.ebzs.utility.Connectivity;
import com.ralnetor.ebzs.utility.NotificationUtils;
import com.ralnetor.ebzs.utility.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoticeBoardListAdapter extends BaseAdapter {
    private AppCompatActivity context;
    private PackageManager packageManager = null;
    private List<Noticeboard.ResultBean> applistItem = null;
    /**
     * Created in getView, so it is set once any row has been built, and every click comes from a
     * built row.
     */
    private Request apiService;
    private String mTAG = getClass().getSimpleName();
    private RecordHolder holder;
    /**
     * Student id sent with every read update made by updateReadApi.
     */
    private String mStudentId="";

    public NoticeBoardListAdapter(AppCompatActivity context, List<Noticeboard.ResultBean> applistItem, String studentId)
    {
        this.context=context;
        this.applistItem = applistItem;
        packageManager = this.context.getPackageManager();
        this.mStudentId = studentId;
    }

    @Override
    public int getCount() {return applistItem.size();}

    @Override
    public Object getItem(int position) {return applistItem.get(position);}

    @Override
    public long getItemId(int position) {return position;}

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View itemView, ViewGroup parent) {

        itemView =context.getLayoutInflater().inflate(R.layout.listrow_noticeboard, parent,false);
        holder = new RecordHolder();
        // A new service is built for every row, and the field keeps the one from the most recently
        // built row.
        apiService = ApiClient.getClient().create(Request.class);

        holder.txt_heading=(TextView)itemView.findViewById(R.id.txt_heading);
        holder.txt_description=(TextView)itemView.findViewById(R.id.txt_description);
        holder.txt_date=(TextView)itemView.findViewById(R.id.txt_date);
        holder.checkBox1=(ImageView)itemView.findViewById(R.id.checkBox1);

        holder.noticeImage=(ImageView)itemView.findViewById(R.id.noticeImage);
        holder.docLoadNotice=(ImageView)itemView.findViewById(R.id.docLoadNotice);
        holder.docViewNotice=(ImageView)itemView.findViewById(R.id.docViewNotice);
        holder.fileExtNotice=(TextView) itemView.findViewById(R.id.fileExtNotice);

        itemView.setTag(holder);

        final Noticeboard.ResultBean notice = applistItem.get(position);
        holder.txt_heading.setText(notice.getNoticetitle());
        holder.txt_description.setText(notice.getNoticedesc());
        // The date text is set only when the notice date is non-empty. Utils.convertDateFormat
        // then reformats it.
        if(!notice.getNoticedate().isEmpty()){
            String convertedDate = Utils.convertDateFormat(notice.getNoticedate());
            holder.txt_date.setText(convertedDate);
        }
        // "0" shows the unread icon and any other value shows the read icon. updateReadApi changes
        // this to "1" on success.
        if(notice.getIsread().equals("0")){
            holder.checkBox1.setImageResource(R.mipmap.unread);
        }else{
            holder.checkBox1.setImageResource(R.mipmap.read);
        }

        // The attachment path or URL. When it is empty, neither branch below runs, so the
        // attachment views keep the visibility the layout gives them.
        final String img = notice.getFilepath();

        if (!TextUtils.isEmpty(img)) {
            // The test is a substring match, not a suffix check. For example, "files/a.png" gets
            // an image preview, while "files/report.pdf" shows the file name with the view and
            // download buttons.
            if (img.contains(".jpg") || img.contains(".jpeg") || img.contains(".png")) {
                holder.noticeImage.setVisibility(View.VISIBLE);
                holder.docLoadNotice.setVisibility(View.GONE);
                holder.docViewNotice.setVisibility(View.GONE);
                // Whitespace is stripped from the path before the image is loaded. A tap on the
                // preview opens the same stripped path full screen.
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

        // Listeners are attached whether or not there is an attachment. A tap without a network
        // connection only shows a toast.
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

        // The read update is enqueued first and the download started second. Both run
        // asynchronously, so either may finish first.
        holder.docLoadNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Connectivity.isConnected(context)) {
                    updateReadApi(position);
                    downloadDoc(Utils.removeWhiteSpaces(img),holder.docViewNotice, position);
                }else {
                    Utils.showToastShort(context, Utils.no_internet);
                }
            }
        });

        if (!TextUtils.isEmpty(img)) {
            // Labels the attachment with the file name taken from its URL. The raw path is passed
            // here, not the whitespace-stripped one.
            String fileName = HomeworkListAdapter.getFileNameFromURL(notice.getFilepath());
            holder.fileExtNotice.setText(fileName);
        }


        return itemView;
    }

    /**
     * Shows a progress dialog tied to the Ion request, writes the URL's content to a file under
     * the Download folder, and on completion dismisses the dialog and either posts a notification
     * or shows a toast.
     */
    private void downloadDoc(final String postImage, final ImageView docViewNotice, final int position) {

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        final String appName = context.getResources().getString(R.string.app_name);
        final ProgressDialog dialog = Utils.showProgress(context, Utils.please_wait, "Attachment Downloading....");

        // The target path depends only on the file name from the URL, so downloading the same
        // attachment twice targets the same file.
        String filePath ="//sdcard//Download//" + HomeworkListAdapter.getFileNameFromURL(postImage);

        // Ion drives the progress dialog itself. The separate progress callback does nothing.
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
                        // The progress dialog is dismissed on success and on failure.
                        if (e == null) {
                            Utils.dismissProgress(context, dialog);
                            String pathFile = file.toString();
                            String push_title = "Document";
                            String push_message = appName + "'s attachment";
                            // The notification gets the saved file's path together with this
                            // ACTION_VIEW intent flagged to start a new task and clear the
                            // existing one.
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
     * Hands the URL to any app that handles ACTION_VIEW. When no app is installed for it, the
     * exception is caught and a toast asks the user to install one.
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
        // Runs after the try block, so the read update is sent even when no app could open the
        // file.
        updateReadApi(position);
    }


    /**
     * Sends the endpoint value from NoticeBoardActivity.mNoticebordread, the student id and the
     * notice's id. The item at position is read when the call is made, so the list must still hold
     * that index.
     */
    private void updateReadApi(final int position) {
        Call<HomeWorkRead> call = apiService.HomeworkRead(NoticeBoardActivity.mNoticebordread, mStudentId, applistItem.get(position).getId());

        call.enqueue(new Callback<HomeWorkRead>() {
            @Override
            public void onResponse(Call<HomeWorkRead> call, Response<HomeWorkRead> response) {
                // A missing body, a status other than "1" or a network failure leaves the item
                // unchanged. A failure only prints its stack trace.
                if (response.body() != null) {
                    if (response.body().getStatus().equals("1")) {
                        // The row at this position is built again as read.
                        applistItem.get(position).setIsread("1");
                        notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<HomeWorkRead> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Holds the row views looked up in getView and is set as the row's tag.
     */
    class RecordHolder{
        TextView txt_heading,txt_description,txt_date,fileExtNotice;
        ImageView checkBox1,docViewNotice,docLoadNotice,noticeImage;
    }

}
