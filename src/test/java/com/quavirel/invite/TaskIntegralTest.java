package com.quavirel.invite;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.joneying.web.redis.RedisManager;
import com.quavirel.invite.common.session.MySession;

import java.net.URI;
import java.net.URLDecoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import standin.StandInServer;

/**
 * Tasks, integral, task logs and the invite poster, used as a new user signed in through /wx/...
 */
class TaskIntegralTest extends ApiTestBase {
    private static final LocalDateTime NOW = LocalDateTime.now();
    private static final int EVERY_TIME = 1, ONCE = 2, DAILY = 3;
    private static final int REGISTER = 1, FILL_INFO = 2, POSTER = 3, WECHAT = 4, LINK = 5, READ = 6;

    @Autowired
    private RedisManager redisManager;

    /** Puts in an online task running from yesterday to next week; answers its id. */
    private int task(String name, int integral, int type, int taskType) {
        return task(name, integral, type, taskType, true, NOW.plusDays(7));
    }

    private int task(String name, int integral, int type, int taskType, boolean online, LocalDateTime end) {
        jdbc.update("INSERT INTO invite_basic_task (name, integral, type, task_type, is_online, start_time, end_time, create_time)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)", name, integral, type, taskType, online, NOW.minusDays(1), end, NOW);
        return jdbc.queryForObject("SELECT MAX(id) FROM invite_basic_task", Integer.class);
    }

    private int integral(String token) throws Exception {
        return get("/inviteBasicUserIntegral/ownIntegralInfo", token).get("data").get("integral").asInt();
    }

    private JsonNode doTask(int taskId, String token) throws Exception {
        return post("/inviteBasicTask/doTask/" + taskId, null, token);
    }

    private static List<Integer> ids(JsonNode list, String field) {
        List<Integer> ids = new ArrayList<>();
        list.forEach(node -> ids.add(node.get(field).isNull() ? null : node.get(field).asInt()));
        return ids;
    }

    /** The WeChat user of code signs in, binds a mobile and pre-registers as invited by inviterId. */
    private void invitedRegisters(int inviterId, String code, String mobile, String name) throws Exception {
        jdbc.update("INSERT INTO visit_regist_no (numbers, type, card_no) VALUES (24, 1, ?)", "NO" + mobile);
        String token = signIn(code);
        bindMobile(token, code, mobile);
        JsonNode answer = post("/visitRegistInfo/regist", Map.of("appId", APPID, "name", name, "company", "示例公司",
                "department", "采购部", "position", "经理", "inviteUserId", inviterId), token);
        assertEquals("200", answer.get("code").asText(), answer.toString());
    }

    @Test
    void taskListsShowOnlineUnendedTasksAndMarkTheCallersDoneOnes() throws Exception {
        int once = task("填写信息", 10, ONCE, FILL_INFO);
        int daily = task("跳转链接", 2, DAILY, LINK);
        int always = task("生成海报", 1, EVERY_TIME, POSTER);
        task("下线任务", 1, EVERY_TIME, LINK, false, NOW.plusDays(7));
        task("已结束任务", 1, EVERY_TIME, LINK, true, NOW.minusHours(1));

        JsonNode open = post("/inviteBasicTask/findList", null, null).get("data");
        assertEquals(List.of(once, daily, always), ids(open, "id"));
        String token = signIn("task-lister");
        doTask(once, token);
        doTask(daily, token);
        JsonNode marked = post("/inviteBasicTask/findListLogined", null, token).get("data");
        assertEquals(List.of(once, daily, always), ids(marked, "id"));
        assertEquals(Arrays.asList(1, 1, null), ids(marked, "taskStatus"));

        JsonNode one = get("/inviteBasicTask/findById/" + daily, token).get("data");
        assertEquals("跳转链接", one.get("name").asText());
        assertEquals(NOW.minusDays(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd")), one.get("startTime").asText());
        assertEquals(NOW.plusDays(7).format(DateTimeFormatter.ofPattern("yyyy-MM-dd")), one.get("endTime").asText());
    }

    @Test
    void doTaskCreditsEveryTimeOnceOrDailyAndTheWechatTaskForASubscribedSession() throws Exception {
        String token = signIn("task-doer");
        doTask(task("生成海报", 1, EVERY_TIME, POSTER), token);
        int always = task("跳转链接", 2, EVERY_TIME, LINK);
        doTask(always, token);
        doTask(always, token);
        int once = task("填写信息", 10, ONCE, FILL_INFO);
        doTask(once, token);
        doTask(once, token);
        int daily = task("每日链接", 100, DAILY, LINK);
        doTask(daily, token);
        assertEquals("200", doTask(daily, token).get("code").asText());
        doTask(task("关注公众号", 1000, ONCE, WECHAT), token);
        assertEquals(1 + 2 + 2 + 10 + 100 + 1000, integral(token));
    }

    @Test
    void ownIntegralAnswersZerosForANewUserThenTheBalanceTicketsAndACancelledOne() throws Exception {
        String token = signIn("integral-owner");
        JsonNode info = get("/inviteBasicUserIntegral/ownIntegralInfo", token).get("data");
        assertEquals(0, info.get("integral").asInt());
        assertEquals(0, info.get("ticketCount").asInt());
        assertFalse(info.get("cancelTicket").asBoolean());
        assertEquals("200", get("/inviteBasicUserIntegral/ownIntegral", token).get("code").asText());

        doTask(task("跳转链接", 7, EVERY_TIME, LINK), token);
        int userId = userId("integral-owner");
        jdbc.update("INSERT INTO basic_ticket_user (user_id, ticket_id, status) VALUES (?, 1, 1), (?, 2, 4)", userId, userId);
        JsonNode own = get("/inviteBasicUserIntegral/ownIntegral", token).get("data");
        assertEquals(7, own.get("integral").asInt());
        assertEquals(userId, own.get("userId").asInt());
        info = get("/inviteBasicUserIntegral/ownIntegralInfo", token).get("data");
        assertEquals(7, info.get("integral").asInt());
        assertEquals(2, info.get("ticketCount").asInt());
        assertTrue(info.get("cancelTicket").asBoolean());
    }

    @Test
    void logsPageNewestFirstWithTheirTextAndInvitedVisitorsAreMasked() throws Exception {
        task("邀请注册", 5, EVERY_TIME, REGISTER);
        int link = task("跳转链接", 2, EVERY_TIME, LINK);
        String token = signIn("log-owner");
        int inviter = userId("log-owner");
        doTask(link, token);
        Thread.sleep(1100);
        invitedRegisters(inviter, "log-friend", "13800138001", "张三丰");

        JsonNode page = post("/inviteBasicTaskLog/findPage", Map.of(), token).get("data");
        assertEquals(2, page.get("total").asInt());
        JsonNode logs = page.get("records");
        assertEquals(List.of(REGISTER, LINK), ids(logs, "type"));
        assertTrue(logs.get(0).get("taskName").asText().matches("您的好友张三丰于\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d您的邀约完成预登记"),
                logs.get(0).toString());
        assertTrue(logs.get(1).get("taskName").asText().matches("您于\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d完成跳转链接任务"),
                logs.get(1).toString());
        assertEquals(7, integral(token));

        for (String route : List.of("/inviteBasicTaskLog/inviteUserLog", "/inviteBasicTaskLog/findInviteList")) {
            JsonNode visitors = post(route, null, token).get("data");
            assertEquals(1, visitors.size(), route);
            assertEquals("张**", visitors.get(0).get("name").asText(), route);
            assertEquals("示例公司", visitors.get(0).get("company").asText(), route);
        }
    }

    @Test
    void readingAShareCreditsTheSharerOncePerReaderUpToFiveADayAndSaveWxLogRunsTheWechatTask() throws Exception {
        int read = task("阅读文章", 50, EVERY_TIME, READ);
        String token = signIn("sharer");
        int sharer = userId("sharer");
        post("/inviteBasicTaskLog/readNewsAndSaveLog/" + sharer + "/" + sharer + "/" + read, null, token);
        assertEquals(0, integral(token));
        for (int i = 1; i <= 6; i++) {
            register("reader-" + i, "reader " + i);
            String path = "/inviteBasicTaskLog/readNewsAndSaveLog/" + sharer + "/" + userId("reader-" + i) + "/" + read;
            assertEquals("200", post(path, null, token).get("code").asText());
            if (i == 1) {
                post(path, null, token);
                assertEquals(1, integral(token));
            }
        }
        assertEquals(5, integral(token));

        int wechat = task("关注公众号", 30, ONCE, WECHAT);
        assertEquals("200", get("/inviteBasicTaskLog/saveWxLog/" + StandInServer.unionid("sharer"), token).get("code").asText());
        get("/inviteBasicTaskLog/saveWxLog/" + StandInServer.unionid("sharer"), token);
        assertEquals(35, integral(token));
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM invite_basic_task_log WHERE task_id = ?", Integer.class, wechat));
    }

    @Test
    void invitePosterUrlServesTheWxaCodeOfTheCallersSceneWithItsInvitedVisitors() throws Exception {
        task("邀请注册", 5, EVERY_TIME, REGISTER);
        String token = signIn("poster-owner");
        int owner = userId("poster-owner");
        invitedRegisters(owner, "poster-friend", "13800138002", "李四");

        JsonNode poster = post("/inviteBasicTask/createInvitePoster", Map.of("appId", APPID, "source", "wall"), token);
        assertEquals("200", poster.get("code").asText(), poster.toString());
        String url = poster.get("data").get("posterUrl").asText();
        assertTrue(url.startsWith("http://127.0.0.1:" + STAND_IN.getAddress().getPort() + "/invite/invite/"), url);
        HttpResponse<byte[]> image = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).build(),
                HttpResponse.BodyHandlers.ofByteArray());
        assertEquals(200, image.statusCode());
        Map<String, String> code = StandInServer.readWxaCode(image.body());
        assertEquals("iuId=" + owner + "&source=wall", code.get("scene"));
        assertEquals("pages/index/index", code.get("page"));
        String key = URLDecoder.decode(url.substring(url.indexOf("/invite/invite/") + 8), StandardCharsets.UTF_8);
        assertArrayEquals(StandInServer.storedObject("invite", key), image.body());
        JsonNode visitors = poster.get("data").get("logVOS");
        assertEquals(1, visitors.size());
        assertEquals("李*", visitors.get(0).get("name").asText());
    }

    @Test
    void posterWantsAnAppIdAndFailsWhenWechatRejectsTheScene() throws Exception {
        String token = signIn("poster-fail");
        assertEquals("400", post("/inviteBasicTask/createInvitePoster", Map.of("appId", " "), token).get("code").asText());
        JsonNode tooLong = post("/inviteBasicTask/createInvitePoster", Map.of("appId", APPID, "source", "a-source-far-too-long-for-wx"), token);
        assertEquals("500", tooLong.get("code").asText(), tooLong.toString());
    }

    @Test
    void dailyRulesCountOnlyTodaysLogs() throws Exception {
        int daily = task("每日链接", 3, DAILY, LINK);
        int read = task("阅读文章", 50, EVERY_TIME, READ);
        String token = signIn("daily-user");
        int userId = userId("daily-user");
        register("daily-reader", "reader");
        int reader = userId("daily-reader");
        LocalDateTime yesterday = NOW.minusDays(1);
        jdbc.update("INSERT INTO invite_basic_task_log (user_id, task_id, type, integral, create_time) VALUES (?, ?, ?, 3, ?)",
                userId, daily, LINK, yesterday);
        for (int i = 0; i < 5; i++) {
            jdbc.update("INSERT INTO invite_basic_task_log (user_id, task_id, type, integral, invite_user_id, create_time)"
                    + " VALUES (?, ?, ?, 1, ?, ?)", userId, read, READ, reader, yesterday);
        }
        assertTrue(post("/inviteBasicTask/findListLogined", null, token).get("data").get(0).get("taskStatus").isNull());
        doTask(daily, token);
        post("/inviteBasicTaskLog/readNewsAndSaveLog/" + userId + "/" + reader + "/" + read, null, token);
        assertEquals(3 + 1, integral(token));
        assertEquals(1, post("/inviteBasicTask/findListLogined", null, token).get("data").get(0).get("taskStatus").asInt());
    }

    @Test
    void wechatTaskWantsASubscribedSessionOrAKnownUnionid() throws Exception {
        int wechat = task("关注公众号", 30, ONCE, WECHAT);
        String token = signIn("not-following");
        MySession session = (MySession) redisManager.get(token);
        session.setSubscribe(false);
        redisManager.set(token, session, 600);
        assertEquals("200", doTask(wechat, token).get("code").asText());
        assertEquals(0, integral(token));

        assertEquals("200", get("/inviteBasicTaskLog/saveWxLog/no-such-unionid", token).get("code").asText());
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM invite_basic_task_log", Integer.class));
    }

    @Test
    void logPagesFollowTheBodyAndShowOnlyTheCallersLogs() throws Exception {
        int link = task("跳转链接", 1, EVERY_TIME, LINK);
        int poster = task("生成海报", 1, EVERY_TIME, POSTER);
        String token = signIn("pager");
        for (int taskId : new int[] {link, poster, link}) {
            doTask(taskId, token);
            Thread.sleep(1100);
        }
        doTask(link, signIn("someone-else"));

        JsonNode second = post("/inviteBasicTaskLog/findPage", Map.of("pageNum", 2, "pageSize", 2), token).get("data");
        assertEquals(3, second.get("total").asInt());
        assertEquals(List.of(link), ids(second.get("records"), "taskId"));
        JsonNode posters = post("/inviteBasicTaskLog/findPage", Map.of("type", POSTER), token).get("data");
        assertEquals(List.of(poster), ids(posters.get("records"), "taskId"));
    }
}
