/*
 * Checks the main screen's lists after a sign-up through the app's own screens. Each test seeds
 * slams either straight into the local DBHandler store or under the user's Firebase node, then
 * lays out the RecyclerView so its rows exist as child views. It then reads row texts, types into
 * a toolbar search view, or taps rows and buttons, and checks the result. The tests cover Firebase
 * sync and its birthday alarm, browse order and search, PDF export, one slam's details and
 * deletion, the birthday list, and contact actions. Every action goes through SlamTest helpers
 * that idle the main looper, so posted work has finished before each assertion.
 */
package a.sample.slambook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.sample.slambook.Services.DBHandler;
import a.sample.slambook.Services.Users;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class ListsTest extends SlamTest {

    /** Signs up, then stores three friends' slams and the user's own on this device. */
    private static MainActivity withSlams() {
        return addSlams(signUp("Asha", "asha@mail.example"));
    }

    /**
     * The rows are picked so the tests can tell order and filters apart. Lowercase "meera" lands
     * between "Asha" and "Ravi" only when case is ignored. "Asha" shares the signed-up user's name
     * and is absent from every list checked. "Zoe" has no birthday. "2000-3-7" is unpadded, while
     * its month-day is given as "03-07".
     */
    private static MainActivity addSlams(MainActivity main) {
        DBHandler db = new DBHandler(main);
        db.addSlam(slam("Asha", "9876543210", "1999-12-24", "12-24"));
        db.addSlam(slam("Ravi", "9123456789", "2000-3-7", "03-07"));
        db.addSlam(slam("meera", "9000000001", "1998-12-02", "12-02"));
        db.addSlam(slam("Zoe", "9555000111", "", ""));
        return main;
    }

    /**
     * Measures and lays out the list over a 1080 by 1920 area so the few seeded rows are bound as
     * child views before they are read. Before layout, getChildCount reports no rows.
     */
    private static RecyclerView list(MainActivity main, int id) {
        RecyclerView list = main.findViewById(id);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Returns one string per laid-out row, in screen order, taken from the textId view inside that
     * row. Rows outside the layout area would not be seen.
     */
    private static List<String> rows(MainActivity main, int listId, int textId) {
        RecyclerView list = list(main, listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return rows;
    }

    /**
     * Sets the query on the SearchView inside the toolbar item without submitting it, so only the
     * text-change path runs; the filter must react to typing alone. Idling lets the filtered rows
     * post before the caller reads them.
     */
    private static void search(MainActivity main, int menuId, String query) {
        ((SearchView) menu(main, menuId).getActionView()).setQuery(query, false);
        idle();
    }

    @Test
    public void syncCopiesFriendsSlamsAndFollowsChangesAndRemovals() throws Exception {
        MainActivity main = signUp("Asha", "asha@mail.example");
        String key = prefs().getString("randomNumber", null);
        DBHandler db = new DBHandler(main);
        // The user's slams live under slams/<key>, where key is the "randomNumber" value the app
        // saved in "MyPref" during sign-up.
        DatabaseReference slams = FirebaseDatabase.getInstance().getReference("slams").child(key);
        // The child under the user's own key is their own slam, and "Nobody" has an empty number.
        // The count of 1 checked below shows that only Ravi is copied into the local store.
        slams.child(key).setValue(slam("Asha", "9876543210", "1999-12-24", null));
        slams.push().setValue(slam("Nobody", "", "", null));
        DatabaseReference friend = slams.push();
        Users ravi = slam("Ravi", "9123456789", "2000-03-07", null);
        friend.setValue(ravi);
        idle();
        assertEquals(1, db.getAllSlams().size());
        // dob2 was null in Firebase, so the local copy derives month-day from "2000-03-07" as
        // "03-07". It also keeps the Firebase push key as its key.
        assertEquals("03-07", db.getSlamByNumber("9123456789").getDob2());
        assertEquals(friend.getKey(), db.getSlamByNumber("9123456789").getKey());
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        Calendar when = Calendar.getInstance();
        // The sync schedules the next alarm for Ravi's birthday, March 7. The pending intent is
        // then sent twice, so its receiver must cope with a repeated firing without throwing.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        when.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(Calendar.MARCH, when.get(Calendar.MONTH));
        assertEquals(7, when.get(Calendar.DAY_OF_MONTH));
        alarm.operation.send();
        alarm.operation.send();

        // After a stop and restart, a single change must produce exactly one "Data updated Ravi"
        // log line. A second listener attached on restart would show up as a second line. The log
        // is cleared first so earlier sync lines are not counted.
        controller.pause().stop().restart().resume();
        ShadowLog.clear();
        ravi.setNickname("Rav");
        friend.setValue(ravi);
        idle();
        assertEquals("Rav", db.getSlamByNumber("9123456789").getNickname());
        assertEquals(1, ShadowLog.getLogsForTag("TaG23").stream().filter(log -> log.msg.equals(" Data updated Ravi")).count());

        // Removing the node in Firebase must also remove the local copy.
        friend.removeValue();
        idle();
        assertTrue(db.getAllSlams().isEmpty());
    }

    @Test
    public void browseListsOthersByNameNarrowsBySearchAndOpensASlam() {
        MainActivity main = withSlams();
        click(main, R.id.browseSlams);
        // Ravi, Zoe and lowercase meera come out in case-insensitive name order, and the user's
        // own "Asha" row is left out.
        assertEquals(Arrays.asList("meera", "Ravi", "Zoe"), rows(main, R.id.recycler, R.id.name));
        RecyclerView browse = list(main, R.id.recycler);
        // Each row's background colour must equal its name's text colour.
        for (int i = 0; i < browse.getChildCount(); i++) {
            GradientDrawable row = (GradientDrawable) browse.getChildAt(i).findViewById(R.id.browse_linear).getBackground();
            TextView name = browse.getChildAt(i).findViewById(R.id.name);
            assertEquals(name.getCurrentTextColor(), row.getColor().getDefaultColor());
        }
        // "aV" matches "Ravi", so the search ignores case and matches inside the name.
        search(main, R.id.action_search_2, "aV");
        assertEquals(Arrays.asList("Ravi"), rows(main, R.id.recycler, R.id.name));
        list(main, R.id.recycler).getChildAt(0).performClick();
        idle();
        assertTrue(shown(main) instanceof ShowSlam);
        assertEquals("Ravi", ((TextView) main.findViewById(R.id.textView29)).getText().toString());
    }

    @Test
    public void printAsksForStorageThenWritesOnePagePerSlam() throws Exception {
        MainActivity main = signUp("Asha", "asha@mail.example");
        click(main, R.id.browseSlams);
        // With nothing stored yet, print only shows a toast.
        menu(main, R.id.action_print);
        assertEquals("No slams available", ShadowToast.getTextOfLatestToast());

        addSlams(main);
        // Going back and reopening browse shows the rows added since.
        main.onBackPressed();
        click(main, R.id.browseSlams);
        menu(main, R.id.action_print);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // The grant is recorded and the result is delivered to the activity by hand, which lets
        // the export run.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();

        String created = ShadowToast.getTextOfLatestToast();
        assertTrue(created.startsWith("Created successfully at ") && created.endsWith("/SlamBook.pdf"));
        // The path is cut from the toast text after its fixed prefix.
        PdfReader pdf = new PdfReader(created.substring("Created successfully at ".length()));
        // Three pages, one for each of the three listed slams; "Asha" is not printed.
        assertEquals(3, pdf.getNumberOfPages());
        String second = PdfTextExtractor.getTextFromPage(pdf, 2);
        assertTrue(second.contains("SlamBook") && second.contains("Page 2") && second.contains("NUMBER:"));
        // Page 2's font resources must name both Times-Bold and Times-Roman as base fonts.
        PdfDictionary fonts = pdf.getPageN(2).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.FONT);
        List<String> names = new ArrayList<>();
        for (PdfName font : fonts.getKeys()) {
            names.add(fonts.getAsDict(font).getAsName(PdfName.BASEFONT).toString());
        }
        assertTrue(names.toString(), names.contains("/Times-Bold") && names.contains("/Times-Roman"));
    }

    @Test
    public void showSlamShowsItsFieldsAndDeleteRemovesItEverywhere() {
        MainActivity main = signUp("Asha", "asha@mail.example");
        String key = prefs().getString("randomNumber", null);
        DatabaseReference friend = FirebaseDatabase.getInstance().getReference("slams").child(key).push();
        Users ravi = slam("Ravi", "9123456789", "2000-03-07", null);
        ravi.setBloodgroup("O+");
        ravi.setAddress("Pune");
        friend.setValue(ravi);
        idle();
        click(main, R.id.browseSlams);
        // Ravi is the only synced slam, so the first row is his.
        list(main, R.id.recycler).getChildAt(0).performClick();
        idle();
        assertEquals("O+", ((TextView) main.findViewById(R.id.textView34)).getText().toString());
        assertEquals("Pune", ((TextView) main.findViewById(R.id.textView033)).getText().toString());

        // Delete asks first. Confirming removes the Firebase node and the local row, and finishes
        // the activity.
        menu(main, R.id.delete);
        answerDialog(DialogAction.POSITIVE);
        assertFalse(read("slams/" + key + "/" + friend.getKey()).exists());
        assertTrue(new DBHandler(main).getAllSlams().isEmpty());
        assertTrue(main.isFinishing());

        // This time the local row is written first with the helper's key "1", and the Firebase
        // copy arrives while browse is open. The delete must still reach the node under the push
        // key.
        main = start();
        new DBHandler(main).addSlam(slam("Ravi", "9123456789", "2000-03-07", null));
        click(main, R.id.browseSlams);
        friend.setValue(ravi);
        idle();
        list(main, R.id.recycler).getChildAt(0).performClick();
        idle();
        menu(main, R.id.delete);
        answerDialog(DialogAction.POSITIVE);
        assertFalse(read("slams/" + key + "/" + friend.getKey()).exists());
    }

    @Test
    public void birthdaysListOnlySlamsWithABirthdayByMonthAndDay() {
        MainActivity main = withSlams();
        click(main, R.id.birthdayDates);
        // Zoe has no birthday and "Asha" is the user's own, so only two rows show. They are
        // ordered by month and day, Mar-07 before Dec-02, and labelled as a short month name, a
        // dash and a two-digit day.
        assertEquals(Arrays.asList("Ravi", "meera"), rows(main, R.id.recycler_birthday, R.id.birthdayName));
        assertEquals(Arrays.asList("Mar-07", "Dec-02"), rows(main, R.id.recycler_birthday, R.id.birthdayText));
        // The birthday screen's search item is action_search, while browse uses action_search_2.
        search(main, R.id.action_search, "mee");
        assertEquals(Arrays.asList("meera"), rows(main, R.id.recycler_birthday, R.id.birthdayName));
    }

    @Test
    public void contactsSearchByNameOrNumberAndCallTextOrMail() throws Exception {
        MainActivity main = withSlams();
        click(main, R.id.contactDetails);
        assertEquals(Arrays.asList("meera", "Ravi", "Zoe"), rows(main, R.id.recycler, R.id.name));
        // Contacts also match on the number: "9555" finds only Zoe. The empty query then restores
        // all three rows.
        search(main, R.id.action_search, "9555");
        assertEquals(Arrays.asList("Zoe"), rows(main, R.id.recycler, R.id.name));
        search(main, R.id.action_search, "");

        RecyclerView list = list(main, R.id.recycler);
        // Row 1 is Ravi. Its three buttons start a dial intent, an sms: intent and a mail intent,
        // in that order.
        list.getChildAt(1).findViewById(R.id.imageButton).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:9123456789", call.getDataString());
        list.getChildAt(1).findViewById(R.id.imageButton2).performClick();
        assertEquals("sms:9123456789", shadowOf(main).getNextStartedActivity().getDataString());
        list.getChildAt(1).findViewById(R.id.imageButton3).performClick();
        // The started intent carries the mail intent in EXTRA_INTENT, as a chooser does.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("ravi@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        ComponentName mailApp = new ComponentName("mail.example", "mail.example.Compose");
        IntentFilter compose = new IntentFilter(Intent.ACTION_SENDTO);
        compose.addCategory(Intent.CATEGORY_DEFAULT);
        compose.addDataScheme("mailto");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(mailApp, compose);
        assertEquals(1, main.getPackageManager().queryIntentActivities(mail, 0).size());
    }
}
