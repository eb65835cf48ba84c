/*
 * Drives the student information fragments inside a bare host activity and checks their lists,
 * taps and sends against what server.store holds. Each test logs in a student or teacher, or stays
 * logged out. It then hosts a fragment in the pre-login or main container and waits for the list's
 * adapter to fill. It asserts row counts and texts and, after a tap or click, waits for a read
 * record or a new complaint row to appear in the store. withUnread and list give the list tests
 * their shared fragment arguments and first-load wait.
 */
package com.ralnetor.ebzs.studentinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.fragments.AchivementFragment;
import com.ralnetor.ebzs.fragments.ComplainFeedbackFragment;
import com.ralnetor.ebzs.fragments.GalleryDetailFragment;
import com.ralnetor.ebzs.fragments.GalleryFragment;
import com.ralnetor.ebzs.fragments.KnowledgeBankFragment;
import com.ralnetor.ebzs.fragments.KnowledgeDetailFragment;
import com.ralnetor.ebzs.fragments.NewsFragment;
import com.ralnetor.ebzs.fragments.SpecialOfferFragment;
import com.ralnetor.ebzs.utility.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** News, special offers, achievements, knowledge bank, gallery and complaints, against the server stand-in. */
public class StudentInfoFragmentsTest extends StudentInfoTestBase {

    /**
     * Gives the fragment a new Bundle holding only the boolean under "unread" and returns the same
     * fragment, so it can go straight into host; any arguments set earlier are replaced.
     */
    private static <F extends Fragment> F withUnread(F fragment, boolean unread) {
        Bundle arg = new Bundle();
        arg.putBoolean("unread", unread);
        fragment.setArguments(arg);
        return fragment;
    }

    private static ListView list(AppCompatActivity screen, int id) {
        ListView list = screen.findViewById(id);
        // Blocks until the adapter reports at least one row; rows gives -1 while no adapter is
        // set, so both an unset and an empty adapter keep the wait going.
        await(() -> rows(list) > 0);
        return list;
    }

    @Test
    public void newsListsTheSchoolsNewsMarksATappedItemReadAndShowsPublicNewsBeforeLogin() {
        // Hosted in the pre-login container with no one logged in, so only the two public items
        // are expected.
        ListView visitor = list(host(withUnread(new NewsFragment(), false), true), R.id.listview_news);
        assertEquals(2, rows(visitor));

        loginStudent("101");
        // Logged in as 101 and hosted in the main container, the list holds three items.
        ListView news = list(host(withUnread(new NewsFragment(), true), false), R.id.listview_news);
        assertEquals(3, rows(news));
        // unread first
        assertEquals("New library wing", text(row(news, 0), R.id.txt_heading));
        // The first row's tap must lead to a news read record for student 101 and item 2; await
        // polls because the mark reaches the store only after the request is answered.
        tapRow(news, 0);
        await(() -> read("news", "101", "2"));
    }

    @Test
    public void openingANewsAttachmentMarksThatNewsReadNotANotice() {
        loginStudent("103");
        ListView news = list(host(withUnread(new NewsFragment(), false), false), R.id.listview_news);
        // The second row is the one with a PDF attachment; row builds a fresh view from the
        // adapter rather than the one on screen.
        android.view.View pdfRow = row(news, 1);
        assertEquals("document.pdf", text(pdfRow, R.id.fileExtNews));
        // Clicking the attachment view must file the read under the news kind; the notice check
        // below confirms it was not filed under another kind with the same ids.
        pdfRow.findViewById(R.id.docViewNews).performClick();
        await(() -> read("news", "103", "2"));
        assertEquals(false, read("notice", "103", "2"));
    }

    @Test
    public void specialOffersMarkATappedOfferReadAndShowOnlyPublicOnesBeforeLogin() {
        ListView visitor = list(host(withUnread(new SpecialOfferFragment(), false), true), R.id.listview_specialoffer);
        assertEquals(2, rows(visitor));
        // the offer's text is HTML, as its row reads it; the dialog shows it the same way, without tags
        tapRow(visitor, 0);
        // The dialog text is compared by its ending, so any heading placed before the offer's body
        // does not affect the check.
        assertTrue(text(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_info), R.id.dialog_info).endsWith("10% off the admission fee until December."));

        loginStudent("101");
        ListView offers = list(host(withUnread(new SpecialOfferFragment(), false), false), R.id.listview_specialoffer);
        assertEquals(3, rows(offers));
        // Logged in, the third offer is tapped and its read is expected under item id 3.
        tapRow(offers, 2);
        await(() -> read("offer", "101", "3"));
    }

    @Test
    public void achievementsListTheStudentsOwn() {
        loginStudent("102");
        ListView list = list(host(withUnread(new AchivementFragment(), false), false), R.id.listview_achievement);
        assertEquals(2, rows(list));
        // Student 102 has two achievements; the first row's heading confirms the rows are that
        // student's and in the adapter's order.
        assertEquals("Class quiz", text(row(list, 0), R.id.txt_heading));
    }

    @Test
    public void knowledgeBankOpensATappedTopicsDetail() {
        loginStudent("101");
        AppCompatActivity screen = host(new KnowledgeBankFragment(), false);
        RecyclerView topics = screen.findViewById(R.id.knowledgeList);
        // The RecyclerView gets its adapter only once the topics arrive, so the count is read
        // after the adapter exists.
        await(() -> topics.getAdapter() != null);
        assertEquals(3, topics.getAdapter().getItemCount());

        // The tap goes through touch events on the laid-out row, the same path a finger takes.
        tapRow(topics, 1);
        // The wait also needs a non-empty title, because the detail fragment can be attached
        // before its text is filled.
        await(() -> screen.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof KnowledgeDetailFragment
                && text(screen.findViewById(R.id.detTitle), R.id.detTitle).length() > 0);
        assertEquals("The highest mountain", text(screen.findViewById(R.id.detTitle), R.id.detTitle));
    }

    @Test
    public void galleryShowsAlbumsForStudentVisitorAndTeacherAndATappedAlbumsImages() {
        // A visitor's screen uses frameAdd, and the tapped album's detail is expected to replace
        // the gallery in that same container.
        AppCompatActivity visitor = host(new GalleryFragment(), true);
        RecyclerView publicAlbums = visitor.findViewById(R.id.grid_view_gallary);
        await(() -> publicAlbums.getAdapter() != null);
        assertEquals(2, publicAlbums.getAdapter().getItemCount());
        tapRow(publicAlbums, 0);
        await(() -> visitor.getSupportFragmentManager().findFragmentById(R.id.frameAdd) instanceof GalleryDetailFragment);

        // Teacher and student each see three albums; every host call builds a new activity, so
        // earlier screens do not interfere.
        loginTeacher("201");
        RecyclerView teacherAlbums = host(new GalleryFragment(), false).findViewById(R.id.grid_view_gallary);
        await(() -> teacherAlbums.getAdapter() != null);
        assertEquals(3, teacherAlbums.getAdapter().getItemCount());

        loginStudent("101");
        AppCompatActivity screen = host(new GalleryFragment(), false);
        RecyclerView albums = screen.findViewById(R.id.grid_view_gallary);
        await(() -> albums.getAdapter() != null);
        assertEquals(3, albums.getAdapter().getItemCount());
        tapRow(albums, 1);
        // The detail grid exists only after the fragment swap and gets its adapter only after the
        // images load, so both are checked before the cast below.
        await(() -> screen.findViewById(R.id.grid_gallary_details) != null
                && ((RecyclerView) screen.findViewById(R.id.grid_gallary_details)).getAdapter() != null);
        RecyclerView images = screen.findViewById(R.id.grid_gallary_details);
        assertEquals(2, images.getAdapter().getItemCount());
        // rowView lays the grid out first, since findViewByPosition gives null for a row that has
        // not been laid out.
        rowView(images, 1).findViewById(R.id.img).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aComplaintSentShowsInTheListAfterTheEarlierOnes() {
        loginStudent("101");
        AppCompatActivity screen = host(new ComplainFeedbackFragment(), false);
        ListView list = list(screen, R.id.listview_complain);
        assertEquals(2, rows(list));
        // The first earlier complaint already carries the admin's reply.
        assertEquals("We have spoken to the driver; thank you.", text(row(list, 0), R.id.feedbackAdmin));

        ((EditText) screen.findViewById(R.id.edt_feedback_complain)).setText("The water cooler is broken.");
        // After sending, the list must reload to three rows with the new complaint last.
        screen.findViewById(R.id.btn_addfeedback).performClick();
        await(() -> rows(list) == 3);
        assertEquals("The water cooler is broken.", text(row(list, 2), R.id.txt_heading));
        // Two complaints from before plus this one make three in the store for student 101.
        assertEquals(3, server.store.find("complaints", "studentid", "101").size());
        // Some alert must have been shown for the send.
        assertTrue(ShadowAlertDialog.getShownDialogs().size() > 0);
    }

    @Test
    public void anEmptyComplaintIsRefusedAndTheListStaysAsItWas() {
        loginStudent("102");
        AppCompatActivity screen = host(new ComplainFeedbackFragment(), false);
        ListView list = list(screen, R.id.listview_complain);
        assertEquals(1, rows(list));
        // The feedback field is left empty; the click must end in an alert whose message equals
        // Utils.not_process, and both list and store keep the single earlier complaint.
        screen.findViewById(R.id.btn_addfeedback).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && Utils.not_process.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertEquals(1, rows(list));
        assertEquals(1, server.store.find("complaints", "studentid", "102").size());
    }
}
