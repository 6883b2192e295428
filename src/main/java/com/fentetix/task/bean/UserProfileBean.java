/*
 * Holds a user profile as a tree of plain serializable beans: the outer bean wraps one Data
 * object, and Data points to an Appearance, a Detail, an Interest, a Mate, a Location and a list
 * of PhotoInfo entries. Every class here only stores values. Each getter returns the stored field
 * as it is, and each setter overwrites it, with no checks, conversions or copies. Java
 * serialization can reach the nested objects because each nested class implements Serializable. No
 * order of calls is required: an unset reference reads as null, an unset number as zero and an
 * unset boolean as false.
 */
package com.fentetix.task.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The outer bean's only own state is the data reference, so every profile value is reached through
 * getData(). Under Java serialization, state declared in BaseBean is written only if BaseBean is
 * itself serializable. Otherwise that state is rebuilt through BaseBean's no-argument constructor
 * when an instance is read back.
 */
public class UserProfileBean extends BaseBean implements Serializable {
    /**
     * Fixed stream version for this class. Changing the number makes previously serialized
     * instances fail to load with InvalidClassException. Keeping it while adding or removing
     * fields lets old streams load: added fields get their defaults and removed ones are skipped.
     */
    private static final long serialVersionUID = 7884155673283465357L;

    /**
     * Null until setData is called, so callers must check it before reaching into any nested
     * section.
     */
    private Data data;

    /**
     * Returns the same Data instance the bean holds, so edits made through it change this bean
     * directly.
     */
    public Data getData() {
        return data;
    }

    /**
     * Stores the caller's reference without copying it, so the caller and this bean share one Data
     * object afterwards. Passing null clears the profile.
     */
    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Stores a position as two primitive doubles. An unset Location reads as latitude 0.0 and
     * longitude 0.0, which cannot be told apart from a real point at that position. Only a null
     * LocationInfo in Data shows that there is no location at all.
     */
    public static class Location implements Serializable {
        private static final long serialVersionUID = 3508639828008371311L;

        /**
         * No range check is applied, so a latitude of 123.4 or a longitude of -500 is stored and
         * returned exactly as given.
         */
        private double latitude;
        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

    }

    /**
     * One entry of Data's photo list. It carries its own userId, and nothing in this class ties
     * that value to the userId held by Data.
     */
    public static class PhotoInfo implements Serializable {

        private static final long serialVersionUID = -4497202391365217225L;

        /**
         * avatar and verified are plain ints that read 0 until set. The setters accept any int, so
         * a value such as 7 passes through unchanged.
         */
        private int avatar;
        /**
         * photo and photoWithSize are two separate strings. Setting one never changes the other,
         * so they can drift apart if only one is updated.
         */
        private String photo;
        /**
         * Kept as a string, so two photos with the same id are not detected here. The list in Data
         * does not enforce uniqueness either.
         */
        private String photoId;
        private String photoWithSize;
        private String userId;
        private int verified;

        public int getAvatar() {
            return avatar;
        }

        public String getPhoto() {
            return photo;
        }

        public String getPhotoId() {
            return photoId;
        }

        public String getPhotoWithSize() {
            return photoWithSize;
        }

        public String getUserId() {
            return userId;
        }

        public int getVerified() {
            return verified;
        }

        public void setAvatar(int avatar) {
            this.avatar = avatar;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setPhotoId(String photoId) {
            this.photoId = photoId;
        }

        public void setPhotoWithSize(String photoWithSize) {
            this.photoWithSize = photoWithSize;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setVerified(int verified) {
            this.verified = verified;
        }

    }

    /**
     * Stores preference criteria. Every value except mateRestrict is a string, so numeric-looking
     * values are neither parsed nor compared. For example, age1 "30" and age2 "25" are stored
     * exactly as given, in either order.
     */
    public static class Mate implements Serializable {
        private static final long serialVersionUID = 3898294458017731256L;

        /**
         * age1 and age2 are independent fields. The same holds for education1/education2 and
         * height1/height2: no setter reads or adjusts its partner.
         */
        private String age1;
        private String age2;
        private String education1;
        private String education2;
        private String gender;
        private String height1;
        private String height2;
        private String marriage;
        private String mateContent;
        /**
         * The only primitive in Mate, so when unset it reads 0 while the string fields read null.
         */
        private int mateRestrict;
        private String photo;
        private String salary;
        /**
         * The three work-city slots are filled independently, so any of them may be null while a
         * later slot holds a value.
         */
        private String workCity1;
        private String workCity2;
        private String workCity3;

        public String getAge1() {
            return age1;
        }

        public String getAge2() {
            return age2;
        }

        public String getEducation1() {
            return education1;
        }

        public String getEducation2() {
            return education2;
        }

        public String getGender() {
            return gender;
        }

        public String getHeight1() {
            return height1;
        }

        public String getHeight2() {
            return height2;
        }

        public String getMarriage() {
            return marriage;
        }

        public String getMateContent() {
            return mateContent;
        }

        public int getMateRestrict() {
            return mateRestrict;
        }

        public String getPhoto() {
            return photo;
        }

        public String getSalary() {
            return salary;
        }

        public String getWorkCity1() {
            return workCity1;
        }

        public String getWorkCity2() {
            return workCity2;
        }

        public String getWorkCity3() {
            return workCity3;
        }

        public void setAge1(String age1) {
            this.age1 = age1;
        }

        public void setAge2(String age2) {
            this.age2 = age2;
        }

        public void setEducation1(String education1) {
            this.education1 = education1;
        }

        public void setEducation2(String education2) {
            this.education2 = education2;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setHeight1(String height1) {
            this.height1 = height1;
        }

        public void setHeight2(String height2) {
            this.height2 = height2;
        }

        public void setMarriage(String marriage) {
            this.marriage = marriage;
        }

        public void setMateContent(String mateContent) {
            this.mateContent = mateContent;
        }

        public void setMateRestrict(int mateRestrict) {
            this.mateRestrict = mateRestrict;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setSalary(String salary) {
            this.salary = salary;
        }

        public void setWorkCity1(String workCity1) {
            this.workCity1 = workCity1;
        }

        public void setWorkCity2(String workCity2) {
            this.workCity2 = workCity2;
        }

        public void setWorkCity3(String workCity3) {
            this.workCity3 = workCity3;
        }

    }

    /**
     * Nine free-text favourite fields, all strings and each null until set. No format or list
     * splitting is applied to any of them.
     */
    public static class Interest implements Serializable {

        private static final long serialVersionUID = 5954626324749883355L;

        private String favoriteActions;
        private String favoriteBooks;
        private String favoriteFoods;
        private String favoriteMovies;
        private String favoriteMusics;
        private String favoritePets;
        private String favoritePlaces;
        private String favoritePrograms;

        public String getFavoriteActions() {
            return favoriteActions;
        }

        public String getFavoriteBooks() {
            return favoriteBooks;
        }

        public String getFavoriteFoods() {
            return favoriteFoods;
        }

        public String getFavoriteMovies() {
            return favoriteMovies;
        }

        public String getFavoriteMusics() {
            return favoriteMusics;
        }

        public String getFavoritePets() {
            return favoritePets;
        }

        public String getFavoritePlaces() {
            return favoritePlaces;
        }

        public String getFavoritePrograms() {
            return favoritePrograms;
        }

        /**
         * Reads favoriteSports, whose field is declared at the end of the class. Declaration order
         * has no effect on access.
         */
        public String getFavoriteSports() {
            return favoriteSports;
        }

        public void setFavoriteActions(String favoriteActions) {
            this.favoriteActions = favoriteActions;
        }

        public void setFavoriteBooks(String favoriteBooks) {
            this.favoriteBooks = favoriteBooks;
        }

        public void setFavoriteFoods(String favoriteFoods) {
            this.favoriteFoods = favoriteFoods;
        }

        public void setFavoriteMovies(String favoriteMovies) {
            this.favoriteMovies = favoriteMovies;
        }

        public void setFavoriteMusics(String favoriteMusics) {
            this.favoriteMusics = favoriteMusics;
        }

        public void setFavoritePets(String favoritePets) {
            this.favoritePets = favoritePets;
        }

        public void setFavoritePlaces(String favoritePlaces) {
            this.favoritePlaces = favoritePlaces;
        }

        public void setFavoritePrograms(String favoritePrograms) {
            this.favoritePrograms = favoritePrograms;
        }

        public void setFavoriteSports(String favoriteSports) {
            this.favoriteSports = favoriteSports;
        }

        /**
         * Placed after the accessors. Field position in source changes neither access nor the
         * default serialized form, which orders fields by name.
         */
        private String favoriteSports;

    }

    /**
     * Eight string attributes. Even weight is a string, so a value like "60" is never converted to
     * a number inside this class.
     */
    public static class Appearance implements Serializable {
        private static final long serialVersionUID = 6498723110900885063L;

        private String bodyStyle;
        private String charmPart;
        private String eyeColor;
        private String feature;
        private String hairColor;
        private String hairstyle;
        /**
         * A single string here, unlike the List<String> label fields on Data. This class does no
         * splitting into separate items.
         */
        private String labels;
        private String weight;

        public String getBodyStyle() {
            return bodyStyle;
        }

        public String getCharmPart() {
            return charmPart;
        }

        public String getEyeColor() {
            return eyeColor;
        }

        public String getFeature() {
            return feature;
        }

        public String getHairColor() {
            return hairColor;
        }

        public String getHairstyle() {
            return hairstyle;
        }

        public String getLabels() {
            return labels;
        }

        public String getWeight() {
            return weight;
        }

        public void setBodyStyle(String bodyStyle) {
            this.bodyStyle = bodyStyle;
        }

        public void setCharmPart(String charmPart) {
            this.charmPart = charmPart;
        }

        public void setEyeColor(String eyeColor) {
            this.eyeColor = eyeColor;
        }

        public void setFeature(String feature) {
            this.feature = feature;
        }

        public void setHairColor(String hairColor) {
            this.hairColor = hairColor;
        }

        public void setHairstyle(String hairstyle) {
            this.hairstyle = hairstyle;
        }

        public void setLabels(String labels) {
            this.labels = labels;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

    }

    /**
     * Twenty-nine string attributes, each independent and null until set. No setter validates its
     * value or updates a related field.
     */
    public static class Detail implements Serializable {
        private static final long serialVersionUID = 2403326798308361514L;

        private String affectPerson;
        private String affectReason;
        private String animalSign;
        /**
         * Data has its own bloodType field. The two are separate, so setting one leaves the other
         * as it was.
         */
        private String bloodType;
        private String consumption;
        private String corporationName;
        private String corporationTrade;
        private String corporationType;
        private String drinking;
        private String exerciseHabit;
        private String faith;
        private String graduateSchool;
        /**
         * hometown and hometownCityCode are stored separately. Nothing keeps the text consistent
         * with the code when only one is changed.
         */
        private String hometown;
        private String hometownCityCode;
        private String incomeDescription;
        private String languages;
        /**
         * Stored as a string like every other Detail field, so yes/no style answers are not turned
         * into booleans here.
         */
        private String liveWithInLaws;
        private String major;
        private String nationality;
        private String personality;
        private String regResidence;
        private String restHabit;
        private String romantic;
        private String sibling;
        private String smoking;
        private String specialties;
        private String startSchool;
        private String wantChildren;
        private String workSituation;

        public String getAffectPerson() {
            return affectPerson;
        }

        public String getAffectReason() {
            return affectReason;
        }

        public String getAnimalSign() {
            return animalSign;
        }

        public String getBloodType() {
            return bloodType;
        }

        public String getConsumption() {
            return consumption;
        }

        public String getCorporationName() {
            return corporationName;
        }

        public String getCorporationTrade() {
            return corporationTrade;
        }

        public String getCorporationType() {
            return corporationType;
        }

        public String getDrinking() {
            return drinking;
        }

        public String getExerciseHabit() {
            return exerciseHabit;
        }

        public String getFaith() {
            return faith;
        }

        public String getGraduateSchool() {
            return graduateSchool;
        }

        public String getHometown() {
            return hometown;
        }

        public String getHometownCityCode() {
            return hometownCityCode;
        }

        public String getIncomeDescription() {
            return incomeDescription;
        }

        public String getLanguages() {
            return languages;
        }

        public String getLiveWithInLaws() {
            return liveWithInLaws;
        }

        public String getMajor() {
            return major;
        }

        public String getNationality() {
            return nationality;
        }

        public String getPersonality() {
            return personality;
        }

        public String getRegResidence() {
            return regResidence;
        }

        public String getRestHabit() {
            return restHabit;
        }

        public String getRomantic() {
            return romantic;
        }

        public String getSibling() {
            return sibling;
        }

        public String getSmoking() {
            return smoking;
        }

        public String getSpecialties() {
            return specialties;
        }

        public String getStartSchool() {
            return startSchool;
        }

        public String getWantChildren() {
            return wantChildren;
        }

        public String getWorkSituation() {
            return workSituation;
        }

        public void setAffectPerson(String affectPerson) {
            this.affectPerson = affectPerson;
        }

        public void setAffectReason(String affectReason) {
            this.affectReason = affectReason;
        }

        public void setAnimalSign(String animalSign) {
            this.animalSign = animalSign;
        }

        public void setBloodType(String bloodType) {
            this.bloodType = bloodType;
        }

        public void setConsumption(String consumption) {
            this.consumption = consumption;
        }

        public void setCorporationName(String corporationName) {
            this.corporationName = corporationName;
        }

        public void setCorporationTrade(String corporationTrade) {
            this.corporationTrade = corporationTrade;
        }

        public void setCorporationType(String corporationType) {
            this.corporationType = corporationType;
        }

        public void setDrinking(String drinking) {
            this.drinking = drinking;
        }

        public void setExerciseHabit(String exerciseHabit) {
            this.exerciseHabit = exerciseHabit;
        }

        public void setFaith(String faith) {
            this.faith = faith;
        }

        public void setGraduateSchool(String graduateSchool) {
            this.graduateSchool = graduateSchool;
        }

        public void setHometown(String hometown) {
            this.hometown = hometown;
        }

        public void setHometownCityCode(String hometownCityCode) {
            this.hometownCityCode = hometownCityCode;
        }

        public void setIncomeDescription(String incomeDescription) {
            this.incomeDescription = incomeDescription;
        }

        public void setLanguages(String languages) {
            this.languages = languages;
        }

        public void setLiveWithInLaws(String liveWithInLaws) {
            this.liveWithInLaws = liveWithInLaws;
        }

        public void setMajor(String major) {
            this.major = major;
        }

        public void setNationality(String nationality) {
            this.nationality = nationality;
        }

        public void setPersonality(String personality) {
            this.personality = personality;
        }

        public void setRegResidence(String regResidence) {
            this.regResidence = regResidence;
        }

        public void setRestHabit(String restHabit) {
            this.restHabit = restHabit;
        }

        public void setRomantic(String romantic) {
            this.romantic = romantic;
        }

        public void setSibling(String sibling) {
            this.sibling = sibling;
        }

        public void setSmoking(String smoking) {
            this.smoking = smoking;
        }

        public void setSpecialties(String specialties) {
            this.specialties = specialties;
        }

        public void setStartSchool(String startSchool) {
            this.startSchool = startSchool;
        }

        public void setWantChildren(String wantChildren) {
            this.wantChildren = wantChildren;
        }

        public void setWorkSituation(String workSituation) {
            this.workSituation = workSituation;
        }

    }

    /**
     * Main profile payload, mixing ints, one double, one boolean, strings, string lists, a photo
     * list and nested section beans. Each getter and setter reads or writes exactly one field, and
     * none derives a value from another field.
     */
    public static class Data implements Serializable {
        private static final long serialVersionUID = -8093987193588700253L;

        /**
         * age is an int stored independently of the birthday string. Setting the birthday never
         * recomputes age, and the reverse is also true.
         */
        private int age;
        /**
         * Each nested section (appearance, detail, interest, mate) stays null until its setter is
         * called, so callers must null-check before reading inner fields.
         */
        private Appearance appearance;
        private String avatar;
        private int avatarVerified;
        private String birthday;
        /**
         * Independent of Detail's bloodType. The two copies are never synchronised.
         */
        private String bloodType;
        private String car;
        private String children;
        /**
         * currentIsVipUser and isVipUser are two separate ints. Setting one does not change the
         * other, and each reads 0 until set.
         */
        private int currentIsVipUser;
        private Detail detail;
        /**
         * education/educationCode, marriage/marriageCode and workCity/workCityCode are pairs of
         * separate strings. Updating one member of a pair leaves the other unchanged.
         */
        private String education;
        private String educationCode;
        /**
         * Declared through the List interface. For Java serialization, the concrete list object
         * must itself be serializable, or writing this Data fails with NotSerializableException.
         */
        private List<String> featureLables;
        private String gameUrl;
        private String gender;
        /**
         * A binary double, so decimal amounts are not exact. For example, 0.1 + 0.2 yields
         * 0.30000000000000004, and any arithmetic done on this value inherits that rounding.
         */
        private double goldAmount;
        private int hasVerifiedPhoto;
        private String height;
        private String house;
        private Interest interest;
        private List<String> interestLables;
        private String introduce;
        /**
         * A primitive boolean that defaults to false. Its accessors are isAttentioned() and
         * setAttentioned(), so JavaBeans introspection names the property "attentioned", not
         * "isAttentioned".
         */
        private boolean isAttentioned;
        private int isContact;
        private int isDiamondUser;
        private int isHonor;
        private int isReplyUser;
        private int isVipUser;
        private List<String> lables;
        /**
         * The field name starts with a capital letter. The setter depends on its parameter
         * differing only in case.
         */
        private Location LocationInfo;
        private String loginTimeDesc;
        private String marriage;
        private String marriageCode;
        private Mate mate;

        private String mojingNews;

        private int myInterestCount;
        private String nation;
        private String nickname;
        private String nicknameProfileShow;
        private String occupation;
        private int online;
        /**
         * Held separately from photoList. With a three-entry list and photoCount never set, this
         * still reads 0.
         */
        private int photoCount;
        /**
         * Typed as the concrete ArrayList rather than List. The setter therefore only accepts an
         * ArrayList, which is itself serializable.
         */
        private ArrayList<PhotoInfo> photoList;
        /**
         * A string, so no numeric range is enforced. A value like "120" is kept exactly as set.
         */
        private String profilePercent;
        private int pushSwitch;
        /**
         * replayPercent and replayPercentString are independent. Changing the int does not rebuild
         * the string, and the reverse is also true.
         */
        private int replayPercent;
        private String replayPercentString;
        private String requesterAvatar;
        private String salary;
        private int sendEmailAuthority;
        private String services;
        private int showGame;
        private String userId;
        private int verifiedIdentity;
        private int verifiedMail;
        private int verifiedMobile;
        private String workCity;
        private String workCityCode;

        // 是否是vip用户
        public int getCurrentIsVipUser() {
            // Returns the raw int exactly as set, or 0 if never set. The separate isVipUser field
            // is not consulted.
            return currentIsVipUser;
        }

        public void setCurrentIsVipUser(int currentIsVipUser) {
            this.currentIsVipUser = currentIsVipUser;
        }

        /**
         * Returns the live list, or null when unset. Adding or removing items through the returned
         * list changes this Data directly.
         */
        public List<String> getFeatureLables() {
            return featureLables;
        }

        /**
         * Keeps the caller's list object itself, so later changes the caller makes to that list
         * show up here.
         */
        public void setFeatureLables(List<String> featureLables) {
            this.featureLables = featureLables;
        }

        public List<String> getInterestLables() {
            return interestLables;
        }

        public void setInterestLables(List<String> interestLables) {
            this.interestLables = interestLables;
        }

        /**
         * Returns the stored double as is, with no rounding or scaling to a currency unit.
         */
        public double getGoldAmount() {
            return goldAmount;
        }

        /**
         * Reads the boolean field and returns false if it was never set.
         */
        public boolean isAttentioned() {
            return isAttentioned;
        }

        /**
         * The setter name drops the "is" prefix to match the isAttentioned() getter as one
         * JavaBeans property.
         */
        public void setAttentioned(boolean isAttentioned) {
            this.isAttentioned = isAttentioned;
        }

        public int getIsHonor() {

            return isHonor;
        }

        public void setIsHonor(int isHonor) {
            this.isHonor = isHonor;
        }

        public int getIsContact() {
            return isContact;
        }

        public void setIsContact(int isContact) {
            this.isContact = isContact;
        }

        /**
         * Any double is accepted, including negative values and NaN. Nothing here checks the
         * amount.
         */
        public void setGoldAmount(double goldAmount) {
            this.goldAmount = goldAmount;
        }

        public int getMyInterestCount() {
            return myInterestCount;
        }

        /**
         * Stored as given. The count is not derived from any list held in this class.
         */
        public void setMyInterestCount(int myInterestCount) {
            this.myInterestCount = myInterestCount;
        }

        public int getIsVipUser() {
            return isVipUser;
        }

        public void setIsVipUser(int isVipUser) {
            this.isVipUser = isVipUser;
        }

        /**
         * Returns the same ArrayList this Data holds. Appending a PhotoInfo through it does not
         * update photoCount.
         */
        public ArrayList<PhotoInfo> getPhotoList() {
            return photoList;
        }

        /**
         * Requires an ArrayList. A list from List.of or Arrays.asList must first be wrapped, for
         * example new ArrayList<>(list), before it can be passed in.
         */
        public void setPhotoList(ArrayList<PhotoInfo> photoList) {
            this.photoList = photoList;
        }

        public String getRequesterAvatar() {
            return requesterAvatar;
        }

        public void setRequesterAvatar(String requesterAvatar) {
            this.requesterAvatar = requesterAvatar;
        }

        /**
         * Returns the percentage as the raw string that was set, with no parsing.
         */
        public String getProfilePercent() {
            return profilePercent;
        }

        /**
         * Returns the stored int, or 0 if unset. It is never computed from the birthday.
         */
        public int getAge() {
            return age;
        }

        public Appearance getAppearance() {
            return appearance;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getAvatarVerified() {
            return avatarVerified;
        }

        /**
         * Returns the birthday as an unparsed string. No date format is checked.
         */
        public String getBirthday() {
            return birthday;
        }

        public String getBloodType() {
            return bloodType;
        }

        public String getCar() {
            return car;
        }

        public String getChildren() {
            return children;
        }

        public Detail getDetail() {
            return detail;
        }

        public String getEducation() {
            return education;
        }

        public String getEducationCode() {
            return educationCode;
        }

        public String getGameUrl() {
            return gameUrl;
        }

        public String getGender() {
            return gender;
        }

        /**
         * Like the other int flags in Data, reads 0 until set and returns whatever int was stored.
         */
        public int getHasVerifiedPhoto() {
            return hasVerifiedPhoto;
        }

        public String getHeight() {
            return height;
        }

        public String getHouse() {
            return house;
        }

        public Interest getInterest() {
            return interest;
        }

        public String getIntroduce() {
            return introduce;
        }

        public int getIsDiamondUser() {
            return isDiamondUser;
        }

        public int getIsReplyUser() {
            return isReplyUser;
        }

        /**
         * Returns the live list, or null when unset. It is separate from featureLables and
         * interestLables, and no list is merged into another.
         */
        public List<String> getLables() {
            return lables;
        }

        /**
         * Returns null when no location was set. This is the only way to tell a missing position
         * from coordinates of 0.0.
         */
        public Location getLocationInfo() {
            return LocationInfo;
        }

        public String getLoginTimeDesc() {
            return loginTimeDesc;
        }

        public String getMarriage() {
            return marriage;
        }

        public String getMarriageCode() {
            return marriageCode;
        }

        public Mate getMate() {
            return mate;
        }

        public String getMojingNews() {
            return mojingNews;
        }

        public String getNation() {
            return nation;
        }

        public String getNickname() {
            return nickname;
        }

        public String getNicknameProfileShow() {
            return nicknameProfileShow;
        }

        public String getOccupation() {
            return occupation;
        }

        public int getOnline() {
            return online;
        }

        public int getPhotoCount() {
            return photoCount;
        }

        public int getPushSwitch() {
            return pushSwitch;
        }

        /**
         * Returns the stored int. No conversion to or from replayPercentString takes place.
         */
        public int getReplayPercent() {
            return replayPercent;
        }

        public String getReplayPercentString() {
            return replayPercentString;
        }

        public String getSalary() {
            return salary;
        }

        public int getSendEmailAuthority() {
            return sendEmailAuthority;
        }

        public String getServices() {
            return services;
        }

        public int getShowGame() {
            return showGame;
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

        public String getWorkCityCode() {
            return workCityCode;
        }

        /**
         * No check against birthday or any range, so an age of -1 or 300 is stored as given.
         */
        public void setAge(int age) {
            this.age = age;
        }

        public void setAppearance(Appearance appearance) {
            this.appearance = appearance;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAvatarVerified(int avatarVerified) {
            this.avatarVerified = avatarVerified;
        }

        /**
         * Stored as given, with no parsing. Changing it does not update age.
         */
        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setBloodType(String bloodType) {
            this.bloodType = bloodType;
        }

        public void setCar(String car) {
            this.car = car;
        }

        public void setChildren(String children) {
            this.children = children;
        }

        public void setDetail(Detail detail) {
            this.detail = detail;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public void setEducationCode(String educationCode) {
            this.educationCode = educationCode;
        }

        public void setGameUrl(String gameUrl) {
            this.gameUrl = gameUrl;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setHasVerifiedPhoto(int hasVerifiedPhoto) {
            this.hasVerifiedPhoto = hasVerifiedPhoto;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setHouse(String house) {
            this.house = house;
        }

        public void setInterest(Interest interest) {
            this.interest = interest;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public void setIsDiamondUser(int isDiamondUser) {
            this.isDiamondUser = isDiamondUser;
        }

        public void setIsReplyUser(int isReplyUser) {
            this.isReplyUser = isReplyUser;
        }

        /**
         * Stores the caller's list reference directly. A null argument clears the labels.
         */
        public void setLables(List<String> lables) {
            this.lables = lables;
        }

        /**
         * The assignment works without "this." only because the parameter name differs in case
         * from the field. If the parameter were renamed to LocationInfo, the line would assign the
         * parameter to itself and the field would stay unchanged.
         */
        public void setLocationInfo(Location locationInfo) {
            LocationInfo = locationInfo;
        }

        public void setLoginTimeDesc(String loginTimeDesc) {
            this.loginTimeDesc = loginTimeDesc;
        }

        public void setMarriage(String marriage) {
            this.marriage = marriage;
        }

        public void setMarriageCode(String marriageCode) {
            this.marriageCode = marriageCode;
        }

        /**
         * Replaces the whole Mate object. Fields of a previously held Mate are not carried over.
         */
        public void setMate(Mate mate) {
            this.mate = mate;
        }

        public void setMojingNews(String mojingNews) {
            this.mojingNews = mojingNews;
        }

        public void setNation(String nation) {
            this.nation = nation;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setNicknameProfileShow(String nicknameProfileShow) {
            this.nicknameProfileShow = nicknameProfileShow;
        }

        public void setOccupation(String occupation) {
            this.occupation = occupation;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        /**
         * Not checked against photoList, so setting 5 while the list holds two entries leaves both
         * values as they are.
         */
        public void setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
        }

        /**
         * Accepts any string. A value like "abc" is kept exactly as set.
         */
        public void setProfilePercent(String profilePercent) {
            this.profilePercent = profilePercent;
        }

        public void setPushSwitch(int pushSwitch) {
            this.pushSwitch = pushSwitch;
        }

        /**
         * No clamping is done, so 150 is stored as 150, and replayPercentString is left as it was.
         */
        public void setReplayPercent(int replayPercent) {
            this.replayPercent = replayPercent;
        }

        public void setReplayPercentString(String replayPercentString) {
            this.replayPercentString = replayPercentString;
        }

        public void setSalary(String salary) {
            this.salary = salary;
        }

        public void setSendEmailAuthority(int sendEmailAuthority) {
            this.sendEmailAuthority = sendEmailAuthority;
        }

        public void setServices(String services) {
            this.services = services;
        }

        public void setShowGame(int showGame) {
            this.showGame = showGame;
        }

        /**
         * Only changes this field. The userId inside each PhotoInfo of photoList keeps its own
         * value.
         */
        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setVerifiedIdentity(int verifiedIdentity) {
            this.verifiedIdentity = verifiedIdentity;
        }

        /**
         * The verification flags are independent ints. Setting one does not affect
         * verifiedIdentity, verifiedMobile or avatarVerified.
         */
        public void setVerifiedMail(int verifiedMail) {
            this.verifiedMail = verifiedMail;
        }

        public void setVerifiedMobile(int verifiedMobile) {
            this.verifiedMobile = verifiedMobile;
        }

        public void setWorkCity(String workCity) {
            this.workCity = workCity;
        }

        /**
         * Changes only the code, leaving the workCity text as it was. Callers that change the city
         * must update both fields.
         */
        public void setWorkCityCode(String workCityCode) {
            this.workCityCode = workCityCode;
        }

    }

}
