/*
 * Shows a child's father's name, phone and email, taken from a StudentDetails object that is
 * passed in the arguments. onCreate reads the object before onCreateView inflates the layout,
 * binds the three text views through init and fills them.
 */
package com.ralnetor.ebzs.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.model.StudentDetails;

public class ChildDetailsParentFragments extends Fragment {
    TextView txt_name,txt_phponenumber,txt_email_parenets;
    StudentDetails studentDetails;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "MyData" argument must hold a StudentDetails; reading it in onCreate makes it ready
        // before onCreateView uses it.
        studentDetails = (StudentDetails)getArguments().getSerializable("MyData");

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_child_details_perents_fragments, container, false);
        init(v);
        // init must have run first so the text views are bound; a null field prints as "null "
        // because of the string concatenation.
        txt_name.setText(studentDetails.getFather_name()+ " " );

        txt_phponenumber.setText(studentDetails.getF_Phone()+ " " );
        txt_email_parenets.setText(studentDetails.getF_email()+ " " );

        return v;
    }

    /**
     * Looks up the three text views in the inflated layout; onCreateView calls it before setting
     * any text.
     */
    public void init(View v)
    {
        txt_name = (TextView)v.findViewById(R.id.txt_name);
        txt_phponenumber = (TextView)v.findViewById(R.id.txt_phponenumber);
        txt_email_parenets = (TextView)v.findViewById(R.id.txt_email_parenets);
    }
}
