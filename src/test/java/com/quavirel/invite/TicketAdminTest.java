package com.quavirel.invite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import standin.StandInServer;

/**
 * Tickets (list, claim, own and claimed lists, update, cancel by code), the admin CRUD of the code
 * pool, user tickets and app bindings, the exhibitor ranking and the web log, over HTTP.
 */
class TicketAdminTest extends ApiTestBase {

    /** Inserts a ticket open from yesterday for days more days; answers its id. */
    private int ticket(String name, int type, int integral, int total, int limit, int days) {
        jdbc.update("INSERT INTO basic_ticket (name, type, integral, total, limit_count, start_time, end_time) "
                + "VALUES (?, ?, ?, ?, ?, NOW() - INTERVAL 1 DAY, NOW() + INTERVAL ? DAY)", name, type, integral, total, limit, days);
        return jdbc.queryForObject("SELECT MAX(id) FROM basic_ticket", Integer.class);
    }

    private void integral(String code, int integral) {
        jdbc.update("INSERT INTO invite_basic_user_integral (user_id, integral, create_time) VALUES (?, ?, NOW())", userId(code), integral);
    }

    private void pool(int... nos) {
        for (int no : nos) {
            jdbc.update("INSERT INTO basic_ticket_no (no) VALUES (?)", no);
        }
    }

    private void userTicket(String code, int ticketId, String no, int status, int days) {
        jdbc.update("INSERT INTO basic_ticket_user (user_id, ticket_id, verification_code, status, start_time, end_time, create_time) "
                + "VALUES (?, ?, ?, ?, NOW() - INTERVAL 1 DAY, NOW() + INTERVAL ? DAY, NOW())", userId(code), ticketId, no, status, days);
    }

    private int count(String sql, Object... args) {
        return jdbc.queryForObject(sql, Integer.class, args);
    }

    private static String message(JsonNode result) {
        return result.get("code").asText() + " " + result.path("message").asText();
    }

    @Test
    void ticketListsShowOpenTicketsAndWhatTheCallerClaimed() throws Exception {
        int ride = ticket("大巴", 2, 10, 100, 4, 3);
        ticket("往届", 1, 10, 100, 4, -2);
        String token = signIn("list-user");
        userTicket("list-user", ride, "1", 1, 3);
        JsonNode open = get("/basicTicket/ticketList", null).get("data");
        assertEquals(1, open.size());
        assertEquals("大巴", open.get(0).get("name").asText());
        JsonNode mine = get("/basicTicket/ticketListLogined", token).get("data");
        assertEquals(1, mine.size());
        assertEquals(2, mine.get(0).get("claimedTotal").asInt());
    }

    @Test
    void claimingARideTicketSpendsIntegralTakesTwoPoolCodesAndSendsTheMessage() throws Exception {
        int ride = ticket("大巴", 2, 30, 10, 4, 3);
        String token = signIn("claimer");
        integral("claimer", 100);
        pool(5001, 5002, 5003);
        assertEquals("200", post("/basicTicket/getTicket/" + ride + "/" + APPID, null, token).get("code").asText());
        assertEquals(70, count("SELECT integral FROM invite_basic_user_integral"));
        assertEquals(8, count("SELECT total FROM basic_ticket"));
        List<Map<String, Object>> issued = jdbc.queryForList(
                "SELECT verification_code, departure_type, status, user_id FROM basic_ticket_user ORDER BY id");
        assertEquals(2, issued.size());
        assertEquals(List.of("5001", "5002"), List.of(issued.get(0).get("verification_code"), issued.get(1).get("verification_code")));
        assertEquals(List.of(true, false), List.of(issued.get(0).get("departure_type"), issued.get(1).get("departure_type")));
        assertEquals(userId("claimer"), issued.get(0).get("user_id"));
        assertEquals(1, count("SELECT COUNT(*) FROM basic_ticket_no WHERE deleted = 0 AND no = 5003"));
        assertEquals(1, count("SELECT COUNT(*) FROM invite_basic_user_integral_detail WHERE integral = 30 AND type = 2 AND source_id = ?", ride));
        Map<String, Object> sent = StandInServer.lastMessage();
        assertEquals(StandInServer.openid(APPID, "claimer"), sent.get("touser"));
        assertEquals("invite-draw-template", sent.get("template_id"));
        assertEquals("大巴", ((Map<?, ?>) ((Map<?, ?>) sent.get("data")).get("thing2")).get("value"));
    }

    @Test
    void refusedClaimsAnswerTheirOwnMessageAndLeaveNothing() throws Exception {
        int general = ticket("门票", 1, 30, 10, 1, 3);
        int soldOut = ticket("售罄", 1, 30, 0, 1, 3);
        int dear = ticket("贵宾", 1, 500, 10, 1, 3);
        String token = signIn("refused");
        pool(7001);
        assertEquals("501 用户暂无积分", message(post("/basicTicket/getTicket/" + general + "/" + APPID, null, token)));
        integral("refused", 100);
        assertEquals("501 积分不足", message(post("/basicTicket/getTicket/" + dear + "/" + APPID, null, token)));
        assertEquals("501 此票券已领完", message(post("/basicTicket/getTicket/" + soldOut + "/" + APPID, null, token)));
        assertEquals("200", post("/basicTicket/getTicket/" + general + "/" + APPID, null, token).get("code").asText());
        assertEquals("501 已超过限领数量", message(post("/basicTicket/getTicket/" + general + "/" + APPID, null, token)));
        // the pool is now empty: the claim of another ticket is undone whole
        int hotel = ticket("酒店", 3, 20, 10, 2, 3);
        assertEquals("500 领取失败,兑换码不足", message(post("/basicTicket/getTicket/" + hotel + "/" + APPID, null, token)));
        assertEquals(70, count("SELECT integral FROM invite_basic_user_integral"));
        assertEquals(10, count("SELECT total FROM basic_ticket WHERE id = ?", hotel));
        assertEquals(1, count("SELECT COUNT(*) FROM basic_ticket_user"));
        assertEquals(1, count("SELECT COUNT(*) FROM invite_basic_user_integral_detail"));
    }

    @Test
    void ownTicketsClaimedListAndTicketUpdate() throws Exception {
        int id = ticket("门票", 1, 10, 10, 4, 3);
        String token = signIn("owner");
        signIn("other");
        userTicket("owner", id, "11", 1, 3);
        userTicket("other", id, "12", 4, 3);
        JsonNode page = post("/basicTicket/findPage", Map.of(), token).get("data");
        assertEquals(1, page.get("total").asInt());
        assertEquals("门票", page.get("records").get(0).get("name").asText());
        JsonNode claimed = get("/basicTicket/findClaimedList", null).get("data");
        assertEquals(1, claimed.size(), "the cancelled one is left out");
        assertEquals("门票", claimed.get(0).get("ticketName").asText());
        assertEquals("user owner", claimed.get(0).get("userNickName").asText());
        assertEquals("https://example.com/owner.png", claimed.get(0).get("avatarUrl").asText());
        assertEquals("200", call("PUT", "/basicTicket/update", Map.of("id", id, "name", "新门票", "total", 5), token).get("code").asText());
        assertEquals(5, count("SELECT total FROM basic_ticket WHERE name = '新门票'"));
    }

    @Test
    void cancellingACodeMarksItUsedAndRefusesBadCodes() throws Exception {
        int id = ticket("门票", 1, 10, 10, 4, 3);
        String token = signIn("checker");
        userTicket("checker", id, "9001", 1, 3);
        userTicket("checker", id, "9002", 1, -2);
        userTicket("checker", id, "9003", 3, 3);
        JsonNode ok = post("/basicTicket/cancelNo/9001", null, token);
        assertEquals("门票", ok.get("data").get("name").asText());
        assertEquals(2, count("SELECT status FROM basic_ticket_user WHERE verification_code = '9001'"));
        assertEquals("500 该兑换码已核销", message(post("/basicTicket/cancelNo/9001", null, token)));
        assertEquals("500 该兑换码不存在", message(post("/basicTicket/cancelNo/404", null, token)));
        assertEquals("500 该兑换码已失效", message(post("/basicTicket/cancelNo/9002", null, token)));
        assertEquals("500 该兑换码已过期", message(post("/basicTicket/cancelNo/9003", null, token)));
    }

    @Test
    void adminCrudInsertsPagesFindsUpdatesAndDeletes() throws Exception {
        String token = signIn("admin");
        for (String openid : List.of("o-1", "o-2", "o-3")) {
            assertEquals(true, post("/basicUserApp/insert", Map.of("appid", APPID, "openid", openid, "status", 0), token).get("data").asBoolean());
        }
        JsonNode page = post("/basicUserApp/findPage", Map.of("openid", "o-2"), token).get("data");
        assertEquals(1, page.get("total").asInt());
        int id = page.get("records").get(0).get("id").asInt();
        assertEquals("o-2", get("/basicUserApp/findById/" + id, token).get("data").get("openid").asText());
        call("PUT", "/basicUserApp/update", Map.of("id", id, "status", -1), token);
        assertEquals(-1, get("/basicUserApp/findById/" + id, token).get("data").get("status").asInt());
        assertEquals(true, get("/basicUserApp/delete/" + id, token).get("data").asBoolean());
        List<Integer> rest = jdbc.queryForList("SELECT id FROM basic_user_app", Integer.class);
        assertEquals(2, rest.size());
        assertEquals(true, call("DELETE", "/basicUserApp/delete", rest, token).get("data").asBoolean());
        assertEquals(0, count("SELECT COUNT(*) FROM basic_user_app"));
    }

    @Test
    void ticketCodePoolHidesTakenCodesAndDeletesLogically() throws Exception {
        String token = signIn("pool-admin");
        assertEquals("200", post("/basicTicketNo/insert", Map.of("no", 3001), token).get("code").asText());
        pool(3002, 3003);
        jdbc.update("UPDATE basic_ticket_no SET deleted = 1 WHERE no = 3003");
        JsonNode page = post("/basicTicketNo/findPage", Map.of(), token).get("data");
        assertEquals(2, page.get("total").asInt(), "a taken code is not in the pool");
        int first = jdbc.queryForObject("SELECT id FROM basic_ticket_no WHERE no = 3001", Integer.class);
        assertEquals(3001, get("/basicTicketNo/findById/" + first, token).get("data").get("no").asInt());
        get("/basicTicketNo/delete/" + first, token);
        assertEquals(2, count("SELECT COUNT(*) FROM basic_ticket_no WHERE deleted = 1"), "deleting marks the row");
        assertTrue(get("/basicTicketNo/findById/" + first, token).get("data").isNull());
        // a user ticket row is found by the body's fields
        assertEquals("200", post("/basicTicketUser/insert", Map.of("userId", 7, "ticketId", 1, "verificationCode", "3002", "status", 1), token)
                .get("code").asText());
        JsonNode tickets = post("/basicTicketUser/findPage", Map.of("userId", 7), token).get("data");
        assertEquals("3002", tickets.get("records").get(0).get("verificationCode").asText());
    }

    @Test
    void exhibitorRankingCountsThisEditionsExhibitorCodes() throws Exception {
        String sql = "INSERT INTO visit_regist_info (numbers, source, exhibitor_invite_no, name, company, create_time) VALUES (?, ?, ?, ?, ?, NOW())";
        jdbc.update(sql, 24, "exhibitor2023", "EX-A", "张三", "甲公司");
        jdbc.update(sql, 24, "exhibitor2023", "EX-A", "李四", "乙公司");
        jdbc.update(sql, 24, "exhibitor2023", "EX-B", "王五", "甲公司");
        jdbc.update(sql, 23, "exhibitor2023", "EX-B", "赵六", "甲公司");
        jdbc.update(sql, 24, "visitor", "EX-B", "钱七", "甲公司");
        JsonNode rank = get("/exhibitorRank/exhibitorInviteList", null).get("data");
        assertEquals(2, rank.size());
        assertEquals("EX-A", rank.get(0).get("exhibitorUniqueId").asText());
        assertEquals(2, rank.get(0).get("inviteCount").asInt());
        assertEquals(1, rank.get(1).get("inviteCount").asInt());
        assertEquals(1, post("/exhibitorRank/exhibitorInviteCount/EX-B", null, null).get("data").asInt());
    }

    @Test
    void exhibitorRegistrationsWantASessionAndMatchTheBody() throws Exception {
        String sql = "INSERT INTO visit_regist_info (numbers, source, exhibitor_invite_no, name, company, create_time) VALUES (?, ?, ?, ?, ?, NOW())";
        jdbc.update(sql, 24, "exhibitor2023", "EX-A", "张三", "甲公司");
        jdbc.update(sql, 24, "exhibitor2023", "EX-A", "李四", "乙公司");
        jdbc.update(sql, 24, "exhibitor2023", "EX-B", "王五", "甲公司");
        jdbc.update(sql, 23, "exhibitor2023", "EX-A", "张三", "甲公司");
        Map<String, Object> body = Map.of("numbers", 24, "source", "exhibitor", "exhibitorInviteNo", "EX-A", "searchKey", "甲");
        assertEquals("600", post("/exhibitorRank/exhibitorInviteTotal", body, null).get("code").asText());
        assertEquals("600", post("/exhibitorRank/exhibitorInviteList", body, null).get("code").asText());
        String token = signIn("exhibitor-1");
        JsonNode page = post("/exhibitorRank/exhibitorInviteTotal", body, token).get("data");
        assertEquals(1, page.get("total").asInt());
        assertEquals("张三", page.get("records").get(0).get("name").asText());
        assertEquals(2, post("/exhibitorRank/exhibitorInviteTotal", Map.of("numbers", 24, "searchKey", "甲"), token).get("data").get("total").asInt());
        JsonNode list = post("/exhibitorRank/exhibitorInviteList", Map.of("numbers", 24, "exhibitorInviteNo", "EX-A"), token).get("data");
        assertEquals(2, list.size());
        assertTrue(post("/exhibitorRank/exhibitorInviteList", Map.of("numbers", 24), token).get("data").isNull(), "the list needs a code");
    }

    @Test
    void webLogIsStoredWithoutAToken() throws Exception {
        assertEquals("200", post("/webLog/insert", Map.of(), null).get("code").asText());
        assertEquals(1, count("SELECT COUNT(*) FROM web_log WHERE create_time IS NOT NULL"));
    }
}
