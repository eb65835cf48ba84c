/*
 * Shows a student's bus route on a map and follows the bus during set time windows. When the map
 * is ready, it fetches route info ("rootinfo") through the Retrofit Request service. The response
 * fills the pickup and drop spinners and markers, stores the window times and stations in
 * SharedPreferences, and registers geofences around the saved stations. On each resume the stored
 * times are checked; inside the pickup or drop window, mornOrEve is set and a Timer starts
 * RunDevices every 4 seconds. Each run refetches the route, moves the bus marker, and draws a
 * driving route through DownloadTask and then ParserTask. Choosing a spinner item redraws the
 * markers, saves the station locally and on the server, and adds its fence.
 */
package com.ralnetor.ebzs.s_activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.geofence.GeofenceErrorMessages;
import com.ralnetor.ebzs.geofence.GeofenceTransitionsIntentService;
import com.ralnetor.ebzs.model.BusRouteInfo;
import com.ralnetor.ebzs.utility.Connectivity;
import com.ralnetor.ebzs.utility.DirectionsJSONParser;
import com.ralnetor.ebzs.utility.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its own map callback (onMapReady), GoogleApiClient connection listener, and
 * ResultCallback for the Status that addGeofences returns.
 */
public class BusRouteActivity extends FragmentActivity implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<Status> {
    /**
     * Built in init from ApiClient and shared by the route fetches and the station updates, so
     * init must run before onMapReady or any spinner callback.
     */
    Request apiService;
    private GoogleMap mMap;
    private ImageView iv_backlogin;
    /**
     * Replaced by each successful "rootinfo" response; only the entry at index 0 is ever read.
     */
    ArrayList<BusRouteInfo.ResultBean> resultBeen = new ArrayList<>();
    /**
     * The pickup and drop lists come from resultBeen.get(0) in onMapReady; spinner positions and
     * the stored pickPos/dropPos index into them.
     */
    ArrayList<BusRouteInfo.ResultBean.PickUpStationdetailsBean> pickup = new ArrayList<>();
    ArrayList<BusRouteInfo.ResultBean.DropStationdetailsBean> dropoff = new ArrayList<>();
    /**
     * pickupmarkerCurrent and dropmarkerCurrent hold the bus marker for the morning and evening
     * windows; getBusLatLng removes the old one before animateMarkerNew adds the next.
     */
    Marker pickupmarker, pickupmarkerCurrent, dropmarker, dropmarkerCurrent;
    /**
     * Shown in init; every Retrofit callback in this class dismisses it, whichever answers first.
     */
    ProgressDialog progress;
    /**
     * One builder created in onMapReady and reused for every bus marker, so each poll overwrites
     * its position, title and icon.
     */
    private MarkerOptions markerOptions;
    /**
     * Collects polyline points across onMapReady, addPickMarkersToMap, addDropMarkersToMap and
     * redrawLine; nothing in this class resets it.
     */
    private PolylineOptions mOptions;
    private Polyline polyLineFinal;

    private TextView busLoc;
    private Calendar calendar;
    /**
     * Drop station coordinates in list order; each onMapReady response appends to it again.
     */
    private ArrayList<LatLng> points = new ArrayList<>();
    SharedPreferences sharedPreferences;
    String studentId;
    String TAG = getClass().getName();
    Spinner spinnner_dropoff, spinnner_pickup;
    /**
     * Zoom level used by both launch-position camera moves.
     */
    private float CAMERA_ZOOM = 11.7f;
    private boolean isInitialzed = true;

    private boolean mInTimeWindow = false;
    /**
     * Either "morn", "eve" or ""; it decides which bus coordinates, station list, icons and line
     * colour are used, and "" stops getBusLatLng from drawing anything.
     */
    private String mornOrEve = "";
    /**
     * Grows by one LatLng for each successful poll in a window; redrawLine loops over its size.
     */
    private ArrayList<LatLng> busDrawPoints = new ArrayList<>();

    /**
     * Fixed coordinates parsed from decimal strings; they must be declared above busLocations,
     * because field initializers run in textual order.
     */
    LatLng latLngpreet = new LatLng(Double.valueOf("28.64164235404014"), Double.valueOf("77.29530528187752"));
    LatLng latLngnirman = new LatLng(Double.valueOf("28.636440473452094"), Double.valueOf("77.28680267930031"));
    LatLng latLnglaxmi = new LatLng(Double.valueOf("28.630618581174463"), Double.valueOf("77.27741360664368"));
    LatLng latLngyamuna = new LatLng(Double.valueOf("28.623499095660748"), Double.valueOf("77.26794004440308"));
    LatLng latLnginderparstha = new LatLng(Double.valueOf("28.62063609764249"), Double.valueOf("77.24907875061035"));
    LatLng latLngparagti = new LatLng(Double.valueOf("28.623200085538585"), Double.valueOf("77.24275007843971"));

    /**
     * Holds the six fixed points above in declaration order; if this array were declared before
     * them, it would hold nulls.
     */
    private LatLng[] busLocations = new LatLng[]{
            latLngpreet, latLngnirman, latLnglaxmi, latLngyamuna, latLnginderparstha, latLngparagti
    };
    private int countVal = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, since init looks up views by id.
        setContentView(R.layout.fragment_bus_route);
        // Initializes the Maps library so the BitmapDescriptorFactory icons can be built.
        MapsInitializer.initialize(getApplicationContext());
        // init creates sharedPreferences and apiService, which onResume and onMapReady read later.
        init();
        final GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        // A Play services problem only shows the error dialog (request code 10); the activity
        // still builds the client and asks for the map.
        if (result != ConnectionResult.SUCCESS) {
            googleAPI.getErrorDialog(this, result,
                    10).show();
        }
        // The client is built here, connected in onStart and disconnected in onDestroy; the
        // geofence calls rely on it.
        buildGoogleApiClient();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady is called later, once the map is ready; the route fetch and all marker
        // drawing start there.
        mapFragment.getMapAsync(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts with empty landmark and fence collections, so only stations added
        // after this point get fences from later addFences calls.
        geofenceLandmarks = new HashMap<String, LatLng>();
        // Clearing the cached intent makes getGeofencePendingIntent build a new one on next use.
        mGeofencePendingIntent = null;
        mGeofenceList = new ArrayList<>();
        // The stored times come from saveBusDataTOSP. Before any route has loaded, each defaults
        // to "0", which fails to parse, so no polling starts until a later resume.
        settingUpTimeToSendPush(sharedPreferences.getString("pickStart", "0"),
                sharedPreferences.getString("pickend", "0"),
                sharedPreferences.getString("dropStart", "0"),
                sharedPreferences.getString("dropend", "0"));
    }


    private void settingUpTimeToSendPush(String pushPickSentTime, String pushPickEndTime, String pushDropStartTime, String pushDropEndTime) {
        Log.e(TAG, "pushPickSentTime " + pushPickSentTime + "pushPickEndTime " + pushPickEndTime + "pushDropStartTime " + pushDropStartTime + "pushDropEndTime " + pushDropEndTime);

        // The 12-hour pattern with an AM/PM marker parses to a time of day on one fixed base date,
        // so the comparisons below compare time of day only.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
        // Formatting the current time and parsing it back puts it on the same base date as the
        // window times, with minute precision.
        String currentTime = sdf.format(new Date());
        Date dateTime = null;
        Date pickTime = null;
        Date pickEnd = null;
        Date dropStart = null;
        Date dropEnd = null;
        try {
            dateTime = sdf.parse(currentTime);
            pickTime = sdf.parse(pushPickSentTime);
            pickEnd = sdf.parse(pushPickEndTime);
            dropStart = sdf.parse(pushDropStartTime);
            dropEnd = sdf.parse(pushDropEndTime);
            // If any one of the four strings fails to parse, this call is skipped, leaving
            // mornOrEve and mInTimeWindow as an earlier resume set them.
            checkTimeIfValidSendPush(dateTime, pickEnd, pickTime, dropEnd, dropStart);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both bounds are strict, so the exact start or end minute counts as outside. For example,
     * with a pickup window of 07:00 AM to 08:30 AM, 07:45 AM matches and sets "morn", while 07:00
     * AM does not. The pickup window is tested first, so it wins if the two overlap.
     */
    private void checkTimeIfValidSendPush(Date dateTime, Date pushPickEnd, Date pushPickSentTime, Date pushDropEnd, Date pushDropStartTime) {
        if (dateTime.compareTo(pushPickEnd) < 0 && dateTime.compareTo(pushPickSentTime) > 0) {
            mornOrEve = "morn";
            // The timer's first run is posted to the UI thread, so it runs after this method
            // (called on the UI thread from onResume) has also set mInTimeWindow.
            setAnotherThreadForBus();
            mInTimeWindow = true;
        } else if (dateTime.compareTo(pushDropEnd) < 0 && dateTime.compareTo(pushDropStartTime) > 0) {
            mornOrEve = "eve";
            setAnotherThreadForBus();
            mInTimeWindow = true;
        } else {
            Log.e(TAG, "wait for time");
            mInTimeWindow = false;
            mornOrEve = "";
        }
    }

    /**
     * Each call (each resume inside a window) creates a Timer that first runs after 10 ms and then
     * every 4000 ms. It is kept in mTimer, replacing and cancelling the one an earlier resume
     * started, and cancelled in onStop.
     */
    private Timer mTimer;
    private void setAnotherThreadForBus() {
        // Cancelling the previous Timer keeps a second resume from running two polling loops at
        // once.
        if (mTimer != null) mTimer.cancel();
        mTimer = new Timer();
        // The TimerTask runs on the Timer's own background thread; the work is posted to the UI
        // thread because an AsyncTask has to be started from there.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Poll the bus location on the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+05.30"));
                        int seconds = calendar.get(Calendar.SECOND);

                        // A tick while offline does nothing, and the next tick tries again 4000 ms
                        // later.
                        if (Connectivity.isConnected(BusRouteActivity.this)) {
                            // A fresh task each tick, because an AsyncTask instance can run only
                            // once.
                            new RunDevices().execute();
                        }

                    }
                });
            }
        }, 10, 4000);
    }


    public void init() {
        calendar = Calendar.getInstance();
        // The same preferences file holds the login id, the window times, and the chosen stations
        // and positions.
        sharedPreferences = getSharedPreferences("prefMaxconnectapp", MODE_PRIVATE);
        iv_backlogin = findViewById(R.id.iv_backlogin);
        busLoc = findViewById(R.id.busLoc);
        iv_backlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusRouteActivity.this.finish();
            }
        });
        apiService = ApiClient.getClient().create(Request.class);
        // The indeterminate dialog stays up until the first Retrofit callback (success or failure)
        // dismisses it.
        progress = ProgressDialog.show(this, Utils.loading, Utils.please_wait, true);

        // With no stored "id", studentId stays null and is passed to the API calls as it is.
        if (sharedPreferences.contains("id")) {
            studentId = sharedPreferences.getString("id", "");
        }
        spinnner_dropoff = findViewById(R.id.spinner_dropoff);
        spinnner_pickup = findViewById(R.id.spinner_pickup);
    }

    /**
     * Clearing the map removes every marker and polyline, including the bus marker and drawn
     * routes, before the station markers are redrawn. Because the non-selected entries read pickup
     * at index i, pickup needs at least as many entries as dropoff.
     */
    private void spinnerDrop(int position) {
        mMap.clear();
        // The choice is stored before the fence is added, so the saved dropPos and the fenced
        // station match.
        saveDataToSPForDrop(position);
        addStationFence(dropoff.get(position).getStationname(), dropoff.get(position).getLatitude(), dropoff.get(position).getLongitude());
        int posPick = spinnner_pickup.getSelectedItemPosition();

        // Example with four stations, position 2 and pickup position 0: i=0 gets the pickup icon,
        // i=2 the drop icon, and i=1 and i=3 the plain icon. If position equals the pickup
        // position, the drop icon wins, because that branch is tested first.
        for (int i = 0; i < dropoff.size(); i++) {
            if (position == i) {
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(new LatLng(Double.valueOf(dropoff.get(position).getLatitude()), Double.valueOf(dropoff.get(position).getLongitude())))
                        .title(dropoff.get(position).getStationname());
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_dropoff));
                dropmarker = mMap.addMarker(markerOptions);
            } else if (posPick == i) {
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(new LatLng(Double.valueOf(pickup.get(posPick).getLatitude()), Double.valueOf(pickup.get(posPick).getLongitude())))
                        .title(pickup.get(posPick).getStationname());
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.pickup));
                mMap.addMarker(markerOptions);
            } else {
                double latitude = Double.valueOf(pickup.get(i).getLatitude());
                double longitude = Double.valueOf(pickup.get(i).getLongitude());
                LatLng latLng = new LatLng(latitude, longitude);
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(latLng)
                        .title(pickup.get(i).getStationname());
                // Other stations get ic_marker1 in the morning window and ic_marker2 in the
                // evening one; outside a window they keep the default marker icon.
                if (mornOrEve.equals("morn")) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker1));
                } else if (mornOrEve.equals("eve")) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker2));

                }
                mMap.addMarker(markerOptions);
            }

        }
    }

    private void saveDataToSPForDrop(int position) {
        // The flag only goes from true to false; the first drop save clears it.
        if (isInitialzed) {
            isInitialzed = false;
        }
        // Each key gets its own editor and apply, so the four writes are committed separately.
        sharedPreferences.edit().putString("dropPos", String.valueOf(position)).apply();
        sharedPreferences.edit().putString("dropLat", dropoff.get(position).getLatitude()).apply();
        sharedPreferences.edit().putString("dropLng", dropoff.get(position).getLongitude()).apply();
        sharedPreferences.edit().putString("dropStation", dropoff.get(position).getStationname()).apply();
        // The changes of station pass through changeValueOfIsPushSent before the server update.
        changeValueOfIsPushSent();

        // A station with an empty id is stored locally but not sent to the server.
        if (!dropoff.get(position).getStationid().isEmpty()) {
            saveToServer(dropoff.get(position).getStationid(), "drop");
        }
    }

    /**
     * Reads and writes the preference whose key is the literal string "false"; a stored "true"
     * becomes "false", and any other value is left unchanged.
     */
    private void changeValueOfIsPushSent() {
        if (sharedPreferences.getString("false", "false").equals("true")) {
            sharedPreferences.edit().putString("false", "false").apply();
        }
    }

    /**
     * Same redraw as spinnerDrop with the roles swapped. Here every marker, including the one at
     * the drop position, is built from pickup entries; the drop position only picks the icon.
     */
    private void spinnerPickUp(int position) {
        mMap.clear();
        saveDataToSPForPick(position);
        addStationFence(pickup.get(position).getStationname(), pickup.get(position).getLatitude(), pickup.get(position).getLongitude());
        int posDrop = spinnner_dropoff.getSelectedItemPosition();

        // If the selected index equals the drop spinner's index, the pickup icon wins, because it
        // is tested first.
        for (int i = 0; i < pickup.size(); i++) {
            if (position == i) {
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(new LatLng(Double.valueOf(pickup.get(position).getLatitude()), Double.valueOf(pickup.get(position).getLongitude())))
                        .title(pickup.get(position).getStationname());
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.pickup));
                pickupmarker = mMap.addMarker(markerOptions);
            } else if (posDrop == i) {
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(new LatLng(Double.valueOf(pickup.get(posDrop).getLatitude()), Double.valueOf(pickup.get(posDrop).getLongitude())))
                        .title(pickup.get(posDrop).getStationname());
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_dropoff));
                mMap.addMarker(markerOptions);
            } else {
                double latitude = Double.valueOf(pickup.get(i).getLatitude());
                double longitude = Double.valueOf(pickup.get(i).getLongitude());
                LatLng latLng = new LatLng(latitude, longitude);
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(latLng)
                        .title(pickup.get(i).getStationname());
                if (mornOrEve.equals("morn")) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker1));

                } else if (mornOrEve.equals("eve")) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker2));

                }
                mMap.addMarker(markerOptions);
            }

        }
    }

    private void saveDataToSPForPick(int position) {
        sharedPreferences.edit().putString("pickPos", String.valueOf(position)).apply();
        // Stores the spinner's display text, built in onMapReady as (index + 1) + "." + name, so
        // index 1 of station "X" is stored as "2.X". saveBusDataTOSP overwrites this key on each
        // route load.
        sharedPreferences.edit().putString("pickLatLng", spinnner_pickup.getSelectedItem().toString()).apply();
        sharedPreferences.edit().putString("pickLat", pickup.get(position).getLatitude()).apply();
        sharedPreferences.edit().putString("pickLng", pickup.get(position).getLongitude()).apply();
        changeValueOfIsPushSent();
        if (!pickup.get(position).getStationid().isEmpty()) {
            saveToServer(pickup.get(position).getStationid(), "pick");
        }
    }

    /**
     * The "pick" or "drop" tag chooses the server action; any other tag would send an empty
     * action, but the only callers pass one of the two.
     */
    private void saveToServer(String stationSelectedByUser, final String pickordrop) {
        String action = "";
        if (pickordrop.equalsIgnoreCase("pick")) {
            action = "updatepickstation";
        } else if (pickordrop.equalsIgnoreCase("drop")) {
            action = "updatedropstation";
        }
        Call<BusRouteInfo> call = apiService.getBusRouteInfo(action, studentId, stationSelectedByUser);
        // Both callbacks dismiss the progress dialog. The toast appears only when the response has
        // a body, and a failure gives the user no message.
        call.enqueue(new Callback<BusRouteInfo>() {

            @Override
            public void onResponse(Call<BusRouteInfo> call, Response<BusRouteInfo> response) {
                progress.dismiss();
                if (response.body() != null) {
                    Toast.makeText(BusRouteActivity.this, "Location saved", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<BusRouteInfo> call, Throwable t) {
                progress.dismiss();
            }


        });

    }

    /**
     * A blocking reverse-geocode, so it is called from a background thread. A null result gives
     * ""; an empty list throws on get(0), the catch handles it, and the result is also "".
     */
    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(BusRouteActivity.this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);

            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");

                // The bound is inclusive, and each line gets a trailing newline. An address with
                // two lines (max index 1) becomes "line0\nline1\n"; a max index of -1 gives "".
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i))
                            .append("\n");
                }
                strAdd = strReturnedAddress.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strAdd;
    }


    /** The bus's address as the geocoder last gave it. */
    private volatile String busAddress = "";

    private void animateMarkerNew(final LatLng destination, final Marker marker) {
        // The geocoder looks the address up over the network, so it runs off the UI thread (this
        // is called every poll); the busLoc toast and the marker's title show the last address it
        // gave.
        new Thread(new Runnable() {
            @Override
            public void run() {
                busAddress = getCompleteAddressString(destination.latitude, destination.longitude);
            }
        }).start();
        // The lookup thread has only just started, so this reads whatever address the last
        // finished lookup stored.
        final String address = busAddress;
        // The listener is set again on each poll but reads busAddress when clicked, so the toast
        // shows the address stored at that moment.
        busLoc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(BusRouteActivity.this, busAddress, Toast.LENGTH_LONG).show();
            }
        });
        // Both branches build the same bus icon marker; only the field that keeps the new marker
        // differs, and getBusLatLng removes it on the next poll.
        if (mornOrEve.equals("morn")) {
            markerOptions.position(destination)
                    .title(address)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_school_bus));
            pickupmarkerCurrent = mMap.addMarker(markerOptions.position(destination));
        } else {
            markerOptions.position(destination)
                    .title(address)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_school_bus));
            dropmarkerCurrent = mMap.addMarker(markerOptions.position(destination));
        }
        // On the first poll the passed marker is null, so the bus marker is simply placed with no
        // animation.
        if (marker != null) {

            final LatLng startPosition = marker.getPosition();
            final LatLngInterpolatorNew latLngInterpolator = new LatLngInterpolatorNew.LinearFixed();
            // A 0-to-1 fraction over one second, with linear timing. At fraction 0.5 the marker
            // sits halfway between its old position and the destination, and the camera recentres
            // there, keeping the current zoom.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setDuration(1000); // duration 1 second
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
                public void onAnimationUpdate(ValueAnimator animation) {
                    // A failure in a single frame is logged and skipped; the later frames still
                    // run.
                    try {
                        float v = animation.getAnimatedFraction();
                        LatLng newPosition = latLngInterpolator.interpolate(v, startPosition, destination);
                        marker.setPosition(newPosition);
                        marker.getTitle();
                        marker.setZIndex(10.0f);
                        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().
                                target(newPosition).zoom(mMap.getCameraPosition().zoom).build()));
                        LatLng center = mMap.getProjection().getVisibleRegion().latLngBounds.getCenter();
                        // The rotation is the same for every frame, because it depends only on the
                        // two end points.
                        marker.setRotation(getBearing(startPosition, destination));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
            valueAnimator.start();
        }
    }


    /**
     * Returns the input string itself when it contains any drop station name in lower case;
     * otherwise it returns "". Only the station name is lowered, so "bus at abc" matches a station
     * named "ABC", but "Bus at ABC" does not. It requires resultBeen to be non-empty.
     */
    private String getBusStopName(String latLng) {
        String name = "";
        for (int i = 0; i < resultBeen.get(0).getDropStationdetails().size(); i++) {
            if (latLng.contains(resultBeen.get(0).getDropStationdetails().get(i).getStationname().toLowerCase())) {
                name = latLng;

            }
        }
        return name;
    }

    private float getBearing(LatLng begin, LatLng end) {
        // The ratio difLon/difLat is east-west over north-south.
        double difLat = Math.abs(begin.latitude - end.latitude);
        double difLon = Math.abs(begin.longitude - end.longitude);

        // Example: from (0,0) to (1,1), atan(1) gives 45; from (1,0) to (0,1), the second branch
        // gives 90 - 45 + 90 = 135. Due east with equal latitudes divides by zero: atan of
        // infinity is 90, giving 90.
        if (begin.latitude < end.latitude && begin.longitude < end.longitude) {
            return (float) Math.toDegrees(Math.atan(difLon / difLat));
        } else if (begin.latitude >= end.latitude && begin.longitude < end.longitude) {
            return (float) (90 - Math.toDegrees(Math.atan(difLon / difLat)) + 90);
        } else if (begin.latitude >= end.latitude && begin.longitude >= end.longitude) {
            // For identical points this branch divides 0 by 0, so the result is NaN.
            return (float) (Math.toDegrees(Math.atan(difLon / difLat)) + 180);
        } else if (begin.latitude < end.latitude && begin.longitude >= end.longitude) {
            // Due north (same longitude) gives atan(0) = 0, so this branch returns 360, the same
            // heading as 0.
            return (float) (90 - Math.toDegrees(Math.atan(difLon / difLat)) + 270);
        }
        return -1;
    }

    List<Polyline> mPolylines = new ArrayList<>();

    /**
     * Removes only the last polyline it added. Inside a window it appends finalPosition once for
     * each entry in busDrawPoints and adds a polyline for each append. With 3 points that is three
     * appends and three polylines, all kept in mPolylines, while polyLineFinal holds only the
     * last.
     */
    private void redrawLine(LatLng finalPosition) {
        int v;
        if (polyLineFinal != null) {
            polyLineFinal.remove();
        }
        if (points.size() > 0) {
            if (mInTimeWindow) {
                for (v = 0; v < busDrawPoints.size(); v++) {
                    mOptions.width(5);
                    if (mornOrEve.equals("morn")) {
                        mOptions.color(ContextCompat.getColor(this, R.color.red));
                    } else if (mornOrEve.equals("eve")) {
                        mOptions.color(ContextCompat.getColor(this, R.color.green_secondary));
                    }
                    mOptions.geodesic(true);
                    mOptions.add(finalPosition);
                    mOptions.zIndex(5);
                    polyLineFinal = mMap.addPolyline(mOptions);
                    mPolylines.add(polyLineFinal);
                }
            }
        }
    }


    /**
     * Interpolates position linearly in latitude and longitude, which is close enough over the
     * short one-second hops of a moving bus.
     */
    private interface LatLngInterpolatorNew {
        LatLng interpolate(float fraction, LatLng a, LatLng b);

        class LinearFixed implements LatLngInterpolatorNew {
            @Override
            public LatLng interpolate(float fraction, LatLng a, LatLng b) {
                double lat = (b.latitude - a.latitude) * fraction + a.latitude;
                double lngDelta = b.longitude - a.longitude;
                // Take the shortest path across the 180th meridian.
                if (Math.abs(lngDelta) > 180) {
                    // Example: from longitude 179 to -179, the delta is -358, which becomes +2, so
                    // at fraction 0.5 the longitude is 180 rather than 0.
                    lngDelta -= Math.signum(lngDelta) * 360;
                }
                double lng = lngDelta * fraction + a.longitude;
                return new LatLng(lat, lng);
            }
        }
    }

    /**
     * Called from RunDevices' background thread, but it only enqueues the call; Retrofit on
     * Android runs the callbacks on the main thread, where the map can be changed.
     */
    private void getBusLatLng() {
        Call<BusRouteInfo> call = apiService.getBusRouteInfo("rootinfo", studentId);
        call.enqueue(new Callback<BusRouteInfo>() {

            @Override
            public void onResponse(Call<BusRouteInfo> call, Response<BusRouteInfo> response) {
                progress.dismiss();
                // An empty body or an empty result list ends the poll silently, after the dialog
                // is dismissed.
                if (response.body() != null && response.body().getResult().size() > 0) {
                    resultBeen = response.body().getResult();
                    if (mornOrEve.equals("morn")) {
                        if (pickupmarkerCurrent != null) {
                            pickupmarkerCurrent.remove();
                        }
                        // Outside a window (mornOrEve "") neither branch runs, so a poll draws
                        // nothing.
                        double pickUplatitude = Double.valueOf(resultBeen.get(0).getPickUpbusLatitude());
                        double pickUplongitude = Double.valueOf(resultBeen.get(0).getPickUpbusLongitude());
                        LatLng latLng = new LatLng(pickUplatitude, pickUplongitude);
                        // The previous marker was removed just above, before animateMarkerNew adds
                        // the next one at the new position.
                        busDrawPoints.add(latLng);
                        animateMarkerNew(latLng, pickupmarkerCurrent);
                        if (pickup.size() > 0) {
                            double latitude = Double.valueOf(pickup.get(0).getLatitude());
                            double longitude = Double.valueOf(pickup.get(0).getLongitude());
                            LatLng station = new LatLng(latitude, longitude);
                            // The route runs from the first station in the list (index 0), not
                            // from the selected one, to the bus's current position.
                            makeRoute(station, latLng);
                        }
                    } else if (mornOrEve.equals("eve")) {
                        if (dropmarkerCurrent != null) {
                            dropmarkerCurrent.remove();
                        }
                        double dropUplatitude = Double.valueOf(resultBeen.get(0).getDropbusLatitude());
                        double dropUplongitude = Double.valueOf(resultBeen.get(0).getDropbusLongitude());
                        LatLng latLng = new LatLng(dropUplatitude, dropUplongitude);
                        busDrawPoints.add(latLng);
                        animateMarkerNew(latLng, dropmarkerCurrent);
                        if (dropoff.size() > 0) {
                            double latitude = Double.valueOf(dropoff.get(0).getLatitude());
                            double longitude = Double.valueOf(dropoff.get(0).getLongitude());
                            LatLng station = new LatLng(latitude, longitude);
                            makeRoute(station, latLng);
                        }
                    }
                }
            }


            @Override
            public void onFailure(Call<BusRouteInfo> call, Throwable t) {
                progress.dismiss();
            }
        });
    }

    /**
     * Downloading and parsing run as two chained AsyncTasks. Each poll adds another route
     * polyline, and only the mMap.clear in a spinner change removes earlier ones.
     */
    private void makeRoute(LatLng origin, LatLng dest) {
        String url = getDirectionsUrl(origin, dest);
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.execute(url);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Both shared builders must exist before the response arrives, since the marker helpers
        // and animateMarkerNew write into them.
        markerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_school_bus));
        mOptions = new PolylineOptions();
        mMap = googleMap;
        mMap.getUiSettings().setZoomGesturesEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        Call<BusRouteInfo> call = apiService.getBusRouteInfo("rootinfo", studentId);
        call.enqueue(new Callback<BusRouteInfo>() {

            @Override
            public void onResponse(Call<BusRouteInfo> call, Response<BusRouteInfo> response) {
                progress.dismiss();
                // pickup and dropoff are replaced only here; a failed or empty response leaves
                // them empty, and the spinners are never filled.
                if (response.body() != null && response.body().getResult().size() > 0) {
                    Log.e(TAG, "response " + response);
                    resultBeen = response.body().getResult();
                    pickup = resultBeen.get(0).getPickUpStationdetails();
                    dropoff = resultBeen.get(0).getDropStationdetails();
                    saveBusDataTOSP(resultBeen);
                    double latitude, longitude;
                    if (dropoff.size() > 0) {
                        // A saved drop position past this route's list (a shorter route, another
                        // child's choice) falls back to the first station.
                        if (Integer.parseInt(sharedPreferences.getString("dropPos", "0")) >= dropoff.size()) {
                            sharedPreferences.edit().putString("dropPos", "0").apply();
                        }
                        // pickPos is not yet checked against the list here; it is only compared
                        // with i, so an index that is too large just never matches.
                        int dropPos = Integer.parseInt(sharedPreferences.getString("dropPos", "0"));
                        int pickPos = Integer.parseInt(sharedPreferences.getString("pickPos", "0"));
                        List<String> arrayList = new ArrayList<>();
                        for (int i = 0; i < dropoff.size(); i++) {
                            latitude = Double.valueOf(dropoff.get(i).getLatitude());
                            longitude = Double.valueOf(dropoff.get(i).getLongitude());
                            LatLng latLng = new LatLng(latitude, longitude);
                            // Every drop station is appended to points whatever the window, so
                            // points.get(0) below is valid whenever dropoff is non-empty.
                            points.add(latLng);
                            arrayList.add((i + 1) + "." + dropoff.get(i).getStationname());
                            // Drop markers are drawn only in the evening window, and pickup
                            // markers only in the morning or outside both windows.
                            if (mornOrEve.equals("eve")) {
                                addDropMarkersToMap(i, dropPos, pickPos, latLng);
                            }
                        }
                        setSpinnerAdapter(spinnner_dropoff, arrayList, dropPos);
                        // Adds the first drop point to the polyline builder once more;
                        // addDropMarkersToMap may already have added it.
                        mOptions.add(points.get(0));

                        spinnner_dropoff.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                spinnerDrop(position);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        // dropPos comes from storage, within the list after the fallback above.
                        double latitudeFinal = Double.valueOf(dropoff.get(dropPos).getLatitude());
                        double longitudeFinal = Double.valueOf(dropoff.get(dropPos).getLongitude());
                        // The camera moves to the drop station here; if pickup is also non-empty,
                        // setLaunchPosMapViaPick moves it again, so the pickup station ends up
                        // centred.
                        setLaunchPosMapViaDrop(latitudeFinal, longitudeFinal, dropoff);

                    }
                    if (pickup.size() > 0) {
                        // The same fallback as for drop: a stored pickup index past the list's end
                        // is reset to 0.
                        if (Integer.parseInt(sharedPreferences.getString("pickPos", "0")) >= pickup.size()) {
                            sharedPreferences.edit().putString("pickPos", "0").apply();
                        }
                        // dropPos is reread but not bounded against pickup; if it is too large, it
                        // just matches no index.
                        int dropPos = Integer.parseInt(sharedPreferences.getString("dropPos", "0"));
                        int pickPos = Integer.parseInt(sharedPreferences.getString("pickPos", "0"));
                        List<String> arrayList = new ArrayList<>();
                        for (int i = 0; i < pickup.size(); i++) {
                            latitude = Double.valueOf(pickup.get(i).getLatitude());
                            longitude = Double.valueOf(pickup.get(i).getLongitude());
                            LatLng latLng = new LatLng(latitude, longitude);
                            arrayList.add((i + 1) + "." + pickup.get(i).getStationname());
                            if (mornOrEve.equals("morn")) {
                                addPickMarkersToMap(i, dropPos, pickPos, latLng);
                            } else if (mornOrEve.isEmpty()) {
                                addPickMarkersToMap(i, dropPos, pickPos, latLng);

                            }
                        }
                        setSpinnerAdapter(spinnner_pickup, arrayList, pickPos);
                        spinnner_pickup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                spinnerPickUp(position);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        double latitudeFinal = Double.valueOf(pickup.get(pickPos).getLatitude());
                        double longitudeFinal = Double.valueOf(pickup.get(pickPos).getLongitude());
                        setLaunchPosMapViaPick(latitudeFinal, longitudeFinal, pickup);
                        // By now both launch-position methods have put their stations in
                        // geofenceLandmarks. Fences are added only when pickup is non-empty.
                        addFences();

                    }

                }
            }

            @Override
            public void onFailure(Call<BusRouteInfo> call, Throwable t) {
                progress.dismiss();
            }
        });
    }

    /**
     * If pickPos and dropPos are equal, the pickup icon wins, because it is tested first.
     */
    private void addPickMarkersToMap(int i, int dropPos, int pickPos, LatLng latLng) {
        if (i == 0 && points.size() > 0) {
            // Adds the first drop point, if the route has drop stations, to mOptions again each
            // time index 0 is drawn.
            mOptions.add(points.get(0));
        }
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .title(pickup.get(i).getStationname());
        if (i == pickPos) {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.pickup));
        } else if (i == dropPos) {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_dropoff));
        } else {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker1));

        }
        mMap.addMarker(markerOptions);
    }

    private void addDropMarkersToMap(int i, int dropPos, int pickPos, LatLng latLng) {
        // points is non-empty here, because onMapReady appends the drop point for i before calling
        // this method.
        if (i == 0) {
            mOptions.add(points.get(0));
        }
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)

                .title(dropoff.get(i).getStationname());
        // If dropPos and pickPos are equal, the drop icon wins; the other stations get ic_marker2.
        if (i == dropPos) {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_dropoff));


        } else if (i == pickPos) {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.pickup));

        } else {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker2));
        }

        mMap.addMarker(markerOptions);
    }


    /**
     * The four window times are read by settingUpTimeToSendPush on the next resume, so they parse
     * only in the "hh:mm aa" form, such as "07:30 AM".
     */
    private void saveBusDataTOSP(ArrayList<BusRouteInfo.ResultBean> resultBeen) {
        String pickUp = resultBeen.get(0).getPickUpStation();
        String dropOff = resultBeen.get(0).getDropOffStation();
        sharedPreferences.edit().putString("pickLatLng", pickUp).apply();
        sharedPreferences.edit().putString("dropStation", dropOff).apply();
        sharedPreferences.edit().putString("pickStart", resultBeen.get(0).getPickStart()).apply();
        sharedPreferences.edit().putString("pickend", resultBeen.get(0).getPickend()).apply();
        sharedPreferences.edit().putString("dropStart", resultBeen.get(0).getDropStart()).apply();
        sharedPreferences.edit().putString("dropend", resultBeen.get(0).getDropend()).apply();

    }


    private void setLaunchPosMapViaDrop(double latitude, double longitude, ArrayList<BusRouteInfo.ResultBean.DropStationdetailsBean> stationdetailsBeens) {
        // Reads dropPos from storage again, the same value onMapReady used for the coordinates, so
        // the marker title and its position refer to the same station.
        int dropPos = Integer.parseInt(sharedPreferences.getString("dropPos", "0"));
        LatLng latLng = new LatLng(latitude, longitude);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, CAMERA_ZOOM));
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .title(stationdetailsBeens.get(dropPos).getStationname());
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_dropoff));
        dropmarker = mMap.addMarker(markerOptions);
        // The landmark key is the station name, so a later put with the same name replaces its
        // coordinates.
        geofenceLandmarks.put(stationdetailsBeens.get(dropPos).getStationname(), latLng);
    }

    private void setLaunchPosMapViaPick(double latitude, double longitude, ArrayList<BusRouteInfo.ResultBean.PickUpStationdetailsBean> pickUpStationdetailsBeens) {
        int pickPos = Integer.parseInt(sharedPreferences.getString("pickPos", "0"));
        LatLng latLng = new LatLng(latitude, longitude);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, CAMERA_ZOOM));
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .title(pickUpStationdetailsBeens.get(pickPos).getStationname());
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.pickup));
        pickupmarker = mMap.addMarker(markerOptions);
        // Keyed by name as well, so if the pickup and drop stations share a name, only one fence
        // is registered for them.
        geofenceLandmarks.put(pickUpStationdetailsBeens.get(pickPos).getStationname(), latLng);
    }

    private void setSpinnerAdapter(Spinner spinnner, List<String> arrayList, int adapPos) {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, arrayList);
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnner.setAdapter(dataAdapter);
        // The position must be within arrayList; the callers keep it in range with the fallback to
        // 0 in onMapReady.
        spinnner.setSelection(adapPos, false);
    }


    protected synchronized void buildGoogleApiClient() {
        // LocationServices.API gives access to the GeofencingApi used by addFences.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Connects on each start, so the client is reconnected after the activity returns from the
        // background.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops polling while the activity is hidden; the next onResume starts a new Timer if the
        // time is still inside a window.
        if (mTimer != null) mTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnects only on destroy, even though onStart connects each time.
        mGoogleApiClient.disconnect();
    }

    private PendingIntent getGeofencePendingIntent() {
        // Reuse the PendingIntent if we already have it.
        if (mGeofencePendingIntent != null) {
            return mGeofencePendingIntent;
        }
        Intent intent = new Intent(this, GeofenceTransitionsIntentService.class);
        // We use FLAG_UPDATE_CURRENT so that we get the same pending intent back when
        // calling addGeofences() and removeGeofences().
        mGeofencePendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.
                FLAG_UPDATE_CURRENT);
        return mGeofencePendingIntent;
    }

    /** The station chosen on a spinner gets its fence as the saved stations get theirs in onMapReady. */
    private void addStationFence(String station, String latitude, String longitude) {
        // Lat and long arrive as decimal strings from the route response and are parsed here.
        geofenceLandmarks.put(station, new LatLng(Double.valueOf(latitude), Double.valueOf(longitude)));
        addFences();
    }

    /** Registers a fence for each landmark; the list is rebuilt, so no landmark is in the request twice. */
    private void addFences() {
        // Clearing first means the request holds exactly one fence for each current landmark key.
        mGeofenceList.clear();
        populateGeofenceList();
        // The result comes back to onResult.
        LocationServices.GeofencingApi.addGeofences(mGoogleApiClient, getGeofencingRequest(), getGeofencePendingIntent()).setResultCallback(this);
    }

    /**
     * Each landmark becomes a 500 m circle keyed by its map key. The list is cleared in onResume
     * and by addFences; otherwise calling this twice adds each landmark twice.
     */
    public void populateGeofenceList() {
        for (Map.Entry<String, LatLng> entry : geofenceLandmarks.entrySet()) {

            // Example: a landmark "A" at (x, y) becomes fence "A", a circle of radius 500 metres
            // around (x, y).
            mGeofenceList.add(new Geofence.Builder()
                    // Set the request ID of the geofence. This is a string to identify this
                    // geofence.
                    .setRequestId(entry.getKey())

                    // Set the circular region of this geofence.
                    .setCircularRegion(
                            entry.getValue().latitude,
                            entry.getValue().longitude,
                            500.0f
                    )

                    // Set the expiration duration of the geofence. This geofence gets automatically
                    // removed after this period of time.
                    .setExpirationDuration(311040000000L)

                    // Set the transition types of interest. Alerts are only generated for these
                    // transition. We track entry and exit transitions.
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER |
                            Geofence.GEOFENCE_TRANSITION_EXIT)

                    // Create the geofence.
                    .build());
        }
    }

    /**
     * Builds and returns a GeofencingRequest. Specifies the list of geofences to be monitored.
     * Also specifies how the geofence notifications are initially triggered.
     */
    private GeofencingRequest getGeofencingRequest() {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // With INITIAL_TRIGGER_ENTER, a device already inside a fence gets an enter alert as soon
        // as the fence is added.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);

        // Add the geofences to be monitored by geofencing service.
        builder.addGeofences(mGeofenceList);

        // Return a GeofencingRequest.
        return builder.build();
    }

    @Override
    public void onResult(Status status) {
        if (status.isSuccess()) {
            // Update state.
            mGeofencesAdded = !mGeofencesAdded;

        } else {
            // Get a user-friendly message for the error status code.
            String errorMessage = GeofenceErrorMessages.getErrorString(this, status.getStatusCode());
        }
    }

    /**
     * These fields are used above; mGeofenceList and geofenceLandmarks are created in onResume,
     * which has to run before addFences or the launch-position methods.
     */
    private boolean mGeofencesAdded;
    private PendingIntent mGeofencePendingIntent;
    protected GoogleApiClient mGoogleApiClient;
    public HashMap<String, LatLng> geofenceLandmarks;
    protected ArrayList<Geofence> mGeofenceList;

    private String getDirectionsUrl(LatLng origin, LatLng dest) {
        // Doubles are joined using Java's default, locale-independent formatting, so a decimal
        // point never becomes a comma. For origin (1.5, 2.5) and destination (3.0, 4.0), the query
        // is "origin=1.5,2.5&destination=3.0,4.0&sensor=false&mode=driving".
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;
        String sensor = "sensor=false&mode=driving";
        String parameters = str_origin + "&" + str_dest + "&" + sensor;
        String output = "json";
        // The server_url resource must end with a slash, because the path is appended directly.
        String url = getString(R.string.server_url) + "maps/api/directions/"
                + output + "?" + parameters;
        return url;
    }


    /**
     * Fetches the response body off the main thread; any exception is logged and gives "", which
     * ParserTask then handles.
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {
            String data = "";
            try {
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Started from onPostExecute, which runs on the main thread, where a new AsyncTask can
            // be executed.
            ParserTask parserTask = new ParserTask();
            parserTask.execute(result);
        }
    }

    /**
     * Turns the directions JSON into lists of "lat"/"lng" maps using DirectionsJSONParser, then
     * draws them as one polyline.
     */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {
        PolylineOptions lineOptions = null;
        MarkerOptions markerOptions = new MarkerOptions();

        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {
            List<List<HashMap<String, String>>> routes = null;
            try {
                // An empty or malformed body throws here, routes stays null, and onPostExecute
                // returns without drawing.
                JSONObject jObject = new JSONObject(jsonData[0]);
                DirectionsJSONParser parser = new DirectionsJSONParser();
                routes = parser.parse(jObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            ArrayList<LatLng> points;
            lineOptions = null;
            if (result == null) {
                return;
            }
            for (int i = 0; i < result.size(); i++) {
                points = new ArrayList<LatLng>();
                // The builder is replaced for each route, so with several routes only the last one
                // reaches addPolyline.
                lineOptions = new PolylineOptions();
                List<HashMap<String, String>> path = result.get(i);
                for (int j = 0; j < path.size(); j++) {
                    HashMap<String, String> point = path.get(j);
                    // Each point map must hold "lat" and "lng" strings; a missing key throws from
                    // parseDouble.
                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));
                    LatLng position = new LatLng(lat, lng);
                    points.add(position);
                }
                lineOptions.addAll(points);
                lineOptions.width(5);
                // Red in the morning window and green_secondary in the evening; outside both, the
                // polyline keeps its default colour.
                if (mornOrEve.equals("morn")) {
                    lineOptions.color(getResources().getColor(R.color.red));
                }
                if (mornOrEve.equals("eve")) {
                    lineOptions.color(getResources().getColor(R.color.green_secondary));
                }
                lineOptions.geodesic(true);

            }
            if (lineOptions != null) {
                mMap.addPolyline(lineOptions);
            }
        }
    }

    /**
     * Reads the whole body line by line and joins the lines without separators, which is harmless
     * for JSON. An exception while reading is logged and leaves data empty. Anything thrown from
     * here is caught by DownloadTask, so a failure always reaches ParserTask as empty data.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();
            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            data = sb.toString();
            br.close();
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        } finally {
            iStream.close();
            urlConnection.disconnect();
        }
        return data;
    }

    /**
     * A thin wrapper: the polling work is the Retrofit callback in getBusLatLng, and the returned
     * string is not used.
     */
    private class RunDevices extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // UI Thread
        }

        @Override
        protected String doInBackground(Void... params) {
            // This returns at once, because enqueue is asynchronous; the map updates happen later
            // on the main thread.
            getBusLatLng();
            return "You are returned from doInBackground";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            //UI Thread
        }
    }
}
