/*
 * Shows one of the app's fragments inside a bare FrameLayout for tests. onCreate applies the app
 * theme before super.onCreate, and show replaces whatever the frame holds, committing at once so
 * the fragment's view exists on return.
 */
package com.ralnetor.ebzs.academic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.ralnetor.ebzs.R;

/** An activity holding one of the app's fragments, as MainActivity's frame holds them. */
public class Host extends AppCompatActivity {
    /**
     * generateViewId gives the frame an id that cannot clash with the layout resource ids.
     */
    private final int frameId = View.generateViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(frameId);
        setContentView(frame);
    }

    Host show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(frameId, fragment).commitNow();
        return this;
    }
}
