/*
 * Shows one exam result row per subject, with serial number, subject, theory and practical marks,
 * their maximums, grades and a total of the two obtained marks. A value that equals "0" is not
 * written, so the view keeps its layout text. The result type decides which sections are made
 * visible: "1" marks, "2" grades, "3" both. Each getView inflates a new row and replaces the
 * shared holder field, which init then fills. Rows alternate between two background colours.
 */
package com.ralnetor.ebzs.adapter;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.model.Result;

import java.util.ArrayList;

public class ResultAdapter extends BaseAdapter {
    private Activity context;
    private PackageManager packageManager;
    /**
     * Replaced on each getView call; init writes into whatever it holds, so it must be assigned
     * before init runs.
     */
    private RecordHolder holder;
    private ArrayList<Result.ResultBean> applistItem = null;
    /**
     * Compared, ignoring case, against "1", "2" and "3"; any other value leaves both sections as
     * inflated.
     */
    private String mResultType = "";
    private String mTAg = this.getClass().getName();

    public ResultAdapter(Activity context, ArrayList<Result.ResultBean> applist, String resultType) {
        this.context = context;
        this.applistItem = applist;
        this.packageManager = this.context.getPackageManager();
        this.mResultType = resultType;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {

        // convertView is ignored, so every call inflates a fresh row.
        View row = this.context.getLayoutInflater().inflate(R.layout.result_row,
                parent, false);
        holder = new RecordHolder();
        /* Widget Mapping*/
        init(row);
        row.setTag(holder);
        Result.ResultBean data = applistItem.get(position);
        holder.sno.setText(data.getSNo());
        holder.subject.setText(data.getSubject());

        // These getters must not return null, since equals is called on them.
        if(!data.getObtnMarks().equals("0")) {
            holder.theoryMarks.setText(data.getObtnMarks());
        }
        if(!data.getObtnMarksPractical().equals("0")) {
            holder.practicalMarks.setText(data.getObtnMarksPractical());
        }

        if(!data.getMaxMarksPractical().equals("0")) {
            holder.practicalMarksMM.setText(data.getMaxMarksPractical());
        }

        if(!data.getMaxMarks().equals("0")) {
            holder.theoryMarksMM.setText(data.getMaxMarks());
        }

        if(!data.getGarde().equals("0")) {
            holder.theoryGrade.setText(data.getGarde());
        }

        if(!data.getGardePractical().equals("0")) {
            holder.practicalGrade.setText(data.getGardePractical());
        }


        // Only VISIBLE is ever set here, so a section hidden in the layout stays hidden for types
        // that do not name it.
        if (mResultType.equalsIgnoreCase("1")) {
            holder.marksView.setVisibility(View.VISIBLE);
        } else if (mResultType.equalsIgnoreCase("2")) {
            holder.gradeView.setVisibility(View.VISIBLE);
        } else if (mResultType.equalsIgnoreCase("3")) {
            holder.gradeView.setVisibility(View.VISIBLE);
            holder.marksView.setVisibility(View.VISIBLE);
        }
        double theoryObtainedMarks = 0;
        double practicalObtnedMarks = 0;

        // Quote characters are stripped and empty becomes "0" before parsing. Non-numeric text,
        // such as an absence marker, adds nothing to the total; null text is not allowed.
        String obt= data.getObtnMarks();
        if(obt.isEmpty()){
            obt="0";
        }else{
            obt=obt.replaceAll("\"","");
        }
        String objt=data.getObtnMarksPractical();
        if(objt.isEmpty()){
            objt="0";
        }else{
            objt=objt.replaceAll("\"","");
        }
        try {
            theoryObtainedMarks = Double.parseDouble(obt);
        } catch (NumberFormatException e) {
            theoryObtainedMarks = 0;
        }
        try {
            practicalObtnedMarks = Double.parseDouble(objt);
        } catch (NumberFormatException e) {
            practicalObtnedMarks = 0;
        }

        // For example, "45" and "\"20\"" give 45.0 + 20.0 = 65.0, shown as "65.0". "12.5" and ""
        // give 12.5 + 0 = 12.5. A total of 0 leaves the view unset.
        double totalMarks = theoryObtainedMarks + practicalObtnedMarks;
        if (totalMarks != 0) {
            holder.totalMarks.setText(totalMarks + "");
        }

        // Position 0 and every even row get graph_layout, and odd rows get white.
        if (position % 2 == 0) {
            holder.resultView.setBackgroundColor(context.getResources().getColor(R.color.graph_layout));
        } else {
            holder.resultView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        return row;
    }

    /**
     * Looks up each view in the new row and stores it in the current holder.
     */
    private void init(View row) {
        holder.sno = row.findViewById(R.id.sno);
        holder.subject = row.findViewById(R.id.subjects);
        holder.theoryMarks = row.findViewById(R.id.theoryMarks);
        holder.practicalMarks = row.findViewById(R.id.practicalMarks);
        holder.totalMarks = row.findViewById(R.id.totalMarks);
        holder.theoryGrade = row.findViewById(R.id.theoryGrade);
        holder.practicalMarksMM = row.findViewById(R.id.practicalMarksMM);
        holder.practicalGrade = row.findViewById(R.id.practicalGrade);
        holder.theoryMarksMM = row.findViewById(R.id.theoryMarksMM);
        holder.gradeView = row.findViewById(R.id.gradeViewAd);
        holder.marksView = row.findViewById(R.id.marksViewAd);
        holder.resultView = row.findViewById(R.id.resultView);
    }

    class RecordHolder {
        TextView sno;
        TextView subject;
        TextView theoryMarks;
        TextView practicalMarks;
        TextView theoryMarksMM;
        TextView practicalMarksMM;
        TextView totalMarks;
        TextView theoryGrade;
        TextView practicalGrade;
        LinearLayout gradeView, marksView, resultView;

    }
}
