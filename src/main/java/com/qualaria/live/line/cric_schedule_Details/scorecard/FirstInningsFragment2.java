/*
 * Shows one innings of a match scorecard: the innings whose shortName equals "1st " followed by
 * getShortHome() of the host IndividualMatchDetailsActivity. onCreateView inflates the layout,
 * sets up three vertical RecyclerViews, shows a SpotsDialog spinner and calls fetchScorecard at
 * once, and a Handler then repeats that call every 10 seconds. Each fetch is a Volley GET for the
 * full scorecard JSON. Its listener scans the innings array, rebuilds the batsman, bowler and
 * fall-of-wicket lists from the matching entry, and writes the totals and extras into TextViews.
 * onDestroyView ends the polling and cancels pending requests before the view goes away.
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
 * The listener casts getActivity() to IndividualMatchDetailsActivity, so this fragment expects
 * that host. A different host, or a detached fragment, throws inside the try block, which only
 * logs the error and closes the dialog.
 */
public class FirstInningsFragment2 extends Fragment {

    RecyclerView fallOfWicketRecycler;
    FallOfWicketAdapter fallOfWicketAdapter;
    List<FallOfWicket> fallOfWicketList;
    /**
     * Scratch values for the batsman being parsed. fallOfWicketBatsman changes only when the
     * batsman has a fallOfWicket key, and that is the only case in which it is read.
     */
    String fallOfWicket, fallOfWicketOver, fallOfWicketBatsman = "";

    RecyclerView batsmanRecycler;
    RecyclerView bowlerRecycler;
    RequestQueue requestQueue;
    private AlertDialog progressDialog;

    String teamShortName;
    /**
     * Per-row scratch fields, overwritten for each batsman. They live in the fragment rather than
     * the loop, so any optional value must be reset explicitly.
     */
    String batsmanName, batsmanImageUrl = "", batsmanRuns, batsmanBalls, batsmanStrikeRate, batsmanHowOut;
    String batsmanId;
    List<BatsmanItem> batsmenList;
    List<BowlerItem> bowlersList;
    BatsmanAdapter batsmenAdapter;
    BowlerAdapter bowlersAdapter;


    /**
     * Of these views, fetchScorecard writes overs, score, detailExtras and totalExtras after each
     * successful parse.
     */
    TextView detailExtras, overs, score, totalExtras, batter, bowler, tv_bowls, tv_extras,
            tv_overs, tv_bowlruns, tv_sr, tv_total, tv_runs, tv_bowls2, tv_wckt, tv_econ;

    /**
     * Totals are kept as the strings the JSON sends, so "18.2" overs is shown exactly as received.
     * Starting at "0", the summary reads "(0 overs)" and "0-0" until an innings matches.
     */
    String inningsWickets = "0",inningsRuns = "0",inningsOvers = "0",inningsExtras = "0",byeExtras = "0",
            legByeExtras = "0",wideExtras = "0",noBallExtras = "0",runRate,requiredRunRate;
    String bowlerName, bowlerImageUrl = "", bowlerRunsConceded, bowlerWickets, bowlerOvers, economy, bowlerId, scorecardUrl = "";

    private Handler refreshHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {

        // The second-innings fragment inflates this same layout and looks up the same view ids.
        View parentView = inflater.inflate(R.layout.fragment_away_team1, container, false);
        fallOfWicketList = new ArrayList<>();
        fallOfWicketRecycler = parentView.findViewById(R.id.fall_of_wicket_recycler);
        fallOfWicketRecycler.setLayoutManager(new LinearLayoutManager(parentView.getContext()));
        fallOfWicketRecycler.setHasFixedSize(true);

        // The address embeds MatchConstants.seriesId and matchId as they are now; later changes to
        // those static fields do not reach the polling of this view.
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

        // A new queue is made for every created view, and onDestroyView stops it, so a recreated
        // view always works with its own queue.
        requestQueue = Volley.newRequestQueue(parentView.getContext());
        SpotsDialog.Builder builder = new SpotsDialog.Builder();
        builder.setContext(parentView.getContext());
        builder.setTheme(R.style.Custom);
        progressDialog = builder.build();
        // The spinner is up before the first request goes out, and whichever listener runs first
        // closes it.
        progressDialog.show();

        batsmenList = new ArrayList<>();
        bowlersList = new ArrayList<>();

        // The first load starts immediately; the Handler below only schedules the repeats.
        fetchScorecard();

        // Reload the scorecard every 10 seconds
        refreshHandler = new Handler();
        // The first reload comes 10 seconds after the initial load, and each run re-posts itself
        // for another 10000 ms. The lists keep their rows until the reply brings the innings.
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchScorecard();
                // The fetch is asynchronous, so a slow reply can overlap the next one. Each
                // matching reply clears and refills the lists, so whichever reply is delivered
                // last decides what is shown.
                refreshHandler.postDelayed(this, 10000);
            }
        }, 10000);

        return parentView;
    }

    /**
     * Queues one GET and returns at once. Volley calls exactly one of the two listeners on the
     * main thread, which is why they can update views directly.
     */
    private void fetchScorecard() {

        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, scorecardUrl,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    // If the fullScorecard or innings key is missing, a JSONException is thrown.
                    // The catch below logs it and closes the dialog, and the views keep their
                    // previous contents.
                    JSONArray jsonArray = response.getJSONObject("fullScorecard").getJSONArray("innings");

                    // Every innings is scanned, but only a matching one changes any state. If two
                    // matched, the later one would win, since each match clears the lists first.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject object = jsonArray.getJSONObject(i);
                        JSONObject team = object.getJSONObject("team");

                        String shortName = object.getString("shortName");
                        // The team object's shortName of the innings being scanned; inside the
                        // matching branch it is copied into every BatsmanItem.
                        teamShortName = team.getString("shortName");

                        // Example: if getShortHome() returns "HOM", only an innings whose
                        // shortName is exactly "1st HOM" is used. The test is exact, so case and
                        // spacing must agree.
                        if (shortName.equals("1st " + ((IndividualMatchDetailsActivity)getActivity()).getShortHome())) {
                            // The rows of the last load are replaced only once the innings
                            // has arrived.
                            batsmenList.clear();
                            bowlersList.clear();
                            fallOfWicketList.clear();

                            // Android's getString returns JSON numbers as text, so these are
                            // display-ready strings such as "145". Any missing key throws and
                            // aborts the rest of the reply.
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

                            // Builds one BatsmanItem per entry in JSON order. Fall-of-wicket rows
                            // keep the same order but skip batsmen with no wicket value.
                            for (int j = 0; j < batsmen.length(); j++) {

                                JSONObject batsman = batsmen.getJSONObject(j);

                                batsmanName = batsman.getString("name");
                                batsmanId = batsman.getString("id");
                                // Reset to "" when the key is absent; otherwise this shared field
                                // would carry the previous batsman's image into this row.
                                if (batsman.has("imageURL"))
                                    batsmanImageUrl = batsman.getString("imageURL");
                                else
                                    batsmanImageUrl = "";
                                batsmanRuns = batsman.getString("runs");
                                batsmanBalls = batsman.getString("balls");
                                batsmanStrikeRate = batsman.getString("strikeRate");
                                batsmanHowOut = batsman.getString("howOut");

                                // Example: fallOfWicket "87" with fallOfWicketOver "14.2" produces
                                // a row ("name", "87", "14.2"); a batsman without the key gets ""
                                // and no row.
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

                                // The team name and code come from static MatchConstants values
                                // and are the same for every row, whatever the innings.
                                batsmenList.add(new BatsmanItem(teamShortName, batsmanName, batsmanId, batsmanImageUrl,
                                        batsmanRuns, batsmanBalls, batsmanStrikeRate, batsmanHowOut,
                                        fallOfWicket, MatchConstants.battingTeam, MatchConstants.battingTeamCode));

                                batsmenAdapter = new BatsmanAdapter(batsmenList);
                                batsmenAdapter.notifyDataSetChanged();
                                batsmanRecycler.setAdapter(batsmenAdapter);

                                // A key present with an empty value also produces no row, because
                                // only equality with "" is tested.
                                if (!fallOfWicket.equals("")) {

                                    fallOfWicketList.add(new FallOfWicket(fallOfWicketBatsman, fallOfWicket, fallOfWicketOver));

                                    fallOfWicketAdapter = new FallOfWicketAdapter(fallOfWicketList);
                                    fallOfWicketAdapter.notifyDataSetChanged();
                                    fallOfWicketRecycler.setAdapter(fallOfWicketAdapter);
                                }

                                // Dismissing a dialog that is already closed does nothing, so only
                                // the first of these calls has any effect.
                                progressDialog.dismiss();
                            }

                            // A missing bowlers array throws after the batsmen have already been
                            // placed in their list.
                            JSONArray bowlers = object.getJSONArray("bowlers");

                            // Builds one BowlerItem per entry, with a missing image URL reset to
                            // "" just as for batsmen.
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

                    // If no innings matched, these fields keep earlier values, and on a first
                    // fetch they are "0". Example: over "18.2", wicket "3"
                    // and run "145" give "(18.2 overs)" and "3-145".
                    overs.setText("(" + inningsOvers + " overs)");
                    score.setText(inningsWickets + "-" + inningsRuns);
                    // The extras order is wide, no-ball, bye, leg-bye. For example, wide "4",
                    // noBall "1", bye "0" and legBye "2" give "(4W,1NB,0B,2LB)".
                    detailExtras.setText("(" + wideExtras + "W," + noBallExtras + "NB," + byeExtras + "B," + legByeExtras + "LB)");
                    totalExtras.setText(inningsExtras);

                    // This is reached even when no innings matched, so the spinner also closes for
                    // a match that lacks this innings.
                    progressDialog.dismiss();

                } catch (Exception e) {
                    // Catches any exception from parsing or view updates, including a failed cast
                    // of getActivity(). Rows added before the failure stay in the lists.
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network, timeout and HTTP failures only log and close the dialog; the next
                // scheduled run tries again.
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
     * Removing the pending runnable first means no new fetch gets queued. cancelAll(this) then
     * drops requests tagged with this fragment, so their listeners never run against a dead view.
     * Next, stop() halts the queue's dispatchers, and the dialog is closed while its window still
     * exists.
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
