/*
 * Fetches the series list and, for each series whose status is INPROGRESS, requests that series'
 * matches, keeping only COMPLETED matches as LiveMatch rows in a vertical RecyclerView. loadSeries
 * fans out to one loadMatches call per in-progress series. Each response appends to the shared
 * matches list and sets a new MatchListAdapter over that list, so the view shows the rows gathered
 * from all responses so far. Per-match values pass through scratch fields overwritten for every
 * match, and the progress dialog is shown once in onCreateView.
 */
package com.qualaria.live.line.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.MobileAds;
import com.qualaria.live.line.R;
import com.qualaria.live.line.InterstitialAds.AdMobInterstitialManager;
import com.qualaria.live.line.InterstitialAds.FacebookInterstitialLoader;
import com.qualaria.live.line.myConstants.MatchConstants;

import app.models.LiveMatch;
import app.adapters.MatchListAdapter;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeriesMatchesFragment extends Fragment {


    RecyclerView recyclerView;
    private RequestQueue requestQueue;
    MatchListAdapter adapter ;
    /**
     * Shared by every loadMatches response and created in onCreateView before loadSeries runs, so
     * rows from all series pile up here in arrival order.
     */
    List<LiveMatch> matches;
    private AlertDialog progressDialog;

    FacebookInterstitialLoader interstitialAdLoader;
    AdMobInterstitialManager interstitialLoader;


    /**
     * Overwritten for each in-progress series found by loadSeries.
     */
    private JSONArray matchArray; private String seriesId;
    private JSONObject matchList;
    private JSONObject currentMatch;
    private JSONObject venue;
    private JSONObject homeTeam, awayTeam, scores;
    private String currentStatus= "", matchId, currentMatchId, matchName, venueName,
            homeName, homeLogoUrl, awayName, awayLogoUrl, matchSummary,
            homeScore, homeOvers, awayScore, awayOvers,  homeTeamId, awayTeamId,  homeShortName, awayShortName;

    private int matchCount;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public SeriesMatchesFragment() {


        List matchesList = new ArrayList();

    }

    /**
     * Called once per in-progress series, so several requests can be in flight; rows follow the
     * order in which responses arrive, not the order of the series list.
     */
    private void loadMatches(String matchID){

        // The series id is stored in matchId; each response passes its own request's id as the
        // first LiveMatch argument.
        this.matchId = matchID;

        // The series id is appended to the matches path.
        JsonObjectRequest matchesRequest = new JsonObjectRequest(Request.Method.GET, "http://origin-apinew.cricket.com.au/matches/" + matchID, null,  new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    // A response without matchList or matches throws and ends in the catch below.
                    matchList = response.getJSONObject("matchList");

                    matchArray = matchList.getJSONArray("matches");

                    for (int i = 0; i < matchArray.length();  i++){

                        currentMatch = matchArray.getJSONObject(i);

                        currentMatchId = currentMatch.getString("id");

                        matchName = currentMatch.getString("name");

                        currentStatus = currentMatch.getString("status");

                        // Only finished matches become rows; every other status is skipped and not
                        // counted.
                        if (currentStatus.equals("COMPLETED")){
                            matchSummary = currentMatch.getString("matchSummaryText");


                            // The start time is formatted through MatchConstants.formatDate for
                            // use in the fallback summary.
                            String formattedDateGB = MatchConstants.formatDate(currentMatch.getString("startDateTime"));
                            String formattedDateAE = MatchConstants.formatDate(currentMatch.getString("endDateTime"));

                            // An empty summary is replaced by "Match Will be from " followed by
                            // the formatted start date.
                            if (matchSummary.equals("")){
                                matchSummary = "Match Will be from "+ formattedDateGB;
                            }


                            // A match with no venue gets an empty venue name.
                            if (currentMatch.has("venue")){
                                venue = currentMatch.getJSONObject("venue");
                                for (int venueLocation = 0 ; venueLocation<venue.length(); venueLocation++){
                                    venueName = venue.getString("name");

                                }
                            }else {
                                venueName = "";
                            }

                            // There is no else branch here, so a match without homeTeam keeps the
                            // home values set by the previous match.
                            if (currentMatch.has("homeTeam")){
                                homeTeam = currentMatch.getJSONObject("homeTeam");
                                for (int homeTeamPoition = 0; homeTeamPoition < homeTeam.length(); homeTeamPoition++ ){
                                    homeName = homeTeam.getString("name");

                                    if (homeTeam.has("shortName")) {
                                        homeShortName = homeTeam.getString("shortName");
                                    } else {
                                        // A missing short name becomes the literal "unknown",
                                        // while a missing logo becomes an empty string.
                                        homeShortName = "unknown";
                                    }

                                    homeTeamId = homeTeam.getString("id");

                                    if (homeTeam.has("logoUrl")){
                                        homeLogoUrl = homeTeam.getString("logoUrl");
                                    }else {
                                        homeLogoUrl = "";
                                    }
                                }
                            }

                            if (currentMatch.has("awayTeam")){
                                awayTeam = currentMatch.getJSONObject("awayTeam");
                                for (int awayTeamPosition = 0; awayTeamPosition < awayTeam.length(); awayTeamPosition++){
                                    awayName = awayTeam.getString("name");

                                    if (awayTeam.has("shortName")) {
                                        awayShortName = awayTeam.getString("shortName");
                                    } else {
                                        awayShortName = "unknown";
                                    }

                                    awayTeamId = awayTeam.getString("id");

                                    if (awayTeam.has("logoUrl")){
                                        awayLogoUrl = awayTeam.getString("logoUrl");
                                    }else {
                                        awayLogoUrl = "";
                                    }
                                }
                            }
                            // Unlike the team and venue blocks, the scores are read once with no
                            // loop; any missing score key throws.
                            if (currentMatch.has("scores")){
                                scores = currentMatch.getJSONObject("scores");
                                homeScore = scores.getString("homeScore");
                                homeOvers = scores.getString("homeOvers");
                                awayScore = scores.getString("awayScore");
                                awayOvers = scores.getString("awayOvers");


                            }else {
                                homeScore = "";
                                homeOvers = "";
                                awayScore = "";
                                awayOvers = "";
                            }

                            // Dismissing an already dismissed dialog has no effect, so calling
                            // this for every completed match is harmless.
                            progressDialog.dismiss();

                            matches.add(new LiveMatch(matchID, currentMatchId, matchName, homeName, homeLogoUrl, homeTeamId,  awayName,  awayLogoUrl,  awayTeamId, matchSummary, homeScore, homeOvers, awayScore, awayOvers, venueName, homeShortName, awayShortName, currentStatus));


                            matchCount = matchCount + 1;

                        }

                    }

                    // Closed whether or not this response held a COMPLETED match.
                    progressDialog.dismiss();
                    // A fresh adapter over the same list each time, so rows from earlier responses
                    // stay visible.
                    adapter = new MatchListAdapter(matches);

                    recyclerView.setAdapter(adapter);

                }catch (Exception e){
                    // Rows this response added before the failure stay in matches and appear when
                    // a later response sets its adapter.
                    e.printStackTrace();
                    progressDialog.dismiss();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                error.printStackTrace();
                // A failed match request only closes the dialog; other series' requests carry on.
                progressDialog.dismiss();
            }
        });
        requestQueue.add(matchesRequest);
    }

    private void loadSeries(){
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "http://origin-apinew.cricket.com.au/series", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject seriesList = response.getJSONObject("seriesList");

                    JSONArray seriesArray = seriesList.getJSONArray("series");

                    // The loop and every loadMatches response run on the main thread, so the
                    // shared scratch fields are not touched by a response until this loop has
                    // finished.
                    for (int i=0; i < seriesArray.length(); i++){
                        currentMatch = seriesArray.getJSONObject(i);

                        currentStatus = currentMatch.getString("status");

                        // Only running series trigger a match request; any other series is
                        // ignored.
                        if (currentStatus.equals("INPROGRESS")){
                            seriesId = currentMatch.getString("id");
                            loadMatches(seriesId);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }


            }
        }, new Response.ErrorListener() {
            // A failed series request only closes the progress dialog.
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        });
        requestQueue.add(jsonObjectRequest);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ac_livematchlayout, container, false);


        interstitialLoader = new AdMobInterstitialManager(getActivity());
        interstitialLoader.loadInterstitial();

        interstitialAdLoader = new FacebookInterstitialLoader(getActivity());
        interstitialAdLoader.loadInterstitial();

        interstitialAdLoader = new FacebookInterstitialLoader(getActivity());
        interstitialAdLoader.loadInterstitial();

        MobileAds.initialize(getActivity());

        recyclerView = view.findViewById(R.id.rv_live_matches);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        List matchList = new ArrayList();

        matches = new ArrayList<>();


        SpotsDialog.Builder progressBuilder = new SpotsDialog.Builder();
        progressBuilder.setContext(getActivity());
        progressBuilder.setTheme(R.style.Custom);
        progressDialog = progressBuilder.build();
        // Shown before any request is sent and closed by the first reply or failure.
        progressDialog.show();

        // The queue must exist before loadSeries, which adds its request to it.
        requestQueue = Volley.newRequestQueue(getActivity());

        loadSeries();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue's dispatchers once the view is gone, so requests still waiting in the
        // queue are not processed.
        requestQueue.stop();
    }
}
