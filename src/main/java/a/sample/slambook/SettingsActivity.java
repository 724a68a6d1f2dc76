/*
 * A fragment that shows the signed-in user's stored name, email and unique key, and offers account
 * actions through its options menu. onCreateView binds views with ButterKnife, reads those values
 * from the "MyPref" preferences, shows a one-time explanatory dialog on first use, and attaches
 * copy and share handlers. The options menu, enabled in onCreate, signs out, opens a
 * password-change dialog that feeds resetPassword, or hands the key to NewSlamActivity for
 * editing. The key read in onCreateView is kept in a field and reused by the copy handler and the
 * edit action, so both see the value as it was when the view was created.
 */
package a.sample.slambook;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;

import java.util.Objects;

public class SettingsActivity extends Fragment
    {

        /**
         * Preferences file shared with the rest of the app under the name "MyPref"; assigned in
         * onCreateView.
         */
        SharedPreferences pref;
        /**
         * The host activity, captured in onCreateView; dialogs, system services and the edit
         * intent all depend on it having been set there first.
         */
        private Context context;
        /**
         * The user's unique key as stored under "randomNumber", or "0" when none has been saved.
         */
        private String random;

        @BindView(R.id.textView60) TextView randomText;
        @BindView(R.id.copyButton) ImageButton copy;
        @BindView(R.id.fab) FloatingActionButton share;
        @BindView(R.id.name) TextView nameText;
        @BindView(R.id.email) TextView emailText;
        @BindView(R.id.settings_layout) CoordinatorLayout settingsLayout;

        /**
         * Creates the fragment without arguments; nothing in this class reads any.
         */
        static SettingsActivity newInstance() {
            return new SettingsActivity();
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View layout = inflater.inflate(R.layout.activity_settings, container, false);
            context = getActivity();
            // Casts the host to AppCompatActivity, so this fragment only works inside one; the
            // title change throws if the host has no support action bar.
            Objects.requireNonNull(((AppCompatActivity)Objects.requireNonNull(getActivity())).getSupportActionBar()).setTitle("Settings ");
            // Binding must come before any use of the annotated fields below; it fills them from
            // the inflated layout, not from the activity window.
            ButterKnife.bind(this,layout);

            pref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.apply();
            // A missing "first1" entry reads as 0, so the key-explanation dialog appears the first
            // time this screen is created and the flag is then set to 1; commit() writes
            // synchronously so the flag is stored before the method continues.
            if (pref.getInt("first1",0)==0)
            {
                fillYourSlam();
                editor.putInt("first1",1);
                editor.commit();
            }
            // The copy button and the edit action both read this field, so they use exactly the
            // value shown in randomText.
            random = pref.getString("randomNumber","0");

            Log.d("TAG23",pref.getString("randomNumber","0"));
            randomText.setText(random);
            nameText.setText(pref.getString("user",""));
            emailText.setText(pref.getString("userEmail",""));

            // The clipboard service may be null, in which case nothing is copied but the
            // confirmation is still shown.
            copy.setOnClickListener(copyView -> {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("random",random);
                if (clipboard != null)
                    clipboard.setPrimaryClip(clip);
                // Snackbar.make throws when settingsLayout has no suitable parent. The Toast
                // repeats the same message as a fallback. The other Snackbar/Toast pairs in this
                // class follow the same pattern.
                try{
                    Snackbar.make(settingsLayout, " Copied into clipboard ", Snackbar.LENGTH_LONG).show();
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(getActivity()," Copied into clipboard ", Toast.LENGTH_LONG).show();
                }
            });

            // Sends a plain-text invitation through whichever app the user picks from the system
            // chooser; the subject comes from a string resource and the body is fixed.
            share.setOnClickListener(shareView -> {
                Intent shareIntent= new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.invitation_title));
                shareIntent.putExtra(Intent.EXTRA_TEXT,"Check out, An advanced digital version of slam book app https://invite.app.example/SlamBook\n");
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent," Choose an app "));
            });

            return layout;
        }

        /**
         * Purely informational: the single button just cancels the dialog and nothing is stored
         * here, since the caller records that it was shown.
         */
        private void fillYourSlam() {

            MaterialDialog dialog = new MaterialDialog.Builder(context)
                    .title(" Unique key ")
                    .content(" If you were invited to fill slam from your dear ones, by using your unique key you can fill the slam with in seconds.. ")
                    .positiveText(" Ok  ")
                    .onPositive((dialog1, which) -> dialog1.cancel())
                    .build();
            dialog.show();
        }

        /**
         * Changes the signed-in account's password through Firebase Authentication. With no active
         * network it only shows a warning; otherwise the outcome arrives asynchronously in the
         * completion listener, which reports success or the exception's message. If showing the
         * Snackbar throws, the catch block sends the exception to Crashlytics and repeats the
         * outcome as a Toast.
         */
        private void resetPassword(String password) {

            if (isNetworkConnected()) {
                FirebaseAuth.getInstance().getCurrentUser().updatePassword(password).addOnCompleteListener(task -> {
                    try {
                        if (task.isSuccessful()) {
                            Snackbar.make(settingsLayout, "Password changed successfully.. ", Snackbar.LENGTH_LONG).show();
                        }else if (Objects.requireNonNull(task.getException()).getMessage() != null){
                            Snackbar.make(settingsLayout,task.getException().getMessage() , Snackbar.LENGTH_LONG).show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        Crashlytics.log(Log.DEBUG,"toast","Caught an unexpected exception while doing Toast");
                        Crashlytics.logException(e);
                        if (task.isSuccessful()) {
                            Toast.makeText(getActivity(), "Password changed successfully.. ", Toast.LENGTH_LONG).show();
                        }else if (task.getException().getMessage() != null){
                            Toast.makeText(getActivity(), "" + task.getException().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }else {
                try{
                    Snackbar.make(settingsLayout, " Check network connection ", Snackbar.LENGTH_LONG).show();
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(getActivity()," Check network connection ", Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void onCreate(Bundle onSavedInstanceState){
            super.onCreate(onSavedInstanceState);
            // Without this flag the framework never calls onCreateOptionsMenu or
            // onOptionsItemSelected for this fragment.
            setHasOptionsMenu(true);
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
            // The change menu supplies the logout, changePass and editSlam items handled below.
            menuInflater.inflate(R.menu.change, menu);
            super.onCreateOptionsMenu(menu, menuInflater);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {

            switch (item.getItemId()) {
                // Signing out happens before the host swaps in the login fragment; the cast
                // requires the host to be MainActivity.
                case R.id.logout:
                    FirebaseAuth.getInstance().signOut();
                    ((MainActivity)Objects.requireNonNull(getActivity())).addInitialFragmentLogin();
                    return true;
                case R.id.changePass:
                    new MaterialDialog.Builder(context)
                            .title("Change Password")
                            .content("Enter new password.. ")
                            .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                            .input("password", "" , (dialog1, input) -> Log.d("TAG","Pass - input received"))
                            .positiveText("Change")
                            .onPositive((dialog, which) -> {
                                String pass = dialog.getInputEditText().getText().toString();
                                // The emptiness check runs on the untrimmed text and trimming
                                // happens only after it passes; the keyboard is hidden once the
                                // request is started, not when it completes.
                                if (!pass.isEmpty()){
                                    resetPassword(pass.trim());
                                    hideKeyboard();
                                }else {
                                    try{
                                        Snackbar.make(settingsLayout, "Password can't be empty.. ", Snackbar.LENGTH_LONG).show();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        Toast.makeText(getActivity(),"Password can't be empty.. ", Toast.LENGTH_LONG).show();
                                    }
                                }
                            })
                            .show();
                    return true;
                case R.id.editSlam:

                    // The key travels in the "settings" extra, and the host activity is finished
                    // after starting the editor, so going back from the editor does not return to
                    // this screen.
                    Intent intent = new Intent(context, NewSlamActivity.class);
                    intent.putExtra("settings", random);
                    context.startActivity(intent);
                    Objects.requireNonNull(getActivity()).finish();
                    return true;
                default:
                    return super.onOptionsItemSelected(item);
            }
        }

        /**
         * Returns true whenever the system reports an active network entry, without asking whether
         * it is actually connected; a missing connectivity service counts as offline.
         */
        private boolean isNetworkConnected() {
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService (Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = conMgr != null ? conMgr.getActiveNetworkInfo() : null;
            return ni != null;
        }

        private void hideKeyboard() {
            // Check if no view has focus:
            View view = Objects.requireNonNull(getActivity()).getCurrentFocus();
            // With no focused view there is no window token to pass, so the keyboard is left as it
            // is.
            if (view != null) {
                InputMethodManager inputManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null)
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
