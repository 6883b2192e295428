/*
 * Holds a list of contact entries, each an Item with profile fields, verification and membership
 * markers, and an optional Location. Items compare equal by userId alone, so list lookups such as
 * contains or indexOf match an entry whatever its other fields hold. The list itself is null until
 * setData is called.
 */
package com.fentetix.task.bean;

import java.util.ArrayList;

/**
 * 关注我的人，我所关注的-联系人的返回数据Bean
 */
public class AttentionListBean extends BaseBean {

    /**
     * Location carries coordinates together with its own userId, which is kept separately from the
     * Item's userId.
     */
    public static class Location {

        /**
         * Both coordinates start at -1 rather than 0, so a Location whose setters were never
         * called reports -1 for latitude and longitude.
         */
        private double latitude = -1;

        private double longitude = -1;

        private String userId;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getUserId() {
            return userId;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    public static class Item {

        /**
         * age, height and gender are strings here, while other beans in this package store age and
         * gender as ints, so values moved between them need conversion.
         */
        private String age;

        private String attentionTime;

        private String avatar;

        private String education;

        private String gender;

        /**
         * hasNotReadEmail is a boolean, while the other status markers below (isDiamondUser,
         * isVipUser, locked, online and the verified fields) are ints.
         */
        private boolean hasNotReadEmail;

        private String height;

        private int isDiamondUser;

        private int isVipUser;

        /**
         * Null unless setLocationInfo is called, so readers must check for null before reading
         * coordinates.
         */
        private Location LocationInfo;

        private int locked;

        private String nickname;

        private int online;

        private String userId;

        private int verifiedIdentity;

        private int verifiedMail;

        private int verifiedMobile;

        private String workCity;

        private int photoCount;

        public String getAge() {
            return age;
        }

        public String getAttentionTime() {
            return attentionTime;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getEducation() {
            return education;
        }

        public String getGender() {
            return gender;
        }

        public String getHeight() {
            return height;
        }

        public int getIsDiamondUser() {
            return isDiamondUser;
        }

        public int getIsVipUser() {
            return isVipUser;
        }

        public Location getLocationInfo() {
            return LocationInfo;
        }

        public int getLocked() {
            return locked;
        }

        public String getNickname() {
            return nickname;
        }

        public int getOnline() {
            return online;
        }

        public String getUserId() {
            return userId;
        }

        public int getVerifiedIdentity() {
            return verifiedIdentity;
        }

        public int getVerifiedMail() {
            return verifiedMail;
        }

        public int getVerifiedMobile() {
            return verifiedMobile;
        }

        public String getWorkCity() {
            return workCity;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setAttentionTime(String attentionTime) {
            this.attentionTime = attentionTime;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public boolean isHasNotReadEmail() {
            return hasNotReadEmail;
        }

        public void setHasNotReadEmail(boolean hasNotReadEmail) {
            this.hasNotReadEmail = hasNotReadEmail;
        }

        public void setIsDiamondUser(int isDiamondUser) {
            this.isDiamondUser = isDiamondUser;
        }

        public void setIsVipUser(int isVipUser) {
            this.isVipUser = isVipUser;
        }

        public void setLocationInfo(Location locationInfo) {
            this.LocationInfo = locationInfo;
        }

        public void setLocked(int locked) {
            this.locked = locked;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setVerifiedIdentity(int verifiedIdentity) {
            this.verifiedIdentity = verifiedIdentity;
        }

        public void setVerifiedMail(int verifiedMail) {
            this.verifiedMail = verifiedMail;
        }

        public void setVerifiedMobile(int verifiedMobile) {
            this.verifiedMobile = verifiedMobile;
        }

        public void setWorkCity(String workCity) {
            this.workCity = workCity;
        }

        public int getPhotoCount() {
            return photoCount;
        }

        public void setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
        }

        /**
         * Two Items are equal when they are the same instance or share a userId, so an item with
         * userId "42" equals another with userId "42" even if their nicknames differ. The method
         * calls equals on the other item's userId, so that value must be non-null; a null userId
         * on this side simply compares unequal.
         */
        @Override
        public boolean equals(Object o) {
            return o == this || (o instanceof Item
                    && ((Item) o).getUserId().equals(this.userId));
        }
    }

    /**
     * Null until setData runs; getData hands back the list itself, so callers that add or remove
     * items change this bean.
     */
    private ArrayList<Item> data;

    public ArrayList<Item> getData() {
        return data;
    }

    public void setData(ArrayList<Item> data) {
        this.data = data;
    }
}
