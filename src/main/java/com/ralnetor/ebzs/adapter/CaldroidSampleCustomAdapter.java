/*
 * Draws each day cell of a Caldroid month grid with its day number and a second fixed label. The
 * cell style is decided in order: days outside the month get gray text, disabled or out-of-range
 * days get the disabled look, and selected days get a sky-blue background. Only days that are
 * neither disabled nor selected get the today border or the plain cell background. Finally the
 * saved padding is restored and the library's custom resources are applied.
 */
package com.ralnetor.ebzs.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import hirondelle.date4j.DateTime;

import java.util.Map;

public class CaldroidSampleCustomAdapter extends CaldroidGridAdapter {

    public CaldroidSampleCustomAdapter(Context context, int month, int year,
                                       Map<String, Object> caldroidData,
                                       Map<String, Object> extraData) {
        super(context, month, year, caldroidData, extraData);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled cell is reused when one is given and only a null one is inflated fresh, so
        // every style below must be set explicitly to avoid leftovers from another date.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.custom_cell, null);
        }

        // Padding is read before any background change so that it can be put back at the end.
        int topPadding = convertView.getPaddingTop();
        int leftPadding = convertView.getPaddingLeft();
        int bottomPadding = convertView.getPaddingBottom();
        int rightPadding = convertView.getPaddingRight();

        TextView tv1 = (TextView) convertView.findViewById(R.id.tv1);
        TextView tv2 = (TextView) convertView.findViewById(R.id.tv2);

        // Black is set first because a recycled cell may still carry gray or disabled text colour
        // from a previous date.
        tv1.setTextColor(Color.BLACK);

            /* get dateTime of this cell */
        DateTime dateTime = this.datetimeList.get(position);
        Resources resources = context.getResources();

        // get month
        int month = dateTime.getMonth();

        // For example, a grid for month 4 includes trailing days of month 3, and those show in
        // darker gray.
        if(month!=this.month)
        {
            tv1.setTextColor(resources.getColor(R.color.caldroid_darker_gray));
        }


        boolean shouldResetDiabledView = false;
        boolean shouldResetSelectedView = false;


        // Customize for disabled dates and date outside min/max dates
        if ((minDateTime != null && dateTime.lt(minDateTime))
                || (maxDateTime != null && dateTime.gt(maxDateTime))
                || (disableDates != null && disableDates.indexOf(dateTime) != -1)) {

            tv1.setTextColor(CaldroidFragment.disabledTextColor);
            if (CaldroidFragment.disabledBackgroundDrawable == -1) {
                convertView.setBackgroundResource(R.drawable.disable_cell);

            } else {
                convertView.setBackgroundResource(CaldroidFragment.disabledBackgroundDrawable);
            }

            // A disabled today gets the gray, red-bordered background in place of the plain
            // disabled one.
            if (dateTime.equals(getToday())) {
                convertView.setBackgroundResource(R.drawable.red_border_gray_bg);
            }

        } else {
            shouldResetDiabledView = true;
        }

        // Customize for selected dates
        if (selectedDates != null && selectedDates.indexOf(dateTime) != -1) {
            convertView.setBackgroundColor(resources
                    .getColor(R.color.caldroid_sky_blue));

            tv1.setTextColor(Color.BLACK);

        } else {
            shouldResetSelectedView = true;
        }

        if (shouldResetDiabledView && shouldResetSelectedView) {
            // Customize for today
            if (dateTime.equals(getToday())) {
                convertView.setBackgroundResource(R.drawable.red_border);
                        } else {
                convertView.setBackgroundResource(R.drawable.cell_bg);
            }

        }

        tv1.setText("" + dateTime.getDay());
        tv2.setText("Hi");
        convertView.setPadding(leftPadding, topPadding, rightPadding,
                bottomPadding);
        // Somehow after setBackgroundResource, the padding collapse.
        // This is to recover the padding
            /* set custom color if required */
        setCustomResources(dateTime, convertView, tv1);
        return convertView;
    }

}
