/*
 * Lists children as rows with a photo and a name, backed by applistItem. A tap opens the child's
 * profile by putting the type, id and name into shared preferences and starting MyProfileActivity;
 * offline, this is allowed only when MyProfileTable already holds that child. A long press asks
 * for confirmation and sends a deletechild request with the logged-in ID and the child's sid. On a
 * status of "1" it deletes the child from ViewChildrenTable, removes it from the list and redraws.
 */
package com.ralnetor.ebzs.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.db.MyProfileTable;
import com.ralnetor.ebzs.db.ViewChildrenTable;
import com.ralnetor.ebzs.model.TeacherDeviceIdUpdateResponse;
import com.ralnetor.ebzs.model.ViewChildrenBean;
import com.ralnetor.ebzs.s_activities.MyProfileActivity;
import com.ralnetor.ebzs.utility.Connectivity;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("ALL")
public class ViewChildrenAdapter extends BaseAdapter {

    ViewChildrenTable table;
    MyProfileTable mMyProfileTable;
    /**
     * Reassigned on every getView call, so it refers only to the most recently built row; each
     * row's listeners work from the holder passed to deleteRow and the captured listrow.
     */
    private RecordHolder holder;
    private ArrayList<ViewChildrenBean.ResultBean> applistItem = null;
    private AppCompatActivity context;

    String TAG = getClass().getName();

    /*Adapter Constructor*/
    public ViewChildrenAdapter(AppCompatActivity context, ArrayList<ViewChildrenBean.ResultBean> applistItem, ViewChildrenTable table, MyProfileTable mMyProfileTable) {
        this.context = context;
        this.applistItem = applistItem;
        this.table = table;
        this.mMyProfileTable = mMyProfileTable;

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
        // The position doubles as the ID, so IDs shift when a row is removed.
        return position;
    }

    /*Adapter View Setting*/
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call and convertView is not reused, so every row gets
        // fresh views and its own listeners.
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.view_child_row, parent, false);
        holder = new RecordHolder();
        holder.childrenName = (TextView) rowView.findViewById(R.id.txt_children);
        holder.iv_children = (ImageView) rowView.findViewById(R.id.iv_children);
        holder.childRow = (RelativeLayout) rowView.findViewById(R.id.childRow);
        rowView.setTag(holder);
        final ViewChildrenBean.ResultBean listrow = applistItem.get(position);
        // The image loads only when the path is non-empty, with white space stripped first; a null
        // image name throws here.
        if (!listrow.getStudentimage().isEmpty()) {
            String imgurl = Utils.removeWhiteSpaces(listrow.getStudentimage());
            Utils.loadImagePreviewFull(context, imgurl, holder.iv_children);
        }

        holder.childrenName.setText(listrow.getStudentname());
        /*Child Profile*/
        holder.childRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProfile(listrow);
            }
        });


        /*Delete a Child*/
        deleteRow(holder, position, listrow);
        return rowView;
    }

    /**
     * The progress dialog appears as soon as the long press fires, before the confirmation. Every
     * path out dismisses it: Cancel, no connection, a rejected reply and a failed call.
     */
    private void deleteRow(RecordHolder holder, final int position, final ViewChildrenBean.ResultBean listrow) {
        holder.childRow.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                final ProgressDialog progress = Utils.showProgress(context, Utils.loading, Utils.please_wait);
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(listrow.getStudentname().toUpperCase());
                builder.setMessage("Do you want to delete ?");
                builder.setCancelable(false);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a connection the request is never sent and the row stays.
                        if (Connectivity.isConnected(context)) {
                            removeChildFromServer(position, dialog, progress);
                        } else {
                            Utils.showToastLong(context, Utils.not_process);
                            Utils.dismissProgress(context, progress);
                        }
                    }
                });

                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                progress.dismiss();
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                // The long press is consumed, so the row's click (open the profile) does not fire too.
                return true;
            }
        });
    }

    /*Removing a Child from Server*/
    private void removeChildFromServer(final int position, final DialogInterface dialog, final ProgressDialog progress) {
        // The logged-in ID from shared preferences goes out with the child's sid under the
        // deletechild action.
        Request apiService =
                ApiClient.getClient().create(Request.class);
        String childstudentid = Utils.getSharedPrefLoginID(context);
        Log.e(TAG, "childstudentid " + childstudentid);

        Log.e(TAG, " chilld id " + applistItem.get(position).getSid());

        Call<TeacherDeviceIdUpdateResponse> call = apiService.deleteChild("deletechild", childstudentid, applistItem.get(position).getSid());
        call.enqueue(new Callback<TeacherDeviceIdUpdateResponse>() {
            @Override
            public void onResponse(Call<TeacherDeviceIdUpdateResponse> call, Response<TeacherDeviceIdUpdateResponse> response) {
                TeacherDeviceIdUpdateResponse res = response.body();
                // Only a non-null body with status "1" counts as success; anything else, including
                // an error reply with no body, shows the not_process alert and keeps the row.
                if (res != null && "1".equals(res.getStatus())) {
                    Log.e(TAG, "status " + res.getStatus());
                    dialog.cancel();
                    progress.dismiss();
                    /*Deleting a offline data*/
                    table.deleteData(applistItem.get(position).getSid(), context);
                    // Removal comes after the local delete above, which reads the sid at this same
                    // position; in the other order it would delete the following child's record,
                    // or throw on the last row.
                    applistItem.remove(position);
                    // Rows are rebuilt, so later children get new positions for their listeners.
                    notifyDataSetChanged();
                } else {
                    progress.dismiss();
                    Utils.DisplayAlert(context, Utils.not_process, false);
                }
            }

            @Override
            public void onFailure(Call<TeacherDeviceIdUpdateResponse> call, Throwable t) {
                progress.dismiss();
                t.printStackTrace();
                Utils.DisplayAlert(context, Utils.not_process, false);
            }
        });
    }

    /**
     * A child already stored in MyProfileTable opens even offline; otherwise a connection is
     * required, and without one only the no_recored toast shows.
     */
    private void openProfile(ViewChildrenBean.ResultBean listrow) {
        if (mMyProfileTable.isPresent(listrow.getSid()))
            mGotoProfile(listrow);
        else {
            if (Connectivity.isConnected(context))
                mGotoProfile(listrow);
            else
                Utils.showToastLong(context, Utils.no_recored);
        }
    }

    private void mGotoProfile(ViewChildrenBean.ResultBean listrow) {
        // The profile screen gets its subject through the prefMaxconnectapp preferences; apply()
        // updates the in-memory values before returning, so a read of the same preferences after
        // this sees them.
        SharedPreferences sharedpreferences = context.getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("type", "student");
        editor.putString("id", listrow.getSid());
        editor.putString("name", listrow.getStudentname());
        editor.apply();
        context.startActivity(new Intent(context, MyProfileActivity.class));
    }

    /**
     * Holds the views looked up in getView and is set as the row's tag.
     */
    class RecordHolder {
        TextView childrenName;
        ImageView iv_children;
        public RelativeLayout childRow;
    }

}
