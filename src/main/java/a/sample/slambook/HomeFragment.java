/*
 * Builds the home screen from six menu tiles. Each tile is a TextView label plus a surrounding
 * LinearLayout, and every click goes to onClick. onClick compares the clicked view against each
 * id, then opens an invite chooser, shows an invite-or-manual dialog, or asks the hosting
 * MainActivity to swap in another fragment. While the view is created, the fragment also fetches
 * the Firebase Instance ID token. Once the token arrives, it is written to users/<uid>/token only
 * when that user record exists and has no token yet. Invite links end with the "randomNumber"
 * value that onCreateView reads from the "MyPref" preferences.
 */
package a.sample.slambook;

import a.sample.slambook.Services.Users;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.ArrayList;
import java.util.Objects;

@SuppressWarnings("unchecked")
public class HomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated layout, kept so onClick can look up each tile by id and compare it with the clicked
     * view.
     */
    private View rootView;
    private FirebaseAuth mAuth;
    private DatabaseReference mDatabase;
    SharedPreferences pref;
    /**
     * Number read from the "randomNumber" preference, "0" when unset, and appended to every invite
     * link built in onClick.
     */
    private String random;
    Context context;
    /**
     * Set asynchronously in the instance-ID callback, so it is null until that task succeeds; only
     * that callback reads it.
     */
    private String token;

    /**
     * Inflates the layout, starts the token upload, titles the action bar, loads the invite number
     * and registers this fragment as the click listener of every tile.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        context = getActivity();
        mAuth = FirebaseAuth.getInstance();
        mDatabase = FirebaseDatabase.getInstance().getReference();
        // getCurrentUser() must be non-null here; MainActivity adds this fragment from onStart
        // only when a user is signed in.
        String userId = mAuth.getCurrentUser().getUid();

        // The callback runs after onCreateView has returned. On failure it logs and stops, leaving
        // token null and the database untouched.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w("TAG", "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        token = Objects.requireNonNull(task.getResult()).getToken();

                        // Log without exposing the token
                        Log.d("TAG", "Instance ID token received");

                        // A single read of users/<uid>: the listener delivers once, so later token
                        // changes are not written by this code.
                        mDatabase.child("users").child(mAuth.getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // If the user node does not exist, nothing is written; the token
                                // is only stored on an existing record.
                                if(dataSnapshot.exists()) {
                                    Users users = dataSnapshot.getValue(Users.class);

                                    // Writes the fetched token only when none is stored (null or
                                    // ""); an existing token, even a different one, is left as it
                                    // is.
                                    if (Objects.requireNonNull(users).getToken()==null || users.getToken().isEmpty()) {
                                        Log.d("TAG", "token updated " +  users.getUserId());
                                        mDatabase.child("users").child(mAuth.getCurrentUser().getUid()).child("token").setValue(token);
                                    } else {
                                        Log.d("TAG", "token exist " +  users.getUserId());
                                    }
                                }
                            }
                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {}
                        });
                    }
                });



        // Both requireNonNull calls throw if the fragment has no activity or the activity has no
        // support action bar.
        Objects.requireNonNull(((AppCompatActivity) Objects.requireNonNull(getActivity()))
                .getSupportActionBar()).setTitle("SlamBook ");

        pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Same "MyPref" file and key that MainActivity.checkDataExist reads, so the invite link
        // and the synced slams path use one number.
        random = pref.getString("randomNumber", "0");

        ArrayList<String> arrayListColors = new ArrayList<>();
        TextView addSlam = rootView.findViewById(R.id.addSlam);
        TextView browseSlams = rootView.findViewById(R.id.browseSlams);
        // Each label and its LinearLayout tile lead to the same action in onClick; only the
        // add-slam dialog wording differs between the two.
        addSlam.setOnClickListener(this);
        browseSlams.setOnClickListener(this);
        TextView birthdayDates = rootView.findViewById(R.id.birthdayDates);
        TextView contactDetails = rootView.findViewById(R.id.contactDetails);
        birthdayDates.setOnClickListener(this);
        contactDetails.setOnClickListener(this);
        TextView inviteFriends = rootView.findViewById(R.id.inviteFriends);
        TextView settings = rootView.findViewById(R.id.settings);
        inviteFriends.setOnClickListener(this);
        settings.setOnClickListener(this);

        LinearLayout _addSlam = rootView.findViewById(R.id._addSlam);
        LinearLayout _browseSlams = rootView.findViewById(R.id._browseSlams);
        _addSlam.setOnClickListener(this);
        _browseSlams.setOnClickListener(this);
        LinearLayout _birthdayDates = rootView.findViewById(R.id._birthdayDates);
        LinearLayout _contactDetails = rootView.findViewById(R.id._contactDetails);
        _birthdayDates.setOnClickListener(this);
        _contactDetails.setOnClickListener(this);
        LinearLayout _inviteFriends = rootView.findViewById(R.id._inviteFriends);
        LinearLayout _settings = rootView.findViewById(R.id._settings);
        _inviteFriends.setOnClickListener(this);
        _settings.setOnClickListener(this);

            // Hex strings for Color.parseColor; indices 0 to 5 below colour the tiles in the order
            // addSlam, browseSlams, birthdayDates, contactDetails, inviteFriends, settings.
            arrayListColors.add("#f0777d");
            arrayListColors.add("#90c54a");
            arrayListColors.add("#20b0ed");
            arrayListColors.add("#607d8b");
            arrayListColors.add("#f28035");
            arrayListColors.add("#7b6bac");
            arrayListColors.add("#cddc39");
            arrayListColors.add("#7b6bac");
            arrayListColors.add("#AB7AF9");
            arrayListColors.add("#7F9172");

        // Color.parseColor throws IllegalArgumentException on a malformed string, so each used
        // entry must stay a valid #RRGGBB or #AARRGGBB value.
        _addSlam.setBackgroundColor(Color.parseColor(arrayListColors.get(0)));
        _browseSlams.setBackgroundColor(Color.parseColor(arrayListColors.get(1)));
        _birthdayDates.setBackgroundColor(Color.parseColor(arrayListColors.get(2)));
        _contactDetails.setBackgroundColor(Color.parseColor(arrayListColors.get(3)));
        _inviteFriends.setBackgroundColor(Color.parseColor(arrayListColors.get(4)));
        _settings.setBackgroundColor(Color.parseColor(arrayListColors.get(5)));


        return rootView;
    }

    /**
     * Dispatches by identity: each branch calls findViewById again and checks whether it returns
     * the clicked view, so the first matching id wins and an unmatched view does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == rootView.findViewById(R.id.addSlam)) {
            Log.d("Tag23", " Add Slams ");
            // The positive button shares the invite link through a chooser; the negative button
            // opens NewSlamActivity so a slam can be entered by hand.
            new MaterialDialog.Builder(context)
                    .title(" New Slam with ...  ")
                    .content(" Invite: Invite your dear ones (no need to install app to fill your slam) \n Manual: Manually add the slam by your dear ones ")
                    .positiveText(" Invite  ")
                    .negativeText(" Manual ")
                    .onPositive((dialog, which) -> {

                        Intent inviteIntent = new Intent();
                        inviteIntent.setAction(Intent.ACTION_SEND);
                        inviteIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.invitation_title));
                        // The link ends with the stored number, for example "0" when the
                        // preference was never set.
                        inviteIntent.putExtra(Intent.EXTRA_TEXT, " Hey, Please fill my slam  https://fill-my-page.example/" + random + "\n");
                        inviteIntent.setType("text/plain");
                        startActivity(Intent.createChooser(inviteIntent, " Choose an app "));

                    })
                    .onNegative((dialog, which) -> {
                        // Started from the context field, which holds the activity captured in
                        // onCreateView.
                        context.startActivity(new Intent(context, NewSlamActivity.class));

                    })
                    .build()
                    .show();

        } else if (v == rootView.findViewById(R.id.browseSlams)) {
            Log.d("Tag23", " Browse Slams ");
            ((MainActivity) Objects.requireNonNull(getActivity())).onBrowseSelected();

        } else if (v == rootView.findViewById(R.id.birthdayDates)) {
            Log.d("Tag23", " Birthday Dates ");
            ((MainActivity) Objects.requireNonNull(getActivity())).onBirthdaySelected();

        } else if (v == rootView.findViewById(R.id.contactDetails)) {
            Log.d("Tag23", " Contact Details ");
            ((MainActivity) Objects.requireNonNull(getActivity())).onContactSelected();

        } else if (v == rootView.findViewById(R.id.inviteFriends)) {
            Log.d("Tag23", " Invite Friends ");
            // Same share intent as the dialog's Invite button, sent directly without asking first.
            Intent inviteIntent = new Intent();
            inviteIntent.setAction(Intent.ACTION_SEND);
            inviteIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.invitation_title));
            inviteIntent.putExtra(Intent.EXTRA_TEXT, " Hey, Please fill my slam  https://fill-my-page.example/" + random + "\n");
            inviteIntent.setType("text/plain");
            startActivity(Intent.createChooser(inviteIntent, " Choose an app "));

        } else if (v == rootView.findViewById(R.id.settings)) {
            Log.d("Tag23", " Settings ");
            ((MainActivity) Objects.requireNonNull(getActivity())).onSettingsSelected();

        } else if (v == rootView.findViewById(R.id._addSlam)) {
            Log.d("Tag23", " Add Slams ");
            // Same flow as the addSlam label branch; only the title and content text differ.
            new MaterialDialog.Builder(context)
                    .title("How you want to get the SLAM ")
                    .content("Invite: Invite your dear ones (no need to install app to fill your slam) \nManual: Manually add the slam by your dear ones ")
                    .positiveText(" Invite  ")
                    .negativeText(" Manual ")
                    .onPositive((dialog, which) -> {

                        Intent inviteIntent = new Intent();
                        inviteIntent.setAction(Intent.ACTION_SEND);
                        inviteIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.invitation_title));
                        inviteIntent.putExtra(Intent.EXTRA_TEXT, " Hey, Please fill my slam  https://fill-my-page.example/" + random + "\n");
                        inviteIntent.setType("text/plain");
                        startActivity(Intent.createChooser(inviteIntent, " Choose an app "));

                    })
                    .onNegative((dialog, which) -> {
                        context.startActivity(new Intent(context, NewSlamActivity.class));

                    })
                    .build()
                    .show();

        } else if (v == rootView.findViewById(R.id._browseSlams)) {
            Log.d("Tag23", " Browse Slams ");
            ((MainActivity) Objects.requireNonNull(getActivity())).onBrowseSelected();

        } else if (v == rootView.findViewById(R.id._birthdayDates)) {
            Log.d("Tag23", " Birthday Dates ");
            ((MainActivity) Objects.requireNonNull(getActivity())).onBirthdaySelected();

        } else if (v == rootView.findViewById(R.id._contactDetails)) {
            Log.d("Tag23", " Contact Details ");
            ((MainActivity) Objects.requireNonNull(getActivity())).onContactSelected();

        } else if (v == rootView.findViewById(R.id._inviteFriends)) {
            Log.d("Tag23", " Invite Friends ");
            Intent inviteIntent = new Intent();
            inviteIntent.setAction(Intent.ACTION_SEND);
            inviteIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.invitation_title));
            inviteIntent.putExtra(Intent.EXTRA_TEXT, " Hey, Please fill my slam  https://fill-my-page.example/" + random + "\n");
            inviteIntent.setType("text/plain");
            startActivity(Intent.createChooser(inviteIntent, " Choose an app "));

        } else if (v == rootView.findViewById(R.id._settings)) {
            Log.d("Tag23", " Settings ");
            ((MainActivity) Objects.requireNonNull(getActivity())).onSettingsSelected();

        }
    }

}
