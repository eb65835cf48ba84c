/*
 * Package-private holder for a row's heading, description, date, file and image views.
 */
package com.ralnetor.ebzs.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class RecordHolder {


    TextView txt_heading, txt_description, txt_date;
    ImageView docFile, docFileView, thomeworkImage;
    TextView fileNameExt;

}
