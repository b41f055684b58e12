/*
 * Displays the ThirdInningsFragment's bowling figures in a ListView, one bowling_list_item row per
 * element of its bowlingEntries list. getCount and getView fetch from that list on every call
 * rather than holding a snapshot. When a row is first inflated, its seven TextViews are collected
 * into a BowlingFragmentHolder stored as the view's tag. A recycled row gets its holder back from
 * the tag and is simply refilled.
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

public class BowlingFragmentAdapter extends BaseAdapter {

    /**
     * This fragment supplies the entries and, through getActivity, the inflater, so it needs to be
     * attached whenever a fresh row is made.
     */
    ThirdInningsFragment fragment;

    public BowlingFragmentAdapter(ThirdInningsFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public int getCount() {
        // The size is read live, so the list shows changes to bowlingEntries only once it is told
        // the data changed.
        return fragment.bowlingEntries.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BowlingFragmentHolder holder=new BowlingFragmentHolder();
        // Inflation and view lookup happen only for a new row. Otherwise the cached holder is
        // taken from the tag in place of the one just created.
        if(convertView==null){
            LayoutInflater mInflater = (LayoutInflater) fragment.getActivity()
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView=mInflater.inflate(R.layout.bowling_list_item,null);

            holder.bowlerName=convertView.findViewById(R.id.bowlename);
            holder.overs=convertView.findViewById(R.id.O);
            holder.maidens= convertView.findViewById(R.id.M);
            holder.wickets=convertView.findViewById(R.id.W);
            holder.wides= convertView.findViewById(R.id.wd);
            holder.noBalls= convertView.findViewById(R.id.Nb);
            holder.runs= convertView.findViewById(R.id.R);

            convertView.setTag(holder);
        }
        else{
            holder=(BowlingFragmentHolder)convertView.getTag();
        }
        // Every field is rewritten on each bind, so a reused row shows only the current bowler's
        // figures.
        holder.bowlerName.setText(fragment.bowlingEntries.get(position).bowlerName);

        holder.overs.setText(fragment.bowlingEntries.get(position).overs);
        holder.maidens.setText(fragment.bowlingEntries.get(position).maidens);
        // The TextView stored as runs holds the bowler's runsConceded value.
        holder.runs.setText(fragment.bowlingEntries.get(position).runsConceded);

        holder.wickets.setText(fragment.bowlingEntries.get(position).wickets);
        holder.noBalls.setText(fragment.bowlingEntries.get(position).noBalls);
        holder.wides.setText(fragment.bowlingEntries.get(position).wides);

        return convertView;
    }

    public static class BowlingFragmentHolder{
        TextView bowlerName,overs,wickets,wides,noBalls,maidens,runs;
    }
}
