/*
 * Tests the visitor pre-registration API end to end: the card number pool, registering with SMS,
 * subscribe message and inviter credit, the lookups by mobile, invitees, car plates, and meetings
 * with enrolment. Each test sets up rows through jdbc and signs users in through the base class
 * helpers. It then calls the HTTP routes and checks both the JSON answer and the tables
 * underneath. The code field follows one pattern across these tests: 200 is success, 400 is a
 * rejected field, 500 is a refused operation, and 600 is a missing session. The numbers column
 * marks the edition, and only 24 counts as current.
 */
package com.quavirel.invite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.simm.publicservice.provider.SmsServiceStandIn;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import standin.StandInServer;

/**
 * Visitor pre-registration with its card number pool, registration lookups, car numbers, invited
 * visitors and the show's meetings, as a signed-in user with a bound mobile uses them.
 */
class VisitRegistrationTest extends ApiTestBase {

    /** Signs in the user of code and binds mobile; answers the Access-Token. */
    private String visitor(String code, String mobile) throws Exception {
        String token = signIn(code);
        bindMobile(token, code, mobile);
        return token;
    }

    /**
     * The DTO is copied into a HashMap because inviteUserId may be null, and Map.of rejects null
     * values. A null inviteUserId is still sent as an explicit null field.
     */
    private JsonNode regist(String token, String name, Integer inviteUserId) throws Exception {
        Map<String, Object> dto = new HashMap<>(Map.of("appId", APPID, "name", name, "company", "ACME"));
        dto.put("inviteUserId", inviteUserId);
        return post("/visitRegistInfo/regist", dto, token);
    }

    /**
     * Writes a registration straight into the table with a fixed identity card and card_no,
     * bypassing the pool and SMS. A null userId leaves the row unbound to any account, so tests
     * can check when a route binds it.
     */
    private void registration(Integer userId, Integer inviteUserId, String name, String mobile, int numbers, String created) {
        jdbc.update("INSERT INTO visit_regist_info (numbers, user_id, invite_user_id, name, mobile, identity_card, card_no, create_time)"
                + " VALUES (?, ?, ?, ?, ?, '440300199001011234', 'CN9', ?)", numbers, userId, inviteUserId, name, mobile, created);
    }

    /**
     * queryForMap throws unless exactly one row matches, so every use also asserts that the table
     * holds a single matching row.
     */
    private Map<String, Object> row(String sql, Object... args) {
        return jdbc.queryForMap(sql, args);
    }

    @Test
    void registNoRoutesFillPageFindUpdateAndDeleteThePool() throws Exception {
        String token = visitor("pool-admin", "13800000001");
        // Three edition-24 cards of type 1 are added, so a page size of 2 gives total 3 but only 2
        // records.
        for (String no : List.of("C001", "C002", "C003")) {
            assertEquals("200", post("/visitRegistNo/insert", Map.of("numbers", 24, "type", 1, "cardNo", no), token).get("code").asText());
        }
        JsonNode page = post("/visitRegistNo/findPage", Map.of("pageNum", 1, "pageSize", 2, "type", 1), token).get("data");
        assertEquals(3, page.get("total").asInt());
        assertEquals(2, page.get("records").size());
        int id = jdbc.queryForObject("SELECT id FROM visit_regist_no WHERE card_no = 'C001'", Integer.class);
        assertEquals("C001", get("/visitRegistNo/findById/" + id, token).get("data").get("cardNo").asText());
        // Update goes over PUT with only id and cardNo, and the change is checked in the table
        // rather than through the API.
        assertTrue(call("PUT", "/visitRegistNo/update", Map.of("id", id, "cardNo", "C009"), token).get("data").asBoolean());
        assertEquals("C009", jdbc.queryForObject("SELECT card_no FROM visit_regist_no WHERE id = ?", String.class, id));
        // Single delete takes the id in the path. The bulk delete below takes the remaining two
        // ids as the DELETE body and must empty the pool.
        assertTrue(get("/visitRegistNo/delete/" + id, token).get("data").asBoolean());
        List<Integer> rest = jdbc.queryForList("SELECT id FROM visit_regist_no", Integer.class);
        assertTrue(call("DELETE", "/visitRegistNo/delete", rest, token).get("data").asBoolean());
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM visit_regist_no", Integer.class));
    }

    @Test
    void registTakesANumberSendsSmsAndSubscribeMessageAndCreditsTheInviter() throws Exception {
        // The task is online and its window spans now, so an invited registration earns the
        // inviter its integral of 5.
        jdbc.update("INSERT INTO invite_basic_task (name, integral, type, task_type, is_online, start_time, end_time, create_time)"
                + " VALUES ('邀请注册', 5, 1, 1, 1, NOW() - INTERVAL 1 DAY, NOW() + INTERVAL 1 DAY, NOW())");
        jdbc.update("INSERT INTO visit_regist_no (numbers, type, card_no) VALUES (24, 1, 'CN0001')");
        // The inviter only needs to exist, so that userId("inviter") resolves to a real user id.
        signIn("inviter");
        String token = visitor("guest", "13800000003");
        assertEquals("200", regist(token, "张三", userId("inviter")).get("code").asText());

        Map<String, Object> info = row("SELECT * FROM visit_regist_info");
        assertEquals("CN0001", info.get("card_no"));
        assertEquals(userId("guest"), info.get("user_id"));
        assertEquals("13800000003", info.get("mobile"));
        assertEquals(24, info.get("numbers"));
        assertEquals("SMSOK", info.get("sms_status"));
        assertTrue(((String) info.get("sms_content")).contains("CN0001"));
        // SmsServiceStandIn.SENT records each send as "mobile: content", so this ties the stored
        // content to the message sent to the guest's mobile.
        assertTrue(SmsServiceStandIn.SENT.contains("13800000003: " + info.get("sms_content")));
        // The single pool card is consumed, so a registration removes the number it takes.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM visit_regist_no", Integer.class));
        // The subscribe message goes to the guest's openid for APPID, not to the inviter.
        assertEquals(StandInServer.openid(APPID, "guest"), StandInServer.lastMessage().get("touser"));

        // The log credits the inviter as user_id and records the guest as invite_user_id, the
        // reverse of the registration row.
        Map<String, Object> log = row("SELECT * FROM invite_basic_task_log");
        assertEquals(userId("inviter"), log.get("user_id"));
        assertEquals(userId("guest"), log.get("invite_user_id"));
        assertEquals(5, jdbc.queryForObject("SELECT integral FROM invite_basic_user_integral WHERE user_id = ?", Integer.class, userId("inviter")));
    }

    @Test
    void registRefusesABlankNameAnEmptyPoolARepeatedMobileAndCreditsNoSelfInvitation() throws Exception {
        // This task row leaves is_online to the column default. Since the only invite is a
        // self-invite, the log must stay empty either way.
        jdbc.update("INSERT INTO invite_basic_task (name, integral, type, task_type, start_time, end_time, create_time)"
                + " VALUES ('邀请注册', 5, 1, 1, NOW() - INTERVAL 1 DAY, NOW() + INTERVAL 1 DAY, NOW())");
        String token = visitor("self", "13800000004");
        // A blank name fails validation with 400 before the pool is touched. With no pool rows,
        // the next call fails with 500 and no row is written.
        assertEquals("400", regist(token, "", null).get("code").asText());
        assertEquals("500", regist(token, "李四", null).get("code").asText());
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM visit_regist_info", Integer.class));
        jdbc.update("INSERT INTO visit_regist_no (numbers, type, card_no) VALUES (24, 1, 'CN0001'), (24, 1, 'CN0002')");
        // Inviting oneself still registers, but invite_user_id is stored as null and no task log
        // is written.
        assertEquals("200", regist(token, "李四", userId("self")).get("code").asText());
        assertNull(row("SELECT invite_user_id FROM visit_regist_info").get("invite_user_id"));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM invite_basic_task_log", Integer.class));
        assertEquals("500", regist(token, "李四", null).get("code").asText());
        // Two cards were pooled and one was taken by the first registration, so the second
        // registration with the same mobile is refused.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM visit_regist_info", Integer.class));
        // the repeat puts its number back
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM visit_regist_no", Integer.class));
    }

    @Test
    void isRegistByMobileTellsWhoMustStillRegisterAndBindsTheCallersOwnRegistration() throws Exception {
        String token = visitor("asker", "13800000005");
        registration(null, null, "王五", "13900000001", 24, "2023-03-01 10:00:00");
        registration(null, null, "本人", "13800000005", 24, "2023-03-01 10:00:00");
        jdbc.update("INSERT INTO web_visit_group_user (number, name, mobile) VALUES (24, '团员', '13900000002')");
        // true means the mobile still has to register. An unknown mobile has neither a
        // registration nor a group-visitor row.
        assertTrue(post("/visitRegistInfo/isRegistByMobile/13900000009", null, token).get("data").asBoolean());
        // Another person's registration answers false but stays unbound, so only the caller's own
        // mobile is claimed.
        assertFalse(post("/visitRegistInfo/isRegistByMobile/13900000001", null, token).get("data").asBoolean());
        assertNull(row("SELECT user_id FROM visit_regist_info WHERE mobile = '13900000001'").get("user_id"));
        assertFalse(post("/visitRegistInfo/isRegistByMobile/13800000005", null, token).get("data").asBoolean());
        // Asking about one's own mobile binds that registration to the caller's user id.
        assertEquals(userId("asker"), row("SELECT user_id FROM visit_regist_info WHERE mobile = '13800000005'").get("user_id"));
        // A group-visitor row for the current edition also counts as registered.
        assertFalse(post("/visitRegistInfo/isRegistByMobile/13900000002", null, token).get("data").asBoolean());
    }

    @Test
    void myRegistAnswersTheCallersRegistrationOrGroupVisitorWithoutIdentityCard() throws Exception {
        registration(null, null, "王五", "13900000001", 24, "2023-03-01 10:00:00");
        registration(null, null, "旧届", "13900000003", 23, "2022-03-01 10:00:00");
        jdbc.update("INSERT INTO web_visit_group_user (number, name, mobile, identity_card, country_name, city_name)"
                + " VALUES (24, '团员', '13900000002', '440300199001019999', '中国', '深圳')");
        // Without a token the route answers 600 before any lookup.
        assertEquals("600", post("/visitRegistInfo/myRegist/13900000001", null, null).get("code").asText());
        String token = visitor("mine", "13900000001");
        // Asking for a mobile other than the caller's bound mobile is refused with 500, even
        // though a group row exists for it.
        assertEquals("500", post("/visitRegistInfo/myRegist/13900000002", null, token).get("code").asText());
        JsonNode mine = post("/visitRegistInfo/myRegist/13900000001", null, token).get("data");
        assertEquals("王五", mine.get("name").asText());
        // identityCard comes back as JSON null although the row stores one.
        assertTrue(mine.get("identityCard").isNull());
        // A group visitor is answered from web_visit_group_user, with city_name and country_name
        // mapped to city and country, and the identity card again left null.
        JsonNode group = post("/visitRegistInfo/myRegist/13900000002", null, visitor("grouped", "13900000002")).get("data");
        assertEquals("团员", group.get("name").asText());
        assertEquals("深圳", group.get("city").asText());
        assertEquals("中国", group.get("country").asText());
        assertTrue(group.get("identityCard").isNull());
        // A registration from edition 23 is not found, so the caller gets 500.
        assertEquals("500", post("/visitRegistInfo/myRegist/13900000003", null, visitor("old", "13900000003")).get("code").asText());
    }

    @Test
    void findInviteVisitorListsTheCallersInviteesOfThisEdition() throws Exception {
        String token = visitor("host", "13800000006");
        // Of the three rows, only the first is both invited by the host and in edition 24. The
        // second is invited by a different user id and the third is from edition 23.
        registration(null, userId("host"), "访客甲", "13900000011", 24, "2023-03-02 09:05:07");
        registration(null, userId("host") + 1, "别人的", "13900000012", 24, "2023-03-02 10:00:00");
        registration(null, userId("host"), "旧届", "13900000013", 23, "2022-03-02 10:00:00");
        JsonNode list = get("/visitRegistInfo/findInviteVisitor", token).get("data");
        assertEquals(1, list.size());
        assertEquals("访客甲", list.get(0).get("name").asText());
        // preRegistTime is the registration's create_time, formatted down to seconds.
        assertEquals("2023-03-02 09:05:07", list.get(0).get("preRegistTime").asText());
    }

    @Test
    void addCarNosStoresPlatesOnTheCallersRegistration() throws Exception {
        String token = visitor("driver", "13800000007");
        registration(userId("driver"), null, "司机", "13800000007", 24, "2023-03-01 10:00:00");
        // Plates are stored on the caller's own registration, and getCarNos returns them in the
        // order sent.
        assertEquals("200", post("/visitRegistInfo/addCarNos", Map.of("carNos", List.of("粤B12345", "粤B54321")), token).get("code").asText());
        JsonNode plates = get("/visitRegistInfo/getCarNos", token).get("data");
        assertEquals(List.of("粤B12345", "粤B54321"), List.of(plates.get(0).asText(), plates.get(1).asText()));
    }

    @Test
    void addCarNosFailsOnAnEmptyListOrWithoutRegistration() throws Exception {
        String token = visitor("walker", "13800000008");
        // With no registration for the caller, adding plates fails and getCarNos answers null
        // data.
        assertEquals("500", post("/visitRegistInfo/addCarNos", Map.of("carNos", List.of("粤B1")), token).get("code").asText());
        assertTrue(get("/visitRegistInfo/getCarNos", token).get("data").isNull());
        registration(userId("walker"), null, "行人", "13800000008", 24, "2023-03-01 10:00:00");
        // An empty list is refused even with a registration, and car_nos stays null.
        assertEquals("500", post("/visitRegistInfo/addCarNos", Map.of("carNos", List.of()), token).get("code").asText());
        assertNull(row("SELECT car_nos FROM visit_regist_info").get("car_nos"));
    }

    @Test
    void findMeetingGroupsThisEditionsOnlineShowMeetingsUnderOnlineThemesInOrder() throws Exception {
        // Themes are ordered by order_by, so theme 2 with order_by 1 comes before theme 1. Theme 3
        // is offline and is dropped.
        jdbc.update("INSERT INTO web_meeting_theme (id, name, is_online, order_by) VALUES (1, '主题B', 1, 2), (2, '主题A', 1, 1), (3, '下线', 0, 0)");
        // Only meetings 1 and 2 pass every filter. Meeting 3 is from an earlier year, 4 is
        // offline, 5 has type 1 instead of 2, and 6 has no theme.
        jdbc.update("INSERT INTO web_meeting (id, name, theme_id, type, is_online, is_top, start_time, end_time) VALUES"
                + " (1, '本届1', 1, 2, 1, 0, '2023-03-28 09:00:00', '2023-03-28 12:00:00'),"
                + " (2, '本届2', 2, 2, 1, 0, '2023-03-29 09:00:00', '2023-03-29 12:00:00'),"
                + " (3, '上届', 1, 2, 1, 0, '2022-03-28 09:00:00', '2022-03-28 12:00:00'),"
                + " (4, '下线', 1, 2, 0, 0, '2023-03-28 09:00:00', '2023-03-28 12:00:00'),"
                + " (5, '平时', 1, 1, 1, 0, '2023-05-01 09:00:00', '2023-05-01 12:00:00'),"
                + " (6, '无主题', NULL, 2, 1, 0, '2023-03-30 09:00:00', '2023-03-30 12:00:00')");
        // The route needs no token.
        JsonNode themes = get("/visitRegistInfo/findMeeting", null).get("data");
        assertEquals(2, themes.size());
        assertEquals("主题A", themes.get(0).get("name").asText());
        assertEquals("本届2", themes.get(0).get("meetingVos").get(0).get("name").asText());
        // Theme 1 keeps only meeting 1, because its other meetings are each filtered out.
        assertEquals(1, themes.get(1).get("meetingVos").size());
        assertEquals("本届1", themes.get(1).get("meetingVos").get(0).get("name").asText());
    }

    @Test
    void enrollMettingEnrollsTheRegisteredCallerSkippingMeetingsAlreadyEnrolled() throws Exception {
        String token = visitor("attendee", "13800000009");
        registration(userId("attendee"), null, "参会者", "13800000009", 24, "2023-03-01 10:00:00");
        assertEquals("200", post("/visitRegistInfo/enrollMetting", List.of(1, 2), token).get("code").asText());
        // The second call repeats meeting 2, which is skipped, so each meeting ends with exactly
        // one enrolment.
        assertEquals("200", post("/visitRegistInfo/enrollMetting", List.of(2, 3), token).get("code").asText());
        List<Map<String, Object>> enrolls = jdbc.queryForList("SELECT meeting_id, user_id, name, mobile FROM web_meeting_enroll ORDER BY meeting_id");
        assertEquals(List.of(1, 2, 3), enrolls.stream().map(e -> e.get("meeting_id")).toList());
        // The enrolment copies name and mobile from the caller's registration, not from the user
        // row.
        assertEquals(Map.of("meeting_id", 1, "user_id", userId("attendee"), "name", "参会者", "mobile", "13800000009"), enrolls.get(0));
    }
}
