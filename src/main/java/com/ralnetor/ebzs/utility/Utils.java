/*
 * Gathers the app's shared helpers: fixed user-facing texts; toasts, dialogs and snackbars; the
 * saved login read from one preferences file; server date parsing and display; Picasso image
 * loading; store and social links; launcher badge broadcasts; and leaving a screen opened from a
 * notification. Everything is static and takes the caller's Context or Activity, so the only
 * shared state is the preferences files and the pushValue field. The login getters return ""
 * rather than null when nothing is saved, so callers test with isEmpty.
 */
package com.ralnetor.ebzs.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralnetor.ebzs.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /**
     * Fixed texts that screens pass to toasts, alerts and progress dialogs.
     */
    public static final String no_internet = "No internet connection. Please check your connection and try again.";
    public static final String not_process = "Not able to process your request, please try again later.";
    public static final String no_result = "No result found.";
    public static final String no_recored = "No record found.";
    public static final String loading = "Loading...";
    public static final String please_wait = "Please wait...";
    public static final String field_empty = "Please fill in all the fields.";
    public static final String submit_successfully = "Submitted successfully.";
    public static final String att_syncing = "Attendance syncing...";
    public static final String att_synced = "Attendance synced successfully.";

    /** The multi-school app's package; this app (com.ralnetor.ebzs) serves one school. */
    public static final String maxconnectPackage = "com.ralnetor.maxconnect";
    public static final String APPDBNAME = "ebzs_app.db";
    /** Authorization header of the wallet's verify call (test key). */
    public static final String clientKeySecretTest = "Key test_secret_key_ebzs";

    /** The value of the notification extra that opened the current screen, or null. */
    public static String pushValue = null;

    /**
     * The login preferences file. ZBarScannerActivity and the tests open it by the same literal
     * name, so renaming it means changing them too.
     */
    private static final String PREF = "prefMaxconnectapp";

    public static void showToastShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static ProgressDialog showProgress(Context context, String title, String message) {
        // The four-argument show makes an indeterminate spinner that cannot be cancelled by the
        // user, so every caller must pair it with dismissProgress.
        return ProgressDialog.show(context, title, message, true);
    }

    /** Dismisses the dialog if it is showing and its activity still has a window. */
    public static void dismissProgress(Context context, ProgressDialog dialog) {
        // Dismissing a dialog after its activity is destroyed can throw because the window is
        // gone, so the call is skipped.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** An alert with the app's name as title and an OK button; cancelable: a tap outside closes it. */
    public static void DisplayAlert(Context context, String message, boolean cancelable) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(context.getString(R.string.app_name));
        alertDialog.setMessage(message);
        alertDialog.setCancelable(cancelable);
        // The neutral button is the only button, and a tap on it closes the alert.
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /** The same alert; dismissible tells whether a tap outside closes it. */
    public static void dismisAlertOrNot(Activity activity, String message, boolean dismissible) {
        DisplayAlert(activity, message, dismissible);
    }

    public static void showSnack(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    /** Tells the version once after each install or update, with a way to the store. */
    public static void showVersionDialog(final Activity activity) {
        final String version = getVersionName(activity);
        final SharedPreferences pref = activity.getSharedPreferences("prefVersionDialog", Context.MODE_PRIVATE);
        // The last shown version name is stored, so an update with a new version name shows the
        // dialog again, while the same version shows it only once.
        if (version.equals(pref.getString("shownVersion", ""))) {
            return;
        }
        // The version is saved before the dialog appears, so leaving the screen without tapping a
        // button still counts as shown.
        pref.edit().putString("shownVersion", version).apply();
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.app_name))
                .setMessage("App Version: " + version)
                .setPositiveButton("OK", null)
                .setNegativeButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rateOrUpdateApp(activity);
                    }
                })
                .show();
    }

    /** The saved login's type: "student", "teacher", "admin", "canteen", or "" when none. */
    public static String getLoginType(Context context) {
        return pref(context).getString("type", "");
    }

    /** The saved login's id: a teacher's is saved as "tid", a student's as "id". */
    public static String getSharedPrefLoginID(Context context) {
        // Every login type other than teacher, including none, reads "id".
        String key = getLoginType(context).equals("teacher") ? "tid" : "id";
        return pref(context).getString(key, "");
    }

    public static String getSharedPrefLoginName(Context context) {
        return pref(context).getString("name", "");
    }

    /** "true" once a login is saved, "" otherwise. */
    public static String getSharedPrefIsLogin(Context context) {
        return pref(context).getString("", "");
    }

    private static SharedPreferences pref(Context context) {
        return context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    /**
     * A server date ("MM/dd/yyyy", optionally followed by "hh:mm:ss AM") shown as "dd MMM yyyy"
     * (with "hh:mm a" when a time was given); anything else is returned as it came.
     */
    public static String convertDateFormat(String date) {
        // The pattern with a time must be tried first: parse accepts a string with text left over,
        // so "MM/dd/yyyy" would also match a string with a time and silently drop the time.
        Date parsed = parse(date, "MM/dd/yyyy hh:mm:ss a");
        if (parsed != null) {
            return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US).format(parsed);
        }
        parsed = parse(date, "MM/dd/yyyy");
        // Text that matches neither pattern, such as an already formatted date, comes back
        // unchanged.
        return parsed == null ? date : new SimpleDateFormat("dd MMM yyyy", Locale.US).format(parsed);
    }

    /** The day of the month ("dd") of a server date "MM/dd/yyyy", or "" when it is none. */
    public static String getDateOnly(String date) {
        Date parsed = parse(date, "MM/dd/yyyy");
        // Trailing text after the date is ignored by parse, so a date followed by a time also
        // yields its day.
        return parsed == null ? "" : new SimpleDateFormat("dd", Locale.US).format(parsed);
    }

    private static Date parse(String date, String pattern) {
        // A null date parses to null, so both callers fall back: convertDateFormat returns null
        // and getDateOnly returns "".
        if (date == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // Non-lenient parsing rejects out-of-range fields, e.g. month 13 fails instead of rolling
        // into the next year.
        format.setLenient(false);
        try {
            // Surrounding spaces from the server are trimmed before parsing.
            return format.parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** The calendar's date as month-day-year, unpadded, as the date pickers give it ("3-5-2024"). */
    public static String getCurrentDate(Context context, Calendar calendar) {
        // Calendar.MONTH counts from 0, so January (0) is written as 1. No field is zero-padded.
        return (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + "-"
                + calendar.get(Calendar.YEAR);
    }

    /** The text with all white space taken out, as for URLs from the server. */
    public static String removeWhiteSpaces(String text) {
        // \s covers spaces, tabs and line breaks anywhere in the text, not just at the ends.
        return text == null ? null : text.replaceAll("\\s", "");
    }

    private static RequestCreator picasso(Context context, String url) {
        // Picasso refuses an empty path; a missing image shows the placeholder
        RequestCreator request = Picasso.with(context).load(url == null || url.isEmpty() ? null : url);
        // The placeholder shows while the image loads and for a missing URL, and the error image
        // shows when the load fails; both use the same resource.
        return request.placeholder(R.mipmap.noimageavailable).error(R.mipmap.noimageavailable);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        picasso(context, url).into(imageView);
    }

    public static void loadImageThumb(Context context, String url, ImageView imageView) {
        // The image is scaled to fill a 120 × 120 square, and centerCrop cuts off the overflow of
        // the longer side.
        picasso(context, url).resize(120, 120).centerCrop().into(imageView);
    }

    /** The whole picture, scaled down only to fit within the screen. */
    public static void loadImagePreviewFull(Context context, String url, ImageView imageView) {
        int side = context.getResources().getDisplayMetrics().widthPixels;
        // The screen width is used for both sides of the box, and centerInside keeps the aspect
        // ratio. On a 1080 px wide screen, a 4000 × 3000 image becomes 1080 × 810, while a 600 ×
        // 400 image stays as it is because of onlyScaleDown.
        picasso(context, url).resize(side, side).centerInside().onlyScaleDown().into(imageView);
    }

    /** Shows the picture full screen; a tap closes it. */
    public static void openFullImage(Context context, String url) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView);
        // The view is in the dialog before the load starts, so the placeholder appears at once and
        // the picture replaces it when it arrives.
        picasso(context, url).into(imageView);
        dialog.show();
    }

    /** Closes the fragment on top of the activity's back stack. */
    public static void closeFragment(FragmentActivity activity) {
        if (activity != null) {
            // popBackStack runs asynchronously, so the fragment is still there right after this
            // call returns. A null activity is ignored.
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    /** Opens the app's page in the store app, or in the browser when no store app is there. */
    public static void rateOrUpdateApp(Activity activity) {
        String id = activity.getPackageName();
        try {
            // The market scheme is handled by a store app. When none is installed, startActivity
            // throws ActivityNotFoundException and the web address is opened instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }

    /** Asks to rate the app before leaving: Rate opens the store, Exit closes the screen. */
    public static void rateApp(final Activity activity, String title) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage("Please rate " + activity.getString(R.string.app_name) + " on the store.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rateOrUpdateApp(activity);
                    }
                })
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNeutralButton("Later", null)
                .show();
    }

    /** Opens the school's Facebook page (string resource facebook_page). */
    public static void openFBPage(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.facebook_page))));
    }

    /** Shows count on the launcher icon, for launchers that take the badge broadcast. */
    public static void setBadge(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Badge receivers need the launcher activity's class. An app with no launch intent or no
        // component sends nothing.
        ComponentName launcher = launch == null ? null : launch.getComponent();
        if (launcher == null) {
            return;
        }
        // A launcher that does not listen for this action ignores the broadcast, so the badge
        // count simply doesn't show.
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcher.getClassName());
        context.sendBroadcast(intent);
    }

    public static void unSetBadge(Context context) {
        // A count of 0 clears the badge.
        setBadge(context, 0);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package normally succeeds; "" is the fallback when it
            // doesn't.
            return "";
        }
    }

    public static void showLog(Class<?> source, String message) {
        // Every message is logged at error level, tagged with the simple name of the class passed
        // in.
        Log.e(source.getSimpleName(), message);
    }

    /**
     * Leaves the screen. A screen opened from a notification (value is its extra) has nothing under
     * it, so the home screen is opened first.
     */
    public static void pushBack(Activity activity, String value) {
        if (value != null) {
            // pushValue is cleared so the next screen does not think it, too, was opened from the
            // notification.
            pushValue = null;
            Intent home = new Intent().setClassName(activity, "com.ralnetor.ebzs.common_activities.MainActivity");
            // CLEAR_TOP finishes any screens above an existing MainActivity, and NEW_TASK lets the
            // home screen start even when it is not in the current task.
            home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(home);
        }
        // The current screen closes in both cases; without a notification value it simply returns
        // to whatever is under it.
        activity.finish();
    }
}
