/*
 * Holds account login data: the outer bean keeps the account id, password, open id and two flags
 * next to a nested Data object with cookies, profile fields and membership flags. Data is
 * Serializable, while the outer class has only what BaseBean gives it. Most members are plain
 * fields with accessors. setMemberType is the exception: it derives the three membership flags
 * from the memberType string, so those flags change only through that setter. Both toString
 * methods build readable dumps, and the outer one wraps the Data dump.
 */
package com.fentetix.task.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AccountLoginBean extends BaseBean {

    /**
     * Serializable, so a whole Data snapshot, cookie map included, can go through Java
     * serialization; every field type here (String, HashMap and primitives) is itself
     * serializable.
     */
    public static class Data implements Serializable {

        /**
         * A fixed value, so Data objects serialized before a recompile still deserialize; changing
         * it makes earlier serialized Data objects unreadable.
         */
        private static final long serialVersionUID = -3486120126071869357L;

        /**
         * Declared as HashMap rather than Map, so the setter takes a serializable map type;
         * toString prints it entry by entry.
         */
        private HashMap<String, String> cookieMap;

        private String cookieName;

        private String cookieValue;

        private String nickname;

        private String userId;

        private String code;

        private String password;

        private String memberType;

        private int photoCount;

        private int gender;

        public static int GENDER_MALE = 1;

        public static int GENDER_FEMALE = 2;

        private double goldAmount;

        /**
         * isDiamondMember, isReplyMember and isVipMember have no setters; setMemberType is their
         * only writer, and they stay false until it receives a non-empty string.
         */
        private boolean isDiamondMember;

        private boolean isReplyMember;

        private boolean isVipMember;

        private String s;

        private boolean isFirst;

        private boolean isLogin;

        private String workCity;

        private int cupid;

        private int age;

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public int getCupid() {
            return cupid;
        }

        public void setCupid(int cupid) {
            this.cupid = cupid;
        }

        public String getWorkCity() {
            return workCity;
        }

        public void setWorkCity(String workCity) {
            this.workCity = workCity;
        }

        public boolean isFirst() {
            return isFirst;
        }

        public void setFirst(boolean first) {
            isFirst = first;
        }

        public boolean isLogin() {
            return isLogin;
        }

        public void setLogin(boolean login) {
            isLogin = login;
        }

        public String getS() {

            return s;
        }

        public void setS(String s) {
            this.s = s;
        }

        public double getGoldAmount() {
            return goldAmount;
        }

        public void setGoldAmount(double goldAmount) {
            this.goldAmount = goldAmount;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getPhotoCount() {
            return photoCount;
        }

        public void setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
        }

        public String getCookieValue() {
            return cookieValue;
        }

        public void setCookieValue(String cookieValue) {
            this.cookieValue = cookieValue;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getMemberType() {
            return memberType;
        }

        public void setMemberType(String memberType) {
            this.memberType = memberType;
            // Null or empty input still stores memberType but leaves the three flags as they were,
            // so clearing memberType does not clear a flag set earlier.
            if (!TextUtils.isEmpty(memberType)) {
                // memberType is a comma-separated list of type codes
                this.isDiamondMember = memberType.contains(String.format(",%d,", 3));
                this.isReplyMember = memberType.contains(String.format(",%d,", 4));
                this.isVipMember = memberType.contains(String.format(",%d,", 18));
            }
        }

        public boolean isDiamondMember() {
            return isDiamondMember;
        }

        public boolean isReplyMember() {
            return isReplyMember;
        }

        public boolean isVipMember() {
            return isVipMember;
        }

        public HashMap<String, String> getCookieMap() {
            return cookieMap;
        }

        public void setCookieMap(HashMap<String, String> cookieMap) {
            this.cookieMap = cookieMap;
        }

        public String getCookieName() {
            return cookieName;
        }

        public void setCookieName(String cookieName) {
            this.cookieName = cookieName;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * Dumps the cookie, profile and membership fields in a fixed order; password, code, s,
         * isFirst, isLogin, cupid and age are not part of the output.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("cookieName=");
            sb.append(cookieName);
            sb.append(", cookieValue=");
            sb.append(cookieValue);
            sb.append(", nickname=");
            sb.append(nickname);
            sb.append(", userId=");
            sb.append(userId);
            sb.append(", memberType=");
            sb.append(memberType);
            sb.append(", photoCount=");
            sb.append(photoCount);
            sb.append(", gender=");
            sb.append(gender);
            sb.append(", goldAmount=");
            sb.append(goldAmount);
            sb.append(", isDiamondMember=");
            sb.append(isDiamondMember);
            sb.append(", isReplyMember=");
            sb.append(isReplyMember);
            sb.append(", isVipMember=");
            sb.append(isVipMember);
            sb.append(", workCity=");
            sb.append(workCity);
            sb.append(", cookieMap=");
            if (cookieMap != null) {
                sb.append("[");
                Iterator<Map.Entry<String, String>> it = cookieMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    // Each entry is followed by ", ", so the last one leaves a trailing separator:
                    // a map holding only a=1 prints as "[a=1, ]". Entry order follows HashMap
                    // iteration and is not fixed.
                    sb.append(entry.getKey() + "=" + entry.getValue() + ", ");
                }
                sb.append("]");
            } else {
                // A null map prints "[null]" while an empty map prints "[]", so the two cases can
                // be told apart in the output.
                sb.append("[null]");
            }
            return sb.toString();
        }

    }

    /**
     * accountId and accountPwd are separate from Data's userId and password; nothing in this class
     * copies one into the other.
     */
    private String accountId;

    private String accountPwd;

    private boolean isRememberPassword;

    private Data data;

    private String openId;

    private boolean isInitalPwd;

    public boolean isRememberPassword() {
        return isRememberPassword;
    }

    public void setRememberPassword(boolean rememberPassword) {
        isRememberPassword = rememberPassword;
    }

    public boolean isInitalPwd() {
        return isInitalPwd;
    }

    public void setInitalPwd(boolean initalPwd) {
        isInitalPwd = initalPwd;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountPwd() {
        return accountPwd;
    }

    public void setAccountPwd(String accountPwd) {
        this.accountPwd = accountPwd;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * Starts from BaseBean's toString, adds the Data dump ("null" when data is unset) and a
     * closing brace, then puts "AccountLoginBean{" in front; accountId, accountPwd, openId and the
     * two flags are not printed.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append(", data=" + data);
        sb.append("}");
        return "AccountLoginBean{" + sb.toString();
    }


}
