/*
 * Only inflates the activity_expanded_attendace_graph layout. This activity adds no listeners,
 * data loading or logic of its own.
 */
package com.ralnetor.ebzs.admin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralnetor.ebzs.R;

public class ExpandedAttendaceGraph extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expanded_attendace_graph);
    }
}
