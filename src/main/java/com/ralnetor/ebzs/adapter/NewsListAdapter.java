/*
 * Binds news items to a ListView and handles their attachments in the same way as the student
 * message list. Each row shows the title, HTML description, date and read state. A non-empty file
 * path is either loaded as an inline image or offered as a document with view and download
 * buttons. Viewing or downloading reports the item as read with the type NEWSread, and a
 * successful reply sets isread to "1" in the shared list and redraws it.
 */
package com.ralnetor.ebzs.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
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
import com.ralnetor.ebzs.model.News;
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

/**
 * News list adapter. It behaves like the message adapter; the server read flag is sent under the
 * news read type.
 */
public class NewsListAdapter extends BaseAdapter {
    private RecordHolder holder;
    private List<News.ResultBean> applistItem = null;
    private AppCompatActivity context;
    private Request apiService;
    /**
     * Starts empty and is replaced by the constructor argument; it is sent as the student id in
     * every read report.
     */
    private String mStudentId = "";

    public NewsListAdapter(AppCompatActivity context, List<News.ResultBean> applistItem, String studentId) {
        this.context = context;
        this.applistItem = applistItem;
        mStudentId = studentId;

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

        // Each call inflates a fresh listrow_news row, and convertView is not reused.
        View row = inflater.inflate(R.layout.listrow_news, parent, false);
        holder = new RecordHolder();
        holder.txt_heading = (TextView) row.findViewById(R.id.txt_heading);
        // A new service proxy is created per bind; updateReadApi uses the one from the latest
        // bind.
        apiService = ApiClient.getClient().create(Request.class);
        holder.txt_description = (TextView) row.findViewById(R.id.txt_description);
        holder.checkBox1 = (ImageView) row.findViewById(R.id.checkBox1);
        holder.txt_date = (TextView) row.findViewById(R.id.txt_date);
        holder.newsImage = (ImageView) row.findViewById(R.id.newsImage);
        holder.docLoadNews = (ImageView) row.findViewById(R.id.docLoadNews);
        holder.docViewNews = (ImageView) row.findViewById(R.id.docViewNews);
        holder.fileExtNews = (TextView) row.findViewById(R.id.fileExtNews);
        row.setTag(holder);

        final News.ResultBean news = applistItem.get(position);
        holder.txt_heading.setText(news.getTitle());
        holder.txt_description.setText(Html.fromHtml(news.getDesc()));
        // An empty date skips the conversion here; a null date throws on isEmpty.
        if (!news.getDate().isEmpty()) {
            String date = Utils.convertDateFormat(news.getDate());
            holder.txt_date.setText(date);
        }

        if (news.getIsread().equals("0")) {
            holder.checkBox1.setImageResource(R.mipmap.unread);
        } else {
            holder.checkBox1.setImageResource(R.mipmap.read);
        }

        // The raw path is kept here. Every use below passes it through Utils.removeWhiteSpaces
        // first, except the file-name label.
        final String img = news.getFilepath();

        if (!TextUtils.isEmpty(img)) {
            // Any non-empty path is first loaded into newsImage and shown; the extension check
            // below hides the image again for a document.
            Utils.loadImage(context, Utils.removeWhiteSpaces(news.getFilepath()), holder.newsImage);
            holder.newsImage.setVisibility(View.VISIBLE);

        }

        holder.txt_date.setText(Utils.convertDateFormat(news.getDate()));
        if (news.getIsread().equals("0")) {
            holder.checkBox1.setImageResource(R.mipmap.unread);
        } else {
            holder.checkBox1.setImageResource(R.mipmap.read);
        }

        if (!TextUtils.isEmpty(img)) {

                // Case-sensitive substring test: news/menu.png is an image, while news/menu.PDF
                // and news/menu.JPG are both treated as documents.
                if (img.contains(".jpg") || img.contains(".jpeg") || img.contains(".png")) {
                    holder.newsImage.setVisibility(View.VISIBLE);
                    holder.docLoadNews.setVisibility(View.GONE);
                    holder.docViewNews.setVisibility(View.GONE);
                    Utils.loadImage(context, Utils.removeWhiteSpaces(img), holder.newsImage);

                    holder.newsImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utils.openFullImage(context, Utils.removeWhiteSpaces(img));
                        }
                    });
                } else {
                    // Documents show the file-name label and both buttons and hide the image view.
                    holder.fileExtNews.setVisibility(View.VISIBLE);
                    holder.docLoadNews.setVisibility(View.VISIBLE);
                    holder.docViewNews.setVisibility(View.VISIBLE);
                    holder.newsImage.setVisibility(View.GONE);

                }

        }

        // Both listeners are attached on every bind; the visibility settings above decide whether
        // the buttons can be tapped.
        holder.docViewNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Connectivity.isConnected(context)) {
                    viewFile(Utils.removeWhiteSpaces(img), position);
                } else {
                    Utils.showToastShort(context, Utils.no_internet);
                }
            }
        });


        holder.docLoadNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the read report goes out before the download starts, and it does not wait
                // for the download to succeed.
                if (Connectivity.isConnected(context)) {
                    updateReadApi(position);
                    downloadDoc(Utils.removeWhiteSpaces(img), holder.docViewNews, position);
                } else {
                    Utils.showToastShort(context, Utils.no_internet);
                }
            }
        });

        // The label text is set for image paths too, but fileExtNews is made visible only in the
        // document branch.
        if (!TextUtils.isEmpty(img)) {

            String fileName = HomeworkListAdapter.getFileNameFromURL(news.getFilepath());
            holder.fileExtNews.setText(fileName);
        }
        return row;

    }


    private void downloadDoc(final String img, final ImageView docView, final int mPosition) {

        final SimpleDateFormat timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        final String currenttimestamp = timeStamp.format(new Date());
        final String appName = context.getResources().getString(R.string.app_name);
        // The dialog is local, so each download's callback dismisses its own dialog even when
        // downloads overlap.
        final ProgressDialog dialog = Utils.showProgress(context, Utils.please_wait, "Attachment Downloading....");
        // Saved under the Download folder by the name from getFileNameFromURL, so equal names
        // write to the same file.
        String fileName = "//sdcard//Download//" + HomeworkListAdapter.getFileNameFromURL(img);
        Ion.with(context).load(img).progressDialog(dialog).progress(new ProgressCallback() {
            @Override
            public void onProgress(long downloaded, long total) {
            }
        }).write(new File(fileName)).setCallback(new FutureCallback<File>() {
            @Override
            public void onCompleted(Exception e, File file) {
                if (e == null) {
                    Utils.dismissProgress(context, dialog);
                    final String savedPath = file.toString();
                    // The notification carries a bare ACTION_VIEW intent in a new, cleared task,
                    // and the saved path is only its message text. An error instead dismisses the
                    // dialog and shows Utils.not_process.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    NotificationUtils notificationUtils = new NotificationUtils(context);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    notificationUtils.showNotificationMessage("Document", appName + "'s attachment", savedPath, intent, null);
                    return;
                } else {
                    Utils.dismissProgress(context, dialog);
                    Utils.showToastShort(context, Utils.not_process);
                }
            }
        });

    }


    /**
     * Opens the URL in an app that handles ACTION_VIEW, or shows a toast when none exists; the
     * read report is sent in both cases.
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

    /**
     * Reports the item as read using the news read type. On success the row at this position is
     * built again as read.
     */
    private void updateReadApi(final int position) {
        // The item id is read from the list when the call is made, and position is resolved again
        // when the reply arrives.
        apiService.HomeworkRead("NEWSread", mStudentId, applistItem.get(position).getId()).enqueue(new Callback<HomeWorkRead>() {
            @Override
            public void onResponse(Call<HomeWorkRead> call, Response<HomeWorkRead> response) {
                // A null body or a status other than "1" changes nothing; failures are only
                // printed, so the item stays unread until another tap succeeds.
                if (response.body() != null && response.body().getStatus().equals("1")) {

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
     * View references for one inflated row, stored as that row's tag.
     */
    class RecordHolder {
        public TextView txt_heading;
        ImageView checkBox1, newsImage, docLoadNews, docViewNews;
        public TextView txt_description;
        public TextView txt_date, fileExtNews;
    }
}
