package com.ralnetor.ebzs.admin;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.admin.fragment.AdminTeacherFragment;
import com.ralnetor.ebzs.s_activities.ViewAttendancActivity;
import com.ralnetor.ebzs.t_activities.FillAttendance;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The admin's attendance, from the teachers tab, for the school's students. */
public class AdminAttendanceNotifyTest extends AdminTestBase {

    /** Picks branch, batch, Class 5 and its section B on the teachers tab. */
    private static void pickClass5B(AppCompatActivity home) {
        pick(home, R.id.spinnerBranchAdm, 3, 1);
        pick(home, R.id.spinnerBatchAdm, 3, 1);
        pick(home, R.id.spinnerClassAdm, 3, 1);
        pick(home, R.id.spinnerSectionAdm, 3, 2);
    }

    private static String cell(AdapterView<?> list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void theAdminsMarksShowInTheClasssAttendance() {
        AppCompatActivity home = hosted(AdminTeacherFragment.newInstance("Teacher", 0));
        home.findViewById(R.id.admAttLL).performClick();
        pickClass5B(home);
        FillAttendance fill = Robolectric.buildActivity(FillAttendance.class, started(home)).setup().get();
        assertEquals("Deepa Rai", ((TextView) fill.findViewById(R.id.txt_studentname)).getText().toString());
        fill.findViewById(R.id.btn_present).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(fill::isFinishing);

        home.findViewById(R.id.classviewAdminLL).performClick();
        pickClass5B(home);
        GridView grid = Robolectric.buildActivity(ViewAttendancActivity.class, started(home)).setup().get().findViewById(R.id.grid_view_student);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        assertEquals("Present", cell(grid, 0, R.id.txt_attendance));
    }
}
