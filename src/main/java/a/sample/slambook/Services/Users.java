/*
 * A plain mutable bean: a public no-argument constructor, and a getter and setter for each String
 * field. This is the shape Firebase's setValue and DataSnapshot.getValue(Users.class) use to map
 * it to database children by property name. DBHandler copies each field to and from the column of
 * the same position. The sign-up and login screens fill or read only name, email and userId. Every
 * field starts null, and nothing here validates or converts values.
 */
package a.sample.slambook.Services;

/**
 * One slam, and the record of one account (name, email, userId, token). Stored in Firebase by its
 * fields and in the local DBHandler table, one column a field.
 */
public class Users {
    /**
     * Stored in DBHandler's slam_key column; getSlam looks a slam up by it.
     */
    private String key;
    private String name;
    private String nickname;
    /**
     * DBHandler's identity for a slam: updateSlam and deleteSlam match rows on this value.
     */
    private String number;
    /**
     * For an account record, this is the address saved as the preference userEmail.
     */
    private String email;
    private String dob;
    private String dob2;
    private String image;
    private String signature;
    private String bloodgroup;
    private String hobbies;
    private String address;
    private String goal;
    private String place;
    private String life;
    private String friendship;
    private String mantra;
    /**
     * The spelling is also the local column name and, through the getter, the Firebase child name.
     * Renaming it moves where the data is read and written.
     */
    private String insprire;
    private String positive;
    private String style;
    private String animal;
    private String memorable;
    /**
     * Same rule as insprire: the field, the column and the Firebase child share this spelling.
     */
    private String embarassing;
    private String notice;
    private String college;
    private String prank;
    private String chillout;
    private String moodout;
    private String personality;
    /**
     * Firebase takes the child name from getThink_about_me, giving think_about_me. The getter and
     * setter must keep this exact form for existing data to load.
     */
    private String think_about_me;
    /**
     * Mapped like think_about_me; HomeTest checks that it survives an edit of one's own slam.
     */
    private String change_about_me;
    private String message;
    /**
     * Held as text like every field; HomeTest stores "10".
     */
    private String rate;
    /**
     * For an account, this is the seven-digit key made at sign-up. ActivityLogin.signedIn copies
     * it to the preference randomNumber.
     */
    private String userId;
    /**
     * AccountTest expects sign-up to leave a non-empty token under users/<uid>, and a later start
     * to keep an existing one.
     */
    private String token;

    /**
     * Firebase needs a no-argument constructor to build instances from snapshots. ActivityLogin
     * also uses it as an all-null record when users/<uid> holds nothing.
     */
    public Users() {
    }

    public String getKey() {
        return key;
    }

    /**
     * No checks are made: null is accepted, and DBHandler stores it as "".
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        // Changing the number of a loaded slam makes a later updateSlam or deleteSlam match the
        // new value, not the stored row.
        this.number = number;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getDob2() {
        return dob2;
    }

    public void setDob2(String dob2) {
        this.dob2 = dob2;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getBloodgroup() {
        return bloodgroup;
    }

    public void setBloodgroup(String bloodgroup) {
        this.bloodgroup = bloodgroup;
    }

    public String getHobbies() {
        return hobbies;
    }

    public void setHobbies(String hobbies) {
        this.hobbies = hobbies;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGoal() {
        return goal;
    }

    public void setGoal(String goal) {
        this.goal = goal;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getLife() {
        return life;
    }

    public void setLife(String life) {
        this.life = life;
    }

    public String getFriendship() {
        return friendship;
    }

    public void setFriendship(String friendship) {
        this.friendship = friendship;
    }

    public String getMantra() {
        return mantra;
    }

    public void setMantra(String mantra) {
        this.mantra = mantra;
    }

    public String getInsprire() {
        return insprire;
    }

    public void setInsprire(String insprire) {
        this.insprire = insprire;
    }

    public String getPositive() {
        return positive;
    }

    public void setPositive(String positive) {
        this.positive = positive;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getAnimal() {
        return animal;
    }

    public void setAnimal(String animal) {
        this.animal = animal;
    }

    public String getMemorable() {
        return memorable;
    }

    public void setMemorable(String memorable) {
        this.memorable = memorable;
    }

    public String getEmbarassing() {
        return embarassing;
    }

    public void setEmbarassing(String embarassing) {
        this.embarassing = embarassing;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getCollege() {
        return college;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    public String getPrank() {
        return prank;
    }

    public void setPrank(String prank) {
        this.prank = prank;
    }

    public String getChillout() {
        return chillout;
    }

    public void setChillout(String chillout) {
        this.chillout = chillout;
    }

    public String getMoodout() {
        return moodout;
    }

    public void setMoodout(String moodout) {
        this.moodout = moodout;
    }

    public String getPersonality() {
        return personality;
    }

    public void setPersonality(String personality) {
        this.personality = personality;
    }

    /**
     * Firebase strips "get" from this name to find the child, so the underscores are part of the
     * stored key.
     */
    public String getThink_about_me() {
        return think_about_me;
    }

    public void setThink_about_me(String think_about_me) {
        this.think_about_me = think_about_me;
    }

    public String getChange_about_me() {
        return change_about_me;
    }

    public void setChange_about_me(String change_about_me) {
        this.change_about_me = change_about_me;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        // Any string is accepted; the seven-digit form comes only from ActivitySignup.
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    /**
     * Last in DBHandler's column order, read back from cursor position 34.
     */
    public void setToken(String token) {
        this.token = token;
    }
}
