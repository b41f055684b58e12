/*
 * Shows the navigation drawer's rows. Each row is a title from a NavItem beside an icon taken from
 * a parallel array of drawable ids. The inflater is taken from the context once in the constructor
 * and reused for every row.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualaria.live.line.R;

import app.models.NavItem;

import java.util.Collections;
import java.util.List;

public class NavDrawerAdapter extends RecyclerView.Adapter<NavDrawerAdapter.NavViewHolder> {

    /**
     * Starts empty and is replaced by the constructor's list, which is kept by reference.
     */
    List<NavItem> items = Collections.emptyList();
    private LayoutInflater inflater;
    /**
     * Indexed by row position, so it needs at least as many entries as items; the row at position
     * 3 shows icons[3].
     */
    private Integer[] icons;

    public NavDrawerAdapter(Context context, List<NavItem> items, Integer[] icons) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.icons = icons;
    }


    @Override
    public void onBindViewHolder(NavViewHolder holder, int position) {

        NavItem current = items.get(position);
        holder.title.setText(current.getTitle());
        holder.icon.setImageResource(icons[position]);


    }

    @Override
    public NavViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.nav_drawer_row, viewGroup, false);
        return new NavViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class NavViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;

        public NavViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            icon = itemView.findViewById(R.id.img_nav_draw);
        }
    }

}
