/*
 * Shows a student's address. The StudentDetails object is read from the "MyData" argument in
 * onCreate, then onCreateView binds five text views and copies country, state, city and the two
 * address lines into them.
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

public class HomeDetailsFragment extends Fragment {
    StudentDetails studentDetails;
    TextView txt_country,txt_statename,txt_cityname,txt_add1,txt_add2;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, which runs before onCreateView uses it; the caller must put a
        // StudentDetails under "MyData".
        studentDetails=(StudentDetails)getArguments().getSerializable("MyData");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view= inflater.inflate(R.layout.fragment_home_details, container, false);
        init(view);
        {
            // Prefixing "" turns each value into a string, so a null value shows as the text
            // "null".
            txt_country.setText(""+studentDetails.getCountryname());
            txt_statename.setText(""+studentDetails.getStatename());
            txt_cityname.setText(""+studentDetails.getCityname());
            txt_add1.setText(""+studentDetails.getAdd_1());
            txt_add2.setText(""+studentDetails.getAdd_2());
        }
        return  view;
    }

    public void init(View view){
        txt_country=(TextView)view.findViewById(R.id.txt_country);
        txt_statename=(TextView)view.findViewById(R.id.txt_statename);
        txt_cityname=(TextView)view.findViewById(R.id.txt_cityname);
        txt_add1=(TextView)view.findViewById(R.id.txt_add1);
        txt_add2=(TextView)view.findViewById(R.id.txt_add2);
    }
}
