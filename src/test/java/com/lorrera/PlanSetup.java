package com.lorrera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrera.context.UserService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Setup for the check-in and message tests, done as the app's own requests would do it: goals
 * made as CustomGoalActivity sends them, votes as the Square's buttons send them, other users
 * logged in as LoginActivity does. Not for the job under test.
 */
final class PlanSetup {

    private PlanSetup() {
    }

    /** The token of the user logged in through the app. */
    static String appToken() {
        return UserService.getInstance().getUserData().token;
    }

    /** Logs another user in on the server; returns its token. */
    static String otherUser(String nickname) {
        JsonObject answer = post("/auth/app-wx-login", null, "openid", UUID.randomUUID().toString(), "nickname", nickname);
        return answer.get("token").getAsString();
    }

    /** A goal of 7 days from today, every weekday, on the given product; returns its id. */
    static int plan(String token, int productId, String title) {
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        JsonObject answer = post("/api/plan/edit", token, "productid", String.valueOf(productId), "days", "7",
                "workdays", "1,2,3,4,5,6,7", "timerange", "08:00-09:00", "starttime", String.valueOf(today),
                "remindtime", "18:00", "title", title);
        return answer.getAsJsonObject("data").get("planid").getAsInt();
    }

    /** type 1 supports the goal, 2 opposes it. */
    static void vote(String token, int planId, int type) {
        post("/api/userCutDownPrice/edit", token, "type", String.valueOf(type), "planid", String.valueOf(planId));
    }

    static JsonObject post(String path, String token, String... pairs) {
        try {
            StringBuilder form = new StringBuilder(token == null ? "" : "token=" + token);
            for (int i = 0; i < pairs.length; i += 2) {
                form.append(form.length() == 0 ? "" : "&").append(pairs[i]).append('=')
                        .append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL("https://api.shop.example" + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                assertEquals(path + ": " + answer, 0, answer.get("errcode").getAsInt());
                return answer;
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A small PNG of one colour in the app's cache, as a file:// Uri an image picker would return. */
    static Uri png(Activity activity, int color) throws java.io.IOException {
        File file = new File(activity.getCacheDir(), "picked-" + UUID.randomUUID() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The class of the next screen {@code activity} started, past the host's permission requests; null if none. */
    static String nextScreen(Activity activity) {
        android.content.Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The host's part when a screen on top of {@code activity} closes: it pauses, then resumes. */
    static void returnTo(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        Jobs.idle();
    }
}
