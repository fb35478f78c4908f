package com.lorrera;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrera.context.UserService;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.UUID;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/**
 * Setup only, never the job under test: makes users, goals, check-ins, votes, comments, claimed
 * rewards and withdrawal accounts on the replacement server by sending the same requests the app
 * sends (LoginActivity, CustomGoalActivity, PublishCheckinContentActivity, the support buttons,
 * CommentListFragment, MessageListActivity, AddWithdrawAccountActivity), and reads back a goal.
 */
public final class GoalSetup {

    private GoalSetup() {
    }

    /** A user made on the server, as the login answer names it. */
    public static final class User {
        public String token;
        public int id;
        public String nickname;
    }

    /** Logs a new user of that name in, as LoginActivity does with a new WeChat account. */
    public static User user(String nickname) {
        StubServer.start();
        JsonObject answer = post(null, "/auth/app-wx-login", "openid", UUID.randomUUID().toString(),
                "nickname", nickname, "platcode", "wx");
        User user = new User();
        user.token = answer.get("token").getAsString();
        user.id = answer.getAsJsonObject("userInfo").get("id").getAsInt();
        user.nickname = nickname;
        return user;
    }

    /** The token of the user logged in through the app. */
    public static String appToken() {
        return UserService.getInstance().getUserData().token;
    }

    /**
     * A goal on every weekday for {@code days} days, starting {@code startDaysAgo} days before
     * today (a start in the past with no check-ins makes a failed goal); returns its plan id.
     */
    public static int goal(String token, int productId, String title, int days, int startDaysAgo) {
        long start = LocalDate.now().minusDays(startDaysAgo).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        JsonObject answer = post(token, "/api/plan/edit", "productid", String.valueOf(productId),
                "days", String.valueOf(days), "workdays", "1,2,3,4,5,6,7", "timerange", "06:00-08:00",
                "starttime", String.valueOf(start), "remindtime", "07:00", "title", title);
        return answer.getAsJsonObject("data").get("planid").getAsInt();
    }

    /** The logged-in user's newest goal, as the server keeps it. */
    public static JsonObject lastPlan() {
        JsonObject list = post(appToken(), "/api/plan/list", "userid", String.valueOf(UserService.getInstance().getUserInfo().id));
        return list.getAsJsonObject("data").getAsJsonArray("rows").get(0).getAsJsonObject();
    }

    /** Today's check-in of the goal, with pictures named by server file (e.g. "p-1.png"). */
    public static void checkin(String token, int planId, String content, String... pictures) {
        StringBuilder images = new StringBuilder();
        for (String picture : pictures) {
            images.append(images.length() > 0 ? "|" : "").append("https://api.service.example/static/").append(picture);
        }
        post(token, "/api/clockin/edit", "planid", String.valueOf(planId), "content", content, "images", images.toString());
    }

    /** Type 1 supports the goal, type 2 opposes it. */
    public static void vote(String token, int planId, int type) {
        post(token, "/api/userCutDownPrice/edit", "type", String.valueOf(type), "planid", String.valueOf(planId));
    }

    public static void comment(String token, int planId, String content) {
        post(token, "/api/comments/edit", "planid", String.valueOf(planId), "content", content);
    }

    /** Claims every reward the user has not claimed yet, as the reward messages' buttons do. */
    public static void claimRewards(String token) {
        for (JsonElement row : post(token, "/api/userReward/list", "status", "1").getAsJsonObject("data").getAsJsonArray("rows")) {
            post(token, "/api/userReward/getReward", "rewardid", row.getAsJsonObject().get("id").getAsString());
        }
    }

    /** A bank card account of the user; returns its id. */
    public static int bankCard(String token, String name, String number, String bank) {
        return post(token, "/api/userBank/edit", "type", "1", "bankusername", name, "bankno", number, "bankname", bank)
                .getAsJsonObject("data").get("id").getAsInt();
    }

    /** Posts the form to the server and returns its answer, which must carry errcode 0. */
    private static JsonObject post(String token, String path, String... keysAndValues) {
        try {
            StringBuilder form = new StringBuilder(token == null ? "" : "token=" + token);
            for (int i = 0; i < keysAndValues.length; i += 2) {
                form.append(form.length() > 0 ? "&" : "").append(keysAndValues[i]).append('=')
                        .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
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
}
