/*
 * Shows one cricket match. onCreate reads the match details from the launching intent, copies the
 * ids into MatchConstants and fetches the full scorecard for the series and match with Volley. The
 * tabs are built only after the response has been parsed. Parsing fills many static MatchConstants
 * fields (man of the match, not-out batsmen, last batsman out, next to bat, a bowler), which are
 * shared beyond this activity, and onBackPressed clears most of them again. Ads run alongside: an
 * adaptive AdMob banner with a helper banner as fallback, plus AdMob and Facebook interstitials,
 * which back press tries in that order.
 */
package com.qualaria.live.line.cric_schedule_Details;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.tabs.TabLayout;
import com.qualaria.live.line.InterstitialAds.AdMobInterstitialManager;
import com.qualaria.live.line.InterstitialAds.BannerAdHelper;
import com.qualaria.live.line.InterstitialAds.FacebookInterstitialLoader;
import com.qualaria.live.line.R;
import com.qualaria.live.line.cric_schedule_Details.scorecard.ScorecardPagerAdapter;
import com.qualaria.live.line.cric_schedule_Details.tabs.CommentaryTabsFragment;
import com.qualaria.live.line.cric_schedule_Details.tabs.ScorecardTabsFragment;
import com.qualaria.live.line.cric_schedule_Details.tabs.SummaryFragment;
import com.qualaria.live.line.myConstants.MatchConstants;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity owns one Volley queue, created in onCreate and stopped in onDestroy. Every parsed
 * value is written to static fields, so it outlives this instance until onBackPressed resets it.
 */
public class IndividualMatchDetailsActivity extends AppCompatActivity {
    ViewPager viewPager;
    TabLayout tabLayout;
    private RequestQueue requestQueue;
    /**
     * The match status comes from the intent; setupTabs compares it with "UPCOMING", so it must
     * not be null by the time the response arrives.
     */
    String status;
    /**
     * These are filled from intent extras in onCreate. getStringExtra gives null for any extra the
     * sender left out.
     */
    String matchName, matchId, homeTeamId, awayTeamId, shortHome, shortAway, homeName, awayName;
    String seriesId;
    /**
     * The holder for both the AdMob banner and the fallback banner from BannerAdHelper.
     */
    private FrameLayout adContainer;
    AdView bannerAdView;
    /**
     * Both interstitial loaders are created in onCreate, and onBackPressed calls them without a
     * null check.
     */
    AdMobInterstitialManager interstitialLoader;
    InterstitialAd facebookInterstitial;
    FacebookInterstitialLoader facebookInterstitialLoader;
    BannerAdHelper bannerAds;

    private Toolbar toolbar;

    /**
     * Both fields are used only by the single fetch per onCreate. Because maxFowOrder starts at 0,
     * a batsman with fowOrder 0 can never become the last-out batsman.
     */
    int maxFowOrder = 0, openBatsmanIndex = -1;

    /**
     * An upcoming match gets only the Summary tab. Every other status also gets scorecard and
     * commentary tabs, in that order. The pager gets its adapter only here, so the tabs exist only
     * after the scorecard response has been handled.
     */
    private void setupTabs() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewpager);
        ScorecardPagerAdapter adapter = new ScorecardPagerAdapter(getSupportFragmentManager());

        if (status.equals("UPCOMING")) {
            adapter.addFragment(new SummaryFragment(), "Summary");
        } else {
            adapter.addFragment(new SummaryFragment(), "Summary");
            adapter.addFragment(new ScorecardTabsFragment(), "scorecard");
            adapter.addFragment(new CommentaryTabsFragment(), "Commentry");
        }
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Builds the URL from seriesId and matchId, which onCreate must set first, and queues one GET
     * request. Both listeners run after the request completes, not inside this call.
     */
    private void fetchScorecard() {
        String url = "http://origin-apinew.cricket.com.au/scorecards/full/" + seriesId + "/" + matchId;
        Response.Listener<JSONObject> responseListner = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // The totals are reset before summing, so a second response does not add to
                    // the first one's numbers.
                    MatchConstants.manOfTheMatchRuns = 0;
                    MatchConstants.manOfTheMatchWickets = 0;
                    if (response.has("fullScorecardAwards")) {
                        JSONObject fullScorecardAwards = response.getJSONObject("fullScorecardAwards");

                        if (fullScorecardAwards.has("manOfTheMatchName")) {
                            MatchConstants.manOfTheMatchName = fullScorecardAwards.getString("manOfTheMatchName");
                            // The id is read only when a name is present; otherwise
                            // manOfTheMatchId keeps whatever value it held before.
                            MatchConstants.manOfTheMatchId = fullScorecardAwards.getString("manOfTheMatchId");
                        }

                        // Runs of every innings are added up from 0. For example, entries "45"
                        // and "" add 45 + 0 = 45.
                        if (fullScorecardAwards.has("manOfMatchBattingResults")) {
                            JSONArray manOfMatchBattingResultsJson = fullScorecardAwards.getJSONArray("manOfMatchBattingResults");
                            for (int i = 0; i < manOfMatchBattingResultsJson.length(); i++) {
                                JSONObject innings = manOfMatchBattingResultsJson.getJSONObject(i);

                                String runs = innings.getString("runs");
                                if (runs.equals("")) {
                                    runs = "0";
                                }
                                // A value that is neither empty nor numeric throws here. The catch
                                // below then skips all remaining parsing, but the tabs are still
                                // built.
                                int runCount = Integer.parseInt(runs);
                                MatchConstants.manOfTheMatchRuns = MatchConstants.manOfTheMatchRuns + runCount;
                            }


                        }
                        // Wickets are added up the same way, an empty value counting as 0.
                        if (fullScorecardAwards.has("manOfMatchBowlngResults")) {

                            JSONArray manOfMatchBowlngResults = fullScorecardAwards.getJSONArray("manOfMatchBowlngResults");
                            for (int i = 0; i < manOfMatchBowlngResults.length(); i++) {
                                JSONObject innings = manOfMatchBowlngResults.getJSONObject(i);

                                String wickets = innings.getString("wickets");
                                if (wickets.equals("")) {
                                    wickets = "0";
                                }
                                int wicketCount = Integer.parseInt(wickets);
                                MatchConstants.manOfTheMatchWickets = MatchConstants.manOfTheMatchWickets + wicketCount;
                            }


                        }

                    }

                        // The scorecard is read whether or not the awards object exists.
                        if (response.has("fullScorecard")) {
                            // Only the first innings (index 0) is read. An innings array with no
                            // entries throws at getJSONObject, which is caught.
                            JSONObject  fullScorecard = response.getJSONObject("fullScorecard");
                            JSONArray innings = fullScorecard.getJSONArray("innings");
                            int notOutCount = 0;
                            for (int i = 0; i < 1; i++) {
                                JSONObject firstInnings = innings.getJSONObject(i);
                                String batting = firstInnings.getString("name");
                                JSONArray batsmen = firstInnings.getJSONArray("batsmen");
                                for (int j = 0; j < batsmen.length(); j++) {
                                    JSONObject batsmenJsonObj = batsmen.getJSONObject(j);
                                    String batsName = batsmenJsonObj.getString("name");

                                    String howOut = batsmenJsonObj.getString("howOut");
                                    // Only the first not-out batsman increments the counter, so
                                    // every later not-out batsman overwrites the second slot. With
                                    // not-out batsmen A, B and C in array order, the first slot
                                    // holds A and the second holds C.
                                    if (howOut.equals("not out")) {
                                        if (notOutCount == 0) {
                                            notOutCount++;
                                            MatchConstants.firstNotOutName = batsmenJsonObj.getString("name");
                                            MatchConstants.firstNotOutBalls = batsmenJsonObj.getString("balls");
                                            MatchConstants.firstNotOutRuns = batsmenJsonObj.getString("runs");
                                            MatchConstants.firstNotOutImage = batsmenJsonObj.getString("imageURL");
                                            MatchConstants.firstNotOutStrikeRate = batsmenJsonObj.getString("strikeRate");
                                        } else if (notOutCount == 1) {
                                            MatchConstants.secondNotOutName = batsmenJsonObj.getString("name");
                                            MatchConstants.secondNotOutBalls = batsmenJsonObj.getString("balls");
                                            MatchConstants.secondNotOutRuns = batsmenJsonObj.getString("runs");
                                            MatchConstants.secondNotOutImage = batsmenJsonObj.getString("imageURL");
                                            MatchConstants.secondNotOutStrikeRate = batsmenJsonObj.getString("strikeRate");
                                        }


                                    }


                                    int fowOrder = batsmenJsonObj.getInt("fowOrder");

                                    // These store the number itself, so ninthWicketFow becomes "9"
                                    // once any batsman has fowOrder 9.
                                    if (fowOrder == 9) {
                                        MatchConstants.ninthWicketFow = String.valueOf(fowOrder);
                                    }
                                    if (fowOrder == 10) {
                                        MatchConstants.tenthWicketFow = String.valueOf(fowOrder);
                                    }

                                    // A strict comparison means the highest fowOrder wins, and a
                                    // tie keeps the earlier batsman. With fowOrders 3, 7 and 5 in
                                    // order, the batsman with 7 is kept as last out.
                                    if (maxFowOrder < fowOrder) {
                                        maxFowOrder = fowOrder;
                                        MatchConstants.lastOutName = batsmenJsonObj.getString("name");
                                        MatchConstants.lastOutImage = batsmenJsonObj.getString("imageURL");
                                        MatchConstants.lastOutRuns = batsmenJsonObj.getString("runs");
                                        MatchConstants.lastOutBalls = batsmenJsonObj.getString("balls");
                                        MatchConstants.lastOutStrikeRate = batsmenJsonObj.getString("strikeRate");
                                        MatchConstants.lastOutFours = batsmenJsonObj.getString("fours");
                                        MatchConstants.lastOutSixes = batsmenJsonObj.getString("sixes");
                                        MatchConstants.lastOutHowOut = batsmenJsonObj.getString("howOut");
                                    }

                                    // fowOrder 0 with an empty howOut is treated as yet to bat.
                                    // Index -1 means "not yet set", so the first qualifier in
                                    // order is kept.
                                    if (fowOrder == 0) {
                                        if (batsmenJsonObj.getString("howOut").equals("")) {
                                            if (openBatsmanIndex == -1) {
                                                openBatsmanIndex = j;
                                                MatchConstants.yetToBatName = batsName;
                                                // Drops the first eight characters of the innings
                                                // name. A name shorter than eight characters throws,
                                                // and the catch ends the rest of parsing.
                                                MatchConstants.yetToBatTeam = batting.substring(8);
                                                MatchConstants.yetToBatImage = batsmenJsonObj.getString("imageURL");
                                            }
                                        }


                                    }
                                    // Marks which innings the man of the match batted in. A bowler
                                    // match further down can replace the image but not the
                                    // innings.
                                    if (batsmenJsonObj.getString("id").equals(MatchConstants.manOfTheMatchId)) {
                                        MatchConstants.manOfTheMatchInnings = batting;
                                        if (batsmenJsonObj.has("imageURL")) {
                                            MatchConstants.manOfTheMatchImage = batsmenJsonObj.getString("imageURL");
                                        } else {
                                            MatchConstants.manOfTheMatchImage = "";
                                        }
                                    }


                                }
                                JSONArray bowlers = firstInnings.getJSONArray("bowlers");
                                for (int k = 0; k < bowlers.length(); k++) {
                                    JSONObject bowlersJsonObj = bowlers.getJSONObject(k);
                                    String bowler = bowlersJsonObj.getString("name");
                                    String bowlerId = bowlersJsonObj.getString("id");

                                    String overs = bowlersJsonObj.getString("overs");
                                    // A bowler whose overs string does not end in "0" qualifies.
                                    // For example, "3.2" qualifies but "4.0" does not. Each
                                    // qualifying bowler overwrites the fields, so the last one in
                                    // array order is kept.
                                    if (!overs.endsWith("0")) {

                                        MatchConstants.bowlerName = bowlersJsonObj.getString("name");
                                        MatchConstants.bowlerImage = bowlersJsonObj.getString("imageURL");
                                        MatchConstants.bowlerRuns = bowlersJsonObj.getString("runsConceded");
                                        MatchConstants.bowlerWickets = bowlersJsonObj.getString("wickets");
                                        MatchConstants.bowlerOvers = bowlersJsonObj.getString("overs");
                                        MatchConstants.bowlerEconomy = bowlersJsonObj.getString("economy");

                                    }
                                    // Runs after the batsman loop, so for a man of the match who
                                    // both batted and bowled in this innings, the bowler entry's
                                    // image is the one kept.
                                    if (bowlerId.equals(MatchConstants.manOfTheMatchId)) {

                                        if (bowlersJsonObj.has("imageURL")) {
                                            MatchConstants.manOfTheMatchImage = bowlersJsonObj.getString("imageURL");
                                        } else {
                                            MatchConstants.manOfTheMatchImage = "";
                                        }


                                    }
                                }


                            }


                        }

                } catch (Exception e) {

                    e.printStackTrace();
                }
                // Runs after the try/catch, so the tabs appear even when parsing stopped partway.
                // Fields already written stay set and later ones keep their old values.
                setupTabs();


            }
        };

        // Failures are printed and told in a toast; setupTabs is not called, so the pager gets no
        // adapter.
        Response.ErrorListener errorListner = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Uses the application context, so the toast does not depend on this activity
                // still being shown.
                Toast.makeText(getApplicationContext(), "Cannot load the match. Please try again after some time!!", Toast.LENGTH_LONG).show();



            }
        };
        // The null body makes this a plain GET request.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, responseListner, errorListner);
        requestQueue.add(jsonObjectRequest);
    }
    /**
     * MobileAds initialization completes asynchronously with an empty callback, and the banner
     * request is made right after without waiting for it.
     */
    private void setupAds(Context context) {
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Find the ad container
        adContainer = findViewById(R.id.adView_container);
        // Initialize the banner ad
        bannerAdView = new AdView(this);
        // Add the banner ad to the container
        adContainer.addView(bannerAdView);
        // Set ad unit ID
        bannerAdView.setAdUnitId(getString(R.string.adaptive_banner_ad_id));
        // Runs before bannerAds is assigned on the next line. Only the failure listener set in
        // loadBannerAd reads bannerAds.
        loadBannerAd();
        bannerAds = new BannerAdHelper(this);
        // The helper loads its own banner now, but it is shown in adContainer only when the AdMob
        // banner fails.
        bannerAds.loadBanner();
    }

    /**
     * Converts the screen width from pixels to density-independent units for the adaptive size.
     * For example, 1080 px at density 2.625 gives 411.43, which the cast truncates to 411.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Calculate the ad width based on the screen width
        int adWidthPixels = outMetrics.widthPixels;
        // The cast drops the fraction, so the width never exceeds the screen width.
        int adWidth = (int)(adWidthPixels / outMetrics.density);

        // Return the adaptive ad size
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    private void loadBannerAd() {

        // Request a new ad for the banner view
        AdRequest adRequest = new AdRequest.Builder().build();

        // Get the ad size based on the screen width
        AdSize adSize = getAdSize();

        // Set the ad size and request the ad
        bannerAdView.setAdSize(adSize);
        // The listener is attached after loadAd is called, and its only callback with a body is
        // the failure fallback.
        bannerAdView.loadAd(adRequest);

        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClicked() {
            }
            // Fall back to the helper's banner when the AdMob banner fails
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                bannerAds.showBanner(adContainer);

            }
        });
    }
    /**
     * These getters return the intent values stored in onCreate. They return null before onCreate
     * runs or when an extra is absent.
     */
    public String getAwayTeamId() {
        return awayTeamId;
    }

    public String getAwayName() {
        return awayName;
    }

    public String getHomeTeamId() {
        return homeTeamId;
    }

    public String getHomeName() {
        return homeName;
    }

    public String getShortAway() {
        return shortAway;
    }

    public String getShortHome() {
        return shortHome;
    }

    public String getMatchName() {
        return matchName;
    }

    /**
     * Clears the shared scorecard fields so the next match starts blank, then picks an exit. The
     * AdMob interstitial defers finish until the ad closes. The Facebook interstitial is shown and
     * the activity finishes at once. With neither ad loaded, the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        // seriesId, matchId, the team ids and the wicket-fall fields are not reset here.
        MatchConstants.lastOutImage = "";
        MatchConstants.lastOutName = "";
        MatchConstants.lastOutHowOut = "";
        MatchConstants.lastOutRuns = "";
        MatchConstants.lastOutBalls = "";
        MatchConstants.lastOutFours = "";
        MatchConstants.lastOutSixes = "";
        MatchConstants.lastOutStrikeRate = "";

        MatchConstants.yetToBatName = "";
        MatchConstants.yetToBatTeam = "";
        MatchConstants.yetToBatImage = "";

        MatchConstants.firstNotOutName = "";
        MatchConstants.firstNotOutStrikeRate = "";
        MatchConstants.firstNotOutRuns = "";
        MatchConstants.firstNotOutImage = "";
        MatchConstants.firstNotOutBalls = "";
        MatchConstants.secondNotOutImage = "";
        MatchConstants.secondNotOutStrikeRate = "";
        MatchConstants.secondNotOutRuns = "";
        MatchConstants.secondNotOutName = "";
        MatchConstants.secondNotOutBalls = "";
        MatchConstants.manOfTheMatchRuns = 0;
        MatchConstants.manOfTheMatchWickets = 0;

        MatchConstants.manOfTheMatchName = "";
        MatchConstants.manOfTheMatchInnings = "";
        MatchConstants.manOfTheMatchImage = "";
        MatchConstants.manOfTheMatchId = "";

        MatchConstants.bowlerName = "";
        MatchConstants.bowlerImage = "";
        MatchConstants.bowlerEconomy = "";
        MatchConstants.bowlerRuns = "";
        MatchConstants.bowlerWickets = "";
        MatchConstants.bowlerOvers = "";
        // Both loaders must have been created in onCreate before back can be pressed.
        com.google.android.gms.ads.InterstitialAd mInterstitialAd = interstitialLoader.getInterstitial();
        facebookInterstitial = facebookInterstitialLoader.getInterstitialAd();

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            // The listener replaces any listener the manager set earlier; closing the ad is what
            // ends the activity.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                }
            });
        } else if (facebookInterstitial.isAdLoaded()) {
            facebookInterstitial.show();
            finish();
        } else {
            // Reached only when neither interstitial has finished loading.
            super.onBackPressed();
        }

    }

    /**
     * Order matters here. The layout must exist before setupAds finds the ad container, and the
     * intent extras must be read before fetchScorecard builds its URL from seriesId and matchId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_livedetail);
        //Assigns our instance to requestQueue
        requestQueue = Volley.newRequestQueue(this);
        setupAds(this);
        interstitialLoader = new AdMobInterstitialManager(getApplicationContext());
        interstitialLoader.loadInterstitial();
        matchName = getIntent().getStringExtra("name");
        seriesId = getIntent().getStringExtra("seriesid");
        matchId = getIntent().getStringExtra("matchid");
        awayTeamId = getIntent().getStringExtra("awayTeamid");
        homeTeamId = getIntent().getStringExtra("homeTeamid");
        shortHome = getIntent().getStringExtra("shortHome");
        shortAway = getIntent().getStringExtra("shortAway");
        status = getIntent().getStringExtra("status");
        awayName = getIntent().getStringExtra("AwayName");
        homeName = getIntent().getStringExtra("HomeName");

        // Copies the ids into shared static fields so code outside this activity can reach them
        // without the intent.
        MatchConstants.seriesId = seriesId;
        MatchConstants.matchId = matchId;
        MatchConstants.awayTeamId = awayTeamId;
        MatchConstants.homeTeamId = homeTeamId;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null only because the toolbar has just been set as the action
        // bar.
        getSupportActionBar().setTitle(matchName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        fetchScorecard();

        // Create an instance of the FacebookInterstitialLoader and load a Facebook interstitial ad
        facebookInterstitialLoader = new FacebookInterstitialLoader(getApplicationContext());
        // The Facebook interstitial starts loading only after the scorecard request is queued.
        facebookInterstitialLoader.loadInterstitial();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes directly. This path skips onBackPressed, so the shared fields are
        // not cleared and no interstitial is shown.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers, so no further queued requests are handled once the
        // activity is destroyed.
        requestQueue.stop();
    }

}
