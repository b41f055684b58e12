/*
 * Shows fall-of-wicket entries in a RecyclerView, one fow_item_layout row per FallOfWicket. The
 * score goes in one text view, and the player name plus overs go in the other.
 */
package com.qualaria.live.line.cric_schedule_Details.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualaria.live.line.R;
import com.qualaria.live.line.cric_schedule_Details.model.FallOfWicket;

import java.util.List;

public class FallOfWicketAdapter extends RecyclerView.Adapter<FallOfWicketAdapter.FallOfWicketViewHolder> {

    List<FallOfWicket> items;

    public FallOfWicketAdapter(List<FallOfWicket> item){
        super();
        this.items = item;
    }

    @Override
    public FallOfWicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fow_item_layout,parent,false);
        return new FallOfWicketViewHolder(view);

    }

    @Override
    public void onBindViewHolder(FallOfWicketViewHolder holder, int position) {

        holder.fowScore.setText(items.get(position).getScore());
        // Joins the name and overs with no space before the bracket: name "A" and overs "12.3"
        // give "A(12.3 ov)". A null part is printed as "null" by string concatenation.
        holder.fowDetails.setText(items.get(position).getPlayerName()+"("+items.get(position).getOvers()+" ov)");

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Holds the two text views, looked up once per inflated row and reused on every bind.
     */
    public class FallOfWicketViewHolder extends RecyclerView.ViewHolder{

        TextView fowScore;
        TextView fowDetails;

        public FallOfWicketViewHolder(View view){

            super(view);

            fowScore = view.findViewById(R.id.tv_fow);
            fowDetails = view.findViewById(R.id.tv_player_fow);

        }
    }
}
