/*
 * Fetches the matches feed with Volley, turns each entry that carries a summary text into a
 * MatchInfo row, and shows the rows in a vertical RecyclerView. A native ad is loaded at the same
 * time and spliced into the same list. onCreateView builds the view, starts the ad loads, shows a
 * progress dialog and queues the request. The match response and the native ad callbacks both call
 * insertNativeAds, so whichever finishes last places the ads. The per-match fields are scratch
 * storage, overwritten on every pass of the parse loop.
 */
package com.qualaria.live.line.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.qualaria.live.line.R;
import com.qualaria.live.line.InterstitialAds.AdMobInterstitialManager;
import com.qualaria.live.line.InterstitialAds.FacebookInterstitialLoader;

import app.adapters.MatchAdapter;
import app.models.MatchInfo;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveMatchesFragment extends Fragment {


    RecyclerView recyclerView;
    private RequestQueue requestQueue;
    MatchAdapter adapter ;
    /**
     * Holds MatchInfo rows and UnifiedNativeAd objects side by side, hence List<Object>; the
     * adapter and insertNativeAds share this one instance, created in onCreateView.
     */
    List<Object> matches;
    private AlertDialog progressDialog;

    FacebookInterstitialLoader interstitialAdLoader;
    AdMobInterstitialManager interstitialLoader;
    private AdLoader nativeAdLoader;
    /**
     * Filled by the AdLoader callback; insertNativeAds returns at once while it is empty.
     */
    private List<UnifiedNativeAd> nativeAds = new ArrayList<>();

    private JSONArray matchArray;
    private JSONObject matchList;
    private JSONObject currentMatch;
    private JSONObject homeTeam, awayTeam, scores, series;
    /**
     * Scratch values for the match being parsed; strings passed to a MatchInfo keep their values
     * when these fields are reassigned on the next pass.
     */
    private String currentStatus= "", matchId, seriesId, seriesName, matchName,
    homeName, homeLogoUrl, awayName, awayLogoUrl, matchSummary,
            homeScore, homeOvers, awayScore, awayOvers,  homeTeamId, awayTeamId,  homeShortName, awayShortName;

    /**
     * Counts only MatchInfo rows, never ads; it sizes the adapter and the number of ad slots, and
     * onCreateView resets it to 0.
     */
    private int matchCount;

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
        // Row changes do not resize the RecyclerView itself, so layout can skip measuring it
        // again.
        recyclerView.setHasFixedSize(true);
        matches = new ArrayList<>();
        matchCount = 0;

        SpotsDialog.Builder progressBuilder = new SpotsDialog.Builder();
        progressBuilder.setContext(getActivity());
        progressBuilder.setTheme(R.style.Custom);
        progressDialog = progressBuilder.build();
        // Shown before the request is queued; the zero-count, parsed, exception and network-error
        // paths each dismiss it.
        progressDialog.show();

        requestQueue = Volley.newRequestQueue(getActivity());

        // The match request and the native ad load both run asynchronously and may finish in
        // either order; insertNativeAds handles both orders.
        loadLiveMatches();

        initAds();

        loadNativeAds();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue's dispatchers once the view is gone, so requests still waiting in the
        // queue are not processed.
        requestQueue.stop();
    }

    private void initAds(){
        // The completion callback is empty, so nothing here waits for initialization before ads
        // are requested.
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener(){
            @Override
            public void onInitializationComplete(InitializationStatus status){

            }
        });
    }

    private void loadLiveMatches(){
        // GET with no body; Volley delivers onResponse and onErrorResponse on the main thread, so
        // touching views here is allowed.
        JsonObjectRequest matchesRequest = new JsonObjectRequest(Request.Method.GET, "http://origin-apinew.cricket.com.au/matches" , null,  new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    JSONObject meta = response.getJSONObject("meta");

                    // getString also renders a JSON number as text, so a numeric 0 matches the "0"
                    // check below as well.
                    String liveMatchCount = meta.getString("inProgressMatchCount");

                    // With no live match only an alert is shown; no adapter is set and the list
                    // stays empty.
                    if (liveMatchCount.equals("0")){
                        progressDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        String message;
                        message = "There is no Live Match";
                        builder.setMessage(message).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }

                        });

                        AlertDialog alert = builder.create();
                        alert.show();
                    }else if (response.has("matchList")){
                        matchList = response.getJSONObject("matchList");

                        if (matchList.has("matches")){

                            matchArray = matchList.getJSONArray("matches");

                            // Parses each match in turn; a missing required key throws, and the
                            // catch below ends the whole parse before the adapter is set, so rows
                            // added so far are not shown.
                            for (int i = 0; i < matchArray.length();  i++){

                                currentMatch = matchArray.getJSONObject(i);

                                matchId = currentMatch.getString("id");

                                series = currentMatch.getJSONObject("series");

                                seriesId = series.getString("id");
                                seriesName = series.getString("name");

                                matchName = currentMatch.getString("name");

                                currentStatus = currentMatch.getString("status");

                                if (currentMatch.has("homeTeam")){
                                    homeTeam = currentMatch.getJSONObject("homeTeam");
                                    // Each pass reads the same keys, so the result equals one
                                    // read; an empty homeTeam object skips the loop and leaves the
                                    // previous match's home values in place.
                                    for (int homeTeamPoition = 0; homeTeamPoition < homeTeam.length(); homeTeamPoition++ ){

                                        homeTeamId = homeTeam.getString("id");
                                        homeName = homeTeam.getString("name");
                                        homeShortName = homeTeam.getString("shortName");

                                        if (homeTeam.has("logoUrl")){
                                            homeLogoUrl = homeTeam.getString("logoUrl");
                                        }else {
                                            homeLogoUrl = "";
                                        }
                                    }
                                } else {
                                    // A match with no homeTeam gets all four home values blanked,
                                    // so nothing leaks from the previous match.
                                    homeTeamId = homeName = homeShortName = homeLogoUrl = "";
                                }

                                if (currentMatch.has("awayTeam")){
                                    awayTeam = currentMatch.getJSONObject("awayTeam");
                                    for (int awayTeamPosition = 0; awayTeamPosition < awayTeam.length(); awayTeamPosition++){

                                        awayTeamId = awayTeam.getString("id");
                                        awayName = awayTeam.getString("name");
                                        awayShortName = awayTeam.getString("shortName");

                                        if (awayTeam.has("logoUrl")){
                                            awayLogoUrl = awayTeam.getString("logoUrl");
                                        }else {
                                            awayLogoUrl = "";
                                        }
                                    }
                                } else {
                                    awayTeamId = awayName = awayShortName = awayLogoUrl = "";
                                }

                                // Only matches with matchSummaryText become rows and are counted;
                                // the rest are skipped.
                                if (currentMatch.has("matchSummaryText")){
                                    matchSummary = currentMatch.getString("matchSummaryText");

                                    if (currentMatch.has("scores")){
                                        scores = currentMatch.getJSONObject("scores");
                                        for (int scorePosition = 0 ; scorePosition<scores.length(); scorePosition++){
                                            // getString throws if any of the four score keys is
                                            // missing, which aborts the parse through the catch
                                            // below.
                                            homeScore =scores.getString("homeScore");
                                            homeOvers = scores.getString("homeOvers");
                                            awayScore = scores.getString("awayScore");
                                            awayOvers = scores.getString("awayOvers");
                                        }
                                    }else {
                                        homeScore = "";
                                        homeOvers = "";
                                        awayScore = "";
                                        awayOvers = "";
                                    }

                                    matches.add(new MatchInfo(seriesId, matchId, matchName, homeName, homeLogoUrl, homeTeamId,  awayName,  awayLogoUrl,  awayTeamId, matchSummary, homeScore, homeOvers, awayScore, awayOvers, seriesName, homeShortName, awayShortName, currentStatus));


                                    matchCount = matchCount+1;
                                }

                            }
                            // The adapter is built only after the loop, so rows appear together
                            // once the whole array has been parsed.
                            progressDialog.dismiss();
                            // matchCount is passed separately from the list because the list grows
                            // when ads are inserted while matchCount does not.
                            adapter = new MatchAdapter(getActivity(),matches, matchCount );

                            recyclerView.setAdapter(adapter);
                            // Ads that loaded before the matches go in now.
                            insertNativeAds();
                        }
                    }


                }catch (Exception e){
                    // A parse failure closes the dialog but, unlike the network-error path, shows
                    // the user no message.
                    e.printStackTrace();
                    progressDialog.dismiss();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                error.printStackTrace();
                progressDialog.dismiss();
                // Network or HTTP failures end here, after which the list stays empty.
                Toast.makeText(getActivity(), "Cannot load the matches. Please try again after some time!!", Toast.LENGTH_LONG).show();
            }
        });
        requestQueue.add(matchesRequest);
    }

    // Inserts the loaded native ads at every fifth position of the match list.
    private void insertNativeAds(){
        // Also returns when the ad failed to load, leaving the match list untouched.
        if (nativeAds.size() <= 0){
                return;
        }
        // Worked example with one loaded ad and matchCount 12: adSlots is 2, and position runs 0
        // to 13. The ad goes in at index 5, shifting rows 5 to 11 down by one, then again at index
        // 10. Ads end up at 5 and 10, and the same ad object appears twice. With fewer than 5
        // matches nothing is inserted, and position 0 is skipped, so no ad sits at the top.
        int count = matchCount;

        // If the ads arrive before the match response, matchCount is still 0 and nothing is
        // inserted here; the match response calls this again.
        if (count > 0){
            // Integer division gives one slot per five matches: 12 gives 2, 4 gives 0.
            int adSlots = count / 5;

            int position;
            for (position = 0; position < count + adSlots; position++) {
                for (UnifiedNativeAd nativeAd : nativeAds){
                    if (position==0){
                        continue;
                    }else if (position % 5 ==0){
                        // When several ads are loaded, each one is inserted at the same index in
                        // turn, so with two ads at position 5 the second lands at 5 and the first
                        // at 6.
                        matches.add(position, nativeAd);
                    }
                }
            }
            // A full refresh is used because every insertion shifts all later rows.
            adapter.notifyDataSetChanged();
        }
    }

    private void loadNativeAds() {

        // The ad unit id comes from a string resource.
        AdLoader.Builder builder =new AdLoader.Builder(getActivity(), getString(R.string.native_ad_unit_ad_id));
        nativeAdLoader = builder.forUnifiedNativeAd(ad ->{

                nativeAds.add(ad);

            // isLoading turns false once every requested ad has arrived or failed; with one ad
            // requested, this is right after this ad.
            if (!nativeAdLoader.isLoading()){
                insertNativeAds();
            }

        }).withAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int errorCode){
                // No further load is started here; any ads already in nativeAds are placed.
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
                if (!nativeAdLoader.isLoading()) {
                    insertNativeAds();
                }
            }
        }).build();

        // Requests exactly one native ad, so nativeAds holds at most one entry.
        nativeAdLoader.loadAds(new AdRequest.Builder().build(),1);
    }
}
