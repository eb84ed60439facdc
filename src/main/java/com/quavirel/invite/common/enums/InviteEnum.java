/*
 * Groups the enums that name the numeric codes and keys used for ticket claims, cache slots,
 * region levels and daily task types and time limits. Constants that carry a code keep it in a
 * field read through a getter, so callers store or compare that number rather than the ordinal.
 */
package com.quavirel.invite.common.enums;

public class InviteEnum {

    /**
     * 领券类型
     */
    public enum ticketType {
        /**
         * Each constant pairs a ticket type code with a count. RIDE gives type 2 and count 2,
         * while GENERAL (type 1) and HOTEL (type 3) both give count 1.
         */
        GENERAL(1, 1), RIDE(2, 2), HOTEL(3, 1);
        private int type;
        private int count;

        ticketType(int type, int count) {
            this.type = type;
            this.count = count;
        }

        public int getCount() {
            return this.count;
        }

        public int getType() {
            return this.type;
        }
    }

    /**
     * 缓存index
     */
    public enum CacheIndex {
        UserSession, MapArea, Wechat
    }


    /**
     * 国家地区
     */
    public enum Area {
        country("country"), countryList("countryList"), province("province"), city("city"), area("area");
        private String value;

        Area(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * 日常任务类型
     */
    public enum taskType {
        REGIST(1), NEWS(2), POSTER(3), WECHAT(4), JUMP_LINK(5);
        private int value;

        taskType(int value) {
            this.value = value;
        }

        public int getvalue() {
            return this.value;
        }
    }

    /**
     * 任务时间类型
     */
    public enum taskTimeType {
        /**
         * These values match TASK_ALWAYS, TASK_ONE_TIME and TASK_EVERY_DAY in InviteConstant: 1, 2
         * and 3.
         */
        ALWAYS(1), ONE_TIME(2), EVERY_DAY(3);
        private Integer value;

        taskTimeType(Integer value) {
            this.value = value;
        }

        public Integer getvalue() {
            return this.value;
        }
    }
}
