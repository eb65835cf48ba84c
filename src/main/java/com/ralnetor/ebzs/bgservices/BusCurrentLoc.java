/*
 * Background service that checks the clock every four seconds against the saved pickup and drop
 * time windows. Inside a window it asks the route API for the logged-in teacher's or student's
 * bus, and shows one local notification when the bus is within 200 metres of the saved stop.
 * onStartCommand builds the API client and the preferences handle before startTimer, because the
 * timer task reads both. The preference key "false" is used as a sent flag. It becomes "true"
 * after a notification and returns to "false" once the time leaves both windows, which allows one
 * notification per window. Each route reply also overwrites the window times that later ticks
 * read.
 */
package com.ralnetor.ebzs.bgservices;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.model.BusRouteInfo;
import com.ralnetor.ebzs.s_activities.BusRouteActivity;
import com.ralnetor.ebzs.utility.Connectivity;
import com.ralnetor.ebzs.utility.NotificationUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusCurrentLoc extends Service {


    /**
     * this start service is used to call getting current bus location
     * and send push notification to that particular bus location
     */

    private Timer timer;
    private TimerTask timerTask;
    String TAG = BusCurrentLoc.this.getClass().getSimpleName();
    Request apiService;
    private SharedPreferences preferences;
    /**
     * Set to "morn" or "eve" by checkTimeIfValidSendPush before the API call. The reply callback
     * reads it to choose the pickup or the drop data.
     */
    private String mornOrEve = "";
    /**
     * Fallback for every unset window bound. When start and end are equal, both strict comparisons
     * fail, so no window opens.
     */
    public static String defaultTime = "9:25 AM";

    public BusCurrentLoc() {
    }

    public BusCurrentLoc(Context context) {
        Log.i("HERE", "here I am!");
    }

    /**
     * Returns START_STICKY so the system may recreate the service after killing it. apiService and
     * preferences must be set before startTimer runs the task.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        apiService = ApiClient.getClient().create(Request.class);
        preferences = getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);
        startTimer();

        return START_STICKY;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sendBroadcast(new Intent("com.android.techtrainner"));
        stoptimertask();


    }


    /**
     * The task is built only if the device is online at start; otherwise timerTask stays null and
     * nothing is scheduled. When scheduled, it first runs after 10 ms and then every 4000 ms on
     * the Timer's own thread.
     */
    public void startTimer() {
        timer = new Timer();
        if (Connectivity.isConnected(BusCurrentLoc.this))
            initializeTimerTask();
        if (timerTask != null) {
            timer.schedule(timerTask, 10, 4000);
        }
    }

    /**
     * Rereads the four bounds on every run, so times saved by a reply take effect on the next
     * tick.
     */
    public void initializeTimerTask() {

        timerTask = new TimerTask() {
            public void run() {

                String pickStart = preferences.getString("pickStart", defaultTime);
                String pickEnd = preferences.getString("pickend", defaultTime);
                String dropStart = preferences.getString("dropStart", defaultTime);
                String dropEnd = preferences.getString("dropend", defaultTime);
                settingUpTimeToSendPush(pickStart, pickEnd, dropStart, dropEnd);

            }
        };
    }

    /**
     * Formats the current time as "hh:mm aa" and parses it back, which drops the date and seconds
     * so it compares with bounds parsed the same way. For example, 9:31 AM lies between "9:25 AM"
     * and "9:45 AM". A bound that fails to parse throws, and that tick is skipped.
     */
    private void settingUpTimeToSendPush(String pickStart, String pickEnd, String dropStart, String dropEnd) {

        final SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
        String time = sdf.format(new Date());
        try {
            Date objTime = sdf.parse(time);
            Date objPickStart = sdf.parse(pickStart);
            Date objPickEnd = sdf.parse(pickEnd);
            Date objDropStart = sdf.parse(dropStart);
            Date objDropEnd = sdf.parse(dropEnd);
            checkTimeIfValidSendPush(objTime, objPickEnd, objPickStart, objDropEnd, objDropStart);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkTimeIfValidSendPush(Date objTime, Date objPickEnd, Date objPickStart, Date objDropEnd, Date objDropStart) {

        // Both bounds are exclusive. The pickup window is tested first, so if the windows overlap
        // the time counts as morning.
        if (objTime.compareTo(objPickEnd) < 0 && objTime.compareTo(objPickStart) > 0) {
            mornOrEve = "morn";
            sendNotificationAfterTimeCheck();
        } else if (objTime.compareTo(objDropEnd) < 0 && objTime.compareTo(objDropStart) > 0) {
            mornOrEve = "eve";
            sendNotificationAfterTimeCheck();
        } else {
            // Outside both windows the sent flag is cleared, so the next window can notify again.
            changeValueOfIsPushSent();
        }
    }

    private void sendNotificationAfterTimeCheck() {
        // Skips the network call while a notification has already gone out for the current window.
        if (preferences.getString("false", "false").equals("true")) {
        } else
            getBusLatLng();
    }

    private void changeValueOfIsPushSent() {
        String isPushSent = preferences.getString("false", "false");
        if (isPushSent.equals("true")) {
            preferences.edit().putString("false", "false").apply();
        }
    }

    /**
     * Picks the id by user type: "tid" for teachers and "id" for students. Any other type sends an
     * empty id.
     */
    private void getBusLatLng() {

        try {
            String type = preferences.getString("type", "");
            String id = "";
            if (type.equalsIgnoreCase("teacher"))
                id = preferences.getString("tid", "");
            else if (type.equalsIgnoreCase("student"))
                id = preferences.getString("id", "");

            apiService.getBusRouteInfo("rootinfo", id).enqueue(new Callback<BusRouteInfo>() {
                @Override
                public void onResponse(Call<BusRouteInfo> call, Response<BusRouteInfo> response) {
                    // Only the first result entry is used. A missing body or an empty list does
                    // nothing, and onFailure ignores errors.
                    if (response.body() != null && response.body().getResult().size() > 0) {
                        ArrayList<BusRouteInfo.ResultBean> value = response.body().getResult();
                        LatLng pickUpLatLong = new LatLng(Double.valueOf(value.get(0).getPickUpbusLatitude()), Double.valueOf(value.get(0).getPickUpbusLongitude()));
                        LatLng dropOffLatLong = new LatLng(Double.valueOf(value.get(0).getDropbusLatitude()), Double.valueOf(value.get(0).getDropbusLongitude()));
                        Log.e(TAG, "pickUpLatLong " + pickUpLatLong + "dropOffLatLong " + dropOffLatLong);
                        // Saves the route's window times, which the timer reads from its next run.
                        preferences.edit().putString("pickStart", value.get(0).getPickStart()).apply();
                        preferences.edit().putString("pickend", value.get(0).getPickend()).apply();
                        preferences.edit().putString("dropStart", value.get(0).getDropStart()).apply();
                        preferences.edit().putString("dropend", value.get(0).getDropend()).apply();
                        // Saved stop coordinates default to 0.0 when they are unset.
                        Double pickLat = Double.valueOf(preferences.getString("pickLat", "0.0"));
                        Double pickLng = Double.valueOf(preferences.getString("pickLng", "0.0"));
                        Double dropLat = Double.valueOf(preferences.getString("dropLat", "0.0"));
                        Double dropLng = Double.valueOf(preferences.getString("dropLng", "0.0"));
                        Double distInMeter = 0.0;
                        String stationName = "";
                        // A saved position past the route's stations (a shorter route, another
                        // child's choice) names the first station, as the bus screen falls back to it.
                        if (mornOrEve.equals("morn")) {
                            int pos = Integer.parseInt(preferences.getString("pickPos", "0"));
                            if (pos >= value.get(0).getPickUpStationdetails().size()) pos = 0;
                            stationName = value.get(0).getPickUpStationdetails().get(pos).getStationname();
                            distInMeter = distanceInKm(pickLat, pickLng, pickUpLatLong.latitude, pickUpLatLong.longitude);
                        } else if (mornOrEve.equals("eve")) {
                            int pos = Integer.parseInt(preferences.getString("dropPos", "0"));
                            if (pos >= value.get(0).getDropStationdetails().size()) pos = 0;
                            stationName = value.get(0).getDropStationdetails().get(pos).getStationname();
                            distInMeter = distanceInKm(dropLat, dropLng, dropOffLatLong.latitude, dropOffLatLong.longitude);
                        }
                        // distanceInKm returns kilometres, so this converts to metres for the 200
                        // m test. For example, 0.11 km becomes 110 m, which is within range and
                        // notifies.
                        distInMeter = distInMeter * 1000;
                        Log.e(TAG, "distInMeter " + distInMeter);
                        if (distInMeter <= 200) {
                            sendNotification(stationName);
                        }
                    }
                }

                @Override
                public void onFailure(Call<BusRouteInfo> call, Throwable t) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rechecks the sent flag before showing the notification and then sets it to "true". Repeated
     * in-range ticks therefore give a single notification.
     */
    private void sendNotification(String stationName) {

        SharedPreferences prefs = getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);
        Intent pushNotification = new Intent(getApplicationContext(), BusRouteActivity.class);
        NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
        if (!"true".equals(prefs.getString("false", "false"))) {
            pushNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            notificationUtils.showNotificationMessage("Bus", "Bus has been arrived at " + stationName, "timeStamp", null, null);
            prefs.edit().putString("false", "true").apply();
        }
    }


    /**
     * Haversine great-circle distance on a 6371 km sphere, rounded to two decimals. For example,
     * two points 0.001 degree of latitude apart give dLat ≈ 1.745e-5 rad and c ≈ 1.745e-5, so
     * valueResult ≈ 0.1112 km.
     */
    public double distanceInKm(Double lat1, Double lon1, Double lat2, Double lon2) {
        int Radius = 6371;// radius of earth in Km
        double dLat = Math.toRadians(lat1 - lat2);
        double dLon = Math.toRadians(lon1 - lon2);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.asin(Math.sqrt(a));
        double valueResult = Radius * c;
        // Formatted with a point whatever the device's locale, so that parseDouble reads it back.
        DecimalFormat newFormat = new DecimalFormat("##.00", DecimalFormatSymbols.getInstance(Locale.US));
        // For any distance under 1000 km this adds a thousandth of the distance, so 0.1112 becomes
        // about 0.1113.
        double km = valueResult + valueResult % 1000 / 1000;
        // The pattern has no forced integer digit, so 0.1113 formats as ".11", which parseDouble
        // reads as 0.11.
        return Double.parseDouble(newFormat.format(km));

    }


    /**
     * Cancelling stops any further runs of the scheduled task. Setting the field to null leaves
     * startTimer to make a fresh Timer.
     */
    public void stoptimertask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
