package com.quavirel.invite;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

/**
 * The service starts, the route rule maps the controllers, and the region routes answer the rows
 * put in; a guarded route wants a live session.
 */
class RegionRoutesTest extends ApiTestBase {

    @Test
    void areaRoutesAnswerThroughTheClassMapping() throws Exception {
        jdbc.update("INSERT INTO basic_area (id, pid, name) VALUES (1, 10, '宝安区'), (2, 10, '南山区'), (3, 11, '天河区')");
        assertEquals(3, post("/basic/area/findList", null, null).get("data").size());
        assertEquals("南山区", get("/basic/area/findById/2", null).get("data").get("name").asText());
        JsonNode byPid = get("/basic/area/findAreaByPid/10", null).get("data");
        assertEquals(2, byPid.size());
        assertEquals("宝安区", byPid.get(0).get("name").asText());
    }

    @Test
    void countriesProvincesCitiesAndAreasAnswer() throws Exception {
        jdbc.update("INSERT INTO basic_country (id, name) VALUES (1, '中国')");
        jdbc.update("INSERT INTO basic_province (id, name) VALUES (5, '广东')");
        jdbc.update("INSERT INTO basic_city (id, pid, name) VALUES (10, 5, '深圳'), (11, 5, '广州')");
        jdbc.update("INSERT INTO basic_area (id, pid, name) VALUES (1, 10, '宝安区')");
        assertEquals("中国", post("/basicCountry/findList", null, null).get("data").get(0).get("name").asText());
        assertEquals("广东", post("/basicProvince/findList", null, null).get("data").get(0).get("name").asText());
        assertEquals(2, post("/basicCity/findList", null, null).get("data").size());
        assertEquals(2, get("/basicCity/findCityByPid/5", null).get("data").size());
        assertEquals(2, get("/basicCity/findAreaByPid/5", null).get("data").size());
    }

    @Test
    void guardedRouteWantsALiveToken() throws Exception {
        jdbc.update("INSERT INTO basic_city (id, pid, name) VALUES (1, 5, '深圳')");
        assertEquals("600", get("/basicCity/findById/1", null).get("code").asText());
        assertEquals("600", get("/basicCity/findById/1", "no-such-token").get("code").asText());
        JsonNode city = get("/basicCity/findById/1", signIn("region-user"));
        assertEquals("200", city.get("code").asText());
        assertEquals("深圳", city.get("data").get("name").asText());
    }
}
