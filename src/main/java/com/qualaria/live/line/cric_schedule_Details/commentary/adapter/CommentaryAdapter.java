/*
 * Binds a list of commentary entries to RecyclerView rows. Each row shows the batsman and bowler
 * names with a role suffix, the comment text, and two player images. onCreateViewHolder inflates
 * commentary_layout, and the holder looks up the five child views once. onBindViewHolder then
 * fills those views from the entry at the given position. The adapter keeps the list reference it
 * was given, so the row count follows that list's current size.
 */
package com.qualaria.live.line.cric_schedule_Details.commentary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualaria.live.line.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CommentaryAdapter extends RecyclerView.Adapter<CommentaryAdapter.CommentaryViewHolder> {
    List<CommentaryItem> items;

    public CommentaryAdapter(List<CommentaryItem> items, Context context) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull CommentaryViewHolder carViewHolder, int i) {
        CommentaryItem commentaryItem = items.get(i);

        // A batsman name X is shown as "X (Batsman)". The bowler line below gets " (Bowler)" in
        // the same way.
        carViewHolder.batsmanName.setText(commentaryItem.getBatsmanName()+" (Batsman)");
        carViewHolder.bowlerName.setText(commentaryItem.getBowlerName()+" (Bowler)");
        carViewHolder.comments.setText(commentaryItem.getComments());
        // The image value must be non-null because equals is called on it. An empty string selects
        // the local placeholder. Setting the placeholder explicitly also replaces any image left
        // over from the previous row when a recycled holder is rebound.
        if (commentaryItem.getBatsmanImage().equals("")) {
            carViewHolder.batsmanImage.setImageResource(R.drawable.bgprofile);
        } else {
            // Picasso fetches the URL asynchronously and places the result into the view.
            Picasso.get().load(commentaryItem.getBatsmanImage()).into(carViewHolder.batsmanImage);
        }

        if (commentaryItem.getBowlerImage().equals("")) {
            carViewHolder.bowlerImage.setImageResource(R.drawable.bgprofile);
        } else {
            Picasso.get().load(commentaryItem.getBowlerImage()).into(carViewHolder.bowlerImage);
        }

    }

    @NonNull
    @Override
    public CommentaryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.commentary_layout, viewGroup, false);
        return new CommentaryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the findViewById lookups so that rebinding a recycled row does not search the view
     * hierarchy again.
     */
    public class CommentaryViewHolder extends RecyclerView.ViewHolder {
        ImageView batsmanImage, bowlerImage;
        TextView batsmanName, bowlerName, comments;

        public CommentaryViewHolder(@NonNull View itemView) {
            super(itemView);
            batsmanImage = itemView.findViewById(R.id.batsmanImage);
            bowlerImage = itemView.findViewById(R.id.bowlerImage);
            batsmanName = itemView.findViewById(R.id.batsmanNameText);
            bowlerName = itemView.findViewById(R.id.bowlerNameText);
            comments = itemView.findViewById(R.id.commentsText);
        }
    }
}
