/*
 * Drives the app inside Robolectric as an interactive session. A JUnit test method, run from main
 * through JUnitCore, opens a first activity and then reads one text command per line from standard
 * input. Each command acts on the app's views, dialogs, menus, notifications or system services,
 * and the resulting screen is printed. After each command, update runs the main looper until no
 * OkHttp call thread is alive, then follow turns the activities and services the app started or
 * finished into moves on the host's own back stack of Screen records, calling lifecycle steps and
 * onActivityResult as the system would. These steps share fields: the stack, the pending hand-off
 * and permission prompt, running services, the saved network, counts of what was already printed,
 * and a news buffer that print empties.
 */
package com.ralnetor.ebzs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.messaging.FirebaseMessagingService;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The start command's host (not a test): runs the app inside Robolectric as a user uses it, against
 * the stub server (`mvn -q test-compile exec:java@app`, see README). It opens the manifest's launcher
 * activity, or a named one (-Dapp.screen=CLASS, with -Dapp.login=TYPE:ID saved as the app's own login
 * saves it), then reads one command a line from standard input and prints the screen after each.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp",   // a tall phone: Robolectric's fonts draw lines taller than a device's
        shadows = AppHost.Microphone.class)
public class AppHost {
    /**
     * The app's package. Started intents whose component is in this package open a screen here;
     * anything else is printed as a hand-off.
     */
    static final String PKG = "com.ralnetor.ebzs";

    /**
     * Turns each pair of arguments into an app.* system property, so `--screen X` becomes
     * app.screen=X. It then runs the session test through JUnitCore, prints each failure (only the
     * message for an assertion, the whole trace otherwise) and exits with status 0 only when the
     * run succeeded.
     */
    public static void main(String[] args) {
        // An odd last argument has no partner and is skipped, because the loop needs i + 1 to stay
        // inside the array.
        for (int i = 0; i + 1 < args.length; i += 2) {   // --screen CLASS --login TYPE:ID, or -Dapp.screen, -Dapp.login
            System.setProperty("app." + args[i].replace("--", ""), args[i + 1]);   // seen inside the sandbox too
        }
        // a spinner selects as a device's does (its listener once, on layout), not by the shadow's extra call
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Running through JUnitCore gives the session Robolectric's sandbox and the class's
        // @Config; session is the only test method.
        org.junit.runner.Result result = new JUnitCore().run(AppHost.class);
        for (Failure f : result.getFailures()) {
            // An AssertionError is a start-up problem the session raises itself, such as no
            // launcher activity or no seed row, so its message alone says enough.
            System.out.println(f.getException() instanceof AssertionError ? f.getMessage() : f.getTrace());
        }
        // The exit status tells a calling script whether the session ended without a failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** An activity of the app on the back stack (only the top one is resumed), and who started it for which result. */
    record Screen(ActivityController<? extends Activity> controller, Activity starter, int requestCode) {
        /**
         * The same instance is returned on every call, so the identity comparisons against starter
         * in follow hold.
         */
        Activity activity() {
            return controller.get();
        }
    }

    /**
     * Back stack of open activities with the top at the head: push, pop and peek work there, so
     * current() is the resumed screen and iteration runs from the top down.
     */
    private final Deque<Screen> stack = new ArrayDeque<>();
    private Application app;
    private IntentForResult handoff;   // the last hand-off started for a result
    /**
     * The activity that started the waiting hand-off; the `result` command calls its
     * onActivityResult.
     */
    private Activity handoffOwner;
    /**
     * toastsSeen counts the shadow's shown toasts that are already printed, so each toast prints
     * once. startId numbers service starts from 1 and counts up across all service classes.
     */
    private int toastsSeen, startId;
    /**
     * Keyed by object identity, so a new Notification object prints even if its contents equal one
     * printed before.
     */
    private final Set<Notification> notified = Collections.newSetFromMap(new IdentityHashMap<>());   // printed once
    /**
     * One controller per service class: a later start of the same class reuses it instead of
     * creating the service again.
     */
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();   // started, running
    private Activity permissionOwner;   // the activity whose permission request the system's prompt shows
    /**
     * The prompt's intent, kept until `permission allow|deny` answers it; null means no prompt is
     * open.
     */
    private Intent permissionRequest;
    /**
     * Saved when the network is turned off, so that `network on` can restore the same NetworkInfo.
     */
    private NetworkInfo network;   // the device's network while it is turned off
    private final StringBuilder news = new StringBuilder();   // toasts, notifications, hand-offs since the last print

    /**
     * Sets up the device (login, a camera app), opens the first screen and loops over commands.
     * The command and the following update are each caught on their own, so an exception from the
     * app on one line is reported and the session goes on.
     */
    @Test
    public void session() throws Exception {
        // The application Robolectric built from the merged manifest; the package manager, system
        // services and shadows used below all come from it.
        app = RuntimeEnvironment.getApplication();
        String screen = System.getProperty("app.screen"), login = System.getProperty("app.login");
        // The login is written before any activity is built, so the first screen already finds it
        // in its preferences.
        if (login != null) saveLogin(login);
        ResolveInfo camera = new ResolveInfo();   // the device's camera app, for resolveActivity checks
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "device.camera";
        camera.activityInfo.name = "device.camera.Camera";
        // Registered for ACTION_IMAGE_CAPTURE only, so an app that checks resolveActivity before
        // starting the camera finds a handler and goes on to start it; that start then shows up as
        // a hand-off.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // A named screen is opened directly by class. Otherwise the package manager's launch
        // intent is used, which is null when no activity declares the launcher category.
        Intent start = screen != null ? new Intent().setClassName(PKG, screen)
                : app.getPackageManager().getLaunchIntentForPackage(PKG);
        if (start == null) {
            throw new AssertionError("No launcher activity for " + PKG + " in the merged manifest (SplashAcitivity is"
                    + " not in the build yet). Open a screen instead: -Dapp.screen=CLASS [-Dapp.login=TYPE:ID]");
        }
        push(new Intent().putExtra(FirebaseMessagingService.NEW_TOKEN, true));   // the push service registers the install
        // The first screen has no starter and request code -1, so finishing it never delivers a
        // result.
        open(start, null, -1);
        // Runs the looper and prints the first screen before any command is read.
        update();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Reads until end of input. Blank lines and lines starting with # are skipped, so a script
        // file can carry its own comments.
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            // Echoes the command, so a transcript shows which command led to the screen printed
            // after it.
            System.out.println("> " + line);
            if (line.equals("quit")) break;
            try {
                // Split into at most three parts, with the spaces of the third kept: `type name
                // John Smith` gives arg `name` and rest `John Smith`.
                command(line.split("\\s+", 3));
            } catch (Exception e) {
                report(e);
            }
            // update runs even after a failed command, because the app may have changed state
            // before it threw.
            try {
                update();
            } catch (Exception e) {
                report(e);
            }
            // An empty stack means the last activity finished, for example after `back` on the
            // first screen.
            if (stack.isEmpty()) {
                System.out.println("(the app has closed)");
                break;
            }
        }
    }

    /** A command the host can't carry out (not an error of the app). */
    static class HostError extends RuntimeException {
        HostError(String message) {
            super(message);
        }
    }

    /**
     * Unwraps the exception of a reflective call (the scanner's handleResult) so that the app's
     * own exception is shown. A HostError prints its message alone; anything else prints its
     * toString and at most eight stack frames.
     */
    private static void report(Throwable e) {
        if (e instanceof InvocationTargetException) e = e.getCause();
        System.out.println("! " + (e instanceof HostError ? e.getMessage() : e));
        StackTraceElement[] trace = e instanceof HostError ? new StackTraceElement[0] : e.getStackTrace();
        for (int i = 0; i < Math.min(8, trace.length); i++) System.out.println("!     at " + trace[i]);
    }

    /** Saves the login as the app's own login screens save it, from the stub server's seed rows. */
    private void saveLogin(String login) throws Exception {
        // Expects TYPE:ID and splits at the first colon only, so `student:a:b` gives type
        // `student` and id `a:b`.
        String type = login.split(":")[0], id = login.substring(type.length() + 1);
        // Reads the same seed rows the stub server serves, so the saved ids and names match what
        // the server later returns.
        stubserver.StubServer server = new stubserver.StubServer(new File("stubs/server/seed"));
        // The table name is the type plus s: `teacher:7` looks up id 7 in the `teachers` table.
        Map<String, Object> row = server.store.first(type + "s", "id", id);
        if (row == null) throw new AssertionError("no row " + id + " in the seed table " + type + "s");
        // The keys written below depend on the type; a type other than the four named gets only
        // the common keys written on the next line.
        SharedPreferences.Editor e = app.getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE).edit();
        e.putString("", "true").putString("type", type).putString("name", get(row, "name"));
        if (type.equals("student")) e.putString("id", id).putString("qrCode", get(row, "qrcode"));
        if (type.equals("teacher")) e.putString("email", get(row, "email"))
                .putString("password", get(row, "password")).putString("tid", id);
        if (type.equals("canteen")) e.putString("cid", id);
        if (type.equals("admin")) {   // AdminLogin saves the school's name and id
            // The admin row's collegeid picks the school row; if none matches, get turns the
            // missing row into empty strings.
            Map<String, Object> school = server.store.first("schools", "id", get(row, "collegeid"));
            e.putString("aid", id).putString("name", get(school, "name")).putString("clientId", get(row, "collegeid"));
        }
        // commit writes synchronously, so the values are in place before the first activity reads
        // them.
        e.commit();
    }

    private static String get(Map<String, Object> row, String key) {
        // A missing row or a missing column both give an empty string, so callers never need a
        // null check.
        return row == null ? "" : String.valueOf(row.getOrDefault(key, ""));
    }

    /**
     * Dispatches on the first word. Each command acts on the current activity or on what lies over
     * it, and the session loop runs update afterwards.
     */
    private void command(String[] c) throws Exception {
        // arg and rest are empty strings when the line had fewer words, so each command checks its
        // own arguments.
        String arg = c.length > 1 ? c[1] : "", rest = c.length > 2 ? c[2] : "";
        Activity a = current();
        switch (c[0]) {
            // tap and hold join the two parts again, so a label with spaces, such as `Sign in`, is
            // matched whole.
            case "tap": tap(find(roots(), (arg + " " + rest).trim())); break;
            case "hold": hold(find(roots(), (arg + " " + rest).trim())); break;
            // The first word names the field by id name, text or hint, and the rest, spaces kept,
            // becomes its text; a match that isn't a TextView fails the cast.
            case "type": ((TextView) find(roots(), arg)).setText(rest); break;
            case "row":   // [LISTID] N [ID_OR_TEXT in the row]
                String all = (arg + " " + rest).trim();
                // If the words begin with a number there is no list id, so at most two parts are
                // taken: `row 3 delete` gives [3, delete]. Otherwise three: `row items 3 Save now`
                // gives [items, 3, Save now], and k marks where the number sits.
                String[] w = all.split("\\s+", all.matches("\\d+(\\s.*)?") ? 2 : 3);
                int k = w[0].matches("\\d+") ? 0 : 1;
                // With no list id, find receives null and returns the first shown list, looking in
                // an open dialog before the activity.
                row(find(roots(), k == 0 ? null : w[0]), Integer.parseInt(w[k]), w.length > k + 1 ? w[k + 1] : null);
                break;
            case "pick": pick((Spinner) find(roots(), arg), rest); break;
            case "dialog": dialog((arg + " " + rest).trim()); break;
            case "popup": popup((arg + " " + rest).trim()); break;
            case "date": date(arg); break;
            // Tabs count from 1. They are the children of the TabLayout's first child, and
            // clicking one makes the TabLayout select that tab.
            case "tab": ((ViewGroup) ((TabLayout) shown(TabLayout.class)).getChildAt(0)).getChildAt(Integer.parseInt(arg) - 1).performClick(); break;
            case "swipe": swipe(arg); break;
            case "permission": permission(arg, rest); break;
            case "network": network(arg); break;
            case "fence": fence(arg, rest); break;
            case "menu": menu(a, (arg + " " + rest).trim()); break;
            // back goes to whatever is on top: an open popup menu first, then an open dialog, then
            // the activity itself.
            case "back":
                Dialog d = dialog();
                if (popup() != null) popup().dismiss();
                else if (d != null) d.onBackPressed();
                else a.onBackPressed();
                break;
            // Seconds may be fractional: `wait 0.5` runs the looper for 500 ms, and a bare `wait`
            // for two seconds.
            case "wait": pass(arg.isEmpty() ? 2000 : (long) (Double.parseDouble(arg) * 1000)); break;
            // Does nothing by itself; the update after each command prints the screen again.
            case "screen": break;
            case "result": result(arg, rest); break;
            case "scan":
                // Builds the result a barcode scanner view hands to its handler, carrying the
                // command's text as a QR code's contents.
                Result r = new Result();
                r.setContents((arg + " " + rest).trim());
                r.setBarcodeFormat(BarcodeFormat.QRCODE);
                try {
                    // Looked up by reflection because any activity can implement the handler; a
                    // screen without a public handleResult(Result) is not a scanner.
                    a.getClass().getMethod("handleResult", Result.class).invoke(a, r);
                } catch (NoSuchMethodException e) {
                    throw new HostError("this screen is not the scanner");
                }
                break;
            case "push":
                Intent message = new Intent();
                // Splits only at spaces followed by a word and an equals sign, so `title=Hi there
                // body=x` gives two pairs and the value `Hi there` keeps its space.
                for (String kv : (arg + " " + rest).trim().split("\\s+(?=[^\\s=]+=)")) {   // key=value, values may have spaces
                    if (!kv.contains("=")) throw new HostError("push KEY=VALUE..., e.g. push title=Result message=Results are out");
                    message.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
                }
                push(message);
                break;
            case "notification": tapNotification((arg + " " + rest).trim()); break;
            default: throw new HostError("commands: tap, hold, type, row, pick, dialog, popup, date, menu, tab, swipe,"
                    + " back, wait, screen, result, permission, scan, push, notification, network, fence, quit");
        }
    }

    /** The push service starts the app's receiver (the manifest's service for its action) with the intent. */
    private void push(Intent intent) throws Exception {
        // Only services of the app's own package that declare this action are found; the first
        // match receives the intent.
        intent.setAction(FirebaseMessagingService.ACTION).setPackage(PKG);
        List<ResolveInfo> receivers = app.getPackageManager().queryIntentServices(intent, 0);
        if (receivers.isEmpty()) throw new HostError("the app has no receiver for " + intent.getAction());
        // Started by class name, it then runs through startService like any other started service.
        startService(intent.setClassName(PKG, receivers.get(0).serviceInfo.name));
    }

    /** Taps a shown notification, N (from 1, as posted) or the one whose title or text is `which`. */
    private void tapNotification(String which) throws PendingIntent.CanceledException {
        // Numbered in the order posted, the same order posted() gives to print.
        List<StatusBarNotification> posted = posted();
        for (int i = 0; i < posted.size(); i++) {
            Notification n = posted.get(i).getNotification();
            // Matches the number, the title or the text; when two notifications share a title, the
            // earlier one wins.
            if (which.equals(String.valueOf(i + 1)) || which.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))
                    || which.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                if (n.contentIntent == null) throw new HostError("the notification opens nothing");
                // send fires the pending intent; the activity or service it starts is picked up by
                // follow during the next update.
                n.contentIntent.send();
                // A notification with the auto-cancel flag is removed as it is when a user taps
                // it; others stay posted.
                if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(posted.get(i).getTag(), posted.get(i).getId());
                }
                return;
            }
        }
        throw new HostError("no notification " + which);
    }

    // ---- following the app: time, network, started and finished activities ----

    /** Runs the main looper while the app waits for the server, then follows started and finished activities. */
    private void update() throws Exception {
        // Up to 20 rounds of settling and following. A chain of screens, one finishing and
        // starting the next, is followed through, while a screen that keeps starting others can't
        // loop without end.
        int rounds = 0;
        do {
            settle();
        } while (follow() && ++rounds < 20);
        print();
    }

    /** Idles the main looper, letting time pass with the real clock, until no call to the server is running. */
    private void settle() throws InterruptedException {
        // Stops after 15 s in any case, or once 400 ms have passed with no OkHttp call thread
        // alive; each sighting of such a thread starts the quiet period again.
        long end = System.currentTimeMillis() + 15000, quiet = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quiet < 400) {
            pass(50);
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                // A thread whose name starts this way is taken as a server call in flight.
                if (t.getName().startsWith("OkHttp http")) quiet = System.currentTimeMillis();
            }
        }
    }

    private void pass(long millis) throws InterruptedException {
        // Time moves in 50 ms steps, the looper's clock through idleFor and the real clock through
        // sleep, so background threads get real time to answer while scheduled main-thread work
        // comes due.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Pager scrolls are advanced at each step, so a tapped tab's page is in place by the
            // time the screen prints.
            if (!stack.isEmpty()) scroll(current().getWindow().getDecorView());
            Thread.sleep(50);
        }
    }

    /** Nothing draws here, so a pager's animated page change (a tapped tab) is moved on by hand. */
    private static void scroll(View v) {
        // computeScroll moves the pager's scroller on toward its target page.
        if (v instanceof ViewPager) v.computeScroll();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scroll(((ViewGroup) v).getChildAt(i));
        }
    }

    /**
     * Returns true when anything was started, opened or closed, which makes update settle and
     * follow again.
     */
    private boolean follow() throws Exception {
        boolean changed = false;
        // First every stacked activity's for-result starts are drained along with their starters,
        // so the plain list of started intents can tell which ones asked for a result.
        List<IntentForResult> forResult = new ArrayList<>();
        List<Activity> starters = new ArrayList<>();
        for (Screen s : stack) {
            for (IntentForResult r; (r = shadowOf(s.activity()).getNextStartedActivityForResult()) != null; ) {
                forResult.add(r);
                starters.add(s.activity());
            }
        }
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; changed = true) {
            int n = 0;
            while (n < forResult.size() && forResult.get(n).intent != i) n++;
            // An intent with no for-result record counts as started by the current activity, with
            // request code -1 meaning no result is wanted.
            Activity starter = n < forResult.size() ? starters.get(n) : current();
            int code = n < forResult.size() ? forResult.get(n).requestCode : -1;
            // requestPermissions shows up as a start with this action; it is kept as an open
            // prompt rather than opened as a screen.
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) {   // the system's prompt
                permissionOwner = starter;
                permissionRequest = i;
                news.append("* permission prompt: allow ").append(String.join(", ", i.getStringArrayExtra(
                        "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))).append("? (`permission allow` or `permission deny`)\n");
                continue;
            }
            ComponentName cn = i.getComponent();
            // Only intents naming a class of this package open a screen; implicit intents and
            // other apps' classes are printed as hand-offs.
            if (cn != null && cn.getPackageName().equals(PKG)) open(i, starter, code);
            else {
                news.append("* hand-off").append(code >= 0 ? " (for a result: `result OK TEXT`)" : "")
                        .append(": ").append(describe(i)).append('\n');
                // Only a hand-off started for a result is kept, and a later one replaces an
                // earlier one that is still waiting.
                if (code >= 0) {
                    handoff = forResult.get(n);
                    handoffOwner = starter;
                }
            }
        }
        // Services started from anywhere in the app run now, so their work is done before the
        // screen prints.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; changed = true) startService(i);
        boolean popped = false;
        // Finished activities are popped from the top down; only the first popped was resumed and
        // needs pause and stop before destroy.
        while (!stack.isEmpty() && current().isFinishing()) {
            Screen done = stack.pop();
            close(done, !popped);
            popped = true;
            // The result is delivered only when the starter is now on top: a picker finishing with
            // RESULT_OK returns its result to the screen that opened it. If the starter is no
            // longer on top, the result is dropped.
            if (done.requestCode() >= 0 && current() == done.starter()) {
                shadowOf(done.starter()).callOnActivityResult(done.requestCode(),
                        shadowOf(done.activity()).getResultCode(), shadowOf(done.activity()).getResultIntent());
            }
        }
        // Finished activities lower in the stack are destroyed and removed too; close always
        // returns true, which makes it usable as removeIf's test.
        stack.removeIf(s -> s.activity().isFinishing() && close(s, false));
        // The activity uncovered by the pops is restarted and resumed, as when the user returns to
        // it.
        if (popped && !stack.isEmpty()) stack.peek().controller().restart().resume();
        return changed || popped;
    }

    /** Runs a started service as the system does: created once, each start handed to it; an IntentService handles it and stops. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void startService(Intent i) throws Exception {
        // The component must name a Service subclass; asSubclass throws a ClassCastException
        // otherwise.
        Class<? extends Service> cls = Class.forName(i.getComponent().getClassName()).asSubclass(Service.class);
        news.append("* service started: ").append(cls.getName()).append('\n');
        // An IntentService is built, handles this one intent and is destroyed each time. Other
        // services keep one created instance and get onStartCommand for every start.
        if (IntentService.class.isAssignableFrom(cls)) {
            Robolectric.buildIntentService((Class) cls, i).create().handleIntent().destroy();
        } else {
            ServiceController<? extends Service> s = services.get(cls);
            if (s == null) services.put(cls, s = Robolectric.buildService(cls, i).create());
            // Flags are 0 and the start id counts up: the third service start of the session,
            // whatever the class, gets 3.
            s.withIntent(i).startCommand(0, ++startId);
        }
    }

    private void open(Intent intent, Activity starter, int requestCode) throws Exception {
        // CLEAR_TASK closes every screen. CLEAR_TOP closes the screens over the first existing
        // instance of the class and that instance too. After either, a new instance is always
        // built.
        boolean clear = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                && stack.stream().anyMatch(s -> s.activity().getClass() == cls);   // it and those over it close
        // The first screen popped is the resumed one and is paused and stopped before destroy; for
        // CLEAR_TOP the loop ends once the popped screen is of the target class.
        for (boolean top = true; clear && !stack.isEmpty() || clearTop; top = false) {
            Screen s = stack.pop();
            close(s, top);
            clearTop &= s.activity().getClass() != cls;
        }
        // The screen under the new one is paused and stopped, as happens when it is covered.
        if (!stack.isEmpty()) stack.peek().controller().pause().stop();
        // setup runs create, start, postCreate, resume and visible, so the new screen ends up as
        // the resumed top.
        stack.push(new Screen(Robolectric.buildActivity(cls, intent).setup(), starter, requestCode));
    }

    /**
     * resumed says whether the screen must still be paused and stopped before destroy; the
     * constant true result lets it serve as a removeIf test.
     */
    private static boolean close(Screen s, boolean resumed) {
        if (resumed) s.controller().pause().stop();
        s.controller().destroy();
        return true;
    }

    private Activity current() {
        return stack.isEmpty() ? null : stack.peek().activity();
    }

    /**
     * A chooser prints its title and then the wrapped intent, described the same way. Any other
     * intent prints its action followed by whichever of data, type, component and extras are
     * present.
     */
    private static String describe(Intent i) {
        if (Intent.ACTION_CHOOSER.equals(i.getAction())) {
            return "chooser \"" + i.getCharSequenceExtra(Intent.EXTRA_TITLE) + "\" for "
                    + describe((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT));
        }
        StringBuilder b = new StringBuilder(String.valueOf(i.getAction()));
        if (i.getData() != null) b.append(' ').append(i.getData());
        if (i.getType() != null) b.append(" type ").append(i.getType());
        if (i.getComponent() != null) b.append(' ').append(i.getComponent().flattenToShortString());
        if (i.getExtras() != null) {
            for (String k : i.getExtras().keySet()) b.append(' ').append(k).append('=').append(i.getExtras().get(k));
        }
        return b.toString();
    }

    // ---- commands ----

    /** Answers the last hand-off started for a result: CODE is OK, CANCELED or a number; TEXT a file, path or URI. */
    private void result(String code, String text) throws Exception {
        // Answers once: the hand-off is cleared at the end, so a second `result` fails until
        // another hand-off is started for a result.
        if (handoff == null) throw new HostError("no hand-off waits for a result");
        // `ok` in any case maps to RESULT_OK, anything starting with CANCEL to RESULT_CANCELED,
        // and anything else is parsed as a number, such as 2.
        int resultCode = code.equalsIgnoreCase("ok") ? Activity.RESULT_OK
                : code.toUpperCase().startsWith("CANCEL") ? Activity.RESULT_CANCELED : Integer.parseInt(code);
        Intent data = null;
        if (!text.isEmpty()) {
            // Text starting with / or naming an existing file becomes a file URI; any other text
            // is parsed as a URI and kept as given.
            data = new Intent().setData(text.startsWith("/") || new File(text).exists() ? Uri.fromFile(new File(text)) : Uri.parse(text));
            Uri out = handoff.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);   // a camera writes its photo there
            // When the hand-off named an output URI and the text is a file, the file's bytes are
            // copied to that path, replacing what was there, so the app finds the photo where it
            // asked for it.
            if (out != null && new File(text).isFile()) {
                Files.copy(new File(text).toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // The starter gets the result directly, without follow, because the hand-off never opened
        // a screen here.
        shadowOf(handoffOwner).callOnActivityResult(handoff.requestCode, resultCode, data);
        handoff = null;
    }

    /**
     * Walks from the matched view up through its parents and acts on the first one that can take
     * the tap. A RecyclerView row without its own listener gets a touch at its middle, an
     * AdapterView row an item click, and a view with a click listener or a checkable button a
     * click.
     */
    private void tap(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getParent() instanceof RecyclerView && !p.hasOnClickListeners()) {
                // The touch goes to the RecyclerView at the row's centre in the list's
                // coordinates, so touch handling on the list sees it.
                touch((View) p.getParent(), p.getLeft() + p.getWidth() / 2f, p.getTop() + p.getHeight() / 2f);
                return;
            }
            if (p.getParent() instanceof AdapterView && !p.hasOnClickListeners()) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int pos = list.getPositionForView(p);
                list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (p.hasOnClickListeners() || p instanceof CompoundButton) {
                p.performClick();
                return;
            }
        }
        touch(v, v.getWidth() / 2f, v.getHeight() / 2f);   // a view that only listens to touches
    }

    /** A long press: on the view or the nearest parent that answers one (a list row's item long press). */
    private static void hold(View v) {
        // A long-clickable view wins first, so a row's own long-click listener runs before the
        // list's item long-click listener is tried.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.isLongClickable()) {
                p.performLongClick();
                return;
            }
            if (p.getParent() instanceof AdapterView && ((AdapterView<?>) p.getParent()).getOnItemLongClickListener() != null) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int pos = list.getPositionForView(p);
                list.getOnItemLongClickListener().onItemLongClick(list, p, pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        throw new HostError("nothing there answers a long press");
    }

    /**
     * Down then up at the same point 50 ms apart in uptime, well under the platform's long-press
     * timeout, so it reads as a tap.
     */
    private static void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps row N of a list, or the view `inRow` (id name or text) inside that row. */
    private void row(View list, int n, String inRow) throws Exception {
        View child;
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            // Rows count from 1 and the adapter position is n - 1. Scrolling and 100 ms of looper
            // time let the list lay the row out before its holder is looked up.
            rv.scrollToPosition(n - 1);
            pass(100);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(n - 1);
            if (h == null) throw new HostError("no row " + n);
            child = h.itemView;
        } else {
            AdapterView<?> av = (AdapterView<?>) list;
            // An AdapterView has children only for visible rows, so the row is scrolled into view
            // first and its child found by offset: row 12 with row 10 as the first visible is
            // child 12 - 1 - 9 = 2.
            if (n - 1 < av.getFirstVisiblePosition() || n - 1 > av.getLastVisiblePosition()) {
                av.setSelection(n - 1);   // scrolls the row into view
                pass(100);
            }
            child = av.getChildAt(n - 1 - av.getFirstVisiblePosition());
            if (child == null) throw new HostError("no row " + n);
            // A list with an item click listener gets the item click a user's tap on the row would
            // cause.
            if (inRow == null && av.getOnItemClickListener() != null) {
                av.performItemClick(child, n - 1, av.getItemIdAtPosition(n - 1));
                return;
            }
            if (inRow == null) {   // the row's own views listen: the finger lands on the row's middle
                touch(av, child.getLeft() + child.getWidth() / 2f, child.getTop() + child.getHeight() / 2f);
                return;
            }
        }
        // A target inside the row is searched for in the row view alone, so an id repeated in
        // every row matches this row's copy.
        tap(inRow == null ? child : find(new View[] {child}, inRow));
    }

    /**
     * Matches the item number from 1 or the joined texts of the item's drop-down view.
     * setSelection changes the selection, and the listener call then follows the real spinner
     * behaviour chosen in main.
     */
    private void pick(Spinner s, String which) {
        for (int i = 0; i < s.getCount(); i++) {
            if (which.equals(String.valueOf(i + 1)) || texts(s.getAdapter().getDropDownView(i, null, s)).equals(which)) {
                s.setSelection(i);
                return;
            }
        }
        throw new HostError("no item " + which);
    }

    /**
     * A number picks from the dialog's shown lists and buttons in layout order; text finds a view
     * by id name, text or hint inside the dialog.
     */
    private void dialog(String which) throws Exception {
        Dialog d = dialog();
        if (d == null) throw new HostError("no dialog is open");
        View root = d.getWindow().getDecorView();
        if (which.matches("\\d+")) {
            List<View> buttons = new ArrayList<>();
            collect(root, buttons);
            // When the first collected view is a list, numbers go to its rows and the buttons are
            // reached by text only: `dialog 2` taps the list's second item.
            View list = buttons.isEmpty() || !(buttons.get(0) instanceof AdapterView) ? null : buttons.remove(0);
            if (list != null) row(list, Integer.parseInt(which), null);   // a dialog's items come before its buttons
            else tap(buttons.get(Integer.parseInt(which) - 1));
        } else {
            tap(find(new View[] {root}, which));
        }
    }

    /** Taps item N (from 1) or the item with that title of the open popup menu. */
    private void popup(String which) {
        // Items are matched by number from 1 or by the adapter item's string value; the click goes
        // to the child view shown for that item.
        PopupWindow p = popup();
        if (p == null) throw new HostError("no popup menu is open");
        AbsListView list = (AbsListView) search(p.getContentView(), AbsListView.class);
        for (int i = 0; i < list.getCount(); i++) {
            if (which.equals(String.valueOf(i + 1)) || which.equals(String.valueOf(list.getItemAtPosition(i)))) {
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new HostError("no item " + which);
    }

    /** Sets the open date picker to the day YYYY-MM-DD and confirms it. */
    private void date(String day) {
        if (!(dialog() instanceof DatePickerDialog) || !day.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            throw new HostError("`date YYYY-MM-DD` with a date picker open");
        }
        DatePickerDialog picker = (DatePickerDialog) dialog();
        String[] ymd = day.split("-");
        // The month is 1 to 12 in the command but 0 to 11 for updateDate, so a typed month 3
        // becomes 2.
        picker.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        // Clicking the positive button runs the dialog's date-set listener, as a user's OK does.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A swipe across the shown pager: `left` moves to the next page, `right` to the one before. */
    private void swipe(String direction) {
        ViewPager pager = (ViewPager) shown(ViewPager.class);
        int step = direction.equals("left") ? 1 : direction.equals("right") ? -1 : 0;
        if (step == 0) throw new HostError("swipe left|right");
        // A smooth scroll, so pass and scroll move it on before the screen prints; `left` adds 1
        // to the current page and `right` takes 1 away.
        pager.setCurrentItem(pager.getCurrentItem() + step, true);
    }

    /**
     * The user's answer in the system's permission prompt, given to the app as the system does; with a NAME
     * (CAMERA, RECORD_AUDIO...) instead the user's switch for that permission on the app's page of the settings.
     */
    private void permission(String answer, String name) {
        // With a name, only the grant state changes and the app is told nothing, as with the
        // settings switch. A name without a dot gets the android.permission. prefix, so CAMERA
        // becomes android.permission.CAMERA.
        boolean allow = answer.equals("allow");
        if (!allow && !answer.equals("deny")) throw new HostError("permission allow|deny [NAME]");
        if (!name.isEmpty()) {
            String permission = name.contains(".") ? name : "android.permission." + name;
            if (allow) shadowOf(app).grantPermissions(permission);
            else shadowOf(app).denyPermissions(permission);
            return;
        }
        if (permissionRequest == null) throw new HostError("no permission prompt is open");
        String[] names = permissionRequest.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        // Every requested permission gets the same answer, in an array parallel to the names.
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        for (String p : names) {
            if (allow) shadowOf(app).grantPermissions(p);
            else shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);   // denied once
        }
        // Cleared before the app is called, so even if its handler throws, the prompt counts as
        // answered.
        Intent request = permissionRequest;
        permissionRequest = null;
        // receiveResult finds the activity's matching request and hands it the names and results,
        // which the activity turns into its permission result callback.
        shadowOf(permissionOwner).receiveResult(request, Activity.RESULT_OK, new Intent()   // as the system's prompt answers
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /** Turns the device's network off or on, as ConnectivityManager reports it. */
    private void network(String state) {
        // `off` saves the active network before clearing it. `on` restores the saved one and does
        // nothing when none was saved, for example when the network was never turned off.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (state.equals("off")) {
            if (cm.getActiveNetworkInfo() != null) network = cm.getActiveNetworkInfo();
            shadowOf(cm).setActiveNetworkInfo(null);
        } else if (state.equals("on")) {
            if (network != null) shadowOf(cm).setActiveNetworkInfo(network);
        } else {
            throw new HostError("network on|off");
        }
    }

    /** The phone crosses a fence the location service keeps: it sends the app the fence's transition. */
    private void fence(String how, String name) throws Exception {
        // The platform's transition constants are non-zero, so 0 marks a word other than enter or
        // exit.
        int transition = how.equals("enter") ? Geofence.GEOFENCE_TRANSITION_ENTER
                : how.equals("exit") ? Geofence.GEOFENCE_TRANSITION_EXIT : 0;
        List<String> kept = new ArrayList<>();
        for (Geofence g : LocationServices.GeofencingApi.getGeofences()) kept.add(g.getRequestId());
        // Only fences the app has added can be crossed; the error lists their request ids so the
        // user can pick one.
        if (transition == 0 || !kept.contains(name)) {
            throw new HostError("fence enter|exit NAME, of the kept fences: " + String.join(", ", kept));
        }
        // The location service's own call delivers the crossing for that fence to the app.
        LocationServices.GeofencingApi.transition(app, name, transition);
    }

    /** The lists and buttons of a dialog, in order. */
    private static void collect(View v, List<View> out) {
        // Hidden views and everything under them are skipped.
        if (!v.isShown()) return;
        // An empty list is not collected, so numbering starts at the buttons and `dialog 1` taps
        // the first of them.
        if (v instanceof AdapterView && ((AdapterView<?>) v).getCount() > 0) out.add(v);
        else if (v instanceof Button) out.add(v);
        else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** A drawer item (NavigationView) or options menu item by id name or title; `menu home` is the up button. */
    private void menu(Activity a, String which) {
        // The drawer is searched first, even when it is closed, because a search by class ignores
        // visibility. If no drawer item matches, the options menu is built fresh and searched.
        NavigationView nav = (NavigationView) search(a.getWindow().getDecorView(), NavigationView.class);
        MenuItem item = nav == null ? null : item(nav.getMenu(), which);
        if (item != null) {
            nav.getMenu().performIdentifierAction(item.getItemId(), 0);
            return;
        }
        // `home` builds a menu item with the id the up button sends, so the activity handles it as
        // it handles a tap on the up button.
        item = which.equals("home") ? new RoboMenuItem(android.R.id.home) : item(options(a), which);
        if (item == null) throw new HostError("no menu item " + which);
        // Selecting through the options panel leads to the activity's onOptionsItemSelected, as a
        // tap on the item does.
        a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
    }

    private static Menu options(Activity a) {
        // Builds a fresh menu on every call through the activity's create and prepare callbacks,
        // with a PopupMenu's menu as the container; nothing is kept between calls.
        Menu menu = new PopupMenu(a, a.getWindow().getDecorView()).getMenu();
        a.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        a.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    /**
     * Depth-first, each item before its submenu; the title or the id name must match exactly.
     */
    private static MenuItem item(Menu menu, String which) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem m = menu.getItem(i);
            if (which.equals(String.valueOf(m.getTitle())) || which.equals(idName(m.getItemId()))) return m;
            MenuItem sub = m.hasSubMenu() ? item(m.getSubMenu(), which) : null;
            if (sub != null) return sub;
        }
        return null;
    }

    // ---- finding views ----

    private View[] roots() {
        // An open dialog is searched before the activity, so a label present in both is found in
        // the dialog.
        Dialog d = dialog();
        View activity = current().getWindow().getDecorView();
        return d == null ? new View[] {activity} : new View[] {d.getWindow().getDecorView(), activity};
    }

    /** The latest dialog open over the current activity (a dialog of an activity under it is hidden with it). */
    private Dialog dialog() {
        // Goes from the most recently shown dialog backwards and takes the first that is still
        // showing and whose owner is the current activity or can't be told.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            Activity owner = d.getOwnerActivity() != null ? d.getOwnerActivity() : owner(d.getContext());
            if (d.isShowing() && (owner == null || owner == current())) return d;
        }
        return null;
    }

    /** The popup menu open over the current activity (a field's error popup is printed beside the field). */
    private PopupWindow popup() {
        // Only the latest popup counts, and only if it holds a list; an error bubble holds none
        // and so is never taken for a menu.
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        if (p == null || !p.isShowing() || search(p.getContentView(), AbsListView.class) == null) return null;
        Activity owner = owner(p.getContentView().getContext());
        return owner == null || owner == current() ? p : null;
    }

    /** The activity a context (a dialog's, a popup's) belongs to, or null. */
    private static Activity owner(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    /** The first shown view of a class on the current screen. */
    private View shown(Class<?> cls) {
        // A search by class ignores visibility, so the found view is checked here and a hidden one
        // is an error.
        View v = search(current().getWindow().getDecorView(), cls);
        if (v == null || !v.isShown()) throw new HostError("no " + cls.getSimpleName() + " is shown");
        return v;
    }

    /** The first shown view whose id name, text or hint is `key` (a String), or a list (null), or of a class. */
    private static View find(View[] roots, Object key) {
        // Roots are tried in order and the first root with a match wins.
        for (View root : roots) {
            View v = search(root, key);
            if (v != null) return v;
        }
        throw new HostError("nothing shown matches " + (key == null ? "a list" : key));
    }

    private static View search(View v, Object key) {
        // Visibility is checked only for text and list searches; searches by class also reach
        // hidden views, and their callers check visibility themselves.
        if (!v.isShown() && !(key instanceof Class)) return null;   // a closed drawer is not shown
        // A Spinner is an AdapterView but doesn't count as a list, so `row` never lands on a
        // spinner.
        boolean list = v instanceof RecyclerView || v instanceof AdapterView && !(v instanceof Spinner);
        // A null key matches a list, a Class matches an instance, and a String matches the id name
        // or a TextView's text or hint. The view is tested before its children, so a matching
        // parent hides its children.
        if (key == null ? list : key instanceof Class ? ((Class<?>) key).isInstance(v)
                : key.equals(idName(v.getId())) || v instanceof TextView
                && (key.equals(((TextView) v).getText().toString()) || key.equals(String.valueOf(((TextView) v).getHint())))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Pages of a pager other than the shown one are skipped, so a label repeated on
                // every page matches the shown page's copy.
                if (offPage(v, ((ViewGroup) v).getChildAt(i))) continue;
                View found = search(((ViewGroup) v).getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A page of a ViewPager other than the one shown. */
    private static boolean offPage(View parent, View child) {
        // A page is shown when its left edge equals the pager's scroll: with 360 px pages and
        // scrollX 360, only the child at left 360 counts.
        return parent instanceof ViewPager && child.getLeft() != parent.getScrollX();
    }

    private static String idName(int id) {
        // An id with no package byte in its top 8 bits, such as a generated view id, has no
        // resource name. NO_ID is -1 and has that byte set, so it is checked on its own.
        if ((id & 0xff000000) == 0 || id == View.NO_ID) return null;   // not a resource id
        try {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            // An id with a package byte but no resource entry prints as its hex value, such as
            // #7f0a0012.
            return "#" + Integer.toHexString(id);
        }
    }

    // ---- printing the screen ----

    private void print() {
        // Builds the whole screen in one buffer and writes it at once. The order is the activity's
        // class and title, its views, the drawer and options menus, an open dialog and popup, the
        // network state, then news, toasts, notifications and a pending timer.
        StringBuilder out = new StringBuilder();
        Activity a = current();
        if (a != null) {
            out.append("== ").append(a.getClass().getName()).append("  \"").append(a.getTitle()).append("\"\n");
            show(a.getWindow().getDecorView(), "  ", out);
            NavigationView nav = (NavigationView) search(a.getWindow().getDecorView(), NavigationView.class);
            if (nav != null) out.append("  drawer menu: ").append(items(nav.getMenu())).append('\n');
            try {
                // Building the options menu runs app code, so a failure there is printed in its
                // place and the rest of the screen still prints.
                Menu options = options(a);
                if (options.size() > 0) out.append("  options menu: ").append(items(options)).append('\n');
            } catch (RuntimeException e) {
                out.append("  options menu: ! ").append(e).append('\n');
            }
            Dialog d = dialog();
            if (d != null) {
                out.append("  -- dialog ").append(d.getClass().getSimpleName()).append(" --\n");
                show(d.getWindow().getDecorView(), "    ", out);
                if (d instanceof DatePickerDialog) {
                    DatePicker p = ((DatePickerDialog) d).getDatePicker();
                    // getMonth is 0-based, so adding 1 prints the month the way `date` takes it.
                    out.append(String.format("    date %d-%02d-%02d (`date YYYY-MM-DD` sets and confirms it)%n",
                            p.getYear(), p.getMonth() + 1, p.getDayOfMonth()));
                }
            }
            PopupWindow p = popup();
            AbsListView list = p == null ? null : (AbsListView) search(p.getContentView(), AbsListView.class);
            if (p != null) out.append("  -- popup menu (`popup N_OR_TEXT`) --\n");
            for (int i = 0; list != null && i < list.getCount(); i++) {
                out.append("    ").append(i + 1).append(". ").append(list.getItemAtPosition(i)).append('\n');
            }
            if (((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() == null) {
                out.append("  (the network is off: `network on`)\n");
            }
        }
        out.append(news);   // hand-offs and started services, before what they led to
        // Emptied once printed, so each piece of news prints only once.
        news.setLength(0);
        List<Toast> toasts = shadowOf(app).getShownToasts();
        // Only toasts after the last printed one, taken by index from the shadow's growing list.
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Toast t = toasts.get(toastsSeen);
            // The shadow's text is read by reflection; a toast with a custom view and no text
            // prints the texts of that view.
            String text = ReflectionHelpers.getField(shadowOf(t), "text");
            out.append("* toast: ").append(text == null && t.getView() != null ? texts(t.getView()) : text).append('\n');
        }
        notifications(out);
        Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
        // Gap between the next main-looper task and now: a task due at uptime 5000 with the clock
        // at 3000 prints 2000 ms.
        if (next.toMillis() - SystemClock.uptimeMillis() > 100) {   // not an animation frame
            out.append("  (a timer is due in ").append(next.toMillis() - SystemClock.uptimeMillis()).append(" ms: `wait`)\n");
        }
        System.out.print(out);
        System.out.flush();
    }

    /** Each notification posted since the last print, once, in the order posted. */
    private void notifications(StringBuilder out) {
        // notified keeps each printed Notification object, so later prints skip it for as long as
        // it stays posted.
        for (StatusBarNotification s : posted()) {
            Notification n = s.getNotification();
            if (!notified.add(n)) continue;
            out.append("* notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(" - ")
                    .append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
    }

    /** The notifications shown, in the order posted. */
    private List<StatusBarNotification> posted() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<StatusBarNotification> posted = new ArrayList<>(Arrays.asList(manager.getActiveNotifications()));
        // Sorted by post time, with ties broken by id, so `notification N` numbers stay stable
        // between prints.
        posted.sort(Comparator.comparingLong(StatusBarNotification::getPostTime).thenComparingInt(StatusBarNotification::getId));
        return posted;
    }

    /**
     * Prints one line per view a user could read or act on, at the caller's indent: spinners with
     * their items, lists with row counts and visible rows, text views with text, hint, check state
     * and error, web views with their URL or text, and tappable views with an id. Other containers
     * only pass through to their children; hidden views, their children and the drawer are left
     * out.
     */
    private static void show(View v, String indent, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE || v instanceof NavigationView) return;
        String id = idName(v.getId());
        String label = indent + (id == null ? "" : "[" + id + "] ") + v.getClass().getSimpleName();
        if (v instanceof Spinner) {
            Spinner s = (Spinner) v;
            out.append(label).append(':');
            for (int i = 0; i < s.getCount(); i++) {
                out.append(' ').append(i + 1).append(". ").append(texts(s.getAdapter().getDropDownView(i, null, s)))
                        .append(i == s.getSelectedItemPosition() ? " (selected)" : "").append(i + 1 < s.getCount() ? ";" : "");
            }
            out.append('\n');
        } else if (v instanceof RecyclerView || v instanceof AdapterView) {
            ViewGroup list = (ViewGroup) v;
            // AdapterView children start at the first visible position, while a RecyclerView's
            // rows report their own adapter position.
            int first = v instanceof AdapterView ? ((AdapterView<?>) v).getFirstVisiblePosition() : 0;
            int count = v instanceof AdapterView ? ((AdapterView<?>) v).getCount()
                    : ((RecyclerView) v).getAdapter() == null ? 0 : ((RecyclerView) v).getAdapter().getItemCount();
            out.append(label).append(": ").append(count).append(" rows\n");
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                int pos = v instanceof RecyclerView ? ((RecyclerView) v).getChildAdapterPosition(row) : first + i;
                List<String> taps = new ArrayList<>();   // views of the row that answer a tap: `row N ID`
                if (row instanceof ViewGroup) taps(row, taps);
                // Rows print numbered from 1, the numbering `row N` expects, with the ids of their
                // tappable views.
                if (row.getVisibility() == View.VISIBLE) out.append(indent).append("  ").append(pos + 1).append(". ").append(texts(row))
                        .append(taps.isEmpty() ? "" : "  (tap: " + String.join(", ", taps) + ")").append('\n');
            }
        } else if (v instanceof TextView) {
            TextView t = (TextView) v;
            out.append(label).append(": \"").append(t.getText()).append('"');
            if (t instanceof EditText && t.getHint() != null) out.append(" hint \"").append(t.getHint()).append('"');
            if (t instanceof CompoundButton) out.append(((CompoundButton) t).isChecked() ? " [x]" : " [ ]");
            if (t.getError() != null) out.append(" error \"").append(t.getError()).append('"');
            out.append('\n');
        } else if (v instanceof WebView) {
            String url = shadowOf((WebView) v).getLastLoadedUrl();   // a page, or the text given by loadData
            // With no URL, the data given to loadData prints with its tags turned into spaces and
            // runs of white space joined into one.
            out.append(label).append(": ").append(url != null || shadowOf((WebView) v).getLastLoadData() == null ? url
                    : shadowOf((WebView) v).getLastLoadData().data.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim()).append('\n');
        } else if (v instanceof ViewGroup) {
            // A container with an id and a click listener is listed as tappable, and its children
            // still print below it.
            if (id != null && v.hasOnClickListeners()) out.append(label).append(" (tap)\n");
            if (v instanceof TabLayout) {
                out.append(label).append(": tab ").append(((TabLayout) v).getSelectedTabPosition() + 1).append(" of ")
                        .append(((TabLayout) v).getTabCount()).append(" (`tab N`)\n");
            }
            if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
                out.append(label).append(": page ").append(((ViewPager) v).getCurrentItem() + 1).append(" of ")
                        .append(((ViewPager) v).getAdapter().getCount()).append(" (`swipe left|right`)\n");
            }
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (!offPage(v, ((ViewGroup) v).getChildAt(i))) show(((ViewGroup) v).getChildAt(i), indent, out);
            }
        } else if (id != null && (v.hasOnClickListeners() || v.isClickable())) {
            out.append(label).append(" (tap)\n");
        }
    }

    /** The id names of the shown views inside a list row that have a click listener. */
    private static void taps(View v, List<String> out) {
        // Searches the row depth-first through visible children only, collecting each id name that
        // has a click listener; hidden children and everything under them are skipped.
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View child = ((ViewGroup) v).getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) continue;
            if (child.hasOnClickListeners() && idName(child.getId()) != null) out.add(idName(child.getId()));
            if (child instanceof ViewGroup) taps(child, out);
        }
    }

    /** The texts shown in a view (a list row), joined. */
    private static String texts(View v) {
        // A text view gives its text; a container joins the non-empty texts of its children with `
        // | `, so a row showing `Maths` and `Paid` gives `Maths | Paid`.
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = texts(((ViewGroup) v).getChildAt(i));
                if (!t.isEmpty()) b.append(b.length() > 0 ? " | " : "").append(t);
            }
        }
        return b.toString();
    }

    /**
     * Lists visible items only, each as its title, its id name in brackets if any, and a submenu
     * in parentheses after >.
     */
    private static String items(Menu menu) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem m = menu.getItem(i);
            String id = idName(m.getItemId());
            if (m.isVisible()) out.add(m.getTitle() + (id == null ? "" : " [" + id + "]")
                    + (m.hasSubMenu() ? " > (" + items(m.getSubMenu()) + ")" : ""));
        }
        return String.join("; ", out);
    }

    /** The device's microphone: when the app stops a recording, the recorder's output file holds a short sound. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Once the recorder stops, a stored sound file is copied over the output path the app set,
         * so code that uploads or plays the recording finds a file; with no output path, nothing
         * is copied.
         */
        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try {
                if (getOutputPath() != null) {
                    Files.copy(new File("stubs/server/files/voice.3gp").toPath(), new File(getOutputPath()).toPath(),
                            StandardCopyOption.REPLACE_EXISTING);
                }
            } catch (IOException e) {
                // A failed copy is rethrown unchecked because stop() declares no checked
                // exception.
                throw new UncheckedIOException(e);
            }
        }
    }
}
