/*
 * Shows a student's assignments, one row each, with title, HTML description, reformatted date, a
 * read or unread icon and the attached file. Image attachments are shown inline and open full size
 * when tapped; other files get a download button and a view button. Viewing opens the URL in
 * another app, while downloading saves the file through Ion and posts a notification. Both paths
 * report the assignment as read through a Retrofit call, which on success marks the list entry
 * read and redraws the list. The holder and the API client are fields that are set again on each
 * getView call and read later by the click handlers.
 */
package com.ralnetor.ebzs.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.ralnetor.ebzs.model.StudentAssignmentResponse;
import com.ralnetor.ebzs.utility.Connectivity;
import com.ralnetor.ebzs.utility.NotificationUtils;
import com.ralnetor.ebzs.utility.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssignmentListAdapter extends BaseAdapter {
    private AppCompatActivity context;
    private ArrayList<StudentAssignmentResponse.ResultBean> applistItem = null;
    private RecordHolder holder  ;
    private PackageManager packageManager;
    private Request apiService;
    /**
     * Student id sent with every read report; it stays fixed for the adapter's lifetime.
     */
    private String mStudentId;

    public AssignmentListAdapter(AppCompatActivity context, ArrayList<StudentAssignmentResponse.ResultBean> applistItem, String studentId) {
        this.context = context;
        this.applistItem = applistItem;
        packageManager = this.context.getPackageManager();
        this.mStudentId = studentId;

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
    public View getView(int position, View row, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        row = inflater.inflate(R.layout.assignment_student_row, parent, false);
        holder = new RecordHolder();
        holder.txt_heading = (TextView) row.findViewById(R.id.txt_heading);
        holder.txt_description = (TextView) row.findViewById(R.id.txt_description);
        holder.txt_date = (TextView) row.findViewById(R.id.txt_date);
        holder.checkbox1  = (ImageView) row.findViewById(R.id.checkBox1);
        holder.assignImage =  (ImageView) row.findViewById(R.id.assignImage);
        holder.docLoadAssign =  (ImageView) row.findViewById(R.id.docLoadAssign);
        holder.docViewAssign =  (ImageView) row.findViewById(R.id.docViewAssign);
        holder.fileExtAssign =  (TextView) row.findViewById(R.id.fileExtAssign);

        // The client is created again for each row. updateReadApi uses whichever instance was set
        // last, and one always exists by the time a click arrives, since clicks come only from
        // rows built here.
        apiService =
                ApiClient.getClient().create(Request.class);

        row.setTag(holder);
        final StudentAssignmentResponse.ResultBean tempValues = applistItem.get(position);
        holder.txt_heading.setText(tempValues.getTitle());
        holder.txt_description.setText(Html.fromHtml(tempValues.getDesc()));
        // This first load runs for any non-empty path, image or not; the branch below then decides
        // which views stay visible.
        if (!TextUtils.isEmpty(tempValues.getFilepath())){
            //remove white space in URL
            String mUrl = Utils.removeWhiteSpaces(tempValues.getFilepath());
            Utils.loadImage(context, mUrl, holder.assignImage);
            holder.assignImage.setVisibility(View.VISIBLE);
        }

        holder.txt_date.setText(Utils.convertDateFormat(tempValues.getDate()));

        // Only the exact string "0" shows the unread icon; "1", an empty string or any other value
        // shows the read icon.
        if (tempValues.getIsread().equals("0")){
            holder.checkbox1.setImageResource(R.mipmap.unread);
        }else {
            holder.checkbox1.setImageResource(R.mipmap.read);
        }

        // Kept final so the click handlers below can capture the cleaned URL.
        final String img = Utils.removeWhiteSpaces(tempValues.getFilepath());
        if (!TextUtils.isEmpty(img)){
            // The test is a case-sensitive substring match anywhere in the URL. For example
            // ".../a.png" counts as an image, while ".../a.PNG" or ".../a.pdf" takes the document
            // branch.
            if (img.contains(".jpg") || img.contains(".jpeg") || img.contains(".png")){
                holder.assignImage.setVisibility(View.VISIBLE);
                holder.docLoadAssign.setVisibility(View.GONE);
                holder.docViewAssign.setVisibility(View.GONE);

                Utils.loadImage(context, img, holder.assignImage);
                holder.assignImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.openFullImage(context, img);
                    }
                });
            }else {

                // The row is freshly inflated, so only the views that should appear are switched
                // on here.
                holder.fileExtAssign.setVisibility(View.VISIBLE);
                holder.docLoadAssign.setVisibility(View.VISIBLE);
                holder.docViewAssign.setVisibility(View.VISIBLE);
                holder.assignImage.setVisibility(View.GONE);
            }
            
        }
        // The view and download handlers are attached even for rows without a file; in that case
        // their views keep the visibility given in the layout.
        holder.docViewAssign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Connectivity.isConnected(context)) {
                    viewFile(img, position);
                } else {
                    Utils.showToastShort(context, Utils.no_internet);
                }
            }
        });

        holder.docLoadAssign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Connectivity.isConnected(context)) {
                    // The read report is sent when the download starts, not when it completes, so
                    // the entry is marked read even if the download later fails.
                    updateReadApi(position);
                    downloadDoc(img, holder.docViewAssign, position);
                } else {
                    Utils.showToastShort(context, Utils.no_internet);
                }
            }
        });

        // Shows the file name taken from the raw path, before any whitespace is removed.
        if (!tempValues.getFilepath().isEmpty()){
            String docName = HomeworkListAdapter.getFileNameFromURL(tempValues.getFilepath());
            holder.fileExtAssign.setText(docName);
        }
        return row;
    }

    /**
     * Any app that handles ACTION_VIEW for the URL may open it, and when none exists a toast asks
     * the user to install one. The read report is sent in either case.
     */
    private void viewFile(String url, int position) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                context.startActivity(i);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Utils.showToastShort(context,"Please install supported app");
            }

            updateReadApi(position);
    }

    /**
     * Downloads with Ion straight to a fixed path in the shared Download folder. The saved name is
     * the one HomeworkListAdapter.getFileNameFromURL returns for the URL, and the progress dialog
     * stays up until the callback runs.
     */
    private void downloadDoc(final String url, ImageView docView, final int position) {

        String  mTimeStamp= new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        final String appName = context.getResources().getString(R.string.app_name);
        final ProgressDialog dialog = Utils.showProgress(context, Utils.please_wait,"Attachment Downloading....");
        //set filename
        final String downloadPath = "//sdcard//Download//"+ HomeworkListAdapter.getFileNameFromURL(url);
        Ion.with(context)
                .load(url)
                .progressDialog(dialog)
                .progress(new ProgressCallback() {
                    @Override
                    public void onProgress(long downloaded, long total) {
                        // use the progress callback to update a progress bar, if desired
                    }
                })
                .write(new File(downloadPath))
                .setCallback(new FutureCallback< File >() {
                    @Override
                    public void onCompleted(Exception e, final File file) {
                        // The dialog is dismissed here on success and on failure, where a toast
                        // is shown.
                        if (e==null) {
                            Utils.dismissProgress(context, dialog);
                            final String filePath = file.toString();

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            NotificationUtils notificationUtils = new NotificationUtils(context);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            // The notification gets the saved path as its message text and a view
                            // intent that carries no data of its own.
                            notificationUtils.showNotificationMessage("Document", appName+"'s attachment", filePath, intent, null);
                        }else {
                            Utils.dismissProgress(context, dialog);
                            Utils.showToastShort(context, Utils.not_process);
                        }
                    }
                });
    }

    private void updateReadApi(final int position) {
        // Sends the assignment read code with the student and assignment id; the status "1" in
        // the reply counts as success.
        Call<HomeWorkRead> completeCall = apiService.HomeworkRead("ASSIGNMENTread", mStudentId,applistItem.get(position).getId());
        completeCall.enqueue(new Callback<HomeWorkRead>() {
            @Override
            public void onResponse(Call<HomeWorkRead> call, Response<HomeWorkRead> response) {
                // Retrofit gives a null body for a non-success HTTP reply, so the null check keeps
                // such replies from throwing. Those replies, and any status other than "1", leave
                // the entry unchanged.
                if (response.body()!=null && response.body().getStatus().equals("1")) {
                    //update icon: the row at this position is built again as read
                    applistItem.get(position).setIsread("1");
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<HomeWorkRead> call, Throwable t) {
                // Network failures are only logged, and the icon stays as it was.
                t.printStackTrace();
            }
        });
    }

    class RecordHolder {
        TextView txt_heading, txt_description;
        public TextView txt_date;
        ImageView  checkbox1, assignImage, docLoadAssign, docViewAssign;
        TextView fileExtAssign;
    }
}
