/*
 * Shows one email field and a button. Pressing the button trims the address and validates it. Only
 * a non-empty address that matches the platform email pattern is passed to Firebase Auth for a
 * reset mail. A bad address is reported as an error on the field itself. The server's reply,
 * success or the exception's message, goes through ActivityLogin.showMessage on the inflated
 * layout.
 */
package a.sample.slambook;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;

import java.util.Objects;

/**
 * A Fragment despite its name. It asks for a password reset email for the given address.
 */
public class ActivityForgotPass extends Fragment {

    /**
     * Kept as a field so the completion listener, which runs after onCreateView has returned, has
     * a view to anchor its message on.
     */
    private View layout;
    private EditText email;

    static ActivityForgotPass newInstance() {
        return new ActivityForgotPass();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.activity_forgot_pass, container, false);
        Objects.requireNonNull(((AppCompatActivity) Objects.requireNonNull(getActivity())).getSupportActionBar()).setTitle("Forgot password ");

        email = layout.findViewById(R.id.forgot_email);
        layout.findViewById(R.id.forgot_button).setOnClickListener(v -> sendReset());
        return layout;
    }

    private void sendReset() {
        // The old error is cleared first, so it does not linger after a later attempt passes every
        // check.
        email.setError(null);
        String mail = email.getText().toString().trim();
        if (mail.isEmpty()) {
            email.setError(" Email can't be empty ");
        } else if (!Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
            email.setError(" Invalid email id ");
        } else {
            FirebaseAuth.getInstance().sendPasswordResetEmail(mail).addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    ActivityLogin.showMessage(layout, " Password reset link sent to " + mail + " ");
                } else {
                    ActivityLogin.showMessage(layout, Objects.requireNonNull(task.getException()).getMessage());
                }
            });
        }
    }
}
