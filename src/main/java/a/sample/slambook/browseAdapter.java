/*
 * Lists users alphabetically by name, each with a rounded tile showing the name's first letter.
 * The row background, tile and name text share a colour picked from the row position. Tapping a
 * row passes that user's key and number to MainActivity. setFilter replaces the contents with a
 * sorted copy of a new list.
 */
package a.sample.slambook;

import a.sample.slambook.Services.Users;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class browseAdapter extends RecyclerView.Adapter<browseAdapter.ViewHolder>{

    private ArrayList<Users> list;
    private Context context;
    private String firstLetter = "";
    browseAdapter(Context context, ArrayList<Users> list){
        this.context = context;
        this.list = list;
        // Sorts the caller's list in place, since this.list is that same object.
        sortPersons();
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.browse_adapter,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A row with a null or empty name shows an empty tile.
        firstLetter = "";
        if(list.get(position).getName()!= null && !list.get(position).getName().isEmpty()){
            // The first character of the name, upper-cased below for the tile.
            firstLetter = String.valueOf(list.get(position).getName().charAt(0));
        }
        // The colour depends only on position, so a given row position always gets the same colour
        // after re-sorting or filtering.
        int color = ColorGenerator.MATERIAL.getColor(position);
        TextDrawable drawable = TextDrawable.builder()
                .buildRoundRect(firstLetter.toUpperCase(),color,15);
        holder.imageView.setImageDrawable(drawable);
        holder.name.setText(list.get(position).getName());
        // Setting the resource again on every bind gives a recycled row a fresh shape before it is
        // recoloured.
        holder.browse_linear.setBackgroundResource(R.drawable.bt_shape_linear);

        // The cast requires bt_shape_linear to be a shape drawable. mutate() gives this row its own
        // copy, so the colour does not change the other rows that load the same resource.
        GradientDrawable bgShape = (GradientDrawable)holder.browse_linear.getBackground().mutate();
        bgShape.setColor(color);
        holder.name.setTextColor(color);

    }

    private void sortPersons(){
        // Case-insensitive, so for example "alice" sorts before "Bob".
        Collections.sort(list, (person1, person2) -> person1.getName().compareToIgnoreCase(person2.getName()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    void setFilter(List<Users> userList) {
        list = new ArrayList<>();
        list.addAll(userList);
        // Sorting before the notify means the views rebind from the already-sorted list.
        sortPersons();
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView name;
        private ImageView imageView;
        private LinearLayout browse_linear;
        ViewHolder(View view) {

            super(view);
            view.setClickable(true);
            // The whole row is clickable and reports to this holder's onClick.
            view.setOnClickListener(this);
            name = view.findViewById(R.id.name);
            imageView = view.findViewById(R.id.image_view);
            browse_linear = view.findViewById(R.id.browse_linear);
        }

        @Override
        public void onClick(View v) {
            // The click is mapped to a user by layout position. The context must be a
            // MainActivity, or the cast throws.
            Log.d("TAG", " browse onClick: "+getLayoutPosition());
            ((MainActivity)context).onShowSlamSelected(list.get(getLayoutPosition()).getKey(),
                    list.get(getLayoutPosition()).getNumber());
        }
    }
}
