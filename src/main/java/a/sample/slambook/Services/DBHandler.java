/*
 * Keeps slams in one local SQLite table whose columns follow COLUMNS, plus an auto-increment id
 * used only for ordering. Writes go through values, which pairs each Users getter with the column
 * at the same index. Reads go through query, which projects COLUMNS, sorts by id and rebuilds each
 * row with users by cursor position. COLUMNS, the getter array and the setter sequence must stay
 * aligned index for index, or fields land in the wrong columns.
 */
package a.sample.slambook.Services;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The local copy of the slams: one table, one column for each Users field. A slam's number is its
 * identity here, so update and delete match rows on number. A column never written reads back as "".
 */
public class DBHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "slambook.db";
    /**
     * Raising this number runs onUpgrade, which drops the table and every stored slam with it.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_SLAMS = "slams";
    /**
     * The order is load-bearing. values indexes this array by position, and query passes it as the
     * projection, so cursor column i is COLUMNS[i].
     */
    private static final String[] COLUMNS = {
            "slam_key", "name", "nickname", "number", "email", "dob",
            "dob2", "image", "signature", "bloodgroup", "hobbies", "address",
            "goal", "place", "life", "friendship", "mantra", "insprire",
            "positive", "style", "animal", "memorable", "embarassing", "notice",
            "college", "prank", "chillout", "moodout", "personality", "think_about_me",
            "change_about_me", "message", "rate", "userId", "token"};

    public DBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is not in COLUMNS, so it is never read back into a Users. It exists to give query a
        // stable insertion order.
        StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE_SLAMS + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String column : COLUMNS) {
            sql.append(", ").append(column).append(" TEXT NOT NULL DEFAULT ''");
        }
        db.execSQL(sql.append(")").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No data is carried over: any version change rebuilds an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SLAMS);
        onCreate(db);
    }

    public void addSlam(Users users) {
        // number has no UNIQUE constraint, so adding a number already stored creates a second row.
        // getSlamByNumber then returns the older row, because query sorts by id.
        getWritableDatabase().insert(TABLE_SLAMS, null, values(users));
    }

    public void updateSlam(Users users) {
        // Every row with this number is overwritten, including its slam_key, since values writes
        // all columns.
        getWritableDatabase().update(TABLE_SLAMS, values(users), "number = ?", new String[]{users.getNumber()});
    }

    public void deleteSlam(Users users) {
        // Removes all rows that share the number, not just one.
        getWritableDatabase().delete(TABLE_SLAMS, "number = ?", new String[]{users.getNumber()});
    }

    public boolean checkSlamExist(String number) {
        // Costs a full query and row rebuild, the same as fetching the slam.
        return getSlamByNumber(number) != null;
    }

    public List<Users> getAllSlams() {
        // A null selection and argument read every row, oldest insert first.
        return query(null, null);
    }

    /** The first slam with this key, or null. */
    public Users getSlam(String key) {
        // Several rows may share a key; the one with the lowest id wins.
        List<Users> found = query("slam_key = ?", key);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The slam with this number, or null. */
    public Users getSlamByNumber(String number) {
        List<Users> found = query("number = ?", number);
        return found.isEmpty() ? null : found.get(0);
    }

    private List<Users> query(String selection, String argument) {
        List<Users> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE_SLAMS, COLUMNS, selection,
                argument == null ? null : new String[]{argument}, null, null, "id")) {
            while (cursor.moveToNext()) {
                list.add(users(cursor));
            }
        }
        return list;
    }

    private static ContentValues values(Users users) {
        String[] fields = {
                users.getKey(), users.getName(), users.getNickname(), users.getNumber(),
                users.getEmail(), users.getDob(), users.getDob2(), users.getImage(),
                users.getSignature(), users.getBloodgroup(), users.getHobbies(), users.getAddress(),
                users.getGoal(), users.getPlace(), users.getLife(), users.getFriendship(),
                users.getMantra(), users.getInsprire(), users.getPositive(), users.getStyle(),
                users.getAnimal(), users.getMemorable(), users.getEmbarassing(), users.getNotice(),
                users.getCollege(), users.getPrank(), users.getChillout(), users.getMoodout(),
                users.getPersonality(), users.getThink_about_me(), users.getChange_about_me(), users.getMessage(),
                users.getRate(), users.getUserId(), users.getToken()};
        ContentValues values = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            // Null fields are stored as "" so the NOT NULL columns accept a partly filled Users. A
            // field saved as null therefore reads back as "" and not null.
            values.put(COLUMNS[i], fields[i] == null ? "" : fields[i]);
        }
        return values;
    }

    private static Users users(Cursor cursor) {
        Users users = new Users();
        // Positions follow COLUMNS, from 0 for slam_key to 34 for token. Inserting a column in the
        // middle of COLUMNS shifts every later index here.
        users.setKey(cursor.getString(0));
        users.setName(cursor.getString(1));
        users.setNickname(cursor.getString(2));
        users.setNumber(cursor.getString(3));
        users.setEmail(cursor.getString(4));
        users.setDob(cursor.getString(5));
        users.setDob2(cursor.getString(6));
        users.setImage(cursor.getString(7));
        users.setSignature(cursor.getString(8));
        users.setBloodgroup(cursor.getString(9));
        users.setHobbies(cursor.getString(10));
        users.setAddress(cursor.getString(11));
        users.setGoal(cursor.getString(12));
        users.setPlace(cursor.getString(13));
        users.setLife(cursor.getString(14));
        users.setFriendship(cursor.getString(15));
        users.setMantra(cursor.getString(16));
        users.setInsprire(cursor.getString(17));
        users.setPositive(cursor.getString(18));
        users.setStyle(cursor.getString(19));
        users.setAnimal(cursor.getString(20));
        users.setMemorable(cursor.getString(21));
        users.setEmbarassing(cursor.getString(22));
        users.setNotice(cursor.getString(23));
        users.setCollege(cursor.getString(24));
        users.setPrank(cursor.getString(25));
        users.setChillout(cursor.getString(26));
        users.setMoodout(cursor.getString(27));
        users.setPersonality(cursor.getString(28));
        users.setThink_about_me(cursor.getString(29));
        users.setChange_about_me(cursor.getString(30));
        users.setMessage(cursor.getString(31));
        users.setRate(cursor.getString(32));
        users.setUserId(cursor.getString(33));
        users.setToken(cursor.getString(34));
        return users;
    }
}
