/*
 * Shows a list of teacher assignment results handed over by the starting screen. The list arrives
 * as a serializable ArrayList of TeacherShowAssignmentResponse.ResultBean under the "MyClass"
 * extra, and AssignmentResultAdapter renders its rows; the back icon closes the screen.
 */
package com.ralnetor.ebzs.s_activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.adapter.AssignmentResultAdapter;
import com.ralnetor.ebzs.model.TeacherShowAssignmentResponse;

import java.util.ArrayList;

public class AssignmentResultActivity extends AppCompatActivity {
    ListView listview_assignment;
    AssignmentResultAdapter assignmentResultAdapter;
    ImageView iv_backlogin;
    ArrayList<TeacherShowAssignmentResponse.ResultBean> teacherassignment = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignmentresult);
        // init has to come first so that listview_assignment is found before the adapter is
        // attached to it.
        init();
        Intent intent = getIntent();
        // This replaces the empty list set at construction. The sender must put an ArrayList of
        // ResultBean under "MyClass", or this cast fails.
        teacherassignment = (ArrayList<TeacherShowAssignmentResponse.ResultBean>) intent.getSerializableExtra("MyClass");
        assignmentResultAdapter = new AssignmentResultAdapter(AssignmentResultActivity.this, teacherassignment);
        listview_assignment.setAdapter(assignmentResultAdapter);
    }

    public void init() {
        listview_assignment = (ListView) findViewById(R.id.listview_assignment);
        iv_backlogin = (ImageView) findViewById(R.id.iv_backlogin);
        iv_backlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
