/*
 * Shows every slam except the one whose email matches the stored "userEmail" in a RecyclerView,
 * with name search and a print action that exports the slams to an A4 PDF. Selecting the search
 * item makes this fragment the query listener, and each change refilters the full userList into
 * the adapter. Printing needs a non-empty list and WRITE_EXTERNAL_STORAGE. If the permission is
 * missing, it is requested through EasyPermissions, whose result comes back through
 * onRequestPermissionsResult and calls print from onPermissionsGranted. The PDF always holds the
 * whole userList, whatever the search currently shows.
 */
package a.sample.slambook;

import a.sample.slambook.Services.DBHandler;
import a.sample.slambook.Services.HeaderFooterPageEvent;
import a.sample.slambook.Services.Users;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import pub.devrel.easypermissions.EasyPermissions;

public class BrowseSlams extends Fragment implements SearchView.OnQueryTextListener,EasyPermissions.PermissionCallbacks {

    /**
     * Resolved once when the class loads, so every print writes to, and replaces, the same file in
     * the external storage root.
     */
    private static final String PATH = Environment.getExternalStorageDirectory() + "/SlamBook.pdf";
    /**
     * Unfiltered list, used both as the source for search and as the content of the printed PDF.
     */
    private ArrayList<Users> userList;
    private browseAdapter mainAdapter;
    /**
     * Set in onCreateView; the print and permission paths read it, so they depend on the view
     * having been created first.
     */
    Context context;
    SharedPreferences pref;

    static BrowseSlams newInstance(){
        return new BrowseSlams();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_browse_slams,container,false);

        context = getActivity();
        Objects.requireNonNull(((AppCompatActivity) Objects.requireNonNull(getActivity())).getSupportActionBar()).setTitle("Browse slams ");

        pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        userList = new ArrayList<>();
        DBHandler dbHandler = new DBHandler(context);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        registerForContextMenu(recyclerView);

        for (Users users : dbHandler.getAllSlams()) {
            // Drops only the slam matching the stored email; unlike the birthday screen, slams
            // without a date of birth are kept.
            if(!users.getEmail().equals(pref.getString("userEmail","")))
                userList.add(users);
        }

        mainAdapter = new browseAdapter(context,userList);
        mainAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(mainAdapter);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.print,menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        int id = item.getItemId();
        SearchView search = (SearchView) item.getActionView();

        if (id == R.id.action_search_2) {
            Log.d("TAG","Search bar clicked");
            search.setOnQueryTextListener(this);

        }
        else if(id == R.id.action_print) {
            File pdfFile = new File(PATH);
            pdfFile.getParentFile().mkdirs(); // Will create parent directories if not exists

            // With an empty list, this shows a toast and neither requests permission nor creates a
            // file.
            if(userList.size()>0) {
                if (EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    print();
                } else {
                    // Request code 11 comes back through onRequestPermissionsResult. On grant,
                    // onPermissionsGranted runs print; on denial nothing further happens.
                    EasyPermissions.requestPermissions(this, getString(R.string.scan_permission_text),11, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
            else {
                Toast.makeText(context, "No slams available", Toast.LENGTH_SHORT).show();
            }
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

    private void print(){

        File pdfFile = new File(PATH);
        // Deleting first lets createNewFile succeed when an earlier export exists. If creation
        // still fails, the method logs and returns without showing a toast.
        if (pdfFile.exists()) {
            pdfFile.delete();
        }

        try {
            if (!pdfFile.createNewFile()) {
                Log.d("TAG", " create file " + PATH + " fail ");
                return;
            }

            // A4 page with margins of 36 points on the left, right and bottom and 90 points at the
            // top, so body text starts lower on every page.
            Document document = new Document(PageSize.A4 , 36, 36, 90, 36);
            document.addLanguage("en");

            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(PATH));

            // The page event is registered before document.open so that it is called for the first
            // page as well as the later ones.
            HeaderFooterPageEvent event = new HeaderFooterPageEvent(context);
            writer.setPageEvent(event);

            document.open();
            // One page per slam
            for (int i = 0; i < userList.size(); i++) {

                Paragraph paragraph = new Paragraph();
                Paragraph nameParagraph = new Paragraph();

                // The name line is Times Roman 26 bold, centred and followed by a blank line; the
                // detail lines below use getChunk's smaller regular font.
                Chunk chunk = new Chunk("\n " + userList.get(i).getName(), new Font(Font.FontFamily.TIMES_ROMAN, 26, Font.BOLD));
                nameParagraph.add(chunk);
                nameParagraph.setAlignment(Element.ALIGN_CENTER);
                nameParagraph.add("\n");

                // Each field gets a leading newline and its label, so every field starts its own
                // line; a null field prints as "null" through string concatenation.
                paragraph.add(getChunk("\n NICKNAME: \t" + userList.get(i).getNickname()));
                paragraph.add(getChunk("\n NUMBER: \t" + userList.get(i).getNumber()));
                paragraph.add(getChunk("\n EMAIL: \t" + userList.get(i).getEmail()));
                paragraph.add(getChunk("\n DOB: \t" + userList.get(i).getDob()));
                paragraph.add(getChunk("\n BLOODGROUP: \t" + userList.get(i).getBloodgroup()));
                paragraph.add(getChunk("\n HOBBIES: \t" + userList.get(i).getHobbies()));
                paragraph.add(getChunk("\n ADDRESS: \t" + userList.get(i).getAddress()));
                paragraph.add(getChunk("\n GOAL: \t" + userList.get(i).getGoal()));
                paragraph.add(getChunk("\n PLACE: \t" + userList.get(i).getPlace()));
                paragraph.add(getChunk("\n LIFE: \t" + userList.get(i).getLife()));
                paragraph.add(getChunk("\n FRIENDSHIP: \t" + userList.get(i).getFriendship()));
                paragraph.add(getChunk("\n MANTRA: \t" + userList.get(i).getMantra()));
                paragraph.add(getChunk("\n INSPRIRE: \t" + userList.get(i).getInsprire()));
                paragraph.add(getChunk("\n POSITIVE: \t" + userList.get(i).getPositive()));
                paragraph.add(getChunk("\n STYLE: \t" + userList.get(i).getStyle()));
                paragraph.add(getChunk("\n ANIMAL: \t" + userList.get(i).getAnimal()));
                paragraph.add(getChunk("\n MEMORABLE: \t" + userList.get(i).getMemorable()));
                paragraph.add(getChunk("\n EMBARASSING: \t" + userList.get(i).getEmbarassing()));
                paragraph.add(getChunk("\n NOTICE: \t" + userList.get(i).getNotice()));
                paragraph.add(getChunk("\n COLLEGE: \t" + userList.get(i).getCollege()));
                paragraph.add(getChunk("\n PRANK: \t" + userList.get(i).getPrank()));
                paragraph.add(getChunk("\n CHILLOUT: \t" + userList.get(i).getChillout()));
                paragraph.add(getChunk("\n MOODOUT: \t" + userList.get(i).getMoodout()));
                paragraph.add(getChunk("\n PERSONALITY: \t" + userList.get(i).getPersonality()));
                paragraph.add(getChunk("\n THINK ABOUT ME: \t" + userList.get(i).getThink_about_me()));
                paragraph.add(getChunk("\n CHANGE ABOUT ME: \t" + userList.get(i).getChange_about_me()));
                paragraph.add(getChunk("\n MESSAGE: \t" + userList.get(i).getMessage()));
                paragraph.add(getChunk("\n RATE: \t" + userList.get(i).getRate()));

                paragraph.setSpacingAfter(10);

                document.add(nameParagraph);
                document.add(paragraph);

                // Page breaks go only between slams: with three slams, breaks follow slams 0 and
                // 1, giving three pages with no blank page at the end.
                if (i < userList.size() - 1) {
                    document.add(Chunk.NEXTPAGE);
                }
            }

            // Closing the document finishes the PDF; the success toast shows only when every page
            // was added without an exception.
            document.close();
            Toast.makeText(context, "Created successfully at " + PATH, Toast.LENGTH_LONG).show();
            Log.d("TAG", " success " + PATH);
        }
        catch (IOException | DocumentException e) {
            e.printStackTrace();
            Toast.makeText(context, " Print failed ", Toast.LENGTH_LONG).show();
        }
    }

    private Chunk getChunk(String string){

        // Creates a new 22-point regular Times Roman font for each chunk; the smaller size sets
        // field lines apart from the 26-point bold name.
        Font font = new Font(Font.FontFamily.TIMES_ROMAN, 22);
        return new Chunk(string,font);
    }

    private List<Users> filter(List<Users> filter, String query){

        query = query.toLowerCase();

        final List<Users> filteredList = new ArrayList<>();

        for(Users model: filter){

            // Same case-insensitive, name-only substring match as the birthday screen; the query
            // is lowercased once before the loop.
            final String text = model.getName().toLowerCase();

            if(text.contains(query)){
                filteredList.add(model);
            }
        }
        return filteredList;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards the result so that EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults,this);

    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        print();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }
}
