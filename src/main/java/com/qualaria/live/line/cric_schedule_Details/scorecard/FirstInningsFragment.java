/*
 * Builds a one-innings scorecard from a Volley JSON reply and keeps it current with a Handler
 * loop. onCreateView sets up the views, the three row lists, a request queue and a SpotsDialog,
 * then calls loadScorecard once and schedules the repeats. Each reply walks the innings array,
 * refills the batsman, fall-of-wicket and bowler lists for the matching innings, then writes the
 * header texts from fields that persist between replies. The inflated view is kept in rootView and
 * handed back on later onCreateView calls. onDestroyView stops the repeat loop, while onDestroy
 * cancels requests, stops the queue and closes the dialog.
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
 * Shows one innings of the full scorecard: the one whose shortName is "1st " plus the activity's short
 * away name. It fills in the score, overs, extras, batting rows, fall of wickets and bowling
 * rows, loads once when the view is built, and reloads every 10 seconds after that.
 */
public class FirstInningsFragment extends Fragment {

    /**
     * Holds the layout after the first onCreateView; once it is non-null, later calls return it
     * without running setup again, so no second queue, dialog, list set or refresh loop is
     * created.
     */
    View rootView;
    /**
     * Built in onCreateView from MatchConstants ids and empty before that, so loadScorecard must
     * only run after the view exists.
     */
    String url = "";
    /**
     * One queue per fragment instance; every request added to it is tagged with this fragment so
     * onDestroy can cancel them together.
     */
    RequestQueue requestQueue;

    /**
     * Innings totals kept as the JSON's strings. They start at "0" and change only when a matching
     * innings is parsed, so the header written after each reply shows the last values found.
     */
    String wickets = "0";
    String runs = "0";
    String overs = "0";
    String extras = "0";
    String byes = "0";
    String legByes = "0";
    String wides = "0";
    String noBalls = "0";
    String runRate;
    String requiredRunRate;
    String teamName;

    /**
     * Scratch values for the batsman row being parsed, overwritten for each row;
     * fallOfWicketBatsman keeps the name of the latest batsman whose entry had a fallOfWicket key.
     */
    String batsmanName;
    String batsmanId;
    String batsmanImageUrl = "";
    String batsmanRuns;
    String batsmanBalls;
    String batsmanStrikeRate;
    String batsmanHowOut;
    String fallOfWicket;
    String fallOfWicketBatsman = "";
    String fallOfWicketOver;

    /**
     * Scratch values for the bowler row being parsed; bowlerImageUrl falls back to an empty string
     * when the entry has no imageURL.
     */
    String bowlerName;
    String bowlerId;
    String bowlerImageUrl = "";
    String bowlerRunsConceded;
    String bowlerWickets;
    String bowlerOvers;
    String bowlerEconomy;

    /**
     * Backing lists for the three RecyclerViews. They are created in onCreateView and cleared only
     * when a matching innings arrives, and each new adapter wraps the same list instance.
     */
    List<BatsmanItem> batsmen;
    List<FallOfWicket> fallOfWickets;
    List<BowlerItem> bowlers;
    BatsmanAdapter batsmenAdapter;
    BowlerAdapter bowlersAdapter;
    FallOfWicketAdapter fallOfWicketAdapter;

    TextView extrasDetailText;
    TextView oversText;
    TextView scoreText;
    TextView totalExtrasText;
    TextView batterText;
    TextView bowlerText;
    TextView bowlsText;
    TextView runsText;
    TextView bowlerRunsText;
    TextView bowlerOversText;
    TextView strikeRateText;
    TextView extrasText;
    TextView totalText;
    TextView bowlerBowlsText;
    TextView wicketsText;
    TextView economyText;

    /**
     * Created on the thread that runs onCreateView, so its runnable and the reloads it triggers
     * run there as well.
     */
    private Handler refreshHandler;
    /**
     * Shown once before the first load and never shown again, so only the first load displays it;
     * later dismiss calls find it already closed.
     */
    private AlertDialog loadingDialog;

    RecyclerView batsmenRecycler;
    RecyclerView bowlersRecycler;
    RecyclerView fallOfWicketRecycler;

    /**
     * Fetches the whole scorecard and replaces the rows of the three lists with those of the
     * matching innings. Every outcome ends with loadingDialog.dismiss():
     * success, a parse exception, or a request error.
     */
    private void loadScorecard() {
        // The null body sends no JSON. Volley delivers both callbacks on the main thread, which
        // lets them change views and lists directly.
        JsonObjectRequest request = new JsonObjectRequest(
                0, // GET
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A reply without fullScorecard skips all parsing and header updates
                            // and only closes the dialog.
                            if (response.has("fullScorecard")) {
                                JSONArray inningsArray = response.getJSONObject("fullScorecard").getJSONArray("innings");
                                // Every innings is checked; if two share the wanted shortName, the
                                // later one clears and refills the lists again and its values win.
                                for (int i = 0; i < inningsArray.length(); i++) {
                                    JSONObject myObject = inningsArray.getJSONObject(i);
                                    String teamshortName = myObject.getString("shortName");
                                    JSONObject teamObject = myObject.getJSONObject("team");
                                    // teamName is read before the match check, so the batsman rows
                                    // get the team of the innings being filled. Example: with
                                    // getShortAway() returning "AUS", only shortName exactly "1st
                                    // AUS" matches. The cast needs the host to be
                                    // IndividualMatchDetailsActivity; otherwise the exception goes
                                    // to the catch below.
                                    teamName = teamObject.getString("shortName");
                                    // If no innings matches, the fields below keep their values
                                    // from the last load, or "0" on the first load. The header
                                    // then reads "(0 overs)" and "0-0".
                                    if (teamshortName.equals("1st " + ((IndividualMatchDetailsActivity) getActivity()).getShortAway())) {
                                        // The rows of the last load are replaced only once
                                        // the innings has arrived.
                                        batsmen.clear();
                                        bowlers.clear();
                                        fallOfWickets.clear();
                                        // Each getString key here is required; a missing one
                                        // throws JSONException after the lists were cleared, skips
                                        // the header update and ends in the catch.
                                        wickets = myObject.getString("wicket");
                                        runs = myObject.getString("run");
                                        overs = myObject.getString("over");
                                        extras = myObject.getString("extra");
                                        byes = myObject.getString("bye");
                                        legByes = myObject.getString("legBye");
                                        wides = myObject.getString("wide");
                                        noBalls = myObject.getString("noBall");
                                        runRate = myObject.getString("runRate");
                                        requiredRunRate = myObject.getString("requiredRunRate");
                                        JSONArray batterArray = myObject.getJSONArray("batsmen");
                                        // Rows are appended in the JSON array's order, and the
                                        // wicket rows follow the same order.
                                        for (int j = 0; j < batterArray.length(); j++) {
                                            JSONObject batterObject = batterArray.getJSONObject(j);
                                            batsmanName = batterObject.getString("name");
                                            batsmanId = batterObject.getString("id");
                                            // imageURL is optional; without it the row has none.
                                            if (batterObject.has("imageURL")) {
                                                batsmanImageUrl = batterObject.getString("imageURL");
                                            } else {
                                                batsmanImageUrl = "";
                                            }
                                            batsmanRuns = batterObject.getString("runs");
                                            batsmanBalls = batterObject.getString("balls");
                                            batsmanStrikeRate = batterObject.getString("strikeRate");
                                            batsmanHowOut = batterObject.getString("howOut");
                                            // Only entries with a fallOfWicket key produce a
                                            // wicket row; the empty string marks the rest, as does
                                            // a key whose value is empty.
                                            if (batterObject.has("fallOfWicket")) {
                                                fallOfWicket = batterObject.getString("fallOfWicket");
                                                fallOfWicketBatsman = batsmanName;
                                            } else {
                                                fallOfWicket = "";
                                            }
                                            // The over is read separately from fallOfWicket and is
                                            // used only when a wicket row is added below. Example:
                                            // fallOfWicket "2-45" with fallOfWicketOver "9.3"
                                            // gives a row holding this batsman's name, "2-45" and
                                            // "9.3".
                                            if (batterObject.has("fallOfWicketOver")) {
                                                fallOfWicketOver = batterObject.getString("fallOfWicketOver");
                                            } else {
                                                fallOfWicketOver = "";
                                            }
                                            BatsmanItem aBatsman = new BatsmanItem(
                                                    teamName,
                                                    batsmanName,
                                                    batsmanId,
                                                    batsmanImageUrl,
                                                    batsmanRuns,
                                                    batsmanBalls,
                                                    batsmanStrikeRate,
                                                    batsmanHowOut,
                                                    fallOfWicket,
                                                    MatchConstants.batsmanPrimaryValue,
                                                    MatchConstants.batsmanSecondaryValue
                                            );
                                            // A new adapter over the shared list is attached after
                                            // every row, so the view shows every row added so far
                                            // once the loop ends.
                                            batsmen.add(aBatsman);
                                            batsmenAdapter = new BatsmanAdapter(batsmen);
                                            batsmenAdapter.notifyDataSetChanged();
                                            batsmenRecycler.setAdapter(batsmenAdapter);
                                            if (!fallOfWicket.equals("")) {
                                                FallOfWicket wicketFell = new FallOfWicket(fallOfWicketBatsman, fallOfWicket, fallOfWicketOver);
                                                fallOfWickets.add(wicketFell);
                                                fallOfWicketAdapter = new FallOfWicketAdapter(fallOfWickets);
                                                fallOfWicketAdapter.notifyDataSetChanged();
                                                fallOfWicketRecycler.setAdapter(fallOfWicketAdapter);
                                            }
                                            // Closes the dialog as soon as the first batting row
                                            // is in; with zero batsmen it closes only at the end
                                            // of the reply.
                                            loadingDialog.dismiss();
                                        }
                                        // Bowling rows are filled after all batting rows of the
                                        // same innings; a missing bowlers key throws after the
                                        // batting rows have been attached.
                                        JSONArray bowlersArray = myObject.getJSONArray("bowlers");
                                        for (int k = 0; k < bowlersArray.length(); k++) {
                                            JSONObject bowlerObject = bowlersArray.getJSONObject(k);
                                            bowlerName = bowlerObject.getString("name");
                                            bowlerId = bowlerObject.getString("id");
                                            if (bowlerObject.has("imageURL")) {
                                                bowlerImageUrl = bowlerObject.getString("imageURL");
                                            } else {
                                                bowlerImageUrl = "";
                                            }
                                            bowlerRunsConceded = bowlerObject.getString("runsConceded");
                                            bowlerWickets = bowlerObject.getString("wickets");
                                            bowlerOvers = bowlerObject.getString("overs");
                                            bowlerEconomy = bowlerObject.getString("economy");
                                            BowlerItem aBowler = new BowlerItem(
                                                    bowlerName,
                                                    bowlerId,
                                                    bowlerImageUrl,
                                                    bowlerRunsConceded,
                                                    bowlerWickets,
                                                    bowlerOvers,
                                                    bowlerEconomy,
                                                    MatchConstants.bowlerPrimaryValue,
                                                    MatchConstants.bowlerSecondaryValue
                                            );
                                            bowlers.add(aBowler);
                                            bowlersAdapter = new BowlerAdapter(bowlers);
                                            bowlersAdapter.notifyDataSetChanged();
                                            bowlersRecycler.setAdapter(bowlersAdapter);
                                            loadingDialog.dismiss();
                                        }
                                    }
                                }
                                // Runs whether or not an innings matched, showing the fields as
                                // they now stand. Example: wickets "3", runs "120", overs "18.4"
                                // give "(18.4 overs)" and "3-120", with wickets written before
                                // runs.
                                oversText.setText("(" + overs + " overs)");
                                scoreText.setText(wickets + "-" + runs);
                                // Example: wides "4", noBalls "1", byes "0", legByes "2" give
                                // "(4W,1NB,0B,2LB)".
                                extrasDetailText.setText("(" + wides + "W," + noBalls + "NB," + byes + "B," + legByes + "LB)");
                                totalExtrasText.setText(extras);
                                loadingDialog.dismiss();
                            }
                            // Also reached when fullScorecard is absent, so any reply that parses
                            // without throwing closes the dialog.
                            loadingDialog.dismiss();
                        } catch (Exception e) {
                            // Any exception lands here, including a failed cast or a null
                            // getActivity(); the header keeps its previous text.
                            e.printStackTrace();
                            loadingDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP failure leaves every list and text unchanged; the next
                        // timed run sends a new request.
                        error.printStackTrace();
                        loadingDialog.dismiss();
                    }
                }
        );
        // The tag is what cancelAll(this) in onDestroy matches.
        request.setTag(this);
        requestQueue.add(request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the kept view is returned after onDestroyView, no new runnable is posted, so timed
        // reloads do not resume.
        if (rootView != null) {
            return rootView;
        }
        View view = inflater.inflate(R.layout.fragment_away_team1, container, false);

        // All three lists must exist before loadScorecard runs, because its reply clears and fills
        // them.
        fallOfWickets = new ArrayList<FallOfWicket>();
        fallOfWicketRecycler = view.findViewById(R.id.fall_of_wicket_recycler);
        fallOfWicketRecycler.setLayoutManager(new LinearLayoutManager(view.getContext()));
        fallOfWicketRecycler.setHasFixedSize(true);

        rootView = view;
        // The URL is fixed when the view is first built; later changes to MatchConstants.seriesId
        // or matchId do not reach this fragment, since setup is not repeated.
        url = "http://origin-apinew.cricket.com.au/scorecards/full/" + MatchConstants.seriesId + "/" + MatchConstants.matchId;

        extrasDetailText = view.findViewById(R.id.detail_extras);
        oversText = view.findViewById(R.id.overs);
        scoreText = view.findViewById(R.id.score);
        totalExtrasText = view.findViewById(R.id.totalExtras);
        batterText = view.findViewById(R.id.batter_tv);
        bowlerText = view.findViewById(R.id.tv_bowler);
        bowlsText = view.findViewById(R.id.tv_bowls);
        extrasText = view.findViewById(R.id.tv_extras) ;
        bowlerOversText = view.findViewById(R.id.tv_overs);
        bowlerRunsText = view.findViewById(R.id.tv_bowlruns);
        strikeRateText = view.findViewById(R.id.tv_sr);
        totalText = view.findViewById(R.id.tv_total);
        runsText = view.findViewById(R.id.tv_runs);
        // Uses the same id as bowlsText, so both fields point to one view.
        bowlerBowlsText = view.findViewById(R.id.tv_bowls);
        wicketsText = view.findViewById(R.id.tv_wckt);
        economyText = view.findViewById(R.id.tv_econ);

        batsmenRecycler = view.findViewById(R.id.batsman_recycler);
        batsmenRecycler.setLayoutManager(new LinearLayoutManager(view.getContext()));
        batsmenRecycler.setHasFixedSize(true);

        bowlersRecycler = view.findViewById(R.id.bowler_recycler);
        bowlersRecycler.setLayoutManager(new LinearLayoutManager(view.getContext()));
        bowlersRecycler.setHasFixedSize(true);

        // Built from the view's context; onDestroy stops it.
        requestQueue = Volley.newRequestQueue(view.getContext());

        SpotsDialog.Builder builder = new SpotsDialog.Builder();
        builder.setContext(view.getContext());
        builder.setTheme(R.style.Custom);
        // The SpotsDialog uses R.style.Custom and is shown before the first request so it covers
        // the first load.
        loadingDialog = builder.build();
        loadingDialog.show();

        batsmen = new ArrayList<BatsmanItem>();
        bowlers = new ArrayList<BowlerItem>();
        loadScorecard();

        // Reload the scorecard every 10 seconds
        refreshHandler = new Handler();
        // The first reload comes 10 seconds after the initial load, and each run re-posts itself
        // for another 10000 ms. The lists keep their rows until the reply brings the innings.
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each run sends a new request even if the last has not answered, so whichever
                // reply arrives last sets the screen.
                loadScorecard();
                refreshHandler.postDelayed(this, 10000);
            }
        }, 10000);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Null removes every pending callback and message on this handler, which ends the loop;
        // the queue and dialog stay until onDestroy.
        refreshHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /** The kept view's request, queue and dialog end with the fragment. */
    @Override
    public void onDestroy() {
        // Cancelling first stops the listeners of queued or in-flight requests from running; stop
        // then ends the queue's threads.
        requestQueue.cancelAll(this);
        requestQueue.stop();
        loadingDialog.dismiss();
        super.onDestroy();
    }
}
