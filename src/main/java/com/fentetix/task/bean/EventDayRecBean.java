/*
 * Holds a list of recommendation entries, each a RectItem with a user's id, nickname, avatar, age,
 * work city, creation time and recommendation number. Entries only store values, and the list is
 * null until setData is called.
 */
package com.fentetix.task.bean;

import java.util.ArrayList;

/**
 * 今日推荐的返回数据Bean
 */
public class EventDayRecBean extends BaseBean {

    public static class RectItem {

        private int age;

        private String avatar;

        private String createTime;

        private String nickname;

        /**
         * recommendNum and createTime are stored as unparsed strings, so numeric or date
         * comparison needs conversion outside this class; age is the only int field.
         */
        private String recommendNum;

        private String userId;

        private String workCity;

        public int getAge() {
            return age;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRecommendNum() {
            return recommendNum;
        }

        public String getUserId() {
            return userId;
        }

        public String getWorkCity() {
            return workCity;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRecommendNum(String recommendNum) {
            this.recommendNum = recommendNum;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setWorkCity(String workCity) {
            this.workCity = workCity;
        }
    }


    /**
     * getData returns this list itself, so callers that modify it change the bean's contents.
     */
    private ArrayList<RectItem> data;

    public ArrayList<RectItem> getData() {
        return data;
    }

    public void setData(ArrayList<RectItem> data) {
        this.data = data;
    }
}
