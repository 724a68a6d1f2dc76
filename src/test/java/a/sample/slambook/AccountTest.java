/*
 * Drives the account screens with SlamTest's helpers (start, click, type, signUp), then checks
 * Firebase Auth, the database and the shared preferences. The tests cover which screen appears at
 * start and on Back, and sign-up storing users/<uid> and the key. They also cover field errors
 * before any server call, server errors shown as snackbars, login refilling preferences from the
 * stored record, the reset email, and keeping an existing token.
 */
package a.sample.slambook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import a.sample.slambook.Services.Users;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;

public class AccountTest extends SlamTest {

    @Test
    public void startShowsLoginSignedOutAndHomeSignedIn() {
        MainActivity main = start();
        assertTrue(shown(main) instanceof ActivityLogin);
        click(main, R.id.signup_link);
        // The first Back pops sign-up off the back stack and returns to login. Only the second
        // Back, with login at the root, finishes the activity.
        main.onBackPressed();
        idle();
        assertTrue(shown(main) instanceof ActivityLogin);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        signUp("Asha", "asha@mail.example");
        // Firebase Auth still holds the new account, so a fresh start must skip login and open
        // home.
        MainActivity again = start();
        assertTrue(shown(again) instanceof HomeFragment);
        assertEquals("Add slam", ((android.widget.TextView) again.findViewById(R.id.addSlam)).getText().toString());
    }

    @Test
    public void signUpStoresAccountAndKeyThenShowsHome() {
        MainActivity main = signUp("Asha", "asha@mail.example");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Users stored = read("users/" + uid).getValue(Users.class);
        assertEquals("Asha", stored.getName());
        assertEquals("asha@mail.example", stored.getEmail());
        // Mirrors the generator in ActivitySignup: seven digits, and the first is never zero.
        assertTrue(stored.getUserId().matches("[1-9][0-9]{6}"));
        assertEquals("Asha", prefs().getString("user", null));
        assertEquals("asha@mail.example", prefs().getString("userEmail", null));
        assertEquals(stored.getUserId(), prefs().getString("randomNumber", null));
        assertTrue(shown(main) instanceof HomeFragment);
        // signedIn emptied the back stack, so Back on home finishes instead of returning to
        // sign-up.
        main.onBackPressed();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void signUpRefusesEmptyFieldsAndATakenEmail() {
        MainActivity main = start();
        click(main, R.id.signup_link);
        type(main, R.id.signup_email, "asha@mail.example");
        type(main, R.id.signup_password, "secret1");
        click(main, R.id.signup_button);
        // Name is checked first, so the error lands there and no account is created, even though
        // email and password are valid.
        assertNotNull(error(main, R.id.signup_name));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        type(main, R.id.signup_name, "Asha");
        // With a name present, a malformed email now stops the next check.
        type(main, R.id.signup_email, "asha");
        click(main, R.id.signup_button);
        assertNotNull(error(main, R.id.signup_email));

        // An account with the same email is created directly and signed out, so the form's request
        // passes every local check and fails on the server.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("asha@mail.example", "other1");
        FirebaseAuth.getInstance().signOut();
        type(main, R.id.signup_email, "asha@mail.example");
        click(main, R.id.signup_button);
        // The server's message is shown unchanged, and the screen stays on sign-up.
        assertEquals("The email address is already in use by another account.", snackbar(main));
        assertTrue(shown(main) instanceof ActivitySignup);
    }

    @Test
    public void logInReadsTheAccountRecordAndRefusesAWrongPassword() {
        signUp("Asha", "asha@mail.example");
        String key = prefs().getString("randomNumber", null);
        FirebaseAuth.getInstance().signOut();
        // Clearing preferences proves the later login refills them from users/<uid>, not from
        // leftovers.
        prefs().edit().clear().commit();

        MainActivity main = start();
        type(main, R.id.login_email, "asha@mail.example");
        type(main, R.id.login_password, "wrong");
        click(main, R.id.login_button);
        // The login listener shows the failure and returns before any database read, so nobody is
        // signed in.
        assertEquals("The password is invalid.", snackbar(main));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        type(main, R.id.login_password, "");
        click(main, R.id.login_button);
        assertNotNull(error(main, R.id.login_password));

        // This password must match the one signUp registered, as the login is expected to succeed
        // with it.
        type(main, R.id.login_password, "secret1");
        click(main, R.id.login_button);
        assertEquals(key, prefs().getString("randomNumber", null));
        assertEquals("Asha", prefs().getString("user", null));
        assertEquals("asha@mail.example", prefs().getString("userEmail", null));
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void forgotPasswordSendsTheResetAndRefusesAnEmptyEmail() {
        signUp("Asha", "asha@mail.example");
        FirebaseAuth.getInstance().signOut();
        MainActivity main = start();
        click(main, R.id.forgot_link);
        click(main, R.id.forgot_button);
        assertNotNull(error(main, R.id.forgot_email));
        // An empty field never reaches Firebase, so no snackbar appears at all.
        assertNull(snackbar(main));

        type(main, R.id.forgot_email, "nobody@mail.example");
        click(main, R.id.forgot_button);
        // An unknown address is refused by the server, and its message is relayed as is.
        assertEquals("There is no account with this email.", snackbar(main));

        type(main, R.id.forgot_email, "asha@mail.example");
        click(main, R.id.forgot_button);
        assertEquals(" Password reset link sent to asha@mail.example ", snackbar(main));
    }

    @Test
    public void homeStoresTheTokenOnlyWhenThereIsNone() {
        signUp("Asha", "asha@mail.example");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        String token = read("users/" + uid + "/token").getValue(String.class);
        assertTrue(token != null && !token.isEmpty());

        // The token is replaced with a marker. After another start it must still read kept, so
        // home writes a token only when none is stored.
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference("users").child(uid).child("token").setValue("kept");
        start();
        assertEquals("kept", read("users/" + uid + "/token").getValue(String.class));
    }
}
