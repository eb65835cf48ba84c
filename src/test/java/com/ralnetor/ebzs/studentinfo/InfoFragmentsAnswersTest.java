package com.ralnetor.ebzs.studentinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.fragments.ComplainFeedbackFragment;
import com.ralnetor.ebzs.fragments.GalleryDetailFragment;
import com.ralnetor.ebzs.fragments.GalleryFragment;
import com.ralnetor.ebzs.fragments.HomeFragment;
import com.ralnetor.ebzs.fragments.KnowledgeBankFragment;
import com.ralnetor.ebzs.fragments.KnowledgeDetailFragment;
import com.ralnetor.ebzs.utility.Utils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.MainApi;
import stubserver.StudentInfoApi;

/** The student information screens when the server answers an HTTP error, and the gallery of another login type. */
public class InfoFragmentsAnswersTest extends StudentInfoTestBase {

    @After
    public void serverAnswersAgain() {
        new StudentInfoApi().register(server);
        new MainApi().register(server);
    }

    private static String alert() {
        awaitAnswers();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static <F extends Fragment> F with(F fragment, String key, String value) {
        Bundle args = new Bundle();
        args.putString(key, value);
        fragment.setArguments(args);
        return fragment;
    }

    @Test
    public void listsAndDetailsAnsweringAnErrorShowTheAlert() {
        loginStudent("101");
        down("gallery");
        host(new GalleryFragment(), false);
        assertEquals(Utils.no_recored, alert());
        down("gallerydetails");
        host(with(new GalleryDetailFragment(), "galleryId", "1"), false);
        assertEquals(Utils.no_recored, alert());
        down("Knowledge");
        host(new KnowledgeBankFragment(), false);
        assertEquals(Utils.no_recored, alert());
        down("Knowledgedetails");
        host(with(new KnowledgeDetailFragment(), "id", "1"), false);
        assertEquals(Utils.no_recored, alert());
    }

    @Test
    public void complaintsAnsweringAnErrorShowTheAlert() {
        loginStudent("101");
        down("COMPLAIN");
        AppCompatActivity screen = host(new ComplainFeedbackFragment(), false);
        assertEquals(Utils.no_recored, alert());
        assertEquals(0, rows((ListView) screen.findViewById(R.id.listview_complain)));

        // sent, but the list's reload fails; then the send itself fails
        ((EditText) screen.findViewById(R.id.edt_feedback_complain)).setText("The fan is noisy.");
        screen.findViewById(R.id.btn_addfeedback).performClick();
        assertEquals(Utils.no_recored, alert());
        down("ADDCOMPLAIN");
        ((EditText) screen.findViewById(R.id.edt_feedback_complain)).setText("The fan is noisy.");
        screen.findViewById(R.id.btn_addfeedback).performClick();
        assertEquals(Utils.not_process, alert());
    }

    @Test
    public void galleryOfAnotherLoginTypeShowsThePublicAlbums() {
        savePrefs("", "true", "type", "admin", "aid", "1");
        RecyclerView albums = host(new GalleryFragment(), true).findViewById(R.id.grid_view_gallary);
        await(() -> albums.getAdapter() != null);
        assertEquals(2, albums.getAdapter().getItemCount());
    }

    @Test
    public void homeClosesItsLoadingDialogWhenTheDetailsAnswerAnError() {
        loginStudent("101");
        down("studentdetails");
        host(new HomeFragment(), false);
        awaitAnswers();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
