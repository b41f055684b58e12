/*
 * Renders a list of Ball entries as a row of identical ball images, each labelled with its own
 * value string. The list is held by reference, so changes to it show only after the adapter is
 * notified.
 */
package app.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualaria.live.line.R;

import java.util.List;

public class ScoringAdapter extends RecyclerView.Adapter<ScoringAdapter.BallViewHolder> {

    List<Ball> balls;
    public ScoringAdapter(List<Ball> balls) {
        this.balls = balls;
    }

    @Override
    public void onBindViewHolder(BallViewHolder targetHolder, int i) {
        // Every row uses the same drawable; only the text tells the balls apart.
        targetHolder.ballImage.setImageResource(R.drawable.ball);
        targetHolder.ballText.setText(balls.get(i).value);
    }

    @Override
    public BallViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View cellView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.scoring_layout, viewGroup, false);
        return new BallViewHolder(cellView);
    }

    @Override
    public int getItemCount() {
        return balls.size();
    }

    public class BallViewHolder extends RecyclerView.ViewHolder{

        TextView ballText;
        ImageView ballImage;
        public BallViewHolder(View itemView) {
            super(itemView);
            ballText = itemView.findViewById(R.id.tvball);
            ballImage = itemView.findViewById(R.id.ball);
        }
    }
}
