/*
 * Shows the innings whose shortName equals "2nd " followed by getShortHome() of the host
 * IndividualMatchDetailsActivity. onCreateView builds the views, shows a SpotsDialog spinner,
 * fetches once and then, through a Handler, fetches again every 10 seconds. Each Volley reply is
 * scanned for that innings; its batsmen, bowlers and fall-of-wicket rows are rebuilt, and its
 * totals and extras go into TextViews. onDestroyView stops the polling, cancels tagged requests
 * and closes the dialog.
 */
package com.qualaria.live.line.cric_schedule_Details.scorecard;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualaria.live.line.R;
import com.qualaria.live.line.cric_schedule_Details.IndividualMatchDetailsActivity;
import com.qualaria.live.line.cric_schedule_Details.adapter.BatsmanAdapter;
import com.qualaria.live.line.cric_schedule_Details.adapter.BowlerAdapter;
import com.qualaria.live.line.cric_schedule_Details.adapter.FallOfWicketAdapter;
import com.qualaria.live.line.cric_schedule_Details.model.BatsmanItem;
import com.qualaria.live.line.cric_schedule_Details.model.BowlerItem;
import com.qualaria.live.line.cric_schedule_Details.model.FallOfWicket;
import com.qualaria.live.line.myConstants.MatchConstants;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The listener casts getActivity() to IndividualMatchDetailsActivity. Another host, or a detached
 * fragment, makes that cast throw inside the try block, where the error is only logged.
 */
public class SecondInningsFragment2 extends Fragment {

    RecyclerView fallOfWicketRecycler;
    FallOfWicketAdapter fallOfWicketAdapter;
    List<FallOfWicket> fallOfWicketList;
    /**
     * fallOfWicketBatsman is written only for a batsman whose JSON has fallOfWicket, which is also
     * the only time a fall-of-wicket row reads it.
     */
    String fallOfWicket, fallOfWicketOver, fallOfWicketBatsman = "";

    RecyclerView batsmanRecycler;
    RecyclerView bowlerRecycler;
    RequestQueue requestQueue;
    private AlertDialog progressDialog;

    String teamShortName;
    /**
     * These scratch fields are reused row after row, so each optional one is reset when its key is
     * missing.
     */
    String batsmanName, batsmanImageUrl = "", batsmanRuns, batsmanBalls, batsmanStrikeRate,
            batsmanHowOut;
    String batsmanId;
    List<BatsmanItem> batsmenList;
    List<BowlerItem> bowlersList;
    BatsmanAdapter batsmenAdapter;
    BowlerAdapter bowlersAdapter;


    /**
     * After each successful parse, fetchScorecard fills overs, score, detailExtras and
     * totalExtras.
     */
    TextView detailExtras, overs, score, totalExtras, batter, bowler, tv_bowls, tv_extras,
            tv_overs, tv_bowlruns, tv_sr, tv_total, tv_runs, tv_bowls2, tv_wckt, tv_econ;

    /**
     * Values stay as the JSON strings, for example "20" overs. Starting at "0", the header shows
     * "(0 overs)" and "0-0" until a matching innings arrives.
     */
    String inningsWickets = "0",inningsRuns = "0",inningsOvers = "0",inningsExtras = "0",byeExtras = "0",
            legByeExtras = "0",wideExtras = "0",noBallExtras = "0",runRate,requiredRunRate;
    String bowlerName, bowlerImageUrl = "", bowlerRunsConceded,
            bowlerWickets, bowlerOvers, economy, bowlerId, scorecardUrl = "";

    private Handler refreshHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {

        // Same layout and view ids as the first-innings fragment.
        View parentView = inflater.inflate(R.layout.fragment_away_team1, container, false);
        fallOfWicketList = new ArrayList<>();
        fallOfWicketRecycler = parentView.findViewById(R.id.fall_of_wicket_recycler);
        fallOfWicketRecycler.setLayoutManager(new LinearLayoutManager(parentView.getContext()));
        fallOfWicketRecycler.setHasFixedSize(true);

        // Built once per view from the static MatchConstants.seriesId and matchId, so the polling
        // keeps using the match that was current here.
        scorecardUrl = "http://origin-apinew.cricket.com.au/scorecards/full/" +
                MatchConstants.seriesId + "/" + MatchConstants.matchId;

        detailExtras = parentView.findViewById(R.id.detail_extras);
        overs = parentView.findViewById(R.id.overs);
        score = parentView.findViewById(R.id.score);
        totalExtras = parentView.findViewById(R.id.totalExtras);
        batter = parentView.findViewById(R.id.batter_tv);
        bowler = parentView.findViewById(R.id.tv_bowler);
        tv_bowls = parentView.findViewById(R.id.tv_bowls);
        tv_extras = parentView.findViewById(R.id.tv_extras);
        tv_overs = parentView.findViewById(R.id.tv_overs);
        tv_bowlruns = parentView.findViewById(R.id.tv_bowlruns);
        tv_sr = parentView.findViewById(R.id.tv_sr);
        tv_total = parentView.findViewById(R.id.tv_total);
        tv_runs = parentView.findViewById(R.id.tv_runs);
        tv_bowls2 = parentView.findViewById(R.id.tv_bowls);
        tv_wckt = parentView.findViewById(R.id.tv_wckt);
        tv_econ = parentView.findViewById(R.id.tv_econ);
        batsmanRecycler = parentView.findViewById(R.id.batsman_recycler);
        batsmanRecycler.setLayoutManager(new LinearLayoutManager(parentView.getContext()));
        batsmanRecycler.setHasFixedSize(true);

        bowlerRecycler = parentView.findViewById(R.id.bowler_recycler);
        bowlerRecycler.setLayoutManager(new LinearLayoutManager(parentView.getContext()));
        bowlerRecycler.setHasFixedSize(true);

        // Each view gets a fresh queue, and onDestroyView stops it.
        requestQueue = Volley.newRequestQueue(parentView.getContext());
        SpotsDialog.Builder builder = new SpotsDialog.Builder();
        builder.setContext(parentView.getContext());
        builder.setTheme(R.style.Custom);
        progressDialog = builder.build();
        // Shown before the first request; the first listener to run closes it.
        progressDialog.show();

        batsmenList = new ArrayList<>();
        bowlersList = new ArrayList<>();

        // Immediate first load; the Handler only adds the repeats.
        fetchScorecard();

        // Reload the scorecard every 10 seconds
        refreshHandler = new Handler();
        // The first reload comes 10 seconds after the initial load, and each run re-posts itself
        // for another 10000 ms. The lists keep their rows until the reply brings the innings.
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchScorecard();
                // Replies may overlap when the server is slow. Each matching reply rebuilds the
                // lists, so the last one delivered decides the display.
                refreshHandler.postDelayed(this, 10000);
            }
        }, 10000);

        return parentView;
    }

    /**
     * Queues one GET and returns immediately. Volley delivers the result or the error to one
     * listener on the main thread.
     */
    private void fetchScorecard() {

        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, scorecardUrl,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    // Without fullScorecard or innings a JSONException is thrown; the catch logs
                    // it, closes the dialog and leaves the views as they were.
                    JSONArray jsonArray = response.getJSONObject("fullScorecard").getJSONArray("innings");

                    // All innings are checked, but only a match changes anything. A second match
                    // would replace the first, because each match clears the lists.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject object = jsonArray.getJSONObject(i);
                        JSONObject team = object.getJSONObject("team");

                        String shortName = object.getString("shortName");
                        // The team shortName of the scanned innings, stored in every BatsmanItem
                        // of the matching innings.
                        teamShortName = team.getString("shortName");

                        // Example: with getShortHome() returning "HOM", only shortName "2nd HOM"
                        // matches; "1st HOM" belongs to the first-innings fragment. The comparison
                        // is exact.
                        if (shortName.equals("2nd " + ((IndividualMatchDetailsActivity)getActivity()).getShortHome())) {
                            // The rows of the last load are replaced only once the innings
                            // has arrived.
                            batsmenList.clear();
                            bowlersList.clear();
                            fallOfWicketList.clear();

                            // getString turns JSON numbers into text such as "162". A missing key
                            // throws and ends processing of this reply.
                            inningsWickets = object.getString("wicket");
                            inningsRuns = object.getString("run");
                            inningsOvers = object.getString("over");
                            inningsExtras = object.getString("extra");
                            byeExtras = object.getString("bye");
                            legByeExtras = object.getString("legBye");
                            wideExtras = object.getString("wide");
                            noBallExtras = object.getString("noBall");
                            runRate = object.getString("runRate");
                            requiredRunRate = object.getString("requiredRunRate");

                            JSONArray batsmen = object.getJSONArray("batsmen");

                            // One BatsmanItem per JSON entry, kept in order. Fall-of-wicket rows
                            // follow the same order and skip batsmen without a wicket value.
                            for (int j = 0; j < batsmen.length(); j++) {

                                JSONObject batsman = batsmen.getJSONObject(j);

                                batsmanName = batsman.getString("name");
                                batsmanId = batsman.getString("id");
                                // Cleared when absent so the previous batsman's image is not
                                // reused.
                                if (batsman.has("imageURL"))
                                    batsmanImageUrl = batsman.getString("imageURL");
                                else
                                    batsmanImageUrl = "";
                                batsmanRuns = batsman.getString("runs");
                                batsmanBalls = batsman.getString("balls");
                                batsmanStrikeRate = batsman.getString("strikeRate");
                                batsmanHowOut = batsman.getString("howOut");

                                // Example: fallOfWicket "54" and fallOfWicketOver "9.1" add the
                                // row ("name", "54", "9.1"); without the key, fallOfWicket becomes
                                // "" and no row is added.
                                if (batsman.has("fallOfWicket")) {

                                    fallOfWicket = batsman.getString("fallOfWicket");
                                    fallOfWicketBatsman = batsmanName;

                                } else {
                                    fallOfWicket = "";
                                }

                                if (batsman.has("fallOfWicketOver"))
                                    fallOfWicketOver = batsman.getString("fallOfWicketOver");
                                else
                                    fallOfWicketOver = "";

                                // The team name and code come from static MatchConstants fields
                                // and are identical on every row.
                                batsmenList.add(new BatsmanItem(teamShortName, batsmanName, batsmanId, batsmanImageUrl,
                                        batsmanRuns, batsmanBalls, batsmanStrikeRate, batsmanHowOut,
                                        fallOfWicket, MatchConstants.battingTeam, MatchConstants.battingTeamCode));

                                batsmenAdapter = new BatsmanAdapter(batsmenList);
                                batsmenAdapter.notifyDataSetChanged();
                                batsmanRecycler.setAdapter(batsmenAdapter);

                                // An empty fallOfWicket value from the JSON is treated the same as
                                // a missing key.
                                if (!fallOfWicket.equals("")) {

                                    fallOfWicketList.add(new FallOfWicket(fallOfWicketBatsman, fallOfWicket, fallOfWicketOver));

                                    fallOfWicketAdapter = new FallOfWicketAdapter(fallOfWicketList);
                                    fallOfWicketAdapter.notifyDataSetChanged();
                                    fallOfWicketRecycler.setAdapter(fallOfWicketAdapter);
                                }

                                // Calling dismiss on an already closed dialog has no effect, so
                                // only the first call here matters.
                                progressDialog.dismiss();
                            }

                            // If the bowlers array is missing, this throws after the batsman rows
                            // have already been added.
                            JSONArray bowlers = object.getJSONArray("bowlers");

                            // One BowlerItem per entry; a missing imageURL becomes "".
                            for (int j = 0; j < bowlers.length(); j++) {

                                JSONObject bowler = bowlers.getJSONObject(j);

                                bowlerName = bowler.getString("name");
                                bowlerId = bowler.getString("id");
                                if (bowler.has("imageURL"))
                                    bowlerImageUrl = bowler.getString("imageURL");
                                else
                                    bowlerImageUrl = "";
                                bowlerRunsConceded = bowler.getString("runsConceded");
                                bowlerWickets = bowler.getString("wickets");
                                bowlerOvers = bowler.getString("overs");
                                economy = bowler.getString("economy");

                                bowlersList.add(new BowlerItem(bowlerName, bowlerId, bowlerImageUrl,
                                        bowlerRunsConceded, bowlerWickets, bowlerOvers, economy,
                                        MatchConstants.bowlingTeam, MatchConstants.bowlingTeamCode));

                                bowlersAdapter = new BowlerAdapter(bowlersList);
                                bowlersAdapter.notifyDataSetChanged();
                                bowlerRecycler.setAdapter(bowlersAdapter);

                                progressDialog.dismiss();

                            }
                        }
                    }

                    // When no innings matched, earlier values stay, and on a first fetch they are
                    // "0". Example: over "20", wicket "7" and run "162" give
                    // "(20 overs)" and "7-162".
                    overs.setText("(" + inningsOvers + " overs)");
                    score.setText(inningsWickets + "-" + inningsRuns);
                    // Extras are shown as wide, no-ball, bye, leg-bye: "3", "0", "1" and "1" give
                    // "(3W,0NB,1B,1LB)".
                    detailExtras.setText("(" + wideExtras + "W," + noBallExtras + "NB," + byeExtras + "B," + legByeExtras + "LB)");
                    totalExtras.setText(inningsExtras);

                    // Reached even without a matching innings, so the spinner closes either way.
                    progressDialog.dismiss();

                } catch (Exception e) {
                    // Parsing failures and a failed activity cast end up here. Rows added before
                    // the failure remain in the lists.
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only logs and closes the dialog; the polling continues and
                // retries 10 seconds after the last post.
                error.printStackTrace();
                progressDialog.dismiss();
            }
        }
        );

        // Tagged so that onDestroyView can cancel it.
        objectRequest.setTag(this);
        requestQueue.add(objectRequest);
    }

    /**
     * Removing the pending runnable first means no new fetch is posted. Tagged requests are then
     * cancelled so no listener runs after the view is gone. After that, the queue is stopped and
     * the dialog closed.
     */
    @Override
    public void onDestroyView() {
        refreshHandler.removeCallbacksAndMessages(null);
        requestQueue.cancelAll(this);
        requestQueue.stop();
        progressDialog.dismiss();
        super.onDestroyView();
    }
}
