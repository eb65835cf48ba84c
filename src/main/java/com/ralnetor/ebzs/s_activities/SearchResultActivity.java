/*
 * Lists the schools found by the search screen, taken from the intent this screen was started
 * with.
 */
package com.ralnetor.ebzs.s_activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.adapter.SearchListAdapter;
import com.ralnetor.ebzs.model.ResponseSearch;

import java.util.ArrayList;

public class SearchResultActivity extends Activity {
    ListView listView;
    SearchListAdapter searchListAdapter;
    ArrayList<ResponseSearch.ResultBean> list = new ArrayList<>();
    TextView txt_schoolname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchresult);
        init();
        // init must run first so that listView is set. The cast expects the "MyClass" extra to
        // hold the list of search result beans.
        list= (ArrayList<ResponseSearch.ResultBean>)getIntent().getSerializableExtra("MyClass");
        // The rows come from the received list through SearchListAdapter.
        searchListAdapter=new SearchListAdapter(this,list);
        listView.setAdapter(searchListAdapter);

    }

    public void init(){
        listView=findViewById(R.id.listview_search);
        txt_schoolname=findViewById(R.id.txt_schoolname);
    }
}
