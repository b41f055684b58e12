/*
 * Lists the bowlers of the InningsDetailsFragment, one bowling_list_item row per entry in its
 * bowlers list. getCount and getView read that list from the fragment each time they run. getView
 * copies the entry's name, overs, maidens, runs conceded, wickets, no-balls and wides into seven
 * TextViews, which are cached in a BowlingHolder kept as the row's tag for reuse.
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

public class BowlingAdapter extends BaseAdapter {

    /**
     * Supplies both the bowlers list and the Activity whose inflater is used, so the fragment has
     * to be attached when fresh rows are built.
     */
    InningsDetailsFragment fragment;

    public BowlingAdapter(InningsDetailsFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public int getCount() {
        // The size is read live, so updates to bowlers show only after the list is told its data
        // changed.
        return fragment.bowlers.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BowlingHolder holder = new BowlingHolder();
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) fragment.getActivity()
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // With a null root, the row's own layout_ attributes are ignored, and the ListView
            // sets default layout params on the row.
            convertView = mInflater.inflate(R.layout.bowling_list_item, null);

            holder.bowlerName=convertView.findViewById(R.id.bowlename);
            holder.overs=convertView.findViewById(R.id.O);
            holder.maidens= convertView.findViewById(R.id.M);
            holder.wickets=convertView.findViewById(R.id.W);
            holder.wides= convertView.findViewById(R.id.wd);
            holder.noBalls=convertView.findViewById(R.id.Nb);
            // The view with id R is stored as runs and later receives the bowler's runsConceded
            // value.
            holder.runs=convertView.findViewById(R.id.R);

            convertView.setTag(holder);
        } else {
            // A recycled row brings back its holder through the tag, and that holder replaces the
            // one allocated above.
            holder = (BowlingHolder) convertView.getTag();

        }
        // All seven values are set on every call, because a reused row still holds the text of the
        // bowler it showed before.
        holder.bowlerName.setText(fragment.bowlers.get(position).bowlerName);
        holder.overs.setText(fragment.bowlers.get(position).overs);
        holder.maidens.setText(fragment.bowlers.get(position).maidens);
        holder.runs.setText(fragment.bowlers.get(position).runsConceded);
        holder.wickets.setText(fragment.bowlers.get(position).wickets);
        holder.noBalls.setText(fragment.bowlers.get(position).noBalls);
        holder.wides.setText(fragment.bowlers.get(position).wides);

        return convertView;
    }

    public static class BowlingHolder {
        TextView bowlerName;
        TextView overs;
        TextView maidens;
        TextView runs;
        TextView wickets;
        TextView noBalls;
        TextView wides;
    }
}
