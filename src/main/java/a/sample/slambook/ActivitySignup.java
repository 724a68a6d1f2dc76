/*
 * Collects a name, an email and a password and checks them in a fixed order: name present, email
 * present, email pattern, password present. It stops at the first failure and marks that field.
 * When every check passes, it asks Firebase Auth to create the account. On success it builds a
 * Users record and hands it to ActivityLogin.signedIn, which stores it in preferences and shows
 * home. A failed creation, such as an email already in use, is relayed through
 * ActivityLogin.showMessage and leaves this screen showing.
 */
package a.sample.slambook;

import a.sample.slambook.Services.Users;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Objects;
import java.util.Random;

/**
 * A Fragment despite its name. It creates an account, gives it a random 7-digit key and stores the
 * account's record at users/<uid>.
 */
public class ActivitySignup extends Fragment {

    private View layout;
    private EditText name, email, password;

    static ActivitySignup newInstance() {
        return new ActivitySignup();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.activity_signup, container, false);
        MainActivity activity = (MainActivity) Objects.requireNonNull(getActivity());
        Objects.requireNonNull(activity.getSupportActionBar()).setTitle("Sign up ");

        name = layout.findViewById(R.id.signup_name);
        email = layout.findViewById(R.id.signup_email);
        password = layout.findViewById(R.id.signup_password);
        layout.findViewById(R.id.signup_button).setOnClickListener(v -> signUp(activity));
        return layout;
    }

    private void signUp(MainActivity activity) {
        name.setError(null);
        email.setError(null);
        password.setError(null);
        // Name and email are trimmed, so input made only of spaces counts as empty.
        String userName = name.getText().toString().trim();
        String mail = email.getText().toString().trim();
        // The password is not trimmed, so spaces count as characters. Only a fully empty string is
        // refused here, and any strength rule is left to Firebase Auth.
        String pass = password.getText().toString();
        if (userName.isEmpty()) {
            name.setError(" Name can't be empty ");
        } else if (mail.isEmpty()) {
            email.setError(" Email can't be empty ");
        } else if (!Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
            email.setError(" Invalid email id ");
        } else if (pass.isEmpty()) {
            password.setError(" Password can't be empty ");
        } else {
            FirebaseAuth.getInstance().createUserWithEmailAndPassword(mail, pass).addOnCompleteListener(task -> {
                if (!task.isSuccessful()) {
                    ActivityLogin.showMessage(layout, Objects.requireNonNull(task.getException()).getMessage());
                    return;
                }
                // The user's key: 7 digits, as NewSlamActivity looks a slam up at 7 characters.
                Users users = new Users();
                users.setName(userName);
                users.setEmail(mail);
                // nextInt(9000000) yields 0 to 8999999, so the key runs from 1000000 to 9999999.
                // It is always seven digits with no leading zero: 0 gives 1000000 and 8999999
                // gives 9999999.
                users.setUserId(String.valueOf(1000000 + new Random().nextInt(9000000)));
                String uid = Objects.requireNonNull(task.getResult()).getUser().getUid();
                // The database write is not awaited. signedIn runs straight after it with the same
                // in-memory record, so the preferences and the home screen do not wait on the
                // write.
                FirebaseDatabase.getInstance().getReference("users").child(uid).setValue(users);
                ActivityLogin.signedIn(activity, users);
            });
        }
    }
}
