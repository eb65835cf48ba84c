/*
 * Checks how the main screens behave when the stub server fails a call, answers without a status,
 * or answers with something other than JSON. Each screen must show the expected alert text and
 * must not leave a loading dialog up. A second test checks that the country, state and city
 * spinners fall back to their placeholder when a list comes back empty or fails. It also checks
 * that a search with nothing chosen starts no screen. Failures are set per endpoint name through
 * down() and server.on(), and new MainApi().register(server) restores normal answers.
 */
package com.ralnetor.ebzs.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.Spinner;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.s_activities.AddChildActivity;
import com.ralnetor.ebzs.s_activities.FlashLogin;
import com.ralnetor.ebzs.s_activities.SchoolActivity;
import com.ralnetor.ebzs.s_activities.SearchActivity;
import com.ralnetor.ebzs.s_activities.ViewChildren;
import com.ralnetor.ebzs.utility.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

import stubserver.MainApi;
import stubserver.StubServer;

/** The main screens when the server answers an error (HTTP 500) or a bad answer: each shows it, none crashes or keeps loading. */
public class MainServerErrorTest extends MainTestBase {

    /**
     * Waits for pending answers and then reads the newest alert's message. Unlike alert(), it does
     * not skip progress dialogs, so the answer must already have replaced any loading dialog.
     */
    static String latestAlert() {
        awaitAnswers();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void screensShowAServerErrorOrABadAnswerWithoutACrashOrALoadingDialog() {
        loginStudent("101");
        // These four endpoint names are the calls the screens below make, so each screen meets a
        // failed call.
        down("addchild", "flash", "schooldetails", "viewchild");
        AddChildActivity add = Robolectric.buildActivity(AddChildActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.edt_qrcode_addchild)).setText("EBZS104");
        add.findViewById(R.id.btn_submit_qrcode).performClick();
        assertEquals("child didn't add successfully", latestAlert());
        // an answer without its status
        server.on("addchild", req -> Map.of("message", "added"));
        add.findViewById(R.id.btn_submit_qrcode).performClick();
        assertEquals("child didn't add successfully", latestAlert());

        // Building the flash screen alone triggers its call; no click is needed.
        Robolectric.buildActivity(FlashLogin.class).setup();
        assertEquals(Utils.not_process, latestAlert());
        Robolectric.buildActivity(SchoolActivity.class).setup();
        assertEquals(Utils.no_result, latestAlert());
        Robolectric.buildActivity(ViewChildren.class).setup();
        awaitAnswers();
        // A failed children list shows no alert that is checked here; the test only requires the
        // loading dialog to be gone.
        assertFalse(loadingShown());
        // an answer that isn't JSON fails the call
        server.on("viewchild", req -> "not json");
        Robolectric.buildActivity(ViewChildren.class).setup();
        assertEquals(Utils.not_process, latestAlert());
        assertFalse(loadingShown());
    }

    @Test
    public void searchListsOnlyWhatCameAndSearchesNothingElse() {
        // The country list call fails, so the search screen has nothing to choose from.
        down("Country");
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        awaitAnswers();
        // nothing listed: the search does nothing
        a.findViewById(R.id.btn_result_search).performClick();
        // Restores the normal answers before building a search that needs real lists.
        new MainApi().register(server);

        a = SearchSchoolTest.searchWithCities();
        Spinner country = a.findViewById(R.id.spinner_country), state = a.findViewById(R.id.spinner_state),
                city = a.findViewById(R.id.spinner_city);
        // another state without cities, another country whose states fail: each list is back to its placeholder
        server.on("city", req -> StubServer.result(List.of()));
        // Picking the second state now gets an empty city list, so only one entry, the
        // placeholder, must remain.
        state.setSelection(2);
        await(() -> city.getAdapter().getCount() == 1);
        down("state");
        // With the state call down, changing the country must also shrink the state list to its
        // single placeholder.
        country.setSelection(2);
        await(() -> state.getAdapter().getCount() == 1);
        a.findViewById(R.id.btn_result_search).performClick();
        awaitAnswers();
        // The search with placeholders selected must not start the result screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
