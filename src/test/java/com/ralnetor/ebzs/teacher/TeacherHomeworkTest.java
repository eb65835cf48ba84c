/*
 * Walks a teacher through searching and adding homework and assignments on the stub server, and
 * checks what reaches the server's store and the screens that follow. Helpers fill the shared
 * form: pickSection chooses batch, class and section in order, pickDate sets a fixed date through
 * the picker dialog, and pickSecondBatch switches to a batch with one class. Add tests read the
 * stored row back through server.store, and sometimes through the student API, to confirm the
 * student side sees it. Search tests capture the started result intent and open the result screen
 * with it. installCamera is shared with the error tests so that camera intents resolve.
 */
package com.ralnetor.ebzs.teacher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.t_activities.AddAssignmentWorkActivity;
import com.ralnetor.ebzs.t_activities.AddHomeWorkActivity;
import com.ralnetor.ebzs.t_activities.AssignmentTeacherActivity;
import com.ralnetor.ebzs.t_activities.HomeworkTeacherActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Homework and assignments: searching a section's, and adding one (homework with a picked file). */
public class TeacherHomeworkTest extends TeacherTestBase {

    /** Picks the first batch, class and section; without pickBatch the batch stays on its placeholder (the assignment screens' first batch). */
    private static void pickSection(Activity screen, boolean pickBatch) {
        if (pickBatch) pick(screen.findViewById(R.id.spinner_batchno), 3, 1);
        // The order matters: choosing a batch loads its class list, as the empty-list error test
        // shows, so each pick waits on the list its predecessor filled.
        pick(screen.findViewById(R.id.spinner_class), 3, 1);
        pick(screen.findViewById(R.id.spinner_section), 3, 1);
    }

    /** Picks 20 December 2026 on the screen's date field. */
    private static void pickDate(Activity screen) {
        screen.findViewById(R.id.txt_selectdate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 11 is December; the add tests expect the stored date
        // 12/20/2026.
        picker.updateDate(2026, 11, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picker's callback writes the field, so the wait keeps later reads from seeing it
        // still empty.
        await(() -> ((TextView) screen.findViewById(R.id.txt_selectdate)).length() > 0);
    }

    /** Once the first batch's classes are in, picks the second batch (its one class and section). */
    private static void pickSecondBatch(Activity screen) {
        Spinner classes = screen.findViewById(R.id.spinner_class);
        // The first batch's three-entry class list must be in before switching. Otherwise that
        // late answer could replace the second batch's list after the picks below.
        await(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 3);
        pick(screen.findViewById(R.id.spinner_batchno), 3, 2);
        // Count 2 is the placeholder plus the second batch's only class.
        pick(classes, 2, 1);
        pick(screen.findViewById(R.id.spinner_section), 2, 1);
    }

    /** The device's camera app, for the screen's resolveActivity check. */
    static void installCamera() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "device.camera";
        camera.activityInfo.name = "device.camera.Camera";
        // Without a handler for ACTION_IMAGE_CAPTURE, the screen's resolveActivity check finds no
        // camera and starts no capture intent.
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    @Test
    public void homeworkOfTheChosenSectionOpensInTheResultScreen() {
        loginTeacher("201");
        HomeworkTeacherActivity screen = start(HomeworkTeacherActivity.class);
        pickSection(screen, true);
        ((EditText) screen.findViewById(R.id.txt_title)).setText("essay");
        screen.findViewById(R.id.btn_search).performClick();
        // The search answer arrives asynchronously, so the started intent only exists after
        // waiting.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent result = started(screen);
        assertEquals("com.ralnetor.ebzs.s_activities.HomeWorkResultActivity", result.getComponent().getClassName());
        // The results travel as a serializable extra named MyClass. Exactly one homework matches
        // the title "essay" in the chosen section.
        assertEquals(1, ((List<?>) result.getSerializableExtra("MyClass")).size());
        // Starting the result screen with the captured intent proves the extra can be read on the
        // receiving side, not only sent.
        android.widget.ListView list = start(com.ralnetor.ebzs.s_activities.HomeWorkResultActivity.class, result).findViewById(R.id.listview_homework);
        assertEquals("Essay: my village", text(list.getAdapter().getView(0, null, list), R.id.txt_heading));
    }

    @Test
    public void homeworkWithAPickedFileIsUploadedAndAdded() throws Exception {
        loginTeacher("201");
        AddHomeWorkActivity screen = start(AddHomeWorkActivity.class);
        pickSection(screen, true);
        ((EditText) screen.findViewById(R.id.txt_title)).setText("Reading log");
        ((EditText) screen.findViewById(R.id.et_text)).setText("Read chapter 3.");
        pickDate(screen);

        screen.findViewById(R.id.addHomeworkImg).performClick();
        // Item 2 of the attach dialog is the file picker, which opens through a chooser.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        File sheet = File.createTempFile("sheet", ".pdf");
        Files.write(sheet.toPath(), "chapter 3 questions".getBytes(StandardCharsets.UTF_8));
        // The uri returned as the picker's data is the file the screen uploads.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(sheet)));
        TextView uploaded = screen.findViewById(R.id.imagetxtPercentage);
        // Add is clicked only after the upload confirms, so the homework row carries the uploaded
        // file's address.
        await(() -> uploaded.getText().toString().equals("Uploaded successfully"));

        screen.findViewById(R.id.btn_addhomework).performClick();
        await(screen::isFinishing);
        Map<String, Object> homework = server.store.first("homework", "title", "Reading log");
        assertEquals("Read chapter 3.", homework.get("description"));
        // Ids "1" are the first class and section picked; teacherid "201" comes from the login.
        assertEquals("1", homework.get("classid"));
        assertEquals("1", homework.get("sectionid"));
        assertEquals("201", homework.get("teacherid"));
        assertEquals("12/20/2026", homework.get("date"));
        // Reading the stored address back proves the uploaded bytes reached the server unchanged.
        try (InputStream in = new URL((String) homework.get("file")).openStream()) {
            assertArrayEquals("chapter 3 questions".getBytes(StandardCharsets.UTF_8), in.readAllBytes());
        }
        boolean studentSees = false;
        // Fetching as student 103 through the student API checks that the new homework and its
        // file path reach the student side; the |= lets any matching row set the flag.
        for (com.ralnetor.ebzs.model.Homework.ResultBean h : api().getHomework("homework", "103").execute().body().getResult()) {
            studentSees |= h.getHomeworktitle().equals("Reading log") && h.getFilepath().equals(homework.get("file"));
        }
        assertTrue(studentSees);
    }

    @Test
    public void homeworkIsNotSentUntilASectionIsChosen() {
        loginTeacher("201");
        AddHomeWorkActivity screen = start(AddHomeWorkActivity.class);
        // A filled batch adapter means the screen has loaded, so the click exercises the
        // missing-section check and not an unloaded form.
        await(() -> ((android.widget.Spinner) screen.findViewById(R.id.spinner_batchno)).getAdapter() != null);
        int before = server.store.table("homework").size();
        screen.findViewById(R.id.btn_addhomework).performClick();
        await(() -> true);
        assertEquals(before, server.store.table("homework").size());
    }

    @Test
    public void assignmentsOfTheChosenSectionOpenInTheResultScreen() {
        loginTeacher("201");
        AssignmentTeacherActivity screen = start(AssignmentTeacherActivity.class);
        // With false, the assignment screens' batch stays on its placeholder, which the helper's
        // comment treats as their first batch.
        pickSection(screen, false);
        ((EditText) screen.findViewById(R.id.txt_title)).setText("maths");
        screen.findViewById(R.id.btn_search).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent result = started(screen);
        assertEquals("com.ralnetor.ebzs.s_activities.AssignmentResultActivity", result.getComponent().getClassName());
        assertEquals(1, ((ArrayList<?>) result.getSerializableExtra("MyClass")).size());
        android.widget.ListView list = start(com.ralnetor.ebzs.s_activities.AssignmentResultActivity.class, result).findViewById(R.id.listview_assignment);
        assertEquals("Maths assignment", text(list.getAdapter().getView(0, null, list), R.id.txt_heading));
    }

    @Test
    public void anAssignmentIsAddedForTheChosenSection() {
        loginTeacher("201");
        AddAssignmentWorkActivity screen = start(AddAssignmentWorkActivity.class);
        pickSection(screen, false);
        ((EditText) screen.findViewById(R.id.txt_title)).setText("Shapes poster");
        ((EditText) screen.findViewById(R.id.et_text)).setText("Draw five shapes.");
        pickDate(screen);
        // On the assignment add screen, the submit button carries the id btn_search.
        screen.findViewById(R.id.btn_search).performClick();
        await(screen::isFinishing);
        Map<String, Object> assignment = server.store.first("assignments", "title", "Shapes poster");
        assertEquals("Draw five shapes.", assignment.get("description"));
        assertEquals("", assignment.get("file"));
        assertEquals("12/20/2026", assignment.get("date"));
    }

    @Test
    public void anAssignmentForTheSecondBatchIsAddedAndFound() {
        loginTeacher("201");
        AddAssignmentWorkActivity add = start(AddAssignmentWorkActivity.class);
        pickSecondBatch(add);
        ((EditText) add.findViewById(R.id.txt_title)).setText("Batch two map");
        pickDate(add);
        add.findViewById(R.id.btn_search).performClick();
        await(add::isFinishing);
        Map<String, Object> assignment = server.store.first("assignments", "title", "Batch two map");
        // The second batch has class 3 and section 4, so these ids show the switch, not the first
        // batch's values, reached the stored row.
        assertEquals(List.of("2", "3", "4"), List.of(assignment.get("batchid"), assignment.get("classid"), assignment.get("sectionid")));

        AssignmentTeacherActivity search = start(AssignmentTeacherActivity.class);
        // The same switch on the search screen must find the row just added, so add and search
        // agree on the batch, class and section ids.
        pickSecondBatch(search);
        search.findViewById(R.id.btn_search).performClick();
        await(() -> shadowOf(search).peekNextStartedActivity() != null);
        List<?> found = (List<?>) started(search).getSerializableExtra("MyClass");
        assertEquals("Batch two map", ((com.ralnetor.ebzs.model.TeacherShowAssignmentResponse.ResultBean) found.get(0)).getTitle());
    }

    @Test
    public void aPhotoTakenOnceTheCameraIsAllowedAgainIsUploaded() throws Exception {
        loginTeacher("201");
        installCamera();
        AddHomeWorkActivity screen = start(AddHomeWorkActivity.class);
        // With the rationale flag set, the first tap on the camera item asks for the permission
        // instead of opening the camera.
        shadowOf(context().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        screen.findViewById(R.id.addHomeworkImg).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult prompt = shadowOf(screen).getNextStartedActivityForResult();
        // Granted before the reply is delivered, so the screen's check after the result finds the
        // permission held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(screen).receiveResult(prompt.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));
        // The granted reply makes the screen open the camera, which is the next activity started
        // for result.
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes nothing here, so a real image is copied to the EXTRA_OUTPUT path the
        // screen chose; REPLACE_EXISTING covers a file already created at that path.
        Files.copy(new File("stubs/server/files/teacher.png").toPath(), new File(photo.getPath()).toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // The empty result intent stands for what a camera returns after writing to EXTRA_OUTPUT;
        // the screen reads the photo from its own path.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        await(() -> "Picture uploaded".equals(ShadowToast.getTextOfLatestToast()));
    }
}
