/*
 * Lists users with their birthday shown as month and day. The list is sorted on getDob2 when the
 * adapter is built and again on each setFilter. Each bind parses the dob text, formats it, and
 * paints the row and date box in one random colour. Rows whose dob cannot be read show a fallback
 * text.
 */
package a.sample.slambook;

import a.sample.slambook.Services.Users;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.crashlytics.android.Crashlytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class birthdayAdapter extends RecyclerView.Adapter<birthdayAdapter.ViewHolder>{

    private ArrayList<Users> list;
    birthdayAdapter(ArrayList<Users>list){
        this.list = list;
        // Sorts the caller's list in place, since this.list is that same object.
        sortPersons();
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.birthday_adapter,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SimpleDateFormat dobFormat,monthFormat;
        // Shown when dob is null, empty or fails to parse.
        String monthText = "invalid date";
        if(list.get(position).getDob()!= null && !list.get(position).getDob().isEmpty()){
            try {
                // The dob is expected as yyyy-MM-dd; for example "1999-03-07" becomes "Mar-07"
                // under an English default locale, and month names follow that locale.
                dobFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date d = dobFormat.parse(list.get(position).getDob());
                monthFormat = new SimpleDateFormat("MMM-dd", Locale.getDefault());
                monthText = monthFormat.format(d);
            }
            catch (ParseException e) {
                e.printStackTrace();
                Crashlytics.log(Log.DEBUG, "toast", "Caught an unexpected exception while doing birthdayAdapter");
                Crashlytics.logException(e);

            }
        }
        // A new random colour is drawn on every bind, so a row may change colour each time it is
        // rebound.
        int color = ColorGenerator.MATERIAL.getRandomColor();
        holder.name.setText(list.get(position).getName());
        holder.birthday_adapter_lin.setBackgroundColor(color);
        holder.dateText.setBackgroundColor(color);
        holder.dateText.setText(monthText);
    }

    private void sortPersons(){
        // Plain case-insensitive string comparison of the getDob2 values, so the order follows
        // their text.
        Collections.sort(list,(person1, person2) -> person1.getDob2().compareToIgnoreCase(person2.getDob2()));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    void setFilter(List<Users> userList) {
        // Copies the given users into a fresh list, so sorting does not reorder the caller's list.
        list = new ArrayList<>();
        list.addAll(userList);
        notifyDataSetChanged();
        sortPersons();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView name,dateText;
        private LinearLayout birthday_adapter_lin;
        ViewHolder(View itemView) {
            super(itemView);
            // These ids must exist in the birthday_adapter layout, or the row fields stay null and
            // binding fails.
            name = itemView.findViewById(R.id.birthdayName);
            dateText = itemView.findViewById(R.id.birthdayText);
            birthday_adapter_lin = itemView.findViewById(R.id.birthday_adapter);
        }

        @Override
        public void onClick(View v) {
            Log.d("TAG", "onClick: "+getLayoutPosition());
        }
    }
}
