/*
 * Binds a student's messages to a ListView and handles their attachments. getView fills each row
 * from a StudentMessage.ResultBean. From the file path it decides whether the attachment is an
 * image shown inline or a document with view and download buttons, and it wires those buttons.
 * Viewing opens the URL in another app, and downloading saves it with Ion and posts a
 * notification. Both report the message as read through the Request API; a successful reply flips
 * the shared list entry to read and redraws the list.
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
import android.util.Log;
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
import com.ralnetor.ebzs.model.StudentMessage;
import com.ralnetor.ebzs.s_activities.MesssageActivity;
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

public class MessageListAdapter extends BaseAdapter {
    /**
     * Shared with the caller; updateReadApi writes the isread flag into these objects, so the
     * caller's list sees the change.
     */
    private ArrayList<StudentMessage.ResultBean> applistItem = null;
    private AppCompatActivity context;
    private PackageManager packageManager;
    private RecordHolder holder;
    private Request apiService;
    /**
     * Holds the dialog of the latest download; each downloadDoc call replaces it.
     */
    private ProgressDialog dialog;
    private String mStudentId;
    private String TAG = getClass().getSimpleName();

    public MessageListAdapter(AppCompatActivity context, ArrayList<StudentMessage.ResultBean> applistItem, String mStudentId) {
        this.context = context;
        this.applistItem = applistItem;
        this.mStudentId = mStudentId;
        packageManager = this.context.getPackageManager();
    }

    public int getCount() {
        return applistItem.size();
    }

    public Object getItem(int position) {
        return applistItem.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = context.getLayoutInflater();

        View row = inflater.inflate(R.layout.listrow_message, parent, false);
        holder = new RecordHolder();
        // A new service proxy is created on each bind; updateReadApi uses whichever was created
        // last, so rows must be bound before any button is pressed.
        apiService = ApiClient.getClient().create(Request.class);
        holder.txt_heading = (TextView) row.findViewById(R.id.txt_heading);
        holder.txt_description = (TextView) row.findViewById(R.id.txt_description);
        holder.txt_date = (TextView) row.findViewById(R.id.txt_date);
        holder.fileExtMsg = (TextView) row.findViewById(R.id.fileExtMsg);
        holder.checkbox1 = (ImageView) row.findViewById(R.id.checkBox1);
        holder.msgImage = (ImageView) row.findViewById(R.id.msgImage);
        holder.docLoadeMsg = (ImageView) row.findViewById(R.id.docLoadeMsg);
        holder.docViewMsg = (ImageView) row.findViewById(R.id.docViewMsg);

        row.setTag(holder);

        final StudentMessage.ResultBean message = applistItem.get(position);
        holder.txt_heading.setText(message.getMessagetitle());
        holder.txt_description.setText(Html.fromHtml(message.getMessagedesc()));
        // Date and read flag are dereferenced without null checks, so the server must send empty
        // strings rather than nulls; a row from the offline table has no file path.
        if (!message.getMessagedate().isEmpty()) {
            String date = Utils.convertDateFormat(message.getMessagedate());
            holder.txt_date.setText(date);
        }

        // Only the exact string "0" shows the unread icon; any other value shows read, and
        // updateReadApi stores "1" on success.
        if (message.getIsread().equals("0"))
        {
            holder.checkbox1.setImageResource(R.mipmap.unread);
        }
        else
        {
            holder.checkbox1.setImageResource(R.mipmap.read);
        }

        if (!TextUtils.isEmpty(message.getFilepath())) {
            // Labels the row with the file name that HomeworkListAdapter.getFileNameFromURL takes
            // from the path.
            String fileName = HomeworkListAdapter.getFileNameFromURL(message.getFilepath());
            holder.fileExtMsg.setText(fileName);
            Log.e(TAG, "file name with ext here " + fileName);
        }

        // The cleaned path is final so the listeners below can capture it; this is the value that
        // gets loaded, opened and downloaded.
        final String img = Utils.removeWhiteSpaces(message.getFilepath());

        if (!TextUtils.isEmpty(img))
        {
            // The type test is a case-sensitive substring match: files/report.pdf takes the
            // document branch, photo.PNG does too because ".png" does not match upper case, and
            // files/a.jpg.pdf counts as an image.
            if (img.contains(".jpg") || img.contains(".jpeg") || img.contains(".png")) {
                holder.msgImage.setVisibility(View.VISIBLE);
                holder.docLoadeMsg.setVisibility(View.GONE);
                holder.docViewMsg.setVisibility(View.GONE);
                Utils.loadImage(context, img, holder.msgImage);

                holder.msgImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.openFullImage(context, img);
                    }
                });
            } else {
                Log.e(TAG, "file path not valid image " + img);
                // Non-image files hide the inline image and show the name label plus the view and
                // download buttons.
                holder.fileExtMsg.setVisibility(View.VISIBLE);
                holder.docLoadeMsg.setVisibility(View.VISIBLE);
                holder.docViewMsg.setVisibility(View.VISIBLE);
                holder.msgImage.setVisibility(View.GONE);
            }
        }


        // Both button listeners are attached on every bind regardless of attachment type; the
        // visibility set above decides whether they can be tapped.
        holder.docViewMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked at tap time; an offline tap only shows the no-internet
                // toast and reports nothing.
                if (Connectivity.isConnected(context))
                {
                    viewFile(img, position);
                }
                else
                {
                    Utils.showToastShort(context, Utils.no_internet);
                }
            }
        });


        holder.docLoadeMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Connectivity.isConnected(context)) {
                    // The read report is sent as soon as the download starts, not when it
                    // finishes, so the message is marked read even if the download then fails.
                    downloadDoc(img, holder.docViewMsg, position);
                    updateReadApi(position);
                } else {
                    Utils.showToastShort(context, Utils.no_internet);
                }
            }
        });


        return row;

    }

    /**
     * Marks one message read on the server. On success the row at this position is built again as
     * read.
     */
    private void updateReadApi(final int position) {
        // The request type comes from MesssageActivity.mmessageread, and the item id is read from
        // the list when the call is made.
        apiService.HomeworkRead(MesssageActivity.mmessageread, mStudentId, applistItem.get(position).getId()).enqueue(new Callback<HomeWorkRead>() {
            @Override
            public void onResponse(Call<HomeWorkRead> call, Response<HomeWorkRead> response) {
                // A null body or any status other than "1" leaves the flag unchanged; failures are
                // only printed, so the icon stays unread and a later tap sends the report again.
                if (response.body() != null && response.body().getStatus().equals("1")) {

                    // position is resolved again when the reply arrives, so the list must still
                    // hold the same item at that index.
                    applistItem.get(position).setIsread("1");
                    notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(Call<HomeWorkRead> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }


    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it, and shows a toast if none exists.
     * The read report comes after the try block, so it is sent whether or not an app opened.
     */
    private void viewFile(final String url, final int position) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Utils.showToastShort(context, "Please install supported app");

        }

        updateReadApi(position);

    }


    private void downloadDoc(final String url, final ImageView docView, final int position) {
        Log.e(TAG, "fileImage name " + url);
        SimpleDateFormat timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String currenttimestamp = timeStamp.format(new Date());
        final String appName = context.getResources().getString(R.string.app_name);

        // The dialog is shown before the request starts and is passed to Ion through
        // progressDialog for progress updates; the completion callback dismisses it.
        dialog = Utils.showProgress(context, Utils.please_wait, "Attachment Downloading....");
        // The target is the Download folder, named by getFileNameFromURL, so two attachments that
        // yield the same name write to the same file.
        String fileName = "//sdcard//Download//" + HomeworkListAdapter.getFileNameFromURL(url);
        Log.e(TAG, "fileName path " + fileName);
        Ion.with(context).load(url).progressDialog(dialog).progress(new ProgressCallback() {
            @Override
            public void onProgress(long downloaded, long total) {
            }
        }).write(new File(fileName)).setCallback(new FutureCallback<File>() {
            @Override
            public void onCompleted(Exception e, File file) {
                // On success a notification carries the saved path; on any error a toast is shown.
                // The dialog is dismissed on both.
                if (e == null) {
                    Log.e(TAG, "file downloaded " + file);
                    Utils.dismissProgress(context, dialog);
                    final String savedPath = file.toString();
                    // The notification gets a bare ACTION_VIEW intent with no data, started in a
                    // new task that clears any existing one; the saved path appears only as the
                    // message text.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    NotificationUtils notificationUtils = new NotificationUtils(context);

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    notificationUtils.showNotificationMessage("Document",  appName+"'s attachment", savedPath, intent, null);
                    return;
                } else {
                    Utils.dismissProgress(context, dialog);
                    Utils.showToastShort(context, Utils.not_process);
                }
            }
        });


    }


    class RecordHolder {
        public TextView txt_heading;
        ImageView checkbox1, msgImage, docLoadeMsg, docViewMsg;
        public TextView txt_description, fileExtMsg;
        public TextView txt_date;
    }

}
