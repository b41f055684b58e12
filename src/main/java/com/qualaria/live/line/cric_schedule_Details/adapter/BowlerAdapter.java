/*
 * Binds a list of BowlerItem rows to RecyclerView rows inflated from bowler_layout. A
 * BowlerViewHolder caches each row's views once. onBindViewHolder fills in the name, runs,
 * wickets, overs and economy, loads the picture with Picasso or shows a placeholder, and picks the
 * name color from the overs text. The constructor stores the given list itself, so changes to it
 * show only after a notify call.
 */
package com.qualaria.live.line.cric_schedule_Details.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualaria.live.line.R;
import com.qualaria.live.line.cric_schedule_Details.model.BowlerItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BowlerAdapter extends RecyclerView.Adapter<BowlerAdapter.BowlerViewHolder> {

    List<BowlerItem> items;

    public BowlerAdapter(List<BowlerItem> items){
        super();
        this.items = items;
    }

    @Override
    public BowlerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bowler_layout,parent,false);

        return new BowlerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BowlerViewHolder holder, int position) {

        BowlerItem currentItem = items.get(position);
        holder.playerName.setText(currentItem.getPlayerName());
        holder.runs.setText(currentItem.getRuns());
        holder.wickets.setText(currentItem.getWickets());
        holder.overs.setText(currentItem.getOvers());
        holder.economy.setText(currentItem.getEconomy());


        // A null, empty or whitespace-only URL gets the placeholder. The pending Picasso load for
        // this recycled ImageView is cancelled first so that it cannot overwrite the placeholder.
        if(currentItem.getImageUrl()==null || currentItem.getImageUrl().trim().isEmpty()){
            Picasso.get().cancelRequest(holder.playerImage);
            holder.playerImage.setImageResource(R.drawable.bgprofile);
        }else{
            Picasso.get().load(currentItem.getImageUrl()).into(holder.playerImage);
        }

        // This is a plain string test on the last character: overs "4.0" or "10" end in 0 and get
        // the default color, while "3.2" gets the other one. Both branches set a color because row
        // views are reused.
        if(!(currentItem.getOvers().endsWith("0"))){
            holder.playerName.setTextColor(Color.parseColor("#3700B3"));
        } else {
            holder.playerName.setTextColor(Color.parseColor("#212121"));
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class BowlerViewHolder extends RecyclerView.ViewHolder{

        TextView playerName;
        TextView runs;
        TextView wickets;
        TextView overs;
        TextView economy;
        ImageView playerImage;

        public BowlerViewHolder(View view){

            super(view);
            playerName = view.findViewById(R.id.Player_name);
            runs = view.findViewById(R.id.bowling_runs);
            wickets = view.findViewById(R.id.bowling_wicket);
            overs = view.findViewById(R.id.bowling_Over);
            economy = view.findViewById(R.id.bowling_economy);
            playerImage = view.findViewById(R.id.player_image);

        }

    }
}
