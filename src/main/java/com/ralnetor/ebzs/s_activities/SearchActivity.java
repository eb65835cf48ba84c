/*
 * Lets the user pick a country, then a state, then a city from three chained spinners, and search
 * for schools there. Each spinner shows a name list whose first entry is "--SELECT--", backed by a
 * bean list from the server that holds the ids, so spinner position p maps to bean index p - 1.
 * The country list loads at start. Picking a country loads its states and resets the city list,
 * and picking a state loads its cities. The search button sends the three selected ids and opens
 * the result screen with the schools returned.
 */
package com.ralnetor.ebzs.s_activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.model.City;
import com.ralnetor.ebzs.model.Country;
import com.ralnetor.ebzs.model.ResponseSearch;
import com.ralnetor.ebzs.model.State;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends Activity {
  /**
   * Shared by every request on this screen: each new request points it at a new dialog, which that
   * request's callback then dismisses.
   */
  ProgressDialog progress;
  SharedPreferences sharedPreferences;
  ImageView iv_backlogin;
  String studentId = "0";
  Spinner spinner_country, spinner_city, spinner_state;
  Button btn_result_search;
  Request apiService;
  /**
   * Name lists fed to the spinner adapters; after each load, index 0 holds the placeholder.
   */
  List<String> country = new ArrayList<>();
  List<String> state = new ArrayList<String>();
  List<String> city = new ArrayList<String>();
  /**
   * Bean lists that match the name lists without the placeholder; each response's result list
   * replaces them wholesale.
   */
  ArrayList<Country.ResultBean> countryArrayList = new ArrayList<>();
  ArrayList<State.ResultBean> stateArrayList = new ArrayList<>();
  ArrayList<City.ResultBean> CityArrayList = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search);
    init();
  }

  public void init() {
    spinner_country = (Spinner) findViewById(R.id.spinner_country);
    spinner_state = (Spinner) findViewById(R.id.spinner_state);
    spinner_city = (Spinner) findViewById(R.id.spinner_city);
    apiService = ApiClient.getClient().create(Request.class);
    iv_backlogin = findViewById(R.id.iv_backlogin);
    iv_backlogin.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        finish();
      }
    });

    btn_result_search = (Button) findViewById(R.id.btn_result_search);
    // Blocking dialog shown until the country list arrives; it is dismissed on success and on
    // failure alike.
    progress = ProgressDialog.show(this, "Loading", "Please wait..", true);
    sharedPreferences = getSharedPreferences("prefMaxconnectapp", MODE_PRIVATE);
    if (sharedPreferences.contains("id"))
      studentId = sharedPreferences.getString("id", "");
    Call<Country> userCall = apiService.getCountry("Country");
    // Retrofit on Android delivers these callbacks on the main thread, so the spinners can be
    // updated directly.
    userCall.enqueue(new Callback<Country>() {
      @Override
      public void onResponse(Call<Country> call, Response<Country> response) {
        progress.dismiss();
        // Status is compared here as the number 1. On failure or any other status, the country
        // spinner gets no adapter, so nothing further can be picked.
        if (response.body() != null && response.body().getStatus() == 1) {
          Log.e("abc", "" + response.body().getStatus());
          country.clear();
          countryArrayList.clear();
          // The placeholder goes first, then one name per result in the server's order, so names
          // and beans line up with an offset of one.
          country.add(0, "--SELECT--");
          countryArrayList = response.body().getResult();

          for (int k = 0; k < response.body().getResult().size(); k++)
            country.add(response.body().getResult().get(k).getCountryname());

          ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(SearchActivity.this,
                  R.layout.spinner_row, country);
          spinner_country.setAdapter(dataAdapter);
        }
      }

      @Override
      public void onFailure(Call<Country> call, Throwable t) {
        progress.dismiss();
      }
    });
    spinner_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the placeholder and starts no request.
        if (spinner_state.getSelectedItemPosition() != 0) {
          progress = ProgressDialog.show(SearchActivity.this, "Loading", "Please wait..", true);
          // Example: with names ["--SELECT--", "X", "Y"] and "Y" picked, position is 2, so the
          // state id is read from stateArrayList index 1.
          String StateId = stateArrayList.get(position - 1).getStateid();

          // Cities are requested for the chosen state id. Each selection sends a fresh request and
          // replaces the dialog held in progress.
          Call<City> userCall = apiService.getCity("city", StateId);
          userCall.enqueue(new Callback<City>() {
            @Override
            public void onResponse(Call<City> call, Response<City> response) {
              progress.dismiss();
              if (response.body() != null && response.body().getStatus() == 1) {
                Log.e("abc", "" + response.body().getStatus());
                // Both lists are rebuilt together, so city names and CityArrayList keep the
                // one-position offset that the search button relies on.
                CityArrayList.clear();
                city.clear();

                CityArrayList = response.body().getResult();
                city.add(0, "--SELECT--");
                for (int k = 0; k < response.body().getResult().size(); k++)
                  city.add(response.body().getResult().get(k).getCityname());

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(SearchActivity.this,
                        R.layout.spinner_row, city);
                spinner_city.setAdapter(dataAdapter);
              } else {
                // No cities for this state: the names go back to the placeholder alone, as the
                // emptied bean list holds none.
                CityArrayList.clear();
                city.clear();
                city.add(0, "--SELECT--");
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(SearchActivity.this,
                        R.layout.spinner_row, city);
                spinner_city.setAdapter(dataAdapter);
              }
            }

            @Override
            public void onFailure(Call<City> call, Throwable t) {
              progress.dismiss();
              CityArrayList.clear();
              city.clear();
              city.add(0, "--SELECT--");
              ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(SearchActivity.this,
                      R.layout.spinner_row, city);
              spinner_city.setAdapter(dataAdapter);
            }
          });
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
    spinner_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (spinner_country.getSelectedItemPosition() != 0) {
          progress = ProgressDialog.show(SearchActivity.this, "Loading", "Please wait..", true);
          // Same offset as for states: spinner position p reads countryArrayList index p - 1.
          String CountryId = countryArrayList.get(position - 1).getConid();

          // The "state" action string and the country id ask for the states of that country.
          Call<State> userCall = apiService.getState("state", CountryId);
          userCall.enqueue(new Callback<State>() {
            @Override
            public void onResponse(Call<State> call, Response<State> response) {
              progress.dismiss();
              if (response.body() != null && response.body().getStatus() == 1) {
                Log.e("abc", "" + response.body().getStatus());
                stateArrayList.clear();
                state.clear();
                // The response's list replaces the field, so the earlier list object emptied above
                // is dropped.
                stateArrayList = response.body().getResult();

                state.add(0, "--SELECT--");
                for (int k = 0; k < response.body().getResult().size(); k++)
                  state.add(response.body().getResult().get(k).getStatename());

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(SearchActivity.this,
                        R.layout.spinner_row, state);
                spinner_state.setAdapter(dataAdapter);
                // A new country makes any earlier city names stale, so the city spinner goes back
                // to the placeholder alone until a state is picked.
                city.clear();
                city.add(0, "--SELECT--");

                ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(SearchActivity.this,
                        R.layout.spinner_row, city);
                spinner_city.setAdapter(cityAdapter);

              } else {
                // A non-success status (or no body) empties the state bean list, and the names go
                // back to the placeholder alone with it.
                progress.dismiss();
                stateArrayList.clear();
                state.clear();
                state.add(0, "--SELECT--");
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(SearchActivity.this,
                        R.layout.spinner_row, state);
                spinner_state.setAdapter(dataAdapter);
              }
            }

            @Override
            public void onFailure(Call<State> call, Throwable t) {
              progress.dismiss();
              stateArrayList.clear();
              state.clear();
              state.add(0, "--SELECT--");
              ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(SearchActivity.this,
                      R.layout.spinner_row, state);
              spinner_state.setAdapter(dataAdapter);
            }
          });
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
    btn_result_search.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        int SP_city_Position = spinner_city.getSelectedItemPosition();
        int SP_state_Position = spinner_state.getSelectedItemPosition();
        int SP_Country_Position = spinner_country.getSelectedItemPosition();
        // Search runs only when all three spinners are past the placeholder. Otherwise (a
        // placeholder, or -1 for a list that never came) the click does nothing.
        if (SP_city_Position > 0 && SP_state_Position > 0 && SP_Country_Position > 0) {

          // spinner position 0 is the "--SELECT--" placeholder, so list indexes are shifted by one
          Call<ResponseSearch> userCall = apiService.searchSchool("serachschool",
                  countryArrayList.get(SP_Country_Position - 1).getConid(),
                  stateArrayList.get(SP_state_Position - 1).getStateid(),
                  CityArrayList.get(SP_city_Position - 1).getCityid());
          // Only a reply with a non-null result opens the next screen. An empty body, a null
          // result or a failed call leaves the user here with no message.
          userCall.enqueue(new Callback<ResponseSearch>() {
            @Override
            public void onResponse(Call<ResponseSearch> call, Response<ResponseSearch> response) {
              if (response.body() != null && response.body().getResult() != null) {
                Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                // The result list goes over as an extra under "MyClass", the key
                // SearchResultActivity reads it back with as a serializable.
                intent.putExtra("MyClass", response.body().getResult());
                startActivity(intent);
              }
            }

            @Override
            public void onFailure(Call<ResponseSearch> call, Throwable t) {
            }
          });
        }
      }
    });
  }
}
