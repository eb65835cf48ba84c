/*
 * Drives the teacher's homework and assignment screens while the stub server fails, sends
 * malformed data or returns an empty list, and checks that loading and upload dialogs close and
 * the right toast shows. Each test logs in as teacher 201, replaces one server answer with
 * server.on or down, acts on the screen, then waits for the answers before asserting. The shared
 * server is put back after every test. emptied also puts it back itself, so one screen's empty
 * answer does not reach the next screen in the same test.
 */
package com.ralnetor.ebzs.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Spinner;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.t_activities.AddAssignmentWorkActivity;
import com.ralnetor.ebzs.t_activities.AddHomeWorkActivity;
import com.ralnetor.ebzs.t_activities.AssignmentTeacherActivity;
import com.ralnetor.ebzs.utility.Utils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.List;

import stubserver.StubServer;
import stubserver.TeacherApi;

/** Homework and assignment screens when the server fails or answers nothing, and the recorder's player with no recording. */
public class TeacherHomeworkErrorsTest extends TeacherTestBase {

    @After
    public void restoreServer() {
        // A fresh TeacherApi registers every default answer again, so an override made with down
        // or server.on in one test never reaches the next.
        new TeacherApi().register(server);
    }

    /** Picks the first choice of pickId, then, with type answering no rows, the second: listId keeps only its placeholder. */
    private static void emptied(Activity screen, int pickId, String type, int listId) {
        pick(screen.findViewById(pickId), 3, 1);
        // Three entries are the placeholder plus two rows. Waiting for them makes sure the first
        // pick's answer has arrived before the answer is swapped; otherwise the empty answer could
        // serve the first request too.
        await(() -> ((Spinner) screen.findViewById(listId)).getAdapter().getCount() == 3);
        server.on(type, req -> StubServer.result(List.of()));
        pick(screen.findViewById(pickId), 3, 2);
        // A count of 1 shows the two rows from the first pick were dropped, not kept, when the new
        // answer had none.
        assertEquals(1, ((Spinner) screen.findViewById(listId)).getAdapter().getCount());
        // The caller runs three screens in a row. Without this, the next screen's first pick would
        // also get an empty list, and its wait for three entries would never be met.
        new TeacherApi().register(server);
    }

    @Test
    public void aListThatComesBackEmptyLeavesNoOldChoiceToPick() {
        loginTeacher("201");
        emptied(start(AssignmentTeacherActivity.class), R.id.spinner_class, "tclasssection", R.id.spinner_section);
        emptied(start(AddAssignmentWorkActivity.class), R.id.spinner_class, "tclasssection", R.id.spinner_section);
        emptied(start(AddHomeWorkActivity.class), R.id.spinner_batchno, "thomeworkclass", R.id.spinner_class);
    }

    @Test
    public void aBatchListThatFailsClosesTheLoadingDialog() {
        loginTeacher("201");
        // Only the batch list fails, so the latest dialog checked below is the one the screen
        // opened while loading.
        down("thomeworkBatchNo");
        start(AddHomeWorkActivity.class);
        awaitAnswers();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aHomeworkAddThatFailsClosesTheDialogAndSaysSo() {
        loginTeacher("201");
        AddHomeWorkActivity screen = start(AddHomeWorkActivity.class);
        pick(screen.findViewById(R.id.spinner_batchno), 3, 1);
        pick(screen.findViewById(R.id.spinner_class), 3, 1);
        pick(screen.findViewById(R.id.spinner_section), 3, 1);
        ((EditText) screen.findViewById(R.id.txt_title)).setText("Lost homework");
        // Only the add call fails, and the form is already filled, so the click gets past the
        // screen's own checks and the failure comes from the server reply.
        down("thomeworkadd");
        screen.findViewById(R.id.btn_addhomework).performClick();
        awaitAnswers();
        assertEquals(Utils.no_result, ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void uploadsThatFailCloseTheirDialogs() throws Exception {
        loginTeacher("201");
        TeacherHomeworkTest.installCamera();
        // Granting the permission beforehand lets the photo item go straight to the camera, and
        // installCamera gives the capture intent a handler, so neither round stops at a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AddHomeWorkActivity screen = start(AddHomeWorkActivity.class);
        // A reply that is not JSON cannot be read, for both the file route and the photo route.
        server.on("uploadfile", req -> "not json");
        File sheet = File.createTempFile("sheet", ".pdf");
        for (int item : new int[]{2, 0}) {   // a file, then a photo
            screen.findViewById(R.id.addHomeworkImg).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
            ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
            // Only the camera intent carries EXTRA_OUTPUT. A null uri therefore means the file
            // chooser, which is answered with the picked file as data; the camera is answered with
            // an empty intent.
            Uri photo = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK,
                    photo == null ? new Intent().setData(Uri.fromFile(sheet)) : new Intent());
            // Taken right after the result is delivered, so this is the upload dialog and not a
            // later one.
            Dialog uploading = ShadowDialog.getLatestDialog();
            await(() -> Utils.not_process.equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(uploading.isShowing());
            // Without a reset, the second round's wait could pass on the first round's toast.
            ShadowToast.reset();
        }
    }

    @Test
    public void playingBeforeAnyRecordingStartsNoPlayer() {
        loginTeacher("201");
        ShadowMediaPlayer.addException(DataSource.toDataSource(""), new IOException("no such file"));   // as the device answers an empty path
        AddHomeWorkActivity screen = start(AddHomeWorkActivity.class);
        screen.findViewById(R.id.addHomeworkImg).performClick();
        // Item 1 of the attach dialog opens the recorder. Its play area is tapped before anything
        // was recorded, so the player has only the empty path whose exception is registered above.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.playRecordLL).performClick();
        assertEquals(Utils.not_process, ShadowToast.getTextOfLatestToast());
    }
}
