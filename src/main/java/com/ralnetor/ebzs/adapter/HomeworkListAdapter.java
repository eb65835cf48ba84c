/*
 * Each row binds one Homework.ResultBean: its title, its HTML description, its formatted date and
 * a read or unread icon taken from isread. When filepath is not empty, the row also shows either
 * an inline preview for jpg, jpeg or png files, or the file name with view and download buttons.
 * Opening the image, viewing the file or downloading it calls updateReadApi. That call reports the
 * homework as read for mStudentId and, on server status "1", updates both the list item and the
 * row's icon. The list is held by reference, so read-state changes stay in the caller's list.
 */
package com.ralnetor.ebzs.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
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
import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.model.HomeWorkRead;
import com.ralnetor.ebzs.model.Homework;
import com.ralnetor.ebzs.s_activities.HomeWorkActivity;
import com.ralnetor.ebzs.utility.Connectivity;
import com.ralnetor.ebzs.utility.NotificationUtils;
import com.ralnetor.ebzs.utility.Utils;

import java.io.File;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Student homework list: shows each homework, its read state and any attachment, and lets the
 * user open or download the file, which also reports it as read.
 */
public class HomeworkListAdapter extends BaseAdapter {
    private AppCompatActivity context;
    private ArrayList<Homework.ResultBean> applistItem;
    /**
     * Created once per adapter from the shared Retrofit client and used only for read reports.
     */
    private Request apiService;
    /**
     * Sent with every read report, together with the homework's id.
     */
    private String mStudentId;

    public HomeworkListAdapter(AppCompatActivity context, ArrayList<Homework.ResultBean> applistItem, String studentId) {
        this.context = context;
        this.applistItem = applistItem;
        this.mStudentId = studentId;
        apiService = ApiClient.getClient().create(Request.class);
    }

    /**
     * The last path segment of a URL, used as the attachment's shown name and download file name.
     */
    public static String getFileNameFromURL(String url) {
        // A null URL gives an empty name instead of an exception.
        if (url == null) {
            return "";
        }
        String path = url;
        // Any query string is dropped first, so "a/b/notes.pdf?x=1" becomes "a/b/notes.pdf".
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        // With no slash, lastIndexOf gives -1 and the whole path is kept; a trailing slash gives
        // an empty name.
        return path.substring(path.lastIndexOf('/') + 1);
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
    public View getView(final int position, View row, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A fresh row is inflated on every call and the recycled view is ignored, which is what
        // the ViewHolder suppression covers; the holder is stored as the tag but not read back
        // here.
        row = inflater.inflate(R.layout.homework_student_row, parent, false);
        final RecordHolder holder = new RecordHolder();
        holder.txt_heading = (TextView) row.findViewById(R.id.txt_heading);
        holder.txt_description = (TextView) row.findViewById(R.id.txt_description);
        holder.txt_date = (TextView) row.findViewById(R.id.txt_date);
        holder.checkbox1 = (ImageView) row.findViewById(R.id.checkBox1);
        holder.homeworkImage = (ImageView) row.findViewById(R.id.homeworkImage);
        holder.docLoad = (ImageView) row.findViewById(R.id.docLoadHomework);
        holder.docView = (ImageView) row.findViewById(R.id.docViewHomework);
        holder.fileExt = (TextView) row.findViewById(R.id.fileExtHomework);
        row.setTag(holder);

        final Homework.ResultBean tempValues = applistItem.get(position);
        holder.txt_heading.setText(tempValues.getHomeworktitle());
        holder.txt_description.setText(Html.fromHtml(tempValues.getHomeworkdesc()));
        holder.txt_date.setText(Utils.convertDateFormat(tempValues.getHomeworkdate()));

        // Only the exact text "0" shows the unread icon; any other value, null included, shows
        // read.
        if ("0".equals(tempValues.getIsread())) {
            holder.checkbox1.setImageResource(R.mipmap.unread);
        } else {
            holder.checkbox1.setImageResource(R.mipmap.read);
        }

        // This cleaned path is what gets displayed, previewed, opened and downloaded. When it is
        // empty, no attachment view is made visible here.
        final String img = Utils.removeWhiteSpaces(tempValues.getFilepath());
        if (!TextUtils.isEmpty(img)) {
            holder.fileExt.setText(getFileNameFromURL(img));
            // This is a substring test, not an ending test, so a path such as ".../scan.jpg.pdf"
            // takes the image branch.
            if (img.contains(".jpg") || img.contains(".jpeg") || img.contains(".png")) {
                holder.homeworkImage.setVisibility(View.VISIBLE);
                Utils.loadImage(context, img, holder.homeworkImage);
                holder.homeworkImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The read report is queued before the full image opens and runs whether
                        // or not the image displays.
                        updateReadApi(position, holder);
                        Utils.openFullImage(context, img);
                    }
                });
            } else {
                holder.fileExt.setVisibility(View.VISIBLE);
                holder.docLoad.setVisibility(View.VISIBLE);
                holder.docView.setVisibility(View.VISIBLE);
            }
        }

        // Both listeners are attached even for image or empty rows; they only take effect once the
        // else branch above makes the buttons visible.
        holder.docView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Connectivity.isConnected(context)) {
                    viewFile(img, position, holder);
                } else {
                    Utils.showToastShort(context, Utils.no_internet);
                }
            }
        });

        holder.docLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Connectivity.isConnected(context)) {
                    // The read report and the download start side by side, and neither waits for
                    // the other.
                    updateReadApi(position, holder);
                    downloadDoc(img);
                } else {
                    Utils.showToastShort(context, Utils.no_internet);
                }
            }
        });
        return row;
    }

    private void viewFile(String url, int position, RecordHolder holder) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Utils.showToastShort(context, "Please install supported app");
        }
        // This sits outside the try, so the homework is reported as read even when no app could
        // open the file.
        updateReadApi(position, holder);
    }

    private void downloadDoc(final String url) {
        final String appName = context.getResources().getString(R.string.app_name);
        final ProgressDialog dialog = Utils.showProgress(context, Utils.please_wait, "Attachment Downloading....");
        // The download keeps the URL's last path segment as its name, so fetching the same
        // attachment twice targets the same file in Downloads.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        Ion.with(context)
                .load(url)
                .progressDialog(dialog)
                .write(new File(downloads, getFileNameFromURL(url)))
                .setCallback(new FutureCallback<File>() {
                    @Override
                    public void onCompleted(Exception e, final File file) {
                        // The dialog is dismissed before the result is checked, so it closes on
                        // both success and failure.
                        Utils.dismissProgress(context, dialog);
                        if (e == null) {
                            // The notification's intent carries no data; the saved file's path
                            // appears only as the notification text.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            NotificationUtils notificationUtils = new NotificationUtils(context);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            notificationUtils.showNotificationMessage("Document", appName + "'s attachment", file.toString(), intent, null);
                        } else {
                            Utils.showToastShort(context, Utils.not_process);
                        }
                    }
                });
    }

    private void updateReadApi(final int position, final RecordHolder holder) {
        // The report is asynchronous. The holder is the one captured when this row was built, so
        // the icon change lands on that row's views even if the list has since redrawn the
        // position.
        apiService.HomeworkRead(HomeWorkActivity.mHomeworkread, mStudentId, applistItem.get(position).getId()).enqueue(new Callback<HomeWorkRead>() {
            @Override
            public void onResponse(Call<HomeWorkRead> call, Response<HomeWorkRead> response) {
                // A null body or any status other than "1" leaves the item unread; failures are
                // only logged.
                if (response.body() != null && "1".equals(response.body().getStatus())) {
                    applistItem.get(position).setIsread("1");
                    holder.checkbox1.setImageResource(R.mipmap.read);
                }
            }

            @Override
            public void onFailure(Call<HomeWorkRead> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * A plain bundle of one row's views, shared by that row's click listeners and the read
     * callback.
     */
    class RecordHolder {
        TextView txt_heading, txt_description, txt_date, fileExt;
        ImageView checkbox1, homeworkImage, docLoad, docView;
    }
}
