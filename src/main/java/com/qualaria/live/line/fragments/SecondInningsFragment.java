/*
 * Loads the match scorecard from the network and shows the batting and bowling cards of the entry
 * whose inng_num is 2. onCreateView builds the view, shows a loading dialog, attaches the two list
 * adapters and starts loadScorecard. loadScorecard queues a single Volley GET. Its success
 * listener clears and refills battingEntries and bowlingEntries, writes the header line and
 * refreshes both adapters, while its error listener shows a toast. The loading dialog is closed on
 * every outcome, including when MatchDetails.matchId is null and nothing is requested.
 */
package com.qualaria.live.line.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.adapters.BatsmenSimpleAdapter;
import app.adapters.BowlingSimpleAdapter;

import com.qualaria.live.line.R;
import com.qualaria.live.line.myConstants.ApiConstants;
import com.qualaria.live.line.myConstants.ApplicationController;
import com.qualaria.live.line.ui.MatchDetails;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondInningsFragment extends Fragment {

    /**
     * Points at each batting row's JSON while it is copied. After parsing it is the final row of
     * the innings, or keeps its earlier value when batcard is empty.
     */
    public JSONObject currentBatsmanJson;
    /**
     * Filled only by loadScorecard, which empties it before each parse.
     */
    public ArrayList<ApiConstants> battingEntries = new ArrayList<ApiConstants>();
    /**
     * Rebuilt on each response from the bowlcard array of the innings 2 entry. It stays empty if
     * the response holds no such entry.
     */
    public ArrayList<ApiConstants> bowlingEntries = new ArrayList<ApiConstants>();
    /**
     * Created in onCreateView with this fragment as argument and refreshed by loadScorecard once
     * the lists change.
     */
    public BatsmenSimpleAdapter battingAdapter;
    public BowlingSimpleAdapter bowlingAdapter;
    /**
     * Must exist before loadScorecard runs because the request URL starts with its baseUrl.
     * Parsing reassigns it for every row, so after a load it is the last batting or bowling row
     * read.
     */
    ApiConstants currentPlayer;
    /**
     * Both layouts become visible as soon as a response arrives, before any JSON is checked. A
     * reply without innings 2, or one that fails to parse, still shows the headers.
     */
    LinearLayout battingTabLayout;
    LinearLayout bowlingTabLayout;
    /**
     * Receives the innings 2 summary; untouched if no entry matches.
     */
    TextView teamDescription;
    /**
     * Shown for the duration of the request; each loadScorecard outcome closes it after an
     * isShowing check.
     */
    private AlertDialog loadingDialog;
    private ListView batsmanList,bowlerList;

    /**
     * The framework re-creates fragments through a public no-argument constructor, so one must
     * exist.
     */
    public SecondInningsFragment(){
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate precedes onCreateView in the fragment lifecycle, so this assignment is in place
        // before the URL is built.
        currentPlayer = new ApiConstants();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){

        // attachToRoot is false because the fragment manager inserts the returned view into
        // container.
        View rootView = inflater.inflate(R.layout.innings_details, container, false);
        SpotsDialog.Builder builder = new SpotsDialog.Builder();
        builder.setContext(rootView.getContext());
        builder.setTheme(R.style.Custom);
        loadingDialog = builder.build();
        // Shown before loadScorecard queues the request, so the user sees it until a callback or
        // the null-id branch closes it.
        loadingDialog.show();

        batsmanList = rootView.findViewById(R.id.list);
        bowlerList = rootView.findViewById(R.id.list_bowlings);
        teamDescription = rootView.findViewById(R.id.Batteam_description);

        battingTabLayout = rootView.findViewById(R.id.tabllayout);
        bowlingTabLayout = rootView.findViewById(R.id.tabllayout_bowl);

        // The adapters take this fragment, not the lists.
        battingAdapter = new BatsmenSimpleAdapter(this);
        bowlingAdapter = new BowlingSimpleAdapter(this);
        batsmanList.setAdapter(battingAdapter);
        bowlerList.setAdapter(bowlingAdapter);
        // The request is asynchronous, so the view is returned with empty lists and filled later
        // by the listener.
        loadScorecard(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog directly, without the isShowing check used elsewhere.
        loadingDialog.dismiss();
    }

    /**
     * Issues one GET for MatchDetails.matchId and fills both lists from the innings 2 entry. The
     * view argument is kept only so toasts have a context.
     */
    public void loadScorecard(final View view){

        if(MatchDetails.matchId != null){

            // Plain concatenation: a match id of "77" makes the URL baseUrl immediately followed
            // by 77, with no separator added.
            String dataUrl = currentPlayer.baseUrl + MatchDetails.matchId;
            StringRequest stringRequest = new StringRequest(Request.Method.GET,dataUrl,
                    new Response.Listener<String>() {
                        // Volley posts responses on the main thread, so the views below can be
                        // updated without switching threads.
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The rows of an earlier load are replaced, not added to.
                                battingEntries.clear();
                                bowlingEntries.clear();
                                battingTabLayout.setVisibility(View.VISIBLE);
                                bowlingTabLayout.setVisibility(View.VISIBLE);
                                JSONObject jsonObject = new JSONObject(response);
                                // A missing or non-array "scorecard" throws straight into the
                                // catch, after the lists were cleared, so both cards end up empty.
                                JSONArray jsonArray= jsonObject.getJSONArray("scorecard");
                                int inningsSize = jsonArray.length();
                                for(int inngCount=0;inngCount<inningsSize; inngCount++){

                                    JSONObject scoreCard = jsonArray.getJSONObject(inngCount);
                                    // Converting with toString() lets a numeric 2 and a string "2"
                                    // both match. An entry lacking inng_num throws and aborts the
                                    // whole loop, even if innings 2 comes later. Several entries
                                    // with 2 would all append rows, with the header set by the
                                    // last one.
                                    if (scoreCard.get("inng_num").toString().equals("2")){

                                        String battingTeam = scoreCard.getString("batteam");
                                        // Read only so that a missing key fails the parse; neither
                                        // bowlingTeam nor wickets reaches the screen.
                                        String bowlingTeam = scoreCard.getString("bowlteam");
                                        String scoreRuns = scoreCard.getString("runs");
                                        String wickets = scoreCard.getString("wickets");
                                        String overs = scoreCard.getString("overs");

                                        // With batteam "Team B", runs "143" and overs "20" the
                                        // text becomes "Team B:143(20 /Ovs)".
                                        teamDescription.setText(battingTeam + ":" + scoreRuns + "(" + overs+ " /Ovs)");

                                        JSONArray JsonScoreCard = scoreCard.getJSONArray("batcard");
                                        int scoreCardLegth = JsonScoreCard.length();

                                        for(int i= 0;i<scoreCardLegth;i++) {

                                            JSONObject json = JsonScoreCard.getJSONObject(i);
                                            currentBatsmanJson = json;
                                            // Each batting row gets its own object. Sharing one
                                            // would leave every list entry showing the final
                                            // batsman.
                                            currentPlayer =  new ApiConstants();
                                            // getString coerces numbers to text, so a JSON 7
                                            // becomes "7". An absent key throws and leaves only
                                            // the rows parsed so far.
                                            currentPlayer.balls = currentBatsmanJson.getString("balls");
                                            currentPlayer.dismissal = currentBatsmanJson.getString("dismissal");
                                            currentPlayer.fours = currentBatsmanJson.getString("fours");
                                            currentPlayer.runs = currentBatsmanJson.getString("runs");
                                            currentPlayer.displayName = currentBatsmanJson.getString("name");
                                            currentPlayer.sixes = currentBatsmanJson.getString("six");
                                            battingEntries.add(currentPlayer);
                                        }

                                        JSONArray jsonBowlCard = scoreCard.getJSONArray("bowlcard");
                                        int bowlCardLegth = jsonBowlCard.length();

                                        for(int i= 0;i<bowlCardLegth;i++) {
                                            // A new object per bowler, as in the batting loop.
                                            // Bowling figures use their own members such as
                                            // bowlerName, noBalls and runsConceded.
                                            currentPlayer = new ApiConstants();
                                            JSONObject jsonBowler= jsonBowlCard.getJSONObject(i);
                                            currentPlayer.maidens = jsonBowler.getString("maidens");
                                            currentPlayer.bowlerName = jsonBowler.getString("name");
                                            currentPlayer.noBalls = jsonBowler.getString("nballs");
                                            currentPlayer.overs = jsonBowler.getString("overs");
                                            currentPlayer.runsConceded = jsonBowler.getString("runs");
                                            currentPlayer.wickets = jsonBowler.getString("wickets");
                                            currentPlayer.wides = jsonBowler.getString("wides");
                                            bowlingEntries.add(currentPlayer);

                                        }

                                        // Guarded by has() because the key may be absent; the
                                        // value is not stored anywhere.
                                        if (scoreCard.has("next_batsman")){
                                            String nextBatsman = scoreCard.getString("next_batsman");
                                        }

                                        // These keys are still required: a missing one throws
                                        // after the rows have been appended, and the catch shows
                                        // them.
                                        JSONObject extrasJson = scoreCard.getJSONObject("extras");
                                        String byeRuns = extrasJson.getString("byes");
                                        String totalRuns = extrasJson.getString("total");
                                        String legByeRuns = extrasJson.getString("lbyes");
                                        String widerRuns = extrasJson.getString("wides");
                                        String noBallRuns = extrasJson.getString("nballs");
                                        String penaltyRuns = extrasJson.getString("penalty");

                                        JSONArray wktJsonArray = scoreCard.getJSONArray("fall_wickets");

                                        int wktJsonArrayLegth = wktJsonArray.length();

                                        // Fall-of-wicket entries are read for their four keys
                                        // only. Nothing is kept, but a missing key still throws
                                        // into the catch.
                                        for(int i= 0;i<wktJsonArrayLegth;i++){
                                            JSONObject wktJson= wktJsonArray.getJSONObject(i);
                                            String playerName = wktJson.getString("name");
                                            String scoreAtDismissal =  wktJson.getString("score");
                                            String wicketNumber = wktJson.getString("wkt_num");
                                            String oversAtDismissal = wktJson.getString("overs");
                                        }
                                    }
                                }
                                // Called after the loop has finished, so both lists redraw once
                                // with all rows of the innings.
                                battingAdapter.notifyDataSetChanged();
                                bowlingAdapter.notifyDataSetChanged();
                                if(loadingDialog.isShowing())
                                {
                                    loadingDialog.dismiss();
                                }

                            } catch (JSONException e) {
                                // The catch still refreshes the adapters, so any rows appended
                                // before the bad key are displayed. The exception message is then
                                // shown in a long toast.
                                e.printStackTrace();
                                battingAdapter.notifyDataSetChanged();
                                bowlingAdapter.notifyDataSetChanged();
                                if(loadingDialog.isShowing())
                                {
                                    loadingDialog.dismiss();
                                }
                                Toast.makeText(view.getContext(),
                                        "Error: " + e.getMessage(),
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError e) {
                    // Closed before the toast so the message is visible.
                    if(loadingDialog.isShowing())
                    {
                        loadingDialog.dismiss();
                    }
                    String message = null;
                    // In Volley, NoConnectionError extends NetworkError and is handled by this
                    // first branch. An error type outside these checks leaves message null.
                    if (e instanceof NetworkError) {
                        message = "Cannot connect to Internet...Please check your connection!";
                    } else if (e instanceof ServerError) {
                        message = "The server could not be found. Please try again after some time!!";
                    } else if (e instanceof AuthFailureError) {
                        message = "Cannot connect to Internet...Please check your connection!";
                    } else if (e instanceof ParseError) {
                        message = "Parsing error! Please try again after some time!!";
                    } else if (e instanceof NoConnectionError) {
                        message = "Cannot connect to Internet...Please check your connection!";
                    } else if (e instanceof TimeoutError) {
                        message = "Connection TimeOut! Please check your internet connection.";
                    }
                    Toast.makeText(view.getContext(),
                            message, Toast.LENGTH_LONG).show();
                }
            });


        // Queued on the application's shared request queue under the tag "string_req"; the
        // listeners above handle the result.
        ApplicationController.getInstance().addToRequestQueue(stringRequest,
                    "string_req");

        }
        else
        {
            // No match id means no request, so the dialog is closed here and the cards stay empty.
            if(loadingDialog.isShowing())
            {
                loadingDialog.dismiss();
            }
        }

    }


    }
