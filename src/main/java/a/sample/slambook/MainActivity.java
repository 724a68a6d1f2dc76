/*
 * Hosts every screen as a fragment in main_content_frame and, on each start, shows HomeFragment or
 * ActivityLogin depending on the Firebase sign-in state. For a signed-in user it listens to
 * slams/<randomNumber>, copies each child slam into the local DBHandler store, and keeps updates
 * and deletions in step. For each newly stored slam with a birth date, it schedules a birthday
 * alarm through AlarmManager that repeats every 365 days. Fragments such as HomeFragment call the
 * navigation methods to swap in the next screen. Listeners added in onStart are removed in onStop,
 * so each start/stop pair attaches one set.
 */
package a.sample.slambook;

import a.sample.slambook.Services.AlarmReceiver;
import a.sample.slambook.Services.DBHandler;
import a.sample.slambook.Services.Users;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.transition.TransitionInflater;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Objects;

@SuppressWarnings({"ConstantConditions", "unchecked"})
public class MainActivity extends AppCompatActivity {


    // Extra keys under which onAlarmService puts the alarm message and the generated id into the
    // AlarmReceiver intent.
    public static final String EXTRA_MESSAGE = "MESSAGE";
    public static final String EXTRA_ID = "ID";
    // 1000 * 60 * 60 * 24 * 365 = 31,536,000,000 ms, one 365-day year; the long literals keep the
    // product from overflowing int.
    private static final long YEARLY_MILLISECONDS = 1000L * 60L * 60L * 24L * 365L;
    // Scratch value: onAlarmService parses the "MM-dd" birthday into it and reads it back straight
    // away.
    private static Date myDate;
    private final String TAG = "TaG23";
    private DBHandler db;
    // Overwritten by every child event in checkDataExist, so it holds only the most recently
    // received slam.
    private Users mUser;
    private SharedPreferences pref;
    private String random;
    private Context context;
    private FragmentManager frgManager;

    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    private DatabaseReference slamsRef;
    private ChildEventListener slamsListener;

    // Set to the latest created activity in onCreate; onStart calls the fragment methods through
    // getInstance.
    private static MainActivity mInstance;

    private static synchronized MainActivity getInstance() {
        return mInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mInstance = this;
        context = this;
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        db = new DBHandler(context);
        Objects.requireNonNull(getSupportActionBar()).setTitle("SlamBook ");

        frgManager = getSupportFragmentManager();

        mAuth = FirebaseAuth.getInstance();

        // Only logs sign-in changes; the choice of screen is made in onStart, not here.
        mAuthListener = firebaseAuth -> {

            FirebaseUser user = firebaseAuth.getCurrentUser();
            if (user != null) {
                Log.d(TAG, "onAuthStateChanged:signed_in: onCreate " + user.getUid());
            } else {
                Log.d(TAG, "onAuthStateChanged:signed_out ");
            }
        };

        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        firebaseRemoteConfig.setConfigSettings(configSettings);


    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onAuthStateChanged:signed_in: Main ");
        // Paired with the removal in onStop.
        mAuth.addAuthStateListener(mAuthListener);
        if (mAuth.getCurrentUser() != null) {
            // checkDataExist attaches a new child listener on every start, and onStop detaches it
            // again.
            getInstance().addInitialFragment();
            checkDataExist();
        } else {
            getInstance().addInitialFragmentLogin();
        }
    }

    // Removes the listeners added in onStart.
    @Override
    public void onStop() {
        super.onStop();
        if (mAuthListener != null) {
            mAuth.removeAuthStateListener(mAuthListener);
        }
        if (slamsListener != null) {
            slamsRef.removeEventListener(slamsListener);
        }
    }


    public void checkDataExist() {

        // Same key that HomeFragment puts into invite links; "0" when never set, which makes this
        // listen on slams/0.
        random = pref.getString("randomNumber", "0");
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("slams").child(random);
        // Keeps the local Firebase cache of this path current, even while no listener is active.
        ref.keepSynced(true);

        Log.d(TAG, " Random - " + random);

        // Mirror the slams stored under this user's number into the local database
        ChildEventListener valueEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // Each child of slams/<random> is read as a Users record, and its Firebase key is
                // copied into the object.
                mUser = dataSnapshot.getValue(Users.class);
                mUser.setKey(dataSnapshot.getKey());

                String dob = "";

                // Derives dob2 as month and day only: "1995-03-14" becomes "03-14". A missing or
                // unparsable dob gives "", which later suppresses the alarm.
                if (mUser.getDob() != null && !mUser.getDob().isEmpty()) {

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    try {
                        Date date = dateFormat.parse(mUser.getDob());
                        SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());
                        dob = monthDayFormat.format(date);
                        mUser.setDob2(dob);
                    } catch (ParseException e) {
                        dob = "";
                        mUser.setDob2(dob);

                        e.printStackTrace();
                        // Parse failures are reported to Crashlytics, and the slam is still
                        // stored, just without a birthday.
                        Crashlytics.log(Log.DEBUG, "toast", "Caught an unexpected exception while doing onChildAdded");
                        Crashlytics.logException(e);
                    }

                } else {
                    dob = "";
                    mUser.setDob2(dob);
                }

                // Skips the child whose key equals the user's own number. Only entries with a
                // non-empty number are stored, matched by number: new ones are added and get an
                // alarm if dob2 is set, and known ones are updated without rescheduling.
                if (!Objects.equals(dataSnapshot.getKey(), random)) {
                    if (!mUser.getNumber().isEmpty()) {
                        if (!db.checkSlamExist(mUser.getNumber())) {
                            db.addSlam(mUser);
                            if (!mUser.getDob2().isEmpty()) onAlarmService(mUser);
                        } else {
                            db.updateSlam(mUser);
                        }
                    }
                }
            }
            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                // Same own-key skip and dob2 derivation as onChildAdded, but it always calls
                // updateSlam and never schedules an alarm.
                if (!Objects.equals(dataSnapshot.getKey(), random)) {
                    mUser = dataSnapshot.getValue(Users.class);
                    mUser.setKey(dataSnapshot.getKey());

                    String dob = "";

                    if (mUser.getDob() != null && !mUser.getDob().isEmpty()) {

                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        try {
                            Date date = dateFormat.parse(mUser.getDob());
                            SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());
                            dob = monthDayFormat.format(date);
                            mUser.setDob2(dob);
                        } catch (ParseException e) {
                            dob = "";
                            mUser.setDob2(dob);

                            e.printStackTrace();
                            Crashlytics.log(Log.DEBUG, "toast", "Caught an unexpected exception while doing onChildChanged");
                            Crashlytics.logException(e);
                        }

                    } else {
                        dob = "";
                        mUser.setDob2(dob);
                    }

                    db.updateSlam(mUser);
                    Log.d(TAG, " Data updated " + mUser.getName());

                }
            }
            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                // Deletes the local copy using the removed child's last value and its key.
                mUser = dataSnapshot.getValue(Users.class);
                mUser.setKey(dataSnapshot.getKey());
                db.deleteSlam(mUser);
                Log.d(TAG, " Data deleted " + mUser.getName());

            }
            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
                Log.d(TAG, "onChildMoved:" + dataSnapshot.getKey());
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        };

        // Kept together with its ref so onStop can detach exactly this listener.
        slamsListener = ref.addChildEventListener(valueEventListener);
        slamsRef = ref;
    }

    // Schedules a repeating RTC_WAKEUP broadcast to AlarmReceiver at 8:00 on the slam's birthday
    // in the current year, repeating every 365 days; the caller guarantees that dob2 is a
    // non-empty "MM-dd" string.
    private void onAlarmService(Users users) {

        Log.d(TAG, " Inside alarm manager ");

        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.getDefault());
        try {
            // The pattern has no year, so SimpleDateFormat fills in 1970; only the month and day
            // of myDate are used below.
            myDate = sdf.parse(users.getDob2());
        } catch (ParseException e) {
            e.printStackTrace();
        }


        Calendar now = Calendar.getInstance();
        // Fallback id built from clock digits joined as text: at 3:07:09.045 it is
        // "3"+"7"+"9"+"45" = "37945". It is also sent as EXTRA_ID.
        String userID = String.valueOf(now.get(Calendar.HOUR)) + now.get(Calendar.MINUTE) + now.get(Calendar.SECOND) + now.get(Calendar.MILLISECOND);

        int requestId;
        if (users.getUserId() != null && !users.getUserId().isEmpty()) {
            // The request code tells alarms apart. A user id gives a stable code, so the same id
            // reuses its PendingIntent under FLAG_UPDATE_CURRENT. parseInt needs a decimal string
            // within int range.
            requestId = Integer.parseInt(users.getUserId());
        } else {
            requestId = Integer.parseInt(userID);
        }

        Calendar calendar = new GregorianCalendar();
        calendar.setTime(myDate);
        // Calendar months are zero-based: March gives 2, so month is 3 here and month - 1 below
        // restores 2.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        Calendar alarmStartTime = Calendar.getInstance();
        alarmStartTime.setTimeInMillis(System.currentTimeMillis());
        alarmStartTime.set(Calendar.MONTH, month - 1);  //Zero indexed
        alarmStartTime.set(Calendar.DAY_OF_MONTH, day);
        // Seconds and milliseconds keep their current values; only the hour and minute are set.
        alarmStartTime.set(Calendar.HOUR_OF_DAY, 8);
        alarmStartTime.set(Calendar.MINUTE, 0);

        final Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra(EXTRA_MESSAGE, "Today your dear one's Birthday(s) ");
        intent.putExtra(EXTRA_ID, userID);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        if (alarmManager != null) {

            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmStartTime.getTimeInMillis(), YEARLY_MILLISECONDS, pendingIntent);

        }

    }


    // Skipped once the activity is finishing; commitAllowingStateLoss lets onStart commit even
    // after state has been saved.
    public void addInitialFragment() {
        if (!MainActivity.this.isFinishing()) {
            Fragment fragment = new HomeFragment();
            FragmentTransaction transaction = frgManager.beginTransaction();
            transaction.replace(R.id.main_content_frame, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    public void addInitialFragmentLogin() {

        Fragment fragment = new ActivityLogin();
        FragmentTransaction transaction = frgManager.beginTransaction();
        // Put on the back stack. Back on the login screen closes the app (see onBackPressed).
        transaction.addToBackStack(null);
        transaction.replace(R.id.main_content_frame, fragment);
        transaction.commitAllowingStateLoss();

    }

    // Replaces the frame's fragment on the back stack and runs executePendingTransactions, so the
    // swap is complete when this returns; a null fragment is only logged.
    public void replaceFragment(Fragment fragment, String toString) {
        if (fragment != null) {
            FragmentTransaction transaction = frgManager.beginTransaction();
            transaction.addToBackStack(toString);
            transaction.replace(R.id.main_content_frame, fragment).addToBackStack(null).commit();
            frgManager.executePendingTransactions();

        } else {
            Log.d(TAG, " check the fragment what u passed ");
        }
    }

    // The other navigation methods follow the same pattern: build the target fragment, disable its
    // return transition above API 21, and swap it in through replaceFragment.
    public void onBrowseSelected() {
        Fragment fragment = BrowseSlams.newInstance();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            fragment.setReturnTransition(TransitionInflater.from(this).inflateTransition(android.R.transition.no_transition));
        }
        replaceFragment(fragment, BrowseSlams.class.getSimpleName());
    }

    public void onContactSelected() {
        Fragment fragment = ContactActivity.newInstance();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            fragment.setReturnTransition(TransitionInflater.from(this).inflateTransition(android.R.transition.no_transition));
        }
        replaceFragment(fragment, ContactActivity.class.getSimpleName());
    }

    public void onBirthdaySelected() {
        Fragment fragment = BirthdayActivity.newInstance();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            fragment.setReturnTransition(TransitionInflater.from(this).inflateTransition(android.R.transition.no_transition));
        }
        replaceFragment(fragment, BirthdayActivity.class.getSimpleName());
    }

    public void onSettingsSelected() {
        Fragment fragment = SettingsActivity.newInstance();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            fragment.setReturnTransition(TransitionInflater.from(this).inflateTransition(android.R.transition.no_transition));
        }
        replaceFragment(fragment, SettingsActivity.class.getSimpleName());
    }

    // number and key are passed to ShowSlam.newInstance to pick the slam to show.
    public void onShowSlamSelected(String number, String key) {
        Fragment fragment = ShowSlam.newInstance(number, key);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            fragment.setReturnTransition(TransitionInflater.from(this).inflateTransition(android.R.transition.no_transition));
        }
        replaceFragment(fragment, ShowSlam.class.getSimpleName());
    }

    public void onSignUpSelected() {
        Fragment fragment = ActivitySignup.newInstance();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            fragment.setReturnTransition(TransitionInflater.from(this).inflateTransition(android.R.transition.no_transition));
        }
        replaceFragment(fragment, ActivitySignup.class.getSimpleName());
    }

    public void onForgotPasswordSelected() {
        Fragment fragment = ActivityForgotPass.newInstance();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            fragment.setReturnTransition(TransitionInflater.from(this).inflateTransition(android.R.transition.no_transition));
        }
        replaceFragment(fragment, ActivityForgotPass.class.getSimpleName());
    }

    @Override
    public void onBackPressed() {
        // Checked by the type of the current fragment rather than by back-stack depth; every other
        // screen pops normally.
        if (frgManager.findFragmentById(R.id.main_content_frame) instanceof ActivityLogin) {
            finish();
        } else {
            super.onBackPressed();
        }
    }


}
