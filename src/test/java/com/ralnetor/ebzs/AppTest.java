/*
 * Gives every Robolectric test class a StubServer started before its first test and stopped after
 * its last, plus helpers to log in, make server calls fail and wait for the app. Logins are
 * written into the same preferences file Utils reads, using records the server holds, so the app
 * sees the ids and names the server answers with. The await helpers drive the main looper by hand,
 * because posted callbacks run on the test thread only when the looper is idled.
 */
package com.ralnetor.ebzs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.ralnetor.ebzs.Rest.ApiClient;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the app's tests: a fresh server stand-in (from the seed data) for each test class, on the
 * address the app's server_url setting names, and a login saved as the app's own login saves it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static because JUnit's class-level hooks are static; all tests in a class share one server
     * and its data.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The seed path is relative to the working directory the tests run in.
        server = new StubServer(new File("stubs/server/seed")).start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Saves key, value pairs in the app's login preferences. */
    protected static void savePrefs(String... keyValues) {
        SharedPreferences.Editor e = context().getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE).edit();
        // Arguments are read as pairs, and an odd trailing key is ignored: with three arguments,
        // only the first pair is saved.
        for (int i = 0; i + 1 < keyValues.length; i += 2) e.putString(keyValues[i], keyValues[i + 1]);
        // commit writes synchronously, so the app reads the values as soon as it starts.
        e.commit();
    }

    /** A student's login, saved as SplashAcitivity's toHome saves it. */
    protected static void loginStudent(String id) {
        Map<String, Object> s = server.store.first("students", "id", id);
        // The "" key set to "true" is what getSharedPrefIsLogin reads, and "type", "id" and "name"
        // feed the other Utils login getters.
        savePrefs("", "true", "type", "student", "id", id, "name", (String) s.get("name"), "qrCode", (String) s.get("qrcode"));
    }

    /** A teacher's login, saved as SplashAcitivity's teacher login saves it. */
    protected static void loginTeacher(String tid) {
        Map<String, Object> t = server.store.first("teachers", "id", tid);
        // The teacher's id goes under "tid", the key getSharedPrefLoginID reads when the type is
        // teacher.
        savePrefs("", "true", "type", "teacher", "email", (String) t.get("email"), "password", (String) t.get("password"),
                "tid", tid, "name", (String) t.get("name"));
    }

    /** Makes the server stand-in answer each of these call types with an HTTP error (500). */
    protected static void down(String... types) {
        // The handler throws on every request of these types, and the failure reaches the app as a
        // server error.
        for (String type : types) server.on(type, req -> { throw new IllegalStateException("down"); });
    }

    /** Whether a loading (progress) dialog that the app showed is still on screen. */
    protected static boolean loadingShown() {
        // getShownDialogs also lists dialogs that have since been dismissed, so isShowing has to
        // be checked too.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return true;
        return false;
    }

    /** Runs the main looper, where Retrofit and Ion deliver the server's answers, until the condition holds. */
    protected static void await(BooleanSupplier condition) {
        // Ten-second limit. Each round runs the tasks posted so far, then sleeps 20 ms so network
        // threads can post their answers.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main looper until every call made through the app's Retrofit client has been answered
     * and its answer delivered, along with what the answers set off (a repeated answer sets a list again).
     */
    protected static void awaitAnswers() {
        Dispatcher calls = ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
        // Both running and queued calls must be finished, and the looper must be idle so the
        // delivered callbacks have run. The cast relies on ApiClient's client being an
        // OkHttpClient.
        await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }
}
