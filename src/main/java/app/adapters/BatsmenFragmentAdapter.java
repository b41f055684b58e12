/*
 * Fills a ListView with the batting lines of the ThirdInningsFragment, one batsmen_list_item row
 * per entry in its battingEntries list. getCount and getView read that list directly from the
 * fragment on each call. A BatsmenFragmentHolder attached as the row's tag keeps the five
 * TextViews, so only newly inflated rows pay for the view lookups.
 */
package app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualaria.live.line.R;
import com.qualaria.live.line.fragments.ThirdInningsFragment;

public class BatsmenFragmentAdapter extends BaseAdapter{

    /**
     * This is the only link to the data and to the Activity used to obtain a LayoutInflater, so it
     * must point at an attached fragment when new rows are made.
     */
    ThirdInningsFragment fragment;

    public BatsmenFragmentAdapter(ThirdInningsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // The size is read live, so the list shows changes to battingEntries only after it is told
        // the data changed.
        return fragment.battingEntries.size();
    }

    @Override
    public Object getItem(int position) {
        // No row object is handed out, so callers asking for an item receive null.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BatsmenFragmentHolder holder = new BatsmenFragmentHolder();
        // A null convertView means the row is new and must be inflated and wired to a holder.
        // Otherwise the cached holder is taken from the tag.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) fragment.getActivity()
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.batsmen_list_item, null);

            holder.strickerName = convertView.findViewById(R.id.stricker_player);
            holder.strickerRuns = convertView.findViewById(R.id.stricker_player_run);
            holder.strickerBalls = convertView.findViewById(R.id.stricker_player_bowl);
            holder.strickerFours = convertView.findViewById(R.id.stricker_player_4s);
            holder.strickerSixes = convertView.findViewById(R.id.stricker_player_6s);

            convertView.setTag(holder);
        } else {
            holder = (BatsmenFragmentHolder) convertView.getTag();
        }

        // All five fields are rewritten on each call, because a recycled row still shows whatever
        // entry it last displayed.
        holder.strickerName.setText(fragment.battingEntries.get(position).displayName);

        holder.strickerRuns.setText(fragment.battingEntries.get(position).runs);

        holder.strickerBalls.setText(fragment.battingEntries.get(position).balls);

        holder.strickerFours.setText(fragment.battingEntries.get(position).fours);

        holder.strickerSixes.setText(fragment.battingEntries.get(position).sixes);

        return convertView;
    }

    public static class BatsmenFragmentHolder {
        TextView strickerName, strickerRuns, strickerBalls, strickerFours ,strickerSixes;
    }
}
