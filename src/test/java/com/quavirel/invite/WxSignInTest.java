/*
 * Tests WeChat sign-in over /wx: registering and updating a user from an encrypted payload, and
 * logging in to get an Access-Token with its Redis session. It also covers binding a mobile
 * through the session key, checking tokens, reading the user detail, and the global debug flag.
 * Users are matched by the unionid that StandInServer derives from each code, and a matched row's
 * invite_open_id is rewritten to the openid for APPID. Sessions live in Redis under the token
 * itself. The tests read them back both as raw keys with a TTL and as MySession objects.
 */
package com.quavirel.invite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.joneying.web.redis.RedisManager;
import com.quavirel.invite.common.session.MySession;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

import standin.StandInServer;

/**
 * WeChat sign-in over /wx: register, login with its token and Redis session, binding a mobile,
 * the token check, the user detail and the debug switch.
 */
class WxSignInTest extends ApiTestBase {

    /**
     * Reads raw key TTLs in seconds, and deletes keys to end a session.
     */
    @Autowired
    private StringRedisTemplate redis;

    /**
     * Reads the stored MySession for a token.
     */
    @Autowired
    private RedisManager redisManager;

    /**
     * Looks the row up by the unionid derived from the code rather than by openid, matching how
     * the server identifies users across apps.
     */
    private Map<String, Object> user(String code) {
        return jdbc.queryForMap("SELECT * FROM basic_user WHERE unionid = ?", StandInServer.unionid(code));
    }

    private int users() {
        return jdbc.queryForObject("SELECT COUNT(1) FROM basic_user", Integer.class);
    }

    /**
     * Logs in without a token. The new token, if any, is read from the last response's headers.
     */
    private JsonNode login(String code) throws Exception {
        return get("/wx/login/" + APPID + "/" + code, null);
    }

    @Test
    void registerCreatesTheUserAndASecondRegisterUpdatesIt() throws Exception {
        JsonNode first = register("reg-1", "张三");
        assertEquals("200", first.get("code").asText());
        assertEquals("张三", first.get("data").get("nickname").asText());
        Map<String, Object> row = user("reg-1");
        assertEquals("张三", row.get("nickname"));
        assertEquals("https://example.com/reg-1.png", row.get("avatar_url"));
        assertEquals("广东", row.get("province"));
        assertEquals("深圳", row.get("city"));
        assertEquals("invite", row.get("remark"));
        // invite_open_id holds the openid for APPID, which differs per app, while unionid stays
        // the same for the code.
        assertEquals(StandInServer.openid(APPID, "reg-1"), row.get("invite_open_id"));

        // A second register with the same code updates the existing row in place, keeping one user
        // with the same id.
        register("reg-1", "李四");
        assertEquals(1, users());
        assertEquals("李四", user("reg-1").get("nickname"));
        assertEquals(row.get("id"), user("reg-1").get("id"));
    }

    @Test
    void loginAnswersTheRegisteredUserWithATokenAndAFourHourSession() throws Exception {
        register("login-1", "王五");
        JsonNode body = login("login-1");
        assertEquals("200", body.get("code").asText());
        assertEquals(userId("login-1").intValue(), body.get("data").get("id").asInt());
        assertEquals("王五", body.get("data").get("nickname").asText());
        // isRegist is false because no edition-24 registration exists yet.
        assertFalse(body.get("data").get("isRegist").asBoolean());
        String token = last.headers().firstValue("Access-Token").orElseThrow();
        LocalDateTime expire = LocalDateTime.parse(last.headers().firstValue("Token-Expire").orElseThrow(),
                DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        // Token-Expire is four hours ahead, within a minute of slack for request time.
        assertTrue(Math.abs(Duration.between(LocalDateTime.now().plusHours(4), expire).getSeconds()) < 60);
        long ttl = redis.getExpire(token);
        // Four hours is 14400 seconds, and the 100-second margin allows for the time between login
        // and this check.
        assertTrue(ttl > 14300 && ttl <= 14400, "ttl " + ttl);
        MySession session = (MySession) redisManager.get(token);
        assertEquals(userId("login-1"), session.getUserId());
        assertEquals(StandInServer.sessionKey("login-1"), session.getSessionKey());
    }

    @Test
    void loginOfAnUnregisteredCodeAnswersNothing() throws Exception {
        // An unknown code still answers 200, but with no data and no token, and it creates no
        // user.
        JsonNode body = login("nobody-1");
        assertEquals("200", body.get("code").asText());
        assertTrue(body.path("data").isMissingNode() || body.get("data").isNull());
        assertTrue(last.headers().firstValue("Access-Token").isEmpty());
        assertEquals(0, users());
    }

    @Test
    void registerAndLoginWithARejectedCodeFail() throws Exception {
        // Rejected codes make both routes fail with 500, and no user row is created.
        assertEquals("500", post("/wx/register/" + APPID + "/bad.code", encrypt("reg-2", "{}"), null).get("code").asText());
        assertEquals("500", login("bad.code").get("code").asText());
        assertEquals(0, users());
    }

    @Test
    void isRegistFollowsThisEditionsRegistrationOnly() throws Exception {
        register("regist-1", "赵六");
        Integer id = userId("regist-1");
        // An edition-23 registration does not set isRegist. Only the edition-24 row added next
        // does.
        jdbc.update("INSERT INTO visit_regist_info (numbers, user_id, name) VALUES (23, ?, '赵六')", id);
        assertFalse(login("regist-1").get("data").get("isRegist").asBoolean());
        jdbc.update("INSERT INTO visit_regist_info (numbers, user_id, name) VALUES (24, ?, '赵六')", id);
        assertTrue(login("regist-1").get("data").get("isRegist").asBoolean());
    }

    @Test
    void aUserKnownByUnionidOnlyIsFoundAndTakesTheNewOpenid() throws Exception {
        // a row from another app: same unionid, another openid
        jdbc.update("INSERT INTO basic_user (nickname, invite_open_id, unionid, remark) VALUES ('旧', 'o-other', ?, 'invite')",
                StandInServer.unionid("union-1"));
        // Login finds the existing row by unionid alone and rewrites its invite_open_id to this
        // app's openid.
        JsonNode body = login("union-1");
        assertEquals("旧", body.get("data").get("nickname").asText());
        assertEquals(StandInServer.openid(APPID, "union-1"), user("union-1").get("invite_open_id"));

        // The openid is reset so that register must also fall back to the unionid match, updating
        // the row instead of inserting a second user.
        jdbc.update("UPDATE basic_user SET invite_open_id = 'o-other'");
        register("union-1", "新");
        assertEquals(1, users());
        assertEquals("新", user("union-1").get("nickname"));
        assertEquals(StandInServer.openid(APPID, "union-1"), user("union-1").get("invite_open_id"));
    }

    @Test
    void bindMobilePutsTheMobileIntoTheSessionAndTheRow() throws Exception {
        String token = signIn("mobile-1");
        // bindMobile, from the base class, encrypts the phone payload with the code's session key.
        JsonNode body = bindMobile(token, "mobile-1", "13800138000");
        assertEquals("200", body.get("code").asText());
        assertEquals("13800138000", body.get("data").get("phoneNumber").asText());
        assertEquals("13800138000", ((MySession) redisManager.get(token)).getMobile());
        // The rewritten session keeps a TTL above 14300 seconds, so binding does not cut its
        // lifetime.
        assertTrue(redis.getExpire(token) > 14300);
        assertEquals("13800138000", user("mobile-1").get("mobile"));
        assertEquals("13800138000", get("/wx/userDetail", token).get("data").get("mobile").asText());
    }

    @Test
    void bindMobileWantsTheSessionKeyOfTheSignedInCode() throws Exception {
        String token = signIn("mobile-2");
        // Without a token the call stops at 600.
        assertEquals("600", bindMobile(null, "mobile-2", "13800138000").get("code").asText());
        // encrypted with another code's session key: nothing is bound
        assertNotEquals("200", bindMobile(token, "mobile-3", "13800138001").path("code").asText());
        assertNull(((MySession) redisManager.get(token)).getMobile());
        assertNull(user("mobile-2").get("mobile"));
    }

    @Test
    void checkTokenTellsALiveTokenFromNone() throws Exception {
        String token = signIn("check-1");
        assertTrue(get("/wx/checkToken", token).get("data").asBoolean());
        assertFalse(get("/wx/checkToken", null).get("data").asBoolean());
        assertFalse(get("/wx/checkToken", "no-such-token").get("data").asBoolean());
        // Deleting the Redis key ends the session, so the token no longer checks as live.
        redis.delete(token);
        assertFalse(get("/wx/checkToken", token).get("data").asBoolean());
    }

    @Test
    void userDetailAnswersTheSignedInUser() throws Exception {
        String token = signIn("detail-1");
        // A second sign-in must not change whose detail the first token returns.
        signIn("detail-2");
        JsonNode data = get("/wx/userDetail", token).get("data");
        assertEquals(userId("detail-1").intValue(), data.get("id").asInt());
        assertEquals("user detail-1", data.get("nickname").asText());
        assertEquals("深圳", data.get("city").asText());
    }

    @Test
    void setDebugWantsASessionThenDebugGivesTheFlagBack() throws Exception {
        // Setting the flag needs a session, but reading it back with /wx/debug needs none.
        assertEquals("600", get("/wx/setDebug/true", null).get("code").asText());
        String token = signIn("debug-1");
        assertEquals("200", get("/wx/setDebug/true", token).get("code").asText());
        assertTrue(get("/wx/debug", null).get("data").asBoolean());
        get("/wx/setDebug/false", token);
        JsonNode data = get("/wx/debug", null).get("data");
        assertTrue(data.isBoolean() && !data.asBoolean());
    }
}
