/*
 * Builds the student notification list rows: each row shows the title, body, formatted date and a
 * read or unread icon. When an item has an attachment path, the row also shows either an image
 * thumbnail or buttons to download and view a document. Tapping the title or body, opening the
 * reply box, and viewing or downloading an attachment each send a Retrofit "read" request. The
 * dialog and reply paths also set the item's isread flag to "1" locally and call
 * notifyDataSetChanged so the icon is redrawn. A reply is typed in an AlertDialog and sent through
 * a second Retrofit call. A download is written by Ion under the Download folder and then
 * announced with a system notification.
 */
package com.ralnetor.ebzs.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.model.HomeWorkRead;
import com.ralnetor.ebzs.model.NotificationResponse;
import com.ralnetor.ebzs.s_activities.NotificationActivity;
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

public class NotificationListAdaapter extends BaseAdapter {
    private AppCompatActivity context;
    /**
     * The list passed to the constructor, held by reference and indexed by row position. Click
     * handlers look items up by position when they fire, so changing this list after rows are
     * built changes which item an older row's handlers act on.
     */
    private ArrayList<NotificationResponse.ResultBean> applistItem = null;
    private PackageManager packageManager;
    /**
     * Holds only the holder of the most recently built row, because getView overwrites it on every
     * call. The reply callback that uses it therefore updates whichever row was inflated last, not
     * necessarily the row that was tapped.
     */
    private RecordHolder holder;
    private String mTAG = NotificationListAdaapter.class.getSimpleName();
    private Request apiService;
    /**
     * Sent with every read and reply request. It stays empty only if the constructor is given an
     * empty id.
     */
    private String mStudentId = "";
    private ListView mListView;

    public NotificationListAdaapter(AppCompatActivity context,
                                    ArrayList<NotificationResponse.ResultBean> objects,
                                    String studentId, ListView mListView) {
        this.context = context;
        this.applistItem = objects;
        packageManager = context.getPackageManager();
        this.mStudentId = studentId;
        this.mListView = mListView;
    }

    @Override
    public int getCount() {
        // A null list passed to the constructor makes this throw a NullPointerException, because
        // size() is called on it directly.
        return applistItem.size();
    }

    @Override
    public Object getItem(int position) {
        return applistItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item if the list is reordered.
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflates a fresh row on every call and ignores convertView, so each row starts from the
        // layout's default visibility and text. That is why the ViewHolder lint warning is
        // suppressed.
        View rowView = context.getLayoutInflater().inflate(R.layout.listrow_notificaiton, parent, false);
        holder = new RecordHolder();

        // The read and reply calls use whichever client the latest getView created. It is null
        // until the first row is built, but no row button can be tapped before then.
        apiService = ApiClient.getClient().create(Request.class);

        holder.txt_heading = (TextView) rowView.findViewById(R.id.txt_heading);
        holder.txt_description = (TextView) rowView.findViewById(R.id.txt_description);
        holder.txt_date = (TextView) rowView.findViewById(R.id.txt_date);
        holder.checkBox1 = (ImageView) rowView.findViewById(R.id.checkBox1);
        holder.notyImage = (ImageView) rowView.findViewById(R.id.notyImage);
        holder.docLoadNoty = (ImageView) rowView.findViewById(R.id.docLoadNoty);
        holder.docViewNoty = (ImageView) rowView.findViewById(R.id.docViewNoty);
        holder.fileExtNoty = (TextView) rowView.findViewById(R.id.fileExtNoty);
        holder.needReply = (Button) rowView.findViewById(R.id.needReply);

        holder.repliedText = (TextView) rowView.findViewById(R.id.repliedText);
        holder.repliedDate = (TextView) rowView.findViewById(R.id.repliedDate);
        holder.repliedLL = (LinearLayout) rowView.findViewById(R.id.repliedLL);

        rowView.setTag(holder);

        // Final so that every listener below captures this exact item object rather than
        // re-reading the list.
        final NotificationResponse.ResultBean notificaion = applistItem.get(position);

        holder.txt_heading.setText(notificaion.getMessagetitle());
        holder.txt_description.setText(notificaion.getMessagedesc());

        String mDate = "";
        // An empty date leaves the date text at its layout default. A null date throws, because
        // isEmpty() is called on it.
        if (!notificaion.getMessagedate().isEmpty()) {
            mDate = Utils.convertDateFormat(notificaion.getMessagedate());
            holder.txt_date.setText(mDate);
        }

        // Only the exact string "0" shows the unread icon; "1" or any other value shows the read
        // icon. A null value throws.
        if (notificaion.getIsread().equals("0"))
            holder.checkBox1.setImageResource(R.mipmap.unread);
        else
            holder.checkBox1.setImageResource(R.mipmap.read);

        final String img = notificaion.getFilepath();
        if (!TextUtils.isEmpty(img)) {

            // This is a case-sensitive substring test. For example, "notes/report.pdf" takes the
            // document branch, and so does "photo.JPG".
            if (img.contains(".jpg") || img.contains(".jpeg") || img.contains(".png")) {

                holder.notyImage.setVisibility(View.VISIBLE);
                holder.docLoadNoty.setVisibility(View.GONE);
                holder.docViewNoty.setVisibility(View.GONE);

                // Whitespace is stripped from the path before loading, and the same stripped path
                // is used for the full-screen view.
                Utils.loadImage(context, Utils.removeWhiteSpaces(img), holder.notyImage);

                holder.notyImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.openFullImage(context, Utils.removeWhiteSpaces(img));
                    }
                });
            } else {

                // For a non-image attachment, the extension label and both document buttons are
                // shown and the thumbnail is hidden. With no path at all, neither branch runs and
                // the layout defaults stay.
                holder.fileExtNoty.setVisibility(View.VISIBLE);
                holder.docLoadNoty.setVisibility(View.VISIBLE);
                holder.docViewNoty.setVisibility(View.VISIBLE);

                holder.notyImage.setVisibility(View.GONE);
            }
        }

        // Sends the read request and opens the message dialog. The local isread flag changes only
        // when the dialog's OK is pressed, which sends the read request a second time.
        holder.txt_description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateReadApi(position);
                openDialog(notificaion.getMessagetitle(), notificaion.getMessagedesc(), position);
            }
        });

        holder.txt_heading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateReadApi(position);
                openDialog(notificaion.getMessagetitle(), notificaion.getMessagedesc(), position);
            }
        });

        holder.txt_description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateReadApi(position);
                openDialog(notificaion.getMessagetitle(), notificaion.getMessagedesc(), position);
            }
        });

        holder.docViewNoty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a connection. viewFile also calls updateReadApi, so this path sends two
                // read requests for one tap.
                if (Connectivity.isConnected(context)) {
                    updateReadApi(position);
                    viewFile(Utils.removeWhiteSpaces(img), position);
                } else
                    Utils.showToastShort(context, Utils.no_internet);
            }
        });

        holder.docLoadNoty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stripped URL is downloaded. The read request is sent right after starting
                // the download, without waiting for it to finish.
                if (Connectivity.isConnected(context)) {
                    String mPath = Utils.removeWhiteSpaces(img);
                    downloadDoc(mPath, holder.docViewNoty, position);
                    updateReadApi(position);
                } else
                    Utils.showToastShort(context, Utils.no_internet);
            }
        });

        if (!TextUtils.isEmpty(notificaion.getFilepath())) {
            // The label is built from the raw path, while the image load, view and download paths
            // use the whitespace-stripped path.
            String mFileExt = HomeworkListAdapter.getFileNameFromURL(notificaion.getFilepath());
            holder.fileExtNoty.setText(mFileExt);
        }

        // Message type "2" expects a reply, so the reply button is shown. Type "3" is an entry
        // that already has a reply, so the stored reply text and date are shown. A row from the
        // offline table has no type and shows neither.
        if ("2".equals(notificaion.getMesstype())) {
            holder.needReply.setVisibility(View.VISIBLE);
        }

        // The listener is attached on every row, but the button can only be tapped where the type
        // check above made it visible.
        holder.needReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlertBox(notificaion, position);
            }
        });

        if ("3".equals(notificaion.getMesstype())) {

            holder.repliedLL.setVisibility(View.VISIBLE);

            holder.repliedText.setText(notificaion.getRmessagedesc());

            // An empty reply date leaves the replied-date text at its layout default.
            if (!TextUtils.isEmpty(notificaion.getRdate())) {
                String getDate = Utils.convertDateFormat(notificaion.getRdate());
                holder.repliedDate.setText(getDate);
            }
        }

        return rowView;
    }

    /**
     * Shows the message body in a dialog that cannot be cancelled, so OK is the only way out.
     * Pressing OK sets the item at this position to read, redraws the list so the icon flips,
     * sends the read request and closes the dialog.
     */
    public void openDialog(String title, String mes, final int position) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_popup);
        dialog.setTitle(title);
        dialog.setCancelable(false);
        TextView texxt = (TextView) dialog.findViewById(R.id.dialog_info);
        // The description is treated as HTML. For example, "<b>Exam</b> on Monday" shows "Exam" in
        // bold.
        texxt.setText(Html.fromHtml(mes));
        Button dialogbutton = (Button) dialog.findViewById(R.id.dialog_ok);
        dialogbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applistItem.get(position).setIsread("1");
                notifyDataSetChanged();
                updateReadApi(position);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Marks the item read on the server and locally as soon as the reply box opens, before
     * anything is written. It then shows a dialog that ignores back presses and outside taps, so
     * Cancel and a successful submit are its only exits.
     */
    private void openAlertBox(final NotificationResponse.ResultBean notificaion, final int pos) {

        updateReadApi(pos);
        applistItem.get(pos).setIsread("1");
        notifyDataSetChanged();

        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.dialog_submit_reply, null);

        Button replySubmit = (Button) view.findViewById(R.id.replySubmit);
        Button replyCancel = (Button) view.findViewById(R.id.replyCancel);
        TextView notifyTitle = (TextView) view.findViewById(R.id.notifyTitle);
        final EditText notifyBody = (EditText) view.findViewById(R.id.notifyBody);

        notifyTitle.setText(notificaion.getMessagetitle());
        notifyBody.setHint("Please write your message here");

        alertDialog.setView(view, 0, 0, 0, 0);
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnimation;
        // The animation style is written into the window attributes before show(), so it applies
        // when the dialog opens.
        alertDialog.show();

        replyCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog after 1000 ms, through a Handler bound to the UI
                // thread's looper because it is created inside a click listener.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        alertDialog.dismiss();
                    }
                }, 1000);
            }
        });

        replySubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so whitespace-only input counts as empty: the field_empty
                // toast is shown and the dialog stays open.
                String mReply = notifyBody.getText().toString().trim();

                if (TextUtils.isEmpty(mReply))
                    Utils.showToastShort(context, Utils.field_empty);
                else
                    submitReply(mReply, alertDialog, notificaion.getId());
            }
        });
    }

    /**
     * Sends the mode "notificationreply" with the student id, the notification id and the reply
     * text. Only a body whose status is "1" closes the dialog and hides the reply button. Any
     * other status, or a missing body, shows the not_process toast and leaves the dialog open for
     * another try. A network failure is only logged, with no toast, and the dialog also stays
     * open.
     */
    private void submitReply(String mReply, final AlertDialog alertDialog, String nid) {
        apiService.NotificationReplySubmit("notificationreply", mStudentId, nid, mReply).enqueue(new Callback<HomeWorkRead>() {
            @Override
            public void onResponse(Call<HomeWorkRead> call, Response<HomeWorkRead> response) {

                if (response.body() != null)
                    Log.e(mTAG, "respo " + response);

                // A missing body, for example on an error response, maps to null, and null fails
                // the "1" check.
                String resposeString = response.body() != null ? response.body().getStatus() : null;
                if ("1".equals(resposeString)) {
                    Utils.showToastLong(context, Utils.submit_successfully);
                    alertDialog.dismiss();

                    holder.needReply.setVisibility(View.GONE);
                    notifyDataSetChanged();
                } else
                    Utils.showToastLong(context, Utils.not_process);
            }

            @Override
            public void onFailure(Call<HomeWorkRead> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Ion streams the URL into a file under the Download folder and drives the given progress
     * dialog while it runs. The callback below runs once, when the transfer ends.
     */
    private void downloadDoc(String path, final ImageView docView, final int pos) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        final String appName = context.getResources().getString(R.string.app_name);

        final ProgressDialog dialog = Utils.showProgress(context, Utils.please_wait, "Attachment Downloading....");

        // The file name comes from the URL, so downloading the same attachment twice writes to the
        // same path.
        String FilePath = "//sdcard//Download//" + HomeworkListAdapter.getFileNameFromURL(path);
        Ion.with(context)
                .load(path)
                .progressDialog(dialog)
                .progress(new ProgressCallback() {
                    @Override
                    public void onProgress(long downloaded, long total) {
                    }
                })
                .write(new File(FilePath))
                .setCallback(new FutureCallback<File>() {
                    @Override
                    public void onCompleted(Exception e, File file) {
                        // On success a system notification carries the saved file's path. On error
                        // a toast is shown. The progress dialog is dismissed on both.
                        if (e == null) {

                            Utils.dismissProgress(context, dialog);

                            String savedPath = file.toString();

                            // The intent is ACTION_VIEW with no data set. It carries only the
                            // new-task and clear-task flags, and the saved path is passed
                            // separately as the notification's message text.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            NotificationUtils mNotificationUtils = new NotificationUtils(context);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            mNotificationUtils.showNotificationMessage("Document", appName + "'s attachment", savedPath, intent, null);
                        } else {
                            Utils.dismissProgress(context, dialog);
                            Utils.showToastShort(context, Utils.not_process);
                        }
                    }
                });
    }

    /**
     * Hands the URL straight to whichever app handles ACTION_VIEW for it, without downloading
     * anything first. If no app handles it, a toast asks the user to install one. The read request
     * is sent in both cases.
     */
    private void viewFile(String path, int pos) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(path));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Utils.showToastShort(context, "Please install supported app");
        }
        updateReadApi(pos);
    }

    /**
     * Sends the mode taken from NotificationActivity.mNotificationread, the student id and the id
     * of the item at pos. The response leaves local state unchanged; callers that need the icon to
     * flip set isread themselves. Failures are only logged.
     */
    private void updateReadApi(int pos) {
        // mark the notification as read on the server
        String mMode = NotificationActivity.mNotificationread;

        apiService.HomeworkRead(mMode, mStudentId, applistItem.get(pos).getId()).enqueue(new Callback<HomeWorkRead>() {
            @Override
            public void onResponse(Call<HomeWorkRead> call, Response<HomeWorkRead> response) {

                if (response.body() != null)
                    Log.e(mTAG, "respo " + response);

                String resposeString = response.body() != null ? response.body().getStatus() : null;
                if ("1".equals(resposeString)) {
                }
            }

            @Override
            public void onFailure(Call<HomeWorkRead> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Holds references to one row's views. It is stored as the row's tag, but getView never reads
     * a tag back.
     */
    class RecordHolder {
        TextView txt_heading, txt_description, txt_date, fileExtNoty;
        TextView repliedText, repliedDate;
        ImageView checkBox1, notyImage, docLoadNoty, docViewNoty;

        public Button needReply;
        LinearLayout repliedLL;
    }
}
