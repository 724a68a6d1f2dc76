/*
 * Builds the birthday list screen as a fragment. onCreateView loads every slam from DBHandler and
 * keeps only those whose email differs from the one stored under "userEmail" and whose getDob2
 * value is non-null and non-empty. It hands that list to a birthdayAdapter in a RecyclerView.
 * Selecting the search menu item makes this fragment the SearchView's text listener, and after
 * that each text change rebuilds a name-filtered list from the full userList and passes it to the
 * adapter.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BirthdayActivity extends Fragment implements SearchView.OnQueryTextListener {

    /**
     * Full, unfiltered set of shown slams; filter always reads from this, so both narrowing and
     * widening the query start again from the original list.
     */
    private ArrayList<Users> userList;
    private birthdayAdapter mainAdapter;

    static BirthdayActivity newInstance(){
        return new BirthdayActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_birthday,container,false);


        Context context = getActivity();
        Objects.requireNonNull(((AppCompatActivity) Objects.requireNonNull(getActivity())).getSupportActionBar()).setTitle("Birthdays ");

        SharedPreferences pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        userList = new ArrayList<>();
        DBHandler dbHandler = new DBHandler(context);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_birthday);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        registerForContextMenu(recyclerView);

        // Other users who have a birthday set
        for (Users users : dbHandler.getAllSlams()) {
            // Skips the slam whose email equals the one saved under "userEmail" in "MyPref"; the
            // null check on getDob2 runs before isEmpty, so a slam with no value is dropped
            // instead of throwing.
            if(!users.getEmail().equals(pref.getString("userEmail","")))
                if(users.getDob2()!=null)
                    if(!users.getDob2().isEmpty())
                        userList.add(users);
        }

        mainAdapter = new birthdayAdapter(userList);
        recyclerView.setAdapter(mainAdapter);


        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called, so the search item would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.logout,menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        int id = item.getItemId();
        // The cast runs for every selected item, but the listener is attached only for the search
        // item, so filtering begins once that item has been selected.
        SearchView search = (SearchView) item.getActionView();

        if (id == R.id.action_search) {
            Log.d("TAG","Search bar clicked");
            search.setOnQueryTextListener(this);

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextChange(String s) {

        // Example: typing "An" becomes "an" and keeps "Joanna"; an empty query matches every name
        // and restores the full list.
        mainAdapter.setFilter(filter(userList,s));
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false lets the SearchView perform its default submit handling; filtering has
        // already happened on each change.
        return false;
    }

    private List<Users> filter(List<Users> filter, String query){

        query = query.toLowerCase();

        final List<Users> filteredList = new ArrayList<>();

        for(Users model: filter){

            final String text = model.getName().toLowerCase();

            if(text.contains(query)){
                filteredList.add(model);
            }
        }
        return filteredList;
    }
}
