/*
 * Tests the signed-in screens: home's add-slam and invite buttons, the settings screen with its
 * menu, and editing one's own slam in NewSlamActivity. Clicks, dialog answers and menu picks go
 * through SlamTest's helpers. The tests then inspect started intents, the clipboard, snackbars,
 * the database under slams/<key>/<key> and the local DBHandler table. The two private helpers
 * unwrap the share chooser and read a TextView's text.
 */
package a.sample.slambook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.sample.slambook.Services.DBHandler;
import a.sample.slambook.Services.Users;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class HomeTest extends SlamTest {

    /**
     * Consumes the next started activity and asserts that it is a chooser. It then returns the
     * wrapped share intent after checking its subject. Any other next intent fails the test.
     */
    private static Intent shared(MainActivity main) {
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Fill my slam", share.getStringExtra(Intent.EXTRA_SUBJECT));
        return share;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void addSlamInvitesWithTheKeyLinkOrOpensTheFormForManualEntry() {
        MainActivity main = signUp("Asha", "asha@mail.example");
        // The shared text must end with the invite address, followed by the account's key from
        // preferences and a newline.
        String link = "https://fill-my-page.example/" + prefs().getString("randomNumber", null) + "\n";
        click(main, R.id.addSlam);
        // A positive answer in the add-slam dialog shares an invite; the negative answer below
        // opens the form for manual entry.
        answerDialog(DialogAction.POSITIVE);
        assertTrue(shared(main).getStringExtra(Intent.EXTRA_TEXT).endsWith(link));

        // _addSlam is a second button that leads to the dialog. Here the negative answer must
        // start NewSlamActivity.
        click(main, R.id._addSlam);
        answerDialog(DialogAction.NEGATIVE);
        assertEquals(NewSlamActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inviteFriendsSharesTheKeyLink() {
        MainActivity main = signUp("Asha", "asha@mail.example");
        click(main, R.id.inviteFriends);
        assertTrue(shared(main).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://fill-my-page.example/" + prefs().getString("randomNumber", null) + "\n"));
    }

    @Test
    public void settingsShowsTheAccountCopiesTheKeyAndLogsOut() {
        MainActivity main = signUp("Asha", "asha@mail.example");
        String key = prefs().getString("randomNumber", null);
        click(main, R.id.settings);
        assertTrue(shown(main) instanceof SettingsActivity);
        // textView60 must show the key, and the name and email must match what sign-up stored.
        assertEquals(key, text(main, R.id.textView60));
        assertEquals("Asha", text(main, R.id.name));
        assertEquals("asha@mail.example", text(main, R.id.email));

        click(main, R.id.copyButton);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts exactly the key on the clipboard, with no extra text.
        assertEquals(key, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(main, R.id.fab);
        // The share from settings is checked only for the app name, not for the key address.
        assertTrue(shared(main).getStringExtra(Intent.EXTRA_TEXT).contains("SlamBook"));

        // Logging out must sign out of Firebase Auth and bring back the login screen.
        menu(main, R.id.logout);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(shown(main) instanceof ActivityLogin);
    }

    @Test
    public void changingThePasswordRefusesAnEmptyOne() {
        MainActivity main = signUp("Asha", "asha@mail.example");
        click(main, R.id._settings);
        menu(main, R.id.changePass);
        // Confirming with nothing typed is refused with a message. The second attempt types a new
        // password and succeeds.
        answerDialog(DialogAction.POSITIVE);
        assertEquals("Password can't be empty.. ", snackbar(main));

        menu(main, R.id.changePass);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getInputEditText().setText("newsecret");
        answerDialog(DialogAction.POSITIVE);
        assertEquals("Password changed successfully.. ", snackbar(main));
    }

    @Test
    public void editSlamLoadsTheOwnSlamAndSavingOverwritesIt() {
        MainActivity main = signUp("Asha", "asha@mail.example");
        String key = prefs().getString("randomNumber", null);
        Users own = slam("Asha", "9876543210", "1999-12-24", "12-24");
        own.setNickname("Ash");
        own.setThink_about_me("Kind");
        own.setChange_about_me("Nothing");
        own.setMessage("Stay in touch");
        own.setRate("10");
        // The own slam lives at slams/<key>/<key>, the account's key twice. The edit form is
        // expected to load it from there and save it back there.
        FirebaseDatabase.getInstance().getReference("slams").child(key).child(key).setValue(own);
        prefs().edit().putInt("first", 1).commit();

        click(main, R.id.settings);
        menu(main, R.id.editSlam);
        // Choosing edit finishes the host and starts NewSlamActivity with the key in the
        // "settings" extra.
        assertTrue(main.isFinishing());
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(key, edit.getStringExtra("settings"));

        NewSlamActivity form = Robolectric.buildActivity(NewSlamActivity.class, edit).setup().get();
        // Lets the form's database read finish before its fields are checked.
        idle();
        assertEquals("Asha", ((TextView) form.findViewById(R.id.textView29)).getText().toString());
        type(form, R.id.textView30, "Ashu");
        ConnectivityManager network = (ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the submit is refused and the form stays open. Restoring the
        // saved network info lets the same submit finish it.
        shadowOf(network).setActiveNetworkInfo(null);
        menu(form, R.id.submit);
        assertFalse(form.isFinishing());
        shadowOf(network).setActiveNetworkInfo(online);
        menu(form, R.id.submit);
        assertTrue(form.isFinishing());

        Map<?, ?> slams = read("slams/" + key).getValue(Map.class);
        // Exactly one child remains: the edit overwrote the own slam rather than adding another.
        assertEquals(1, slams.size());
        Users saved = read("slams/" + key + "/" + key).getValue(Users.class);
        assertEquals("Ashu", saved.getNickname());
        assertEquals("Kind", saved.getThink_about_me());
        assertEquals("Nothing", saved.getChange_about_me());
        assertEquals("Stay in touch", saved.getMessage());
        assertEquals("10", saved.getRate());
        // Saving one's own slam writes nothing to the local DBHandler table.
        assertTrue(new DBHandler(main).getAllSlams().isEmpty());
    }
}
