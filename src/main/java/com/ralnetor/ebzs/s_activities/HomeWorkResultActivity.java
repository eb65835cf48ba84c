/*
 * Shows a list of teacher homework rows that the calling screen hands over serialized; nothing is
 * fetched or saved here. onCreate reads the list once and binds it through an inline ArrayAdapter,
 * whose getView fills in the title, the HTML description and the converted date, plus an image
 * when a file path is present.
 */
package com.ralnetor.ebzs.s_activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.model.TeacherShowHomeWorkResponce;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;

/**
 * Lists the homework a teacher's search found, handed over by the caller under the "MyClass"
 * extra.
 */
public class HomeWorkResultActivity extends AppCompatActivity {
    ListView listview_homework;
    ImageView iv_backlogin;
    ArrayList<TeacherShowHomeWorkResponce.ResultBean> teacherhomework = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeworkresult);
        listview_homework = (ListView) findViewById(R.id.listview_homework);
        iv_backlogin = (ImageView) findViewById(R.id.iv_backlogin);
        iv_backlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Intent intent = getIntent();
        // Unchecked cast of the serialized extra. The caller must put an ArrayList of
        // TeacherShowHomeWorkResponce.ResultBean under "MyClass", and this field is replaced by
        // it.
        teacherhomework = (ArrayList<TeacherShowHomeWorkResponce.ResultBean>) intent.getSerializableExtra("MyClass");
        listview_homework.setAdapter(new ArrayAdapter<TeacherShowHomeWorkResponce.ResultBean>(this, R.layout.homewok_row, teacherhomework) {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                // Inflates a fresh row on every call and ignores the recycled row passed in, so no
                // earlier text or image can carry over from another item.
                row = getLayoutInflater().inflate(R.layout.homewok_row, parent, false);
                TeacherShowHomeWorkResponce.ResultBean item = getItem(position);
                ((TextView) row.findViewById(R.id.txt_heading)).setText(item.getTitle());
                ((TextView) row.findViewById(R.id.txt_description)).setText(Html.fromHtml(item.getDescription()));
                ((TextView) row.findViewById(R.id.txt_date)).setText(Utils.convertDateFormat(item.getFordate()));
                // Rows without a file path skip image loading; spaces are stripped from the path
                // before it is loaded.
                if (!TextUtils.isEmpty(item.getFilepath())) {
                    Utils.loadImage(HomeWorkResultActivity.this, Utils.removeWhiteSpaces(item.getFilepath()),
                            (ImageView) row.findViewById(R.id.thomeworkImage));
                }
                return row;
            }
        });
    }
}
