/*
 * Binds a list of BatsmanItem rows to RecyclerView rows inflated from batsman_layout, one row per
 * list entry. onCreateViewHolder inflates a row and caches its views in a BatsmanViewHolder.
 * onBindViewHolder copies one item's text into those views, loads the player picture with Picasso
 * or shows a placeholder, and marks a not-out batsman. The constructor stores the list it is given
 * rather than a copy, so the caller must call a notify method after changing it.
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
import com.qualaria.live.line.cric_schedule_Details.model.BatsmanItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BatsmanAdapter extends RecyclerView.Adapter<BatsmanAdapter.BatsmanViewHolder> {

    List<BatsmanItem> items;

    public BatsmanAdapter(List<BatsmanItem> items){
        super();
        this.items = items;
    }


    @Override
    public BatsmanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.batsman_layout,parent,false);
        return new BatsmanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BatsmanViewHolder holder, int position) {

        BatsmanItem currentItem = items.get(position);
        holder.playerName.setText(currentItem.getPlayerName());
        holder.howOut.setText(currentItem.getHowOut());
        holder.balls.setText(currentItem.getBalls());
        holder.runs.setText(currentItem.getRuns());
        holder.strikeRate.setText(currentItem.getStrikeRate());

        // Rows are recycled, so this branch cancels any Picasso load still pending for this
        // ImageView before it sets the placeholder; otherwise a late load for an earlier row could
        // replace the placeholder.
        if(currentItem.getImageUrl().equals("")){
            Picasso.get().cancelRequest(holder.playerImage);
            holder.playerImage.setImageResource(R.drawable.bgprofile);
        }else{
            Picasso.get().load(currentItem.getImageUrl()).into(holder.playerImage);
        }

        // Only the exact text "not out" matches. For runs "45" the row shows "45*" and an empty
        // dismissal. The runs text was reset just above, so binding the row again never gives
        // "45**".
        if(currentItem.getHowOut().equals("not out")) {
            holder.playerName.setTextColor(Color.parseColor("#32CD32"));
            holder.runs.append("*");
            holder.howOut.setText("");
        } else {
            // Both branches set the color because a recycled row may still carry the not-out
            // color.
            holder.playerName.setTextColor(Color.parseColor("#212121"));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class BatsmanViewHolder extends RecyclerView.ViewHolder{

        ImageView playerImage;
        TextView playerName;
        TextView howOut;
        TextView balls;
        TextView runs;
        TextView strikeRate;

        public BatsmanViewHolder(View view){
            super(view);

            playerName = view.findViewById(R.id.Player_name);
            runs = view.findViewById(R.id.batting_runs);
            balls = view.findViewById(R.id.batting_bowls);
            strikeRate = view.findViewById(R.id.batting_strikeRate);
            howOut = view.findViewById(R.id.batting_howOUt);
            playerImage = view.findViewById(R.id.player_image);
        }

    }

}
