/*
 * Walks the school search through its cascade. Choosing a country loads its states, and choosing a
 * state loads its cities. Each list is awaited before the next choice, and position 0 of each
 * spinner is a placeholder. Searching by a city starts SearchResultActivity, and that intent is
 * replayed into a new result screen to check the school list. searchWithCities is reused by
 * MainServerErrorTest as a ready starting point.
 */
package com.ralnetor.ebzs.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralnetor.ebzs.AppTest;
import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.s_activities.SearchActivity;
import com.ralnetor.ebzs.s_activities.SearchResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Finding a school by country, state and city, and its result list. */
public class SearchSchoolTest extends AppTest {

    /** The search screen with the first country and its first state chosen, and that state's cities listed. */
    static SearchActivity searchWithCities() {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Spinner country = a.findViewById(R.id.spinner_country);
        Spinner state = a.findViewById(R.id.spinner_state);
        Spinner city = a.findViewById(R.id.spinner_city);
        // Three entries means the placeholder plus two countries; position 1 is the first real
        // one.
        await(() -> country.getAdapter() != null && country.getAdapter().getCount() == 3);
        country.setSelection(1);
        await(() -> state.getAdapter() != null && state.getAdapter().getCount() == 3);
        // Lets the state answer finish before changing the state, so a late answer cannot refill
        // the list after the next selection.
        awaitAnswers();
        state.setSelection(1);
        await(() -> city.getAdapter() != null && city.getAdapter().getCount() == 3);
        awaitAnswers();
        return a;
    }

    @Test
    public void countryStateAndCityFindTheCitysSchools() {
        SearchActivity a = searchWithCities();
        Spinner city = a.findViewById(R.id.spinner_city);
        // Position 1 holds the first city name, after the placeholder at 0.
        assertEquals("Kathmandu", city.getAdapter().getItem(1));
        city.setSelection(1);
        a.findViewById(R.id.btn_result_search).performClick();
        // Peeks without consuming, so the intent can still be taken on the next line.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);

        Intent found = shadowOf(a).getNextStartedActivity();
        SearchResultActivity r = Robolectric.buildActivity(SearchResultActivity.class, found).setup().get();
        ListView list = r.findViewById(R.id.listview_search);
        // The city has two schools, and the second row shows the branch text.
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).populateItems();
        assertEquals("Kathmandu Model School, Bagbazar",
                ((TextView) list.getChildAt(1).findViewById(R.id.txt_branchname)).getText().toString());
    }
}
