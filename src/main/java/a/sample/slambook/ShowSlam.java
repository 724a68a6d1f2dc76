/*
 * A fragment that displays one stored slam entry from the local database and lets the user delete
 * it. newInstance packs a key and a number into the arguments; onCreateView picks the record by
 * key, or by number when the key is "1", loads the photo with Ion and copies every field of the
 * Users record into its bound text view. The delete menu item asks for confirmation and then
 * removes the entry both from Firebase and from the local database. The users, db, mDatabase and
 * random fields set in onCreateView are all needed later by removeSlam.
 */
package a.sample.slambook;

import a.sample.slambook.Services.DBHandler;
import a.sample.slambook.Services.Users;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.koushikdutta.ion.Ion;

import java.util.Objects;

public class ShowSlam extends Fragment {

    SharedPreferences pref;
    Context context;
    /**
     * The record on screen; removeSlam uses its key to locate both the remote and the local copy.
     */
    private Users users;
    /**
     * random is the key stored under "randomNumber" in preferences and names the remote parent
     * node; key is the lookup value passed in the arguments.
     */
    private String random,key;
    /**
     * Full-size photo dialog, built only when the record has an image.
     */
    private MaterialDialog dialog;
    private DBHandler db;
    private DatabaseReference mDatabase;

    @BindView(R.id.textView29)TextView name;
    @BindView(R.id.textView30)TextView nickname;
    @BindView(R.id.textView31)TextView number;
    @BindView(R.id.textView32)TextView email;
    @BindView(R.id.textView33)TextView dob;
    @BindView(R.id.textView34)TextView bloodgroup;

    @BindView(R.id.textView35)TextView hobbies;
    @BindView(R.id.textView36)TextView goal;
    @BindView(R.id.textView37)TextView place;
    @BindView(R.id.textView38)TextView life;
    @BindView(R.id.textView39)TextView friendship;
    @BindView(R.id.textView40)TextView mantra;
    @BindView(R.id.textView41)TextView insprire;
    @BindView(R.id.textView42)TextView positive;
    @BindView(R.id.textView43)TextView style;

    @BindView(R.id.textView44)TextView animal;
    @BindView(R.id.textView45)TextView memorable;
    @BindView(R.id.textView46)TextView embarassing;
    @BindView(R.id.textView47)TextView notice;
    @BindView(R.id.textView48)TextView college;
    @BindView(R.id.textView49)TextView prank;
    @BindView(R.id.textView50)TextView chillout;
    @BindView(R.id.textView51)TextView moodout;

    @BindView(R.id.textView52)TextView personality;
    @BindView(R.id.textView53)TextView think_about_me;
    @BindView(R.id.textView54)TextView change_about_me;
    @BindView(R.id.textView55)TextView message;
    @BindView(R.id.textView033)TextView address;
    @BindView(R.id.textView56)TextView rate;
    @BindView(R.id.imageView) ImageView image;

    /**
     * A key of "1" makes onCreateView look the record up by number instead; for example
     * newInstance("1", num) shows the entry whose number is num.
     */
    static ShowSlam newInstance(String key, String number) {
        Bundle bundle = new Bundle();
        bundle.putString("Key",key);
        bundle.putString("Number",number);
        ShowSlam fragment = new ShowSlam();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_show_slam,container,false);
        context = getActivity();
        ButterKnife.bind(this,view);

        String num = null;
        if (getArguments() != null) {
             key = getArguments().getString("Key");
             num = getArguments().getString("Number");
        }

        db = new DBHandler(context);
        // Any key other than "1" is treated as a record key; with "1" the number argument decides
        // which record is loaded.
        if (!key.equals("1"))
            users = db.getSlam(key);
        else
            users = db.getSlamByNumber(num);

        mDatabase = FirebaseDatabase.getInstance().getReference();
        pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Defaults to "0" when no key has been saved, and that value then becomes the remote
        // parent node used on delete.
        random = pref.getString("randomNumber","0");

        // An empty image string means no photo: the placeholder is shown and no tap handler is
        // attached. Otherwise Ion loads the image into both the small view and the dialog's view,
        // falling back to unknown_pic if a load fails, and tapping the small view opens the
        // dialog.
        if (!users.getImage().equals("")){
            Log.d("TAG23","Pic - "+users.getName()+" - ");
            Ion.with(image)
                    .error(R.drawable.unknown_pic)
                    .load(users.getImage());
            dialog = new MaterialDialog.Builder(context)
                    .customView(R.layout.image_view, true)
                    .build();

            ImageView imageView = dialog.getCustomView().findViewById(R.id.imageView2);
            Ion.with(imageView)
                    .error(R.drawable.unknown_pic)
                    .load(users.getImage());
            image.setOnClickListener(v -> dialog.show());
        }else
            image.setImageResource(R.drawable.unknown_profile);

        // The title is the entry's name; the host must be an AppCompatActivity with a support
        // action bar or this throws.
        Objects.requireNonNull(((AppCompatActivity)Objects.requireNonNull(getActivity())).getSupportActionBar()).setTitle(users.getName());

        name.setText(users.getName());
        nickname.setText(users.getNickname());
        number.setText(users.getNumber());
        email.setText(users.getEmail());
        dob.setText(users.getDob());
        // In this fragment bloodgroup is bound to textView34 and address to textView033, so each
        // setter must stay matched to its field name rather than to the id order.
        bloodgroup.setText(users.getBloodgroup());

        hobbies.setText(users.getHobbies());
        goal.setText(users.getGoal());
        place.setText(users.getPlace());
        life.setText(users.getLife());
        friendship.setText(users.getFriendship());
        mantra.setText(users.getMantra());
        insprire.setText(users.getInsprire());
        positive.setText(users.getPositive());
        style.setText(users.getStyle());

        animal.setText(users.getAnimal());
        memorable.setText(users.getMemorable());
        embarassing.setText(users.getEmbarassing());
        notice.setText(users.getNotice());
        college.setText(users.getCollege());
        prank.setText(users.getPrank());
        chillout.setText(users.getChillout());
        moodout.setText(users.getMoodout());

        personality.setText(users.getPersonality());
        think_about_me.setText(users.getThink_about_me());
        change_about_me.setText(users.getChange_about_me());
        message.setText(users.getMessage());
        address.setText(users.getAddress());
        rate.setText(users.getRate());

        return view;
    }

        @Override
    public void onCreate(Bundle onSavedInstanceState){
        super.onCreate(onSavedInstanceState);
        // Needed for the delete menu below to be created and for its clicks to be delivered.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.delete, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Deletion always goes through the confirmation dialog; choosing No only dismisses it.
        if (item.getItemId() == R.id.delete) {
            new MaterialDialog.Builder(context)
                    .title(" Remove slam !!!  ")
                    .content(" Are you sure you want to delete " + users.getName() + "'s slam ? ")
                    .positiveText(" Yes  ")
                    .negativeText(" No ")
                    .onPositive((dialog, which) -> removeSlam())
                    .onNegative((dialog, which) -> dialog.dismiss())
                    .build()
                    .show();

            return true;
        }else
            return super.onOptionsItemSelected(item);
    }

    /**
     * Removes the remote copy at slams/<random>/<entry key>, then the local row, then closes the
     * host activity; the Firebase call is not awaited, so the local delete and the finish happen
     * whatever the remote result.
     */
    private void removeSlam() {
        mDatabase.child("slams").child(random).child(users.getKey()).removeValue();
        db.deleteSlam(users);
        Objects.requireNonNull(getActivity()).finish();
    }
}
