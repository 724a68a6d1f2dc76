/*
 * Lists the slams of everyone except the user whose email is stored under "userEmail", in a
 * RecyclerView backed by a contactAdapter, and filters them as the search text changes. Unlike the
 * other list screens, search matches the query against the phone number as well as the name. The
 * listener is attached when the search item is selected. After that, each text change rebuilds a
 * filtered list from the full userList and hands it to the adapter.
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

public class ContactActivity extends Fragment implements SearchView.OnQueryTextListener {

    private ArrayList<Users> userList;
    private contactAdapter mainAdapter;

    static ContactActivity newInstance(){
        return new ContactActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_contact,container,false);

        Context context = getActivity();
        Objects.requireNonNull(((AppCompatActivity) Objects.requireNonNull(getActivity())).getSupportActionBar()).setTitle("Contacts ");

        // Stays null when there is no hosting context; in that case the loop below adds no slams
        // and the list starts empty.
        SharedPreferences pref = null;

        if (context != null) {
            pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        }

        userList = new ArrayList<>();
        DBHandler dbHandler = new DBHandler(context);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        registerForContextMenu(recyclerView);

        for (Users users : dbHandler.getAllSlams()) {
            if(pref != null)
                if(!users.getEmail().equals(pref.getString("userEmail",""))) {
                    userList.add(users);
                }
        }

        mainAdapter = new contactAdapter(context,userList);
        mainAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(mainAdapter);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the search item is inflated and its selection reaches onOptionsItemSelected.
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
        SearchView search = (SearchView) item.getActionView();

        if (id == R.id.action_search) {
            Log.d("TAG","Search bar clicked");
            // Until this runs, text typed into the SearchView does not filter the list.
            search.setOnQueryTextListener(this);

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextChange(String s) {

        mainAdapter.setFilter(filter(userList,s));
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    // Matches on name or number
    private List<Users> filter(List<Users> filter, String query){

        // The query is lowercased once, and each name and number is lowercased per item, so
        // matching ignores case on both sides.
        query = query.toLowerCase();

        final List<Users> filteredList = new ArrayList<>();

        for(Users model: filter){

            final String name = model.getName().toLowerCase();
            final String number = model.getNumber().toLowerCase();

            // Example: the query "98" keeps a slam whose number contains 98 even when its name
            // does not; an empty query keeps every slam.
            if(name.contains(query) || number.contains(query)){
                filteredList.add(model);
            }
        }
        return filteredList;
    }
}
