package a.sample.slambook;

import a.sample.slambook.Services.Users;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Objects;

/**
 * A Fragment despite its name, shown by MainActivity when nobody is signed in. It signs in with
 * email and password, and links to sign-up and to the password reset.
 */
public class ActivityLogin extends Fragment {

    private View layout;
    private EditText email, password;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.activity_login, container, false);
        MainActivity activity = (MainActivity) Objects.requireNonNull(getActivity());
        Objects.requireNonNull(activity.getSupportActionBar()).setTitle("Login ");

        email = layout.findViewById(R.id.login_email);
        password = layout.findViewById(R.id.login_password);
        layout.findViewById(R.id.login_button).setOnClickListener(v -> login(activity));
        layout.findViewById(R.id.signup_link).setOnClickListener(v -> activity.onSignUpSelected());
        layout.findViewById(R.id.forgot_link).setOnClickListener(v -> activity.onForgotPasswordSelected());
        return layout;
    }

    private void login(MainActivity activity) {
        email.setError(null);
        password.setError(null);
        String mail = email.getText().toString().trim();
        String pass = password.getText().toString();
        if (mail.isEmpty()) {
            email.setError(" Email can't be empty ");
        } else if (!Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
            email.setError(" Invalid email id ");
        } else if (pass.isEmpty()) {
            password.setError(" Password can't be empty ");
        } else {
            FirebaseAuth.getInstance().signInWithEmailAndPassword(mail, pass).addOnCompleteListener(task -> {
                if (!task.isSuccessful()) {
                    showMessage(layout, Objects.requireNonNull(task.getException()).getMessage());
                    return;
                }
                String uid = Objects.requireNonNull(task.getResult()).getUser().getUid();
                FirebaseDatabase.getInstance().getReference("users").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        Users users = dataSnapshot.getValue(Users.class);
                        signedIn(activity, users == null ? new Users() : users);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
            });
        }
    }

    /**
     * Stores the account's name, email and key where the other screens read them, then shows home
     * the way MainActivity.onStart does for a signed-in user. The sign-in screens leave the back
     * stack first, so Back on home does not bring them back.
     */
    static void signedIn(MainActivity activity, Users users) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
        editor.putString("user", users.getName());
        editor.putString("userEmail", users.getEmail());
        editor.putString("randomNumber", users.getUserId());
        editor.commit();
        activity.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        activity.addInitialFragment();
        activity.checkDataExist();
    }

    // Snackbar.make throws when the view has no suitable parent, so a Toast is the fallback.
    static void showMessage(View view, String message) {
        try {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(view.getContext(), message, Toast.LENGTH_LONG).show();
        }
    }
}
