/*
 * Holds say-hi detail data: a nested Data object with an email template (id and content), a
 * question flag and a list of SayHiDetailItem entries, each holding one person's profile fields
 * together with question and answer text. The classes only store values; no method parses,
 * converts or validates anything. Data's list starts empty, while the outer data field starts
 * null.
 */
package com.fentetix.task.bean;

import java.util.ArrayList;

public class EmailReceiveSayhiDetailBean extends BaseBean {

    /**
     * Profile fields mix types: age, height, gender, locked, photoCount and replayEmailAuthority
     * are ints, the two flags are booleans, and the rest, including salary and occupation, are
     * unparsed strings.
     */
    public static class SayHiDetailItem {

        private int age;

        private String answerContent;

        private String avatar;

        private String car;

        private String constellation;

        private String education;

        private int gender;

        /**
         * Exposed as isHasAvatar and setHasAvatar, so the property name seen through these
         * accessors is hasAvatar; like isOnline it reads false when never set.
         */
        private boolean isHasAvatar;

        private int height;

        private String hometown;

        private String house;

        private int locked;

        private String marriage;

        private String nickname;

        private boolean isOnline;

        private String occupation;

        /**
         * objMemberId and objAvatar are stored alongside userId and avatar as separate values; no
         * method links the two pairs or copies between them.
         */
        private String objMemberId;

        private String objAvatar;

        private int photoCount;

        /**
         * questionContent and answerContent are independent strings; nothing here checks that an
         * answer comes with a question.
         */
        private String questionContent;

        private int replayEmailAuthority;

        private String salary;

        private String userId;

        private String workCity;

        public int getAge() {
            return age;
        }

        public String getAnswerContent() {
            return answerContent;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCar() {
            return car;
        }

        public String getConstellation() {
            return constellation;
        }

        public String getEducation() {
            return education;
        }

        public int getGender() {
            return gender;
        }

        public int getHeight() {
            return height;
        }

        public String getHometown() {
            return hometown;
        }

        public String getHouse() {
            return house;
        }

        public int getLocked() {
            return locked;
        }

        public String getMarriage() {
            return marriage;
        }

        public String getNickname() {
            return nickname;
        }

        public boolean isOnline() {
            return isOnline;
        }

        public String getOccupation() {
            return occupation;
        }

        public int getPhotoCount() {
            return photoCount;
        }

        public String getQuestionContent() {
            return questionContent;
        }

        public int getReplayEmailAuthority() {
            return replayEmailAuthority;
        }

        public String getSalary() {
            return salary;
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

        public void setAnswerContent(String answerContent) {
            this.answerContent = answerContent;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCar(String car) {
            this.car = car;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setHometown(String hometown) {
            this.hometown = hometown;
        }

        public void setHouse(String house) {
            this.house = house;
        }

        public void setLocked(int locked) {
            this.locked = locked;
        }

        public void setMarriage(String marriage) {
            this.marriage = marriage;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOccupation(String occupation) {
            this.occupation = occupation;
        }

        public void setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
        }

        public void setQuestionContent(String questionContent) {
            this.questionContent = questionContent;
        }

        public void setReplayEmailAuthority(int replayEmailAuthority) {
            this.replayEmailAuthority = replayEmailAuthority;
        }

        public void setSalary(String salary) {
            this.salary = salary;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setWorkCity(String workCity) {
            this.workCity = workCity;
        }

        public String getObjMemberId() {
            return objMemberId;
        }

        public void setObjMemberId(String objMemberId) {
            this.objMemberId = objMemberId;
        }

        public String getObjAvatar() {
            return objAvatar;
        }

        public void setObjAvatar(String objAvatar) {
            this.objAvatar = objAvatar;
        }

        public boolean isHasAvatar() {
            return isHasAvatar;
        }

        public void setHasAvatar(boolean hasAvatar) {
            isHasAvatar = hasAvatar;
        }

        public void setOnline(boolean online) {
            isOnline = online;
        }
    }

    /**
     * Pairs a template (templateId and emailTemplateContent) with the sayHiList entries and the
     * isSetQuestion flag; nothing here applies the template fields to the list items.
     */
    public static class Data {

        private String emailTemplateContent;

        /**
         * Starts as an empty list, so getSayHiList returns a non-null list until setSayHiList
         * replaces it, possibly with null.
         */
        private ArrayList<SayHiDetailItem> sayHiList = new ArrayList<SayHiDetailItem>();

        private boolean isSetQuestion;

        private String templateId;

        public String getEmailTemplateContent() {
            return emailTemplateContent;
        }

        /**
         * Returns the stored list itself, so items added through it become part of this Data.
         */
        public ArrayList<SayHiDetailItem> getSayHiList() {
            return sayHiList;
        }

        public String getTemplateId() {
            return templateId;
        }

        public boolean isSetQuestion() {
            return isSetQuestion;
        }

        public void setEmailTemplateContent(String emailTemplateContent) {
            this.emailTemplateContent = emailTemplateContent;
        }

        public void setSayHiList(ArrayList<SayHiDetailItem> sayHiList) {
            this.sayHiList = sayHiList;
        }

        /**
         * Writes isSetQuestion; the setter name repeats Set because the property seen through
         * isSetQuestion() is called setQuestion.
         */
        public void setSetQuestion(boolean isSetQuestion) {
            this.isSetQuestion = isSetQuestion;
        }

        public void setTemplateId(String templateId) {
            this.templateId = templateId;
        }
    }

    /**
     * Null until setData is called, unlike the inner list, which is created with each Data
     * instance.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
