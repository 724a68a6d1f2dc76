/*
 * Drives NewSlamActivity and checks where each save lands. While the "first" preference is unset,
 * the save is the user's own slam and is written to slams/KEY/KEY. Once it is 1, saves are stored
 * locally and also pushed under slams/KEY. When the activity is opened by a link with a
 * seven-character path, the slam is pushed under that key instead. The other tests cover field
 * validation, filling the form from a friend's key, the camera photo and the yearly birthday
 * alarm. Storage is checked through SlamTest.read and the local DBHandler store.
 */
package a.sample.slambook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.sample.slambook.Services.DBHandler;
import a.sample.slambook.Services.Users;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class NewSlamTest extends SlamTest {

    private static final String KEY = "1234567";

    /**
     * KEY is committed to "MyPref" before the activity is built, so the form treats KEY as the
     * user's own key. setClass keeps the caller's action and data and only retargets the intent.
     */
    private static NewSlamActivity open(Intent intent) {
        prefs().edit().putString("randomNumber", KEY).commit();
        NewSlamActivity form = Robolectric.buildActivity(NewSlamActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), NewSlamActivity.class)).setup().get();
        idle();
        return form;
    }

    private static void fill(Activity form, String name, String number, String dob) {
        type(form, R.id.textView29, name);
        type(form, R.id.textView30, name + "y");
        type(form, R.id.textView31, number);
        type(form, R.id.textView32, name.toLowerCase() + "@mail.example");
        type(form, R.id.textView33, dob);
    }

    private static List<Users> local() {
        return new DBHandler(RuntimeEnvironment.getApplication()).getAllSlams();
    }

    /**
     * Push keys are unknown to the test, so the parent is read as a map. It must hold exactly one
     * child, which is then read back as Users.
     */
    private static Users onlyChild(String path) {
        Map<?, ?> children = read(path).getValue(Map.class);
        assertEquals(1, children.size());
        return read(path + "/" + children.keySet().iterator().next()).getValue(Users.class);
    }

    @Test
    public void firstSaveWritesTheOwnSlamAndLaterSavesAFriendsSlam() {
        NewSlamActivity form = open(new Intent());
        fill(form, "Asha", "9876543210", "1999-12-24");
        ConnectivityManager network = (ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the submit does nothing. The form stays open and nothing reaches
        // Firebase.
        shadowOf(network).setActiveNetworkInfo(null);
        menu(form, R.id.submit);
        assertFalse(form.isFinishing());
        assertFalse(read("slams").exists());
        shadowOf(network).setActiveNetworkInfo(online);
        menu(form, R.id.submit);
        assertEquals("Asha", read("slams/" + KEY + "/" + KEY).getValue(Users.class).getName());
        // The first save sets "first" to 1, writes nothing locally, and sends the user on to
        // MainActivity.
        assertEquals(1, prefs().getInt("first", 0));
        assertTrue(local().isEmpty());
        assertTrue(form.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        form = open(new Intent());
        // With "first" now 1, this save is a friend's. "2000-3-7" is stored with the padded
        // month-day "03-07", and the textView033 field is the blood group.
        fill(form, "Ravi", "9123456789", "2000-3-7");
        type(form, R.id.textView033, "O+");
        menu(form, R.id.submit);
        assertEquals("Ravi", local().get(0).getName());
        assertEquals("03-07", local().get(0).getDob2());
        assertEquals("O+", local().get(0).getBloodgroup());
        // slams/KEY now holds the own slam plus one pushed child. Removing KEY from the map leaves
        // the push key.
        Map<?, ?> slams = read("slams/" + KEY).getValue(Map.class);
        assertEquals(2, slams.size());
        slams.remove(KEY);
        assertEquals("O+", read("slams/" + KEY + "/" + slams.keySet().iterator().next()).getValue(Users.class).getBloodgroup());
    }

    @Test
    public void eachInvalidFieldIsRefusedWithItsErrorAndNothingIsWritten() {
        // Marks the own slam as already saved, so a valid form would save as a friend's.
        prefs().edit().putInt("first", 1).commit();
        String[][] cases = {
                {"textView29", ""}, {"textView29", "Al"}, {"textView30", ""}, {"textView31", ""},
                {"textView31", "call me"}, {"textView32", ""}, {"textView32", "ravi@"}, {"textView33", ""}};
        // Each case spoils a single field of an otherwise valid form. The field's id is looked up
        // from its resource name. The two-letter name "Al", a non-numeric number and "ravi@" must
        // all be refused. The field must show an error and the form must stay open.
        for (String[] invalid : cases) {
            NewSlamActivity form = open(new Intent());
            fill(form, "Ravi", "9123456789", "2000-3-7");
            int id = form.getResources().getIdentifier(invalid[0], "id", form.getPackageName());
            type(form, id, invalid[1]);
            menu(form, R.id.submit);
            assertNotNull(invalid[0] + "=" + invalid[1], error(form, id));
            assertFalse(form.isFinishing());
        }
        // Across all eight refused submits, nothing is stored locally or in Firebase.
        assertTrue(local().isEmpty());
        assertFalse(read("slams").exists());
    }

    @Test
    public void aFriendsSevenCharacterKeyFillsTheForm() {
        Users friend = slam("Meera", "9000000001", "1998-1-2", null);
        friend.setHobbies("Chess");
        FirebaseDatabase.getInstance().getReference("slams/7654321/7654321").setValue(friend);
        NewSlamActivity form = open(new Intent());
        // Six characters load nothing. At seven, the form reads that key's own slam and fills the
        // name and hobbies.
        type(form, R.id.editText, "765432");
        assertEquals("", ((EditText) form.findViewById(R.id.textView29)).getText().toString());
        type(form, R.id.editText, "7654321");
        assertEquals("Meera", ((EditText) form.findViewById(R.id.textView29)).getText().toString());
        assertEquals("Chess", ((EditText) form.findViewById(R.id.textView34)).getText().toString());
    }

    @Test
    public void aLinkSendsTheSlamToItsOwnerAndALongerLinkIsHandedOn() {
        prefs().edit().putInt("first", 1).commit();
        // A link whose path is the seven-character key sends the slam to that owner as one pushed
        // child. Nothing goes under the user's KEY or into the local store.
        NewSlamActivity form = open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://fill-my-page.example/7654321")));
        fill(form, "Ravi", "9123456789", "2000-3-7");
        menu(form, R.id.submit);
        assertEquals("Ravi", onlyChild("slams/7654321").getName());
        assertFalse(read("slams/" + KEY).exists());
        assertTrue(local().isEmpty());
        assertTrue(form.isFinishing());

        // A longer path is not treated as a key. The activity starts another ACTION_VIEW with the
        // same Uri and finishes.
        Uri longer = Uri.parse("https://fill-my-page.example/join/abcdefgh");
        form = open(new Intent(Intent.ACTION_VIEW, longer));
        Intent handedOn = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, handedOn.getAction());
        assertEquals(longer, handedOn.getData());
        assertTrue(form.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tappingThePhotoAsksForTheCameraThenSavesAndUploadsThePicture() {
        prefs().edit().putInt("first", 1).commit();
        NewSlamActivity form = open(new Intent());
        ShadowActivity shadow = shadowOf(form);
        click(form, R.id.imageView);
        assertEquals(Manifest.permission.CAMERA, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // The permission request also appears as a started activity with the request-permissions
        // action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivityForResult().intent.getAction());

        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Request code 1 is the one the form used. Once the grant arrives, it starts the
        // image-capture intent.
        form.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        idle();
        fill(form, "Ravi", "9123456789", "2000-3-7");
        menu(form, R.id.submit);

        // The local row's image path points at a non-empty file. The Firebase copy stores a
        // "Profile_pic/" path, whose bytes the test finds under the app's files directory.
        assertTrue(new File(local().get(0).getImage()).length() > 0);
        String uploaded = onlyChild("slams/" + KEY).getImage();
        assertTrue(uploaded.startsWith("Profile_pic/"));
        assertTrue(new File(form.getFilesDir(), uploaded).length() > 0);
    }

    @Test
    public void savingABirthdaySetsTheYearlyAlarmWhoseReceiverNotifiesEachYear() throws Exception {
        prefs().edit().putInt("first", 1).commit();
        NewSlamActivity form = open(new Intent());
        fill(form, "Ravi", "9123456789", "2000-3-7");
        menu(form, R.id.submit);

        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar when = Calendar.getInstance();
        // The alarm is set for March 7 at 08:00, from the saved birthday.
        when.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(Calendar.MARCH, when.get(Calendar.MONTH));
        assertEquals(7, when.get(Calendar.DAY_OF_MONTH));
        assertEquals(8, when.get(Calendar.HOUR_OF_DAY));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Sending the same pending intent twice checks that the receiver posts its notification on
        // every firing, not only the first. Notifications are cleared before each send.
        for (int year = 0; year < 2; year++) {
            notifications.cancelAll();
            alarm.operation.send();
            idle();
            List<Notification> posted = shadowOf(notifications).getAllNotifications();
            assertEquals("Today your dear one's birthday(s) ", shadowOf(posted.get(0)).getContentText().toString());
            assertEquals(MainActivity.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }
}
