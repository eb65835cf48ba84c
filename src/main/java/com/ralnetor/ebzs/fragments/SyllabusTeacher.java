/*
 * Loads a teacher's syllabus for a class, batch and section and shows it in an expandable list.
 * onCreateView reads the three ids from the arguments, calls init to bind the list and open a
 * progress dialog, then sends the request with the stored login id. On status 1, the result rows
 * are grouped by subject name into SyllabusCollection and groupList, which are handed to
 * ExpandableListAdapter; any other outcome closes the dialog and shows a no-record alert. The
 * callbacks use progress and syllabusList, so init must run before showSyllabus.
 */
package com.ralnetor.ebzs.fragments;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.adapter.ExpandableListAdapter;
import com.ralnetor.ebzs.model.SyllabusBean;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that lists a teacher's syllabus as an expandable list, with one group per subject name
 * and that subject's descriptions as its children.
 */
public class SyllabusTeacher extends Fragment{
    private ExpandableListView syllabusList;
    ImageView iv_backlogin;
    Request apiService;
    /**
     * Maps each subject name to its descriptions; a new map is built on each successful response.
     */
    Map<String, List<String>> SyllabusCollection;
    List<String>groupList;
    List<String>childList;
    ExpandableListAdapter expListAdapter;
    ProgressDialog progress;
    SharedPreferences sharedPreferences;
    String TAG=getClass().getName();
    String studentId="0";
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_teacher_syllabus,container,false);
        apiService = ApiClient.getClient().create(Request.class);
        // Arguments must be supplied by whoever creates this fragment; getArguments() returning
        // null would throw here.
        String sectionid = getArguments().getString("sectionid");
        String batchid = getArguments().getString("batchid");
        String classid = getArguments().getString("classid");
        Log.e(TAG,"sectionid "+sectionid+"batch id "+batchid+"class id "+classid);
        // Binds the list and shows the dialog that the response callbacks dismiss.
        init(v);
        showSyllabus(classid,batchid,sectionid);
        return v;
    }

    private void showSyllabus(String classid, String batchid, String sectionid) {
        // Returning true marks child clicks as handled, so selecting a child reads its text and
        // does nothing more.
        syllabusList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                final String selected = (String) expListAdapter.getChild(groupPosition, childPosition);
                return true;
            }
        });

        String loginId = Utils.getSharedPrefLoginID(getActivity());
        apiService.getTeacherSyllabus("tSyllabus",loginId,batchid,classid,sectionid).enqueue(new Callback<SyllabusBean>() {
            @Override
            public void onResponse(Call<SyllabusBean> call, Response<SyllabusBean> response) {
                progress.dismiss();
                Log.e(TAG,"dsvds "+response.body());
                if(response.body() != null && response.body().getStatus()==1){
                    // The map keeps insertion order, so groups appear in server order. When two
                    // rows share a subject name, the later description is added to the earlier
                    // one's group.
                    SyllabusCollection = new LinkedHashMap<String, List<String>>();
                    groupList = new ArrayList<String>();
                    ArrayList<SyllabusBean.ResultBean> syllabusBeans=response.body().getResult();
                    for (int i=0;i<syllabusBeans.size();i++){
                        Log.e("abc",response.body().getResult().size()+syllabusBeans.get(i).getDescription());
                        // E.g. rows (Math, a), (Science, b), (Math, c) give groups [Math,
                        // Science], with Math holding [a, c] and Science holding [b].
                        childList = SyllabusCollection.get(syllabusBeans.get(i).getSubname());
                        if (childList == null) {
                            childList = new ArrayList<String>();
                            groupList.add(syllabusBeans.get(i).getSubname());
                        }
                        childList.add(syllabusBeans.get(i).getDescription());
                        SyllabusCollection.put(syllabusBeans.get(i).getSubname(),childList);
                        // The adapter is set again for each row, so after the last row it reflects
                        // every group.
                        expListAdapter = new ExpandableListAdapter(getActivity(),groupList,SyllabusCollection);
                        syllabusList.setAdapter(expListAdapter);
                    }
                }else {
                    progress.dismiss();
                    // Status other than 1, or no body, leaves whatever the list already showed and
                    // only alerts.
                    Utils.DisplayAlert(getActivity(),Utils.no_recored,false);
                }
            }

            @Override
            public void onFailure(Call<SyllabusBean> call, Throwable t) {
                progress.dismiss();
                // A network failure shows the same no-record alert as an empty result.
                Utils.DisplayAlert(getActivity(),Utils.no_recored,false);
            }
        });

    }

    public void init(View v){
        syllabusList= (ExpandableListView) v.findViewById(R.id.syllabusList);
       // The indeterminate dialog opens as soon as the view is created and stays until a response
       // or failure arrives.
       progress = ProgressDialog.show(getActivity(), "Loading", "Please wait..", true);
    }
}
