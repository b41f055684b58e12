/*
 * Supplies a ListView with one row per entry in the InningsDetailsFragment's batsmen list, reading
 * that list from the fragment on every call instead of keeping its own copy. getCount takes the
 * row count from the list, and getView fills a batsmen_list_item row for each entry. Each row's
 * TextViews are cached in a BatsmenHolder stored as the view's tag, so a recycled row skips the
 * findViewById lookups.
 */
package app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualaria.live.line.R;
import com.qualaria.live.line.fragments.InningsDetailsFragment;

public class BatsmenAdapter extends BaseAdapter {

    /**
     * Supplies both the rows' data and, through getActivity, the inflater, so the fragment must be
     * attached whenever a fresh row is built.
     */
    InningsDetailsFragment fragment;

    public BatsmenAdapter(InningsDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // The count is read live, so changes to the batsmen list show on screen only after the
        // list is told its data changed.
        return fragment.batsmen.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are not exposed as objects, so any caller asking for an item gets null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BatsmenHolder holder = new BatsmenHolder();
        // Only a fresh row is inflated and searched for its views. A recycled row brings back its
        // holder through the tag, and that holder replaces the one created above.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) fragment.getActivity()
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // With a null root, the row's XML layout_ attributes are not applied, and the ListView
            // gives the row default layout params.
            convertView = mInflater.inflate(R.layout.batsmen_list_item, null);

            holder.strickerName = convertView.findViewById(R.id.stricker_player);
            holder.strickerRuns = convertView.findViewById(R.id.stricker_player_run);
            holder.strickerBalls = convertView.findViewById(R.id.stricker_player_bowl);
            holder.strickerFours = convertView.findViewById(R.id.stricker_player_4s);
            holder.strickerSixes = convertView.findViewById(R.id.stricker_player_6s);
            convertView.setTag(holder);
        } else {
            holder = (BatsmenHolder) convertView.getTag();
        }

        // These copies live on the holder, which stays with the recycled view, so they always
        // describe the entry last bound into that row.
        holder.playerName = fragment.batsmen.get(position).playerName;
        holder.playerTeam = fragment.batsmen.get(position).playerTeam;
        holder.playerRole = fragment.batsmen.get(position).playerRole;
        holder.playerOut = fragment.batsmen.get(position).playerOut;
        holder.strickerDisplayName = fragment.batsmen.get(position).displayName;
        holder.playerStatus = fragment.batsmen.get(position).playerStatus;
        holder.playerKey = fragment.batsmen.get(position).playerKey;

        holder.strickerName.setText(fragment.batsmen.get(position).displayName);
        holder.strickerRuns.setText(fragment.batsmen.get(position).runs);
        holder.strickerBalls.setText(fragment.batsmen.get(position).balls);
        holder.strickerFours.setText(fragment.batsmen.get(position).fours);
        holder.strickerSixes.setText(fragment.batsmen.get(position).sixes);


        return convertView;
    }


    public static class BatsmenHolder {
        TextView strickerName;
        TextView strickerRuns;
        TextView strickerBalls;
        TextView strickerFours;
        TextView strickerSixes;
        public String playerName, playerRole;
        String playerTeam, playerOut, strickerDisplayName, playerStatus, playerKey;
    }
}
