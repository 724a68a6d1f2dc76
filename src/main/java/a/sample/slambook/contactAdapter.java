/*
 * Lists contacts by name with call, message and mail buttons. Tapping the name opens a dialog with
 * the phone number and email. Each button starts an intent built from the row's user, using the
 * context given at construction. The list is sorted by name at construction and on setFilter, and
 * rows are coloured by position counted from the end.
 */
package a.sample.slambook;

import a.sample.slambook.Services.Users;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class contactAdapter extends RecyclerView.Adapter<contactAdapter.ViewHolder>{

    private ArrayList<Users> list;
    private Context context;
    contactAdapter(Context context, ArrayList<Users> list) {
        this.context = context;
        this.list = list;
        // Sorts the caller's list in place, since this.list is that same object.
        sortPersons();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_adapter,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(list.get(position).getName());
        // The dialog uses the name as its title and shows the phone number and email as its
        // content.
        holder.name.setOnClickListener(view -> new MaterialDialog.Builder(context)
                .title(list.get(position).getName())
                .content("\nPhone:  " + list.get(position).getNumber() + "\n\nEmail:  " + list.get(position).getEmail() + "\n")
                .show());
        holder.call.setOnClickListener(view ->{
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call
            // itself.
            Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + list.get(position).getNumber()));
            context.startActivity(call);
        });
        holder.message.setOnClickListener(view -> {
            Intent message = new Intent(Intent.ACTION_VIEW);
            // An sms: URI with ACTION_VIEW opens a messaging app addressed to the number.
            message.setData(Uri.parse("sms:" + list.get(position).getNumber()));
            context.startActivity(message);
        });
        holder.mail.setOnClickListener(view -> {
            Intent mail = new Intent(Intent.ACTION_SENDTO);
            // ACTION_SENDTO with a mailto data URI reaches mail apps. The recipient is given
            // through EXTRA_EMAIL.
            mail.setData(Uri.parse("mailto:"));
            mail.putExtra(Intent.EXTRA_EMAIL, new String[]{list.get(position).getEmail()});
            // The chooser lets the user pick which mail app handles the intent, under the title
            // "Send mail...".
            context.startActivity(Intent.createChooser(mail, "Send mail..."));
        });
        // The colour index counts down from the end; with 5 items, position 0 uses index 5 and
        // position 4 uses index 1.
        int color = ColorGenerator.MATERIAL.getColor(getItemCount() - position);
        holder.name.setTextColor(color);
        holder.linearContact.setBackgroundColor(color);
        // Each button gets the contact shape with a transparent fill, so the row colour shows
        // through behind the shape.
        holder.call.setBackgroundResource(R.drawable.bt_shape_contact);
        GradientDrawable callShape = (GradientDrawable)holder.call.getBackground();
        callShape.setColor(Color.TRANSPARENT);
        holder.message.setBackgroundResource(R.drawable.bt_shape_contact);
        GradientDrawable messageShape = (GradientDrawable)holder.message.getBackground();
        messageShape.setColor(Color.TRANSPARENT);
        holder.mail.setBackgroundResource(R.drawable.bt_shape_contact);
        GradientDrawable mailShape = (GradientDrawable)holder.mail.getBackground();
        mailShape.setColor(Color.TRANSPARENT);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private void sortPersons(){
        Collections.sort(list, (person1, person2) -> person1.getName().compareToIgnoreCase(person2.getName()));
    }

    void setFilter(List<Users> userList) {
        // Copies the given users into a fresh list, so sorting does not reorder the caller's list.
        list = new ArrayList<>();
        list.addAll(userList);
        notifyDataSetChanged();
        sortPersons();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private LinearLayout linearContact;
        private TextView name;
        private ImageButton call,message,mail;
        ViewHolder(View view) {
            super(view);
            // A tap on the row itself only logs its position; the actions hang off the name and
            // the buttons.
            view.setClickable(true);
            view.setOnClickListener(this);
            linearContact = view.findViewById(R.id.linear_contact);
            name = view.findViewById(R.id.name);
            call = view.findViewById(R.id.imageButton);
            message = view.findViewById(R.id.imageButton2);
            mail = view.findViewById(R.id.imageButton3);

        }

        @Override
        public void onClick(View v) {
            Log.d("TAG", "onClick: "+getLayoutPosition());

        }
    }
}
