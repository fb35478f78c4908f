package com.lorrera.mine;

import android.app.Activity;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrera.Jobs;
import com.lorrera.context.UserService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Setup for the Mine tests: the HTTPS requests the app itself sends, made straight to the
 * replacement server with a login's token, and the host's return to a screen.
 */
final class MineSetup {

    private MineSetup() {
    }

    /** POSTs the form to https://api.shop.example{path} and gives the answer, failing on an error code. */
    static JsonObject call(String path, String token, String... keysAndValues) {
        try {
            StringBuilder form = new StringBuilder("token=" + (token == null ? "" : token));
            for (int i = 0; i < keysAndValues.length; i += 2) {
                form.append('&').append(keysAndValues[i]).append('=')
                        .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL("https://api.shop.example" + path).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            JsonObject answer = JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
            if (answer.get("errcode").getAsInt() != 0) {
                throw new AssertionError(path + ": " + answer);
            }
            return answer;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The token of the user the app is logged in as. */
    static String token() {
        return UserService.getInstance().getUserData().token;
    }

    /** Logs a new user in under this openid and gives the token. */
    static String newUser(String openid) {
        return call("/auth/app-wx-login", null, "openid", openid).get("token").getAsString();
    }

    /** A goal of another new user, on the product, under the title; gives its id. */
    static int othersGoal(String openid, int productId, String title) {
        return call("/api/plan/edit", newUser(openid), "productid", String.valueOf(productId), "title", title,
                "days", "7", "workdays", "1,2,3,4,5,6,7", "timerange", "06:00-08:00",
                "starttime", String.valueOf(System.currentTimeMillis() / 1000), "remindtime", "07:00")
                .getAsJsonObject("data").get("planid").getAsInt();
    }

    /** The user supports one new goal on each product, then claims every reward that gives. */
    static void earn(String token, int... productIds) {
        for (int productId : productIds) {
            int planId = othersGoal("voted-" + System.nanoTime(), productId, "早起读书");
            call("/api/userCutDownPrice/edit", token, "planid", String.valueOf(planId), "type", "1");
        }
        for (JsonElement row : call("/api/userReward/list", token, "status", "1").getAsJsonObject("data").getAsJsonArray("rows")) {
            call("/api/userReward/getReward", token, "rewardid", row.getAsJsonObject().get("id").getAsString());
        }
    }

    /** A bank card account of the user; gives its id. */
    static int bankCard(String token, String name, String number, String bank) {
        return call("/api/userBank/edit", token, "type", "1", "bankusername", name, "bankno", number, "bankname", bank)
                .getAsJsonObject("data").get("id").getAsInt();
    }

    /** The host's return to the screen once what it opened has closed: it pauses, then resumes. */
    static void back(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        Jobs.idle();
    }
}
