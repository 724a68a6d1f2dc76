/*
 * Base class for the app's Robolectric tests. Its static helpers launch MainActivity, tap views
 * and menu items, type text, answer dialogs, and read preferences and Firebase data. Every action
 * helper idles the main looper afterwards, so work the app posts has run before a test asserts.
 * The start helper stores the activity's controller in a static field, so a test can move the
 * activity through its lifecycle. The read helper turns Firebase's listener callback into a plain
 * return value.
 */
package a.sample.slambook;

import static org.robolectric.Shadows.shadowOf;

import a.sample.slambook.Services.Users;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** Starts the app as its launcher does and drives its screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class SlamTest {

    /**
     * Material keeps the showing snackbar in a static manager that outlives a test. One left by an
     * earlier test would wait for its hide animation, which a paused looper never runs, and hold
     * back this test's snackbars.
     */
    @Before
    public void forgetSnackbars() throws Exception {
        // The field is static and private, so reflection clears it. The stale manager and any
        // snackbar it holds are dropped before each test.
        Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    static void idle() {
        // Runs every task due now on the main looper. The clock is not advanced, so tasks delayed
        // into the future stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drives the last started MainActivity through its lifecycle. */
    static ActivityController<MainActivity> controller;

    static MainActivity start() {
        // The launcher's intent, with ACTION_MAIN and the LAUNCHER category, so the app starts as
        // it does on a device. setup runs create, start and resume before the looper is idled.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        idle();
        return controller.get();
    }

    /** Signs up through the app's screens; returns MainActivity showing home. */
    static MainActivity signUp(String name, String email) {
        MainActivity main = start();
        click(main, R.id.signup_link);
        type(main, R.id.signup_name, name);
        type(main, R.id.signup_email, email);
        type(main, R.id.signup_password, "secret1");
        click(main, R.id.signup_button);
        return main;
    }

    /**
     * Returns the fragment in the main content frame, which tests compare against screen classes
     * such as ShowSlam.
     */
    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    /**
     * Returns null when the field shows no error.
     */
    static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    /** Picks an item of the action bar's menu as a tap on it does. */
    static MenuItem menu(Activity activity, int id) {
        // The first idle lets a pending menu inflation finish before the item is looked up. The
        // item is returned so a caller can reach its action view.
        idle();
        Menu menu = ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu();
        menu.performIdentifierAction(id, 0);
        idle();
        return menu.findItem(id);
    }

    static void answerDialog(DialogAction action) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((MaterialDialog) dialog).getActionButton(action).performClick();
        idle();
    }

    static String snackbar(Activity activity) {
        View text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        // Returns null when no snackbar is showing.
        return text == null ? null : ((TextView) text).getText().toString();
    }

    static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE. This is the same "MyPref" file the tests read for "randomNumber"
        // and "first".
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);
    }

    static DataSnapshot read(String path) {
        // A one-slot array lets the listener hand back the snapshot. Delivery is posted to the
        // main looper, so the idle must come before the return. A cancelled read leaves null.
        DataSnapshot[] read = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                read[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return read[0];
    }

    static Users slam(String name, String number, String dob, String dob2) {
        Users users = new Users();
        // Every slam gets the key "1" and an email made from its lowercased name. dob2 may be
        // null, empty or a month-day, so each test can check how the app derives or skips a
        // birthday.
        users.setKey("1");
        users.setName(name);
        users.setNumber(number);
        users.setEmail(name.toLowerCase() + "@mail.example");
        users.setDob(dob);
        users.setDob2(dob2);
        return users;
    }
}
