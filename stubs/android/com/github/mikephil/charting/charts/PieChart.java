// Stand-in for MPAndroidChart's PieChart, a renderer, which isn't served: a plain vertical view
// showing the description, the centre text and one line per entry with its label and value on
// the slice's colour. Tapping an entry's line selects it as a touch on its slice would (the
// listener gets the entry and its highlight); tapping the centre text selects nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class PieChart extends LinearLayout {
    private final TextView description;
    private final TextView centre;
    private final LinearLayout entries;
    private PieData data;
    private OnChartValueSelectedListener listener;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        description = new TextView(context);
        description.setTextColor(Color.DKGRAY);
        centre = new TextView(context);
        centre.setTextColor(Color.BLACK);
        centre.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onNothingSelected();
            }
        });
        entries = new LinearLayout(context);
        entries.setOrientation(VERTICAL);
        addView(description);
        addView(centre);
        addView(entries);
    }

    public void setData(PieData data) {
        this.data = data;
        render();
    }

    public void setDescription(String text) {
        description.setText(text);
    }

    public void setCenterText(String text) {
        centre.setText(text);
    }

    public void setCenterTextSize(float size) {
        centre.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setCenterTextColor(int color) {
        centre.setTextColor(color);
    }

    /** The hole holds the centre text; this plain view always shows that text. */
    public void setDrawHoleEnabled(boolean enabled) {
    }

    /** Nothing to animate: the lines show at once. */
    public void animateXY(int durationX, int durationY) {
    }

    /** Each line shows the entry's own value beside its label (the labels carry the shares). */
    public void setUsePercentValues(boolean usePercentValues) {
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    private void render() {
        entries.removeAllViews();
        if (data == null) return;
        List<Entry> list = data.getDataSet().getEntries();
        List<String> labels = data.getXVals();
        for (int i = 0; i < list.size(); i++) {
            final Entry entry = list.get(i);
            String label = i < labels.size() ? labels.get(i) : "";
            TextView line = new TextView(getContext());
            line.setText(label + ": " + format(entry.getVal()));
            int color = data.getDataSet().getColor(i);
            line.setBackgroundColor(color);
            // MPAndroidChart draws values in the data's value text colour; here the colour follows
            // brightness instead. Pure red gives 255*299/1000 = 76, which is under 140, so the
            // text is white.
            line.setTextColor(luminance(color) > 140 ? Color.BLACK : Color.WHITE);
            line.setPadding(8, 4, 8, 4);
            line.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onValueSelected(entry, 0, new Highlight(entry.getXIndex(), 0));
                }
            });
            entries.addView(line);
        }
    }

    private static String format(float v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(java.util.Locale.US, "%.2f", v);
    }

    private static int luminance(int c) {
        return (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
    }
}
