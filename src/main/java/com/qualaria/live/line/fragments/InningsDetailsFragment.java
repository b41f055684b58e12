/*
 * Fetches one match's scorecard over HTTP and shows the first innings as a team summary line plus
 * batting and bowling lists. onCreate prepares the ApiConstants whose baseUrl starts the request
 * URL. onCreateView shows a progress dialog, wires two ListView adapters built around this
 * fragment and starts loadScorecard. The Volley response callback clears and refills the public
 * batsmen and bowlers lists from the JSON, then notifies both adapters. A successful parse, a JSON
 * failure, a Volley error and a missing match id each dismiss the dialog.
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
import app.adapters.BatsmenAdapter;
import app.adapters.BowlingAdapter;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InningsDetailsFragment extends Fragment {

    /**
     * Filled only by loadScorecard, which empties them before each parse.
     */
    public ArrayList<ApiConstants> batsmen= new ArrayList<>();
    /**
     * Bowling rows, cleared and refilled alongside batsmen on each response.
     */
    public ArrayList<ApiConstants> bowlers = new ArrayList<>();
    private ListView batsmanList,bowlerList;
    private LinearLayout inningsLayout;

    /**
     * Both adapters are built with this fragment rather than a list. They are refreshed with
     * notifyDataSetChanged once the public lists have changed.
     */
    public BatsmenAdapter batsmanAdapter;
    public BowlingAdapter bowlerAdapter;
    TextView teamDescription;
    LinearLayout batsmanTab,bowlerTab;
    /**
     * Keeps the last batting JSON object parsed; nothing else in this class reads it afterwards.
     */
    public JSONObject currentBatsmanJson;
    /**
     * Starts as the instance from onCreate, whose baseUrl forms the request URL. The parse loops
     * then replace it with a new object per row, so after a load it points at the last row built.
     */
    ApiConstants currentPlayer;
    private AlertDialog progressDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // loadScorecard builds its URL from currentPlayer.baseUrl, so this instance must
        // exist before the request is made.
        currentPlayer = new ApiConstants();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.innings_details, container, false);

        SpotsDialog.Builder builder = new SpotsDialog.Builder();
        builder.setContext(view.getContext());
        builder.setTheme(R.style.Custom);
        progressDialog = builder.build();

        // Shown before loadScorecard runs, because loadScorecard may dismiss it straight away when
        // no match id is set.
        progressDialog.show();

        inningsLayout = view.findViewById(R.id.innings_detail);
        batsmanList = view.findViewById(R.id.list);
        bowlerList = view.findViewById(R.id.list_bowlings);
        batsmanTab=view.findViewById(R.id.tabllayout);
        bowlerTab=view.findViewById(R.id.tabllayout_bowl);

        teamDescription = view.findViewById(R.id.Batteam_description);


        // The adapters are attached before loading so that the lists are already live when the
        // callback notifies them.
        batsmanAdapter = new BatsmenAdapter(this);
        bowlerAdapter = new BowlingAdapter(this);
        batsmanList.setAdapter(batsmanAdapter);
        bowlerList.setAdapter(bowlerAdapter);

        // Returns as soon as the request is queued; the lists fill later, in the response
        // callback.
        loadScorecard(view);

        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers the case where the fragment goes away before any callback has run. Calling
        // dismiss on a dialog that is not showing does nothing.
        progressDialog.dismiss();

    }


    /**
     * Takes the root view only so that the error callback has a Context for its toast.
     */
    public void loadScorecard(View view){
        // matchId is read from a static field on MatchDetails. When it is null, no request is
        // made, the dialog is closed and the lists stay empty.
        if((MatchDetails.matchId)!=null){
            String tag_string_req = "string_req";
            // The id is appended straight after baseUrl with no separator, so id "123"
            // becomes the URL's last three characters.
            String requestUrl = currentPlayer.baseUrl +MatchDetails.matchId;

            // Volley runs the request off the main thread and delivers both listeners on the main
            // thread, which is why they update views directly.
            StringRequest scorecardRequest = new StringRequest(Request.Method.GET,
                    requestUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // The rows of an earlier load are replaced, not added to.
                        batsmen.clear();
                        bowlers.clear();
                        // The tabs become visible before parsing, so they appear even when the
                        // JSON later fails to parse.
                        batsmanTab.setVisibility(View.VISIBLE);
                        bowlerTab.setVisibility(View.VISIBLE);
                        JSONObject jsonObject = new JSONObject(response);
                        // A response without a scorecard array throws here, and the lists stay
                        // empty because they were just cleared.
                        JSONArray jsonArray = jsonObject.getJSONArray("scorecard");
                        int scoreCardsize = jsonArray.length();
                        JSONObject inning;
                        for(int i=0; i< scoreCardsize ;i++){

                            inning = jsonArray.getJSONObject(i);
                            // get().toString() lets both the number 1 and the string "1" match,
                            // but 1.0 gives "1.0" and is skipped. If several entries carry 1, each
                            // one appends its rows and the summary shows the last of them.
                            if(inning.get("inng_num").toString().equals("1")){

                                String team = inning.getString("batteam");
                                String teamScore = inning.getString("runs");
                                String teamOvers = inning.getString("overs");
                                // Team "A", runs "250" and overs "48.2" give "A:250(48.2 /Ovs)".
                                teamDescription.setText(team+":"+teamScore+"("+teamOvers+" /Ovs)");

                                JSONArray batCard = inning.getJSONArray("batcard");
                                int batcardSize =  batCard.length();

                                for(int j =0 ;j<batcardSize;j++){
                                    currentBatsmanJson = batCard.getJSONObject(j);

                                    // A fresh object per row is required. Reusing one would add
                                    // the same reference each time, and every row would show the
                                    // last batsman.
                                    currentPlayer = new ApiConstants();
                                    // getString throws JSONException on a missing key. That jumps
                                    // to the catch, which shows the rows added so far.
                                    currentPlayer.balls = currentBatsmanJson.getString("balls");
                                    currentPlayer.dismissal = currentBatsmanJson.getString("dismissal");
                                    currentPlayer.fours = currentBatsmanJson.getString("fours");
                                    currentPlayer.runs = currentBatsmanJson.getString("runs");
                                    currentPlayer.displayName = currentBatsmanJson.getString("name");
                                    currentPlayer.sixes = currentBatsmanJson.getString("six");

                                    batsmen.add(currentPlayer);
                                }

                                // Bowling rows are parsed only after every batting row, so a
                                // missing key in the batting card leaves the bowlers list empty.
                                JSONArray bowlCard = inning.getJSONArray("bowlcard");
                                int  bowlCardSize = bowlCard.length();
                                JSONObject currentBowlerJson;
                                for(int k=0 ;k<bowlCardSize ;k++){
                                    currentPlayer = new ApiConstants();

                                    currentBowlerJson =  bowlCard.getJSONObject(k);
                                    currentPlayer.maidens = currentBowlerJson.getString("maidens");
                                    currentPlayer.bowlerName = currentBowlerJson.getString("name");
                                    currentPlayer.noBalls = currentBowlerJson.getString("nballs");
                                    currentPlayer.overs = currentBowlerJson.getString("overs");
                                    currentPlayer.runsConceded = currentBowlerJson.getString("runs");
                                    currentPlayer.wickets = currentBowlerJson.getString("wickets");
                                    currentPlayer.wides = currentBowlerJson.getString("wides");

                                    bowlers.add(currentPlayer);
                                }

                                // next_batsman is optional and read only when present, unlike the
                                // extras object below.
                                if(inning.has("next_batsman")){
                                    String currentBatsman = inning.getString("next_batsman");
                                }

                                // extras and fall_wickets are required keys; if either is missing,
                                // the catch runs and shows the rows added so far.
                                JSONObject extras = inning.getJSONObject("extras");
                                String extra_byes = extras.getString("byes");
                                String extra_total = extras.getString("total");
                                String extra_legbyes = extras.getString("lbyes");
                                String extra_wides = extras.getString("wides");
                                String extra_noballs = extras.getString("nballs");
                                String extra_penalty = extras.getString("penalty");


                                JSONArray fow = inning.getJSONArray("fall_wickets");
                                int fowSize = fow.length();
                                JSONObject currentFow;

                                // Each entry must hold name, score, wkt_num and overs; a missing
                                // one throws to the catch.
                                for(int l =0;l<fowSize;l++){
                                    currentFow = fow.getJSONObject(l);

                                    String playerName = currentFow.getString("name");
                                    String scoreWhenWicket = currentFow.getString("score");
                                    String wktNum = currentFow.getString("wkt_num");
                                    String overs = currentFow.getString("overs");

                                }

                            }

                        }

                        // Notified once, after all innings are parsed, so each list redraws a
                        // single time.
                        batsmanAdapter.notifyDataSetChanged();
                        bowlerAdapter.notifyDataSetChanged();
                        // The isShowing check skips a dialog that onDestroy has already closed.
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        batsmanAdapter.notifyDataSetChanged();
                        bowlerAdapter.notifyDataSetChanged();
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        // The toast carries the parser's exception message after "Error: ".
                        Toast.makeText(getContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                // Runs when the request fails at the network or HTTP level. The lists are left as
                // they were before the request.
                @Override
                public void onErrorResponse(VolleyError error) {
                    String message = null;

                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                    // The checks run in order. NoConnectionError extends NetworkError in Volley,
                    // so it is matched by this first branch.
                    if(error instanceof NetworkError){
                        message ="Cannot connect to Internet...Please check your connection!";
                    }else if (error instanceof ServerError) {
                        message ="The server could not be found. Please try again after some time!!";
                    } else if (error instanceof AuthFailureError) {
                        message ="Cannot connect to Internet...Please check your connection!";
                    } else if (error instanceof ParseError) {
                        message ="Parsing error! Please try again after some time!!";
                    } else if (error instanceof NoConnectionError) {
                        message ="Cannot connect to Internet...Please check your connection!";
                    } else if (error instanceof TimeoutError) {
                        message ="Connection TimeOut! Please check your internet connection.";
                    }
                    // Uses the view passed to loadScorecard for its Context, with the chosen
                    // message placed before "Error: ".
                    Toast.makeText(view.getContext(), message+"Error: ", Toast.LENGTH_LONG).show();
                }
            });

            // Queues the request under the tag through the app-wide controller; nothing here waits
            // for it to finish.
            ApplicationController.getInstance().addToRequestQueue(scorecardRequest,
                    tag_string_req);
        }else{
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }

    }

}
