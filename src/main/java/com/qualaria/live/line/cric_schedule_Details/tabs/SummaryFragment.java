/*
 * A Fragment that shows one cricket match's summary tab. It sends a Volley GET for the
 * match-detail JSON, built from the series and match ids in MatchConstants. It parses the "meta"
 * and "matchDetail" objects into fields, then writes those fields into the bound views and picks
 * which sections are visible from the match status. A second path copies batting, bowling and
 * next-batter figures from static MatchConstants fields into their views. In onCreateView the
 * views are bound, the first load runs, and a Handler repeats the stats copy and the reload every
 * 7000 ms until onDestroyView removes the callbacks and stops the queue.
 */
package com.qualaria.live.line.cric_schedule_Details.tabs;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.qualaria.live.line.R;
import com.qualaria.live.line.myConstants.MatchConstants;
import com.squareup.picasso.Picasso;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import dmax.dialog.SpotsDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * The fields hold two kinds of state: view references bound once in onCreateView, and parsed
 * strings kept between refreshes. A key missing from a later response leaves the earlier value in
 * place.
 */
public class SummaryFragment extends Fragment {


    /**
     * Man-of-the-match views. Each load fills them from MatchConstants, whatever the match status
     * is.
     */
    TextView playerNameView;
    TextView runsView;
    TextView wicketView;
    ImageView countryImage;
    ImageView circularImage;
    private TextView matchStateText;
    private TextView homeOversText;
    private TextView homeScoreText;
    ImageView homeTeamLogo;
    private TextView homeTeamNameText;
    private TextView awayOversText;
    private TextView awayScoreText;
    ImageView awayTeamLogo;
    private TextView awayTeamNameText;
    /**
     * This starts as null, unlike awayLogoUrl. The TextUtils.isEmpty check before the Picasso call
     * treats null and "" alike, so a response without a homeTeam still loads no logo.
     */
    String homeLogoUrl ;
    ImageView shieldImage;
    String awayLogoUrl="";
    /**
     * This is left null until a response has a series. It is shown through the same null-or-empty
     * check as the team logos.
     */
    String shieldImageUrl;
    private TextView seriesTitleText;
    private TextView seriesNameText;
    private ImageView matchReportImage;
    private TextView reportTitleText;
    private TextView seriesTitleLabel;
    private TextView seriesDateText;
    private TextView dateText;
    private TextView venueText;
    private TextView tossText;
    private TextView runRateText;
    private TextView summaryText;
    private TextView umpiresText;
    private TextView tvUmpiresText;
    private TextView matchRefereeText;
    private AlertDialog loadingDialog;
    RequestQueue requestQueue;
    private String matchReportTitle;
    /**
     * This starts as "" because equals is called on it after parsing. A response with no
     * matchWrapArticle keeps the last value, and at first that is "", which shows the ground
     * drawable.
     */
    private String matchImageUrl="";
    private String matchReportUrl;
    private String dateRangeText;
    /**
     * The umpire and referee names start as "". Joining them for display then never yields the
     * text "null", even if a response has no umpires block.
     */
    private String publishDate="";
    private String firstUmpire="";
    private String secondUmpire="";
    private String thirdUmpire="";
    private String referee="";
    private String tossMessage;
    String matchSummaryText;
    private String currentRunRate;
    private String matchName;
    String seriesName;
    String homeScore;
    String homeOvers;
    String awayScore;
    String awayOversValue;
    String homeTeamName;
    String awayTeamName;
    /**
     * This keeps the whole "meta" object from the most recent response. Only four of its keys are
     * copied out.
     */
    private JSONObject meta;
    private String venueName;
    private String currentDay;

    TextView runsText, ballsText, sixesText, strikeRateText,foursText,tvPlayerNameText,howOutText;
    TextView playerNameNextText, playerTeamText;
    ImageView playerImage, playerNextImage;
    TextView playerOneNameText;
    LinearLayout nextLayout, partnershipLayout;

    TextView playerOneRunsText;
    TextView playerOneBallsText;

    LinearLayout manOfMatchLayout, lastDismissalLayout, dismissalLayout, bowlingLayout;


    TextView playerOneStrikeRateText;

     ImageView playerOneImage;


    TextView playerTwoNameText;

    TextView playerTwoRunsText;


    TextView playerTwoBallsText;


    TextView playerTwoStrikeRateText;

    ImageView  playerTwoImage;

    ImageView     bowlerImage ;
    TextView     wicketRunsText;
    TextView    oversText;
    TextView     econText ;
    TextView     bowlerNameText;
    /**
     * This is created in onCreateView on the main thread and runs the 7000 ms refresh loop.
     * onDestroyView clears every message and callback posted to it.
     */
    private Handler refreshHandler;
    /**
     * Queues one GET for the match-detail JSON. Volley delivers the reply or the error on the main
     * thread, so both listeners can write to views directly. The views must already be bound,
     * because the listeners touch them without null checks.
     */
    private void loadMatchDetails() {

        // MatchConstants.seriesId and matchId must be set before the first call, since the path is
        // built from them on each refresh.
        String matchUrl = "http://origin-apinew.cricket.com.au/matches/"+ MatchConstants.seriesId +"/"+ MatchConstants.matchId +"/detail";

        JsonObjectRequest matchesRequest = new JsonObjectRequest(Request.Method.GET, matchUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("abc",""+response);
                try {
                    // getJSONObject throws if "meta" is absent. The catch block then takes over,
                    // so no field or view is updated and the dialog is not dismissed on this path.
                    meta = response.getJSONObject("meta");
                    // Each meta key is optional. An absent key keeps the value from an earlier
                    // response, or null before the first one.
                    if (meta.has("currentRunRate")) {
                        currentRunRate = meta.getString("currentRunRate");
                    }
                    if (meta.has("matchName")) {
                        matchName = meta.getString("matchName");
                    }
                    if (meta.has("venueName")) {
                        venueName = meta.getString("venueName");
                    }
                    if (meta.has("currentDay")) {
                        currentDay = meta.getString("currentDay");
                    }

                    // All the view writes sit inside this block. A response without "matchDetail"
                    // updates only the meta fields and then dismisses the dialog after the block.
                    if (response.has("matchDetail")) {
                        JSONObject matchDetail = response.getJSONObject("matchDetail");

                        if (matchDetail.has("tossMessage")) {
                            tossMessage = matchDetail.getString("tossMessage");
                        } else {
                            tossMessage = "-";
                        }

                        // Once "umpires" is present, all four nested objects and their "name" keys
                        // are required. If any one is missing, parsing jumps to the catch and the
                        // rest of the response is skipped.
                        if (matchDetail.has("umpires")) {
                            JSONObject umpires = matchDetail.getJSONObject("umpires");
                            JSONObject firstUmpire1 = umpires.getJSONObject("firstUmpire");
                            firstUmpire = firstUmpire1.getString("name");
                            JSONObject secondUmpire1 = umpires.getJSONObject("secondUmpire");
                            secondUmpire = secondUmpire1.getString("name");
                            JSONObject thirdUmpire1 = umpires.getJSONObject("thirdUmpire");
                            thirdUmpire = thirdUmpire1.getString("name");
                            JSONObject referee1 = umpires.getJSONObject("referee");
                            referee = referee1.getString("name");
                        }

                        if (matchDetail.has("matchSummary")) {

                            JSONObject matchSummary = matchDetail.getJSONObject("matchSummary");
                            String status = matchSummary.getString("status");
                            // The status picks the section layout. LIVE or INPROGRESS hides man of
                            // the match and shows the other five sections. UPCOMING hides all six.
                            // COMPLETED shows only man of the match. Any other status leaves
                            // visibility as the last response set it.
                            if (status.equals("LIVE") || status.equals("INPROGRESS")) {

                                manOfMatchLayout.setVisibility(View.GONE);

                                lastDismissalLayout.setVisibility(View.VISIBLE);
                                partnershipLayout.setVisibility(View.VISIBLE);
                                bowlingLayout.setVisibility(View.VISIBLE);
                                dismissalLayout.setVisibility(View.VISIBLE);
                                nextLayout.setVisibility(View.VISIBLE);

                            } else if (status.equals("UPCOMING")) {


                                lastDismissalLayout.setVisibility(View.GONE);
                                manOfMatchLayout.setVisibility(View.GONE);
                                bowlingLayout.setVisibility(View.GONE);
                                partnershipLayout.setVisibility(View.GONE);
                                nextLayout.setVisibility(View.GONE);
                                dismissalLayout.setVisibility(View.GONE);


                            } else if (status.equals("COMPLETED")) {


                                manOfMatchLayout.setVisibility(View.VISIBLE);
                                lastDismissalLayout.setVisibility(View.GONE);
                                bowlingLayout.setVisibility(View.GONE);
                                partnershipLayout.setVisibility(View.GONE);
                                dismissalLayout.setVisibility(View.GONE);
                                nextLayout.setVisibility(View.GONE);


                            }

                            // This runs after the status choice, so an empty bowler name hides the
                            // bowling section even during a live match. MatchConstants.bowlerName
                            // must not be null.
                            if (MatchConstants.bowlerName.equals(""))
                            {
                                bowlingLayout.setVisibility(View.GONE);
                            }
                            // For Match Summary

                            if (matchSummary.has("matchWrapArticle")) {
                                JSONObject matchWrapArticle = matchSummary.getJSONObject("matchWrapArticle");
                                if (matchWrapArticle.has("title")) {
                                    matchReportTitle = matchWrapArticle.getString("title");
                                } else {
                                    matchReportTitle = "";
                                }

                                if (matchWrapArticle.has("image")) {
                                    matchImageUrl = matchWrapArticle.getString("image");
                                } else {
                                    matchImageUrl = "";
                                }
                                if (matchWrapArticle.has("url")) {
                                    matchReportUrl = matchWrapArticle.getString("url");
                                } else {
                                    matchReportUrl = "";
                                }

                                if (matchWrapArticle.has("publishDate")) {
                                    publishDate = matchWrapArticle.getString("publishDate");
                                    // formatDate returns null for an unparseable string, so
                                    // dateRangeText can become null here.
                                    dateRangeText = formatDate(publishDate);
                                    publishDate =  MatchConstants.formatMatchDate(publishDate);
                                }
                            }

                            // The block below always runs after the article block, so
                            // dateRangeText and publishDate end up built from the start and end
                            // times whenever a summary exists.
                            String startDateTime = matchSummary.getString("startDateTime");
                            // Both start and end times are required inside matchSummary. getString
                            // throws when either is absent, which aborts the rest of the parse.
                            String endDateTime = matchSummary.getString("endDateTime");
                            dateRangeText = formatDate(startDateTime) + " - " + formatDate(endDateTime);
                            startDateTime =  MatchConstants.formatMatchDate(startDateTime);
                            publishDate = startDateTime;

                            if (matchSummary.has("matchSummaryText")) {
                                matchSummaryText = matchSummary.getString("matchSummaryText");
                                // An empty summary text is replaced by a sentence built from the
                                // start and end times, each passed through
                                // MatchConstants.formatMatchDate. A missing "matchSummaryText" key
                                // keeps the previous text instead.
                                if(matchSummaryText.equals(""))
                                {
                                    String start = matchSummary.getString("startDateTime");
                                    String end = matchSummary.getString("endDateTime");
                                    String startText = MatchConstants.formatMatchDate(start);
                                    String endText = MatchConstants.formatMatchDate(end);
                                    matchSummaryText= "Match will be from "+startText+" to "+endText;
                                }
                            }
                            // Without a "scores" object, all four score strings are set to "", so
                            // the score views are cleared rather than keeping older figures.
                            if (matchSummary.has("scores")) {
                                JSONObject scores = matchSummary.getJSONObject("scores");
                                homeOvers = scores.getString("homeOvers");
                                homeScore = scores.getString("homeScore");
                                awayOversValue = scores.getString("awayOvers");
                                awayScore = scores.getString("awayScore");
                            } else {
                                homeScore = "";
                                homeOvers ="";
                                awayScore= "";
                                awayOversValue= "";
                            }

                            // A response without "series" keeps the previous series name and
                            // shield URL. A series without "shieldImageUrl" sets the URL to "",
                            // which loads no shield.
                            if (matchSummary.has("series")) {
                                JSONObject series = matchSummary.getJSONObject("series");
                                seriesName = series.getString("name");

                                if (series.has("shieldImageUrl")) {
                                    shieldImageUrl = series.getString("shieldImageUrl");
                                } else {
                                    shieldImageUrl = "";
                                }
                            }



                            // Team names are required once a team object is present. A missing
                            // logo becomes "" and loads nothing.
                            if (matchSummary.has("homeTeam")) {
                                JSONObject homeTeam = matchSummary.getJSONObject("homeTeam");
                                homeTeamName = homeTeam.getString("name");

                                if (homeTeam.has("logoUrl")) {
                                    homeLogoUrl = homeTeam.getString("logoUrl");
                                } else {
                                    homeLogoUrl = "";
                                }
                            }
                            if (matchSummary.has("awayTeam")) {
                                JSONObject awayTeam = matchSummary.getJSONObject("awayTeam");
                                awayTeamName = awayTeam.getString("name");

                                if (awayTeam.has("logoUrl")) {
                                    awayLogoUrl = awayTeam.getString("logoUrl");
                                } else {
                                    awayLogoUrl = "";
                                }
                            }
                        }


                        // Picasso rejects an empty path; a missing image loads nothing.
                        Picasso.get().load(TextUtils.isEmpty(awayLogoUrl) ? null : awayLogoUrl).into(awayTeamLogo);
                        Picasso.get().load(TextUtils.isEmpty(homeLogoUrl) ? null : homeLogoUrl).into(homeTeamLogo);
                        Picasso.get().load(TextUtils.isEmpty(shieldImageUrl) ? null : shieldImageUrl).into(shieldImage);

                        awayOversText.setText(awayOversValue);
                        awayScoreText.setText(awayScore);

                        awayTeamNameText.setText(awayTeamName);
                        homeOversText.setText(homeOvers);
                        homeScoreText.setText(homeScore);
                        homeTeamNameText.setText(homeTeamName);
                        matchStateText.setText(matchSummaryText);
                        seriesTitleText.setText(seriesName);
                        // This joins the match name and venue with ", ", so a match name "1st
                        // Test" and a venue "Oval" give "1st Test, Oval".
                        seriesNameText.setText(matchName + ", " + venueName);
                        seriesTitleLabel.setText(seriesName);
                        reportTitleText.setText(matchReportTitle);
                        // An article image URL is loaded with Picasso. Otherwise the bundled
                        // ground drawable is shown as the report image.
                        if(!matchImageUrl.equals(""))
                        {
                            Picasso.get().load(matchImageUrl).into(matchReportImage);
                        }
                        else
                        {
                            matchReportImage.setImageResource(R.drawable.ground);
                        }



                        seriesDateText.setText(publishDate);
                        runRateText.setText(currentRunRate);
                        venueText.setText(venueName);
                        dateText.setText(dateRangeText);
                        summaryText.setText(matchSummaryText);
                        tossText.setText(tossMessage);

                        // The first and second umpires share one view, separated by " , ". The
                        // third umpire and the referee each get their own view.
                        umpiresText.setText(firstUmpire + " , " + secondUmpire);
                        tvUmpiresText.setText(thirdUmpire);
                        matchRefereeText.setText(referee);
                        // The dialog is dismissed here and again after the matchDetail block.
                        // Dismissing a dialog that is not showing does nothing, so the second call
                        // is harmless.
                        loadingDialog.dismiss();
                        playerNameView.setText(MatchConstants.manOfTheMatchName);
                        // String.valueOf turns the value into text whatever its type. A bare int
                        // passed to setText would be read as a string resource id.
                        runsView.setText( String.valueOf( MatchConstants.manOfTheMatchRuns));
                        wicketView.setText(String.valueOf( MatchConstants.manOfTheMatchWickets));
                        // The empty check keeps Picasso from being handed an empty path.
                        // manOfTheMatchImage must not be null.
                        if(!MatchConstants.manOfTheMatchImage.equals("")) {
                            Picasso.get().load(MatchConstants.manOfTheMatchImage)
                                    .into(circularImage);
                        }

                    }
                    // This dismissal covers responses that have "meta" but no "matchDetail".
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    // Any JSON or runtime failure in the listener ends here. Views already written
                    // keep their new values, and later ones keep their old values.
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure closes the loading dialog and shows a long toast. The
                // refresh loop keeps running and tries again on its next tick.
                error.printStackTrace();
                loadingDialog.dismiss();
                Toast.makeText(getContext(), "Cannot load the match. Please try again after some time!!", Toast.LENGTH_LONG).show();
            }
        });

        // The request runs asynchronously. Each refresh tick adds another one to the same queue.
        requestQueue.add(matchesRequest);
    }
    /**
     * Formatters are created on every call rather than shared, because SimpleDateFormat instances
     * are not thread-safe. The trailing Z marks UTC, so the input is parsed in UTC and shown in
     * the device's default time zone. The output gives the day name, two-digit day, short month
     * and 12-hour time in the default locale. An unparseable string returns null.
     */
    public String formatDate(String dateString) {
        // The quoted 'Z' is matched as a literal character, not as a zone pattern. That is why the
        // UTC zone is set explicitly on the parser.
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat outputFormat = new SimpleDateFormat("EEEE dd MMM hh:mm a");

        try {
            Date date = inputFormat.parse(dateString);
            return outputFormat.format(date);
        } catch (ParseException e) {
            return null;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_summary, container, false);

        // One queue is made per view creation and is stopped in onDestroyView, which ends it
        // together with the view.
        requestQueue = Volley.newRequestQueue(view.getContext());

        SpotsDialog.Builder builder = new SpotsDialog.Builder();
        builder.setContext(view.getContext());
        builder.setTheme(R.style.Custom);
        loadingDialog =  builder.build();
        // The dialog is shown before the first request is sent and is closed by its reply, or by
        // its error.
        loadingDialog.show();


        // Every view must be bound before loadMatchDetails is called below, because its listener
        // writes to them without null checks.
        matchStateText = view.findViewById(R.id.tvCurrentMacthState);
        homeOversText = view.findViewById(R.id.homeOvers);
        homeScoreText = view.findViewById(R.id.homeScore);
        homeTeamLogo = view.findViewById(R.id.homeTeamLogo);
        homeTeamNameText = view.findViewById(R.id.homeTeamName);
        awayOversText = view.findViewById(R.id.awayOvers);
        awayScoreText = view.findViewById(R.id.awayScore);
        awayTeamLogo = view.findViewById(R.id.awayTeamLogo);
        awayTeamNameText = view.findViewById(R.id.awayTeamName);
        shieldImage = view.findViewById(R.id.shieldImage);
        seriesTitleText = view.findViewById(R.id.seriesTitle);
        seriesNameText = view.findViewById(R.id.seriesName);
        matchReportImage = view.findViewById(R.id.match_report_image);
        reportTitleText = view.findViewById(R.id.report_title);
        seriesTitleLabel = view.findViewById(R.id.series_title);
        seriesDateText = view.findViewById(R.id.series_date);
        dateText = view.findViewById(R.id.date);
        venueText = view.findViewById(R.id.venue);
        tossText = view.findViewById(R.id.toss);
        runRateText = view.findViewById(R.id.ranRate);
        summaryText = view.findViewById(R.id.summary);
        umpiresText = view.findViewById(R.id.umpires);
        tvUmpiresText = view.findViewById(R.id.tv_umpires);
        matchRefereeText = view.findViewById(R.id.matchReferee);

        playerNameView = view.findViewById(R.id.playerName);
        runsView = view.findViewById(R.id.runs);
        wicketView = view.findViewById(R.id.wicket);
        countryImage = view.findViewById(R.id.imageViewCountry);
        circularImage = view.findViewById(R.id.circularImageView);


        runsText = view.findViewById(R.id.tvRuns);
        ballsText = view.findViewById(R.id.tvBalls);
        sixesText = view.findViewById(R.id.tvSixes);
        strikeRateText = view.findViewById(R.id.tvStrikeRate);
        playerImage = view.findViewById(R.id.playerImageLast);
        foursText = view.findViewById(R.id.tvFours);
        howOutText = view.findViewById(R.id.tvHowOut);
        tvPlayerNameText = view.findViewById(R.id.tvPlayerName);

    playerNameNextText = view.findViewById(R.id.tvPlayerNameNext);
    playerTeamText = view.findViewById(R.id.tvPlayerTeam);
    playerNextImage = view.findViewById(R.id.tvPlayerImageNext);
    // These ids are used as they stand in the layout. They feed the first not-out batter's row.
    playerOneNameText = view.findViewById(R.id.textView9);

    playerOneRunsText = view.findViewById(R.id.textView3);
    playerOneBallsText = view.findViewById(R.id.textView18);

    playerOneStrikeRateText = view.findViewById(R.id.textView15);
    playerOneImage = view.findViewById(R.id.player_one);


    playerTwoNameText = view.findViewById(R.id.textView10);

    playerTwoRunsText = view.findViewById(R.id.textView5);


    playerTwoBallsText = view.findViewById(R.id.textView20);


    playerTwoStrikeRateText = view.findViewById(R.id.textView16);

    playerTwoImage = view.findViewById(R.id.player_two);



    bowlerNameText = view.findViewById(R.id.tvBowlerName);
    econText = view.findViewById(R.id.tvEcon);


    oversText = view.findViewById(R.id.tvOvers);


    wicketRunsText = view.findViewById(R.id.tvWicketRuns);

    bowlerImage = view.findViewById(R.id.tvBowlerImage);





        // These six containers are the sections that the status check and updatePlayerStats show
        // and hide.
        manOfMatchLayout =view.findViewById(R.id.linearManMatch);
        lastDismissalLayout = view.findViewById(R.id.linearlastDismis);
        nextLayout = view.findViewById(R. id.linearNext);
        partnershipLayout = view.findViewById(R. id.linearPartnerShip);
        dismissalLayout = view.findViewById(R.id.linearDismis);
        bowlingLayout = view.findViewById(R.id.linearBowling);



      // The first load runs at once. The player stats stay unset until the first timer tick 7000
      // ms later.
      loadMatchDetails();


        refreshHandler = new Handler();
        // The runnable reposts itself after each run, so it fires every 7000 ms: it copies the
        // stats, then queues a new load. The loading dialog is not shown again for these
        // refreshes.
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updatePlayerStats();
                loadMatchDetails();
                refreshHandler.postDelayed(this, 7000);
            }
        }, 7000);

        return view;
    }
    /**
     * Copies the current batting and bowling figures from static MatchConstants fields into the
     * views. Something outside this class must fill those fields. Each image and name field must
     * be non-null, since equals is called on it.
     */
    private void updatePlayerStats() {
        // Set player stats data

        tvPlayerNameText.setText(MatchConstants.lastOutName);
        ballsText.setText(MatchConstants.lastOutBalls);
        strikeRateText.setText(MatchConstants.lastOutStrikeRate);
        runsText.setText(MatchConstants.lastOutRuns);
        foursText.setText(MatchConstants.lastOutFours);
        sixesText.setText(MatchConstants.lastOutSixes);
        howOutText.setText(MatchConstants.lastOutHowOut);

        playerNameNextText.setText(MatchConstants.yetToBatName);
       playerTeamText.setText(MatchConstants.yetToBatTeam);


        // An empty image string skips the load, so the view keeps whatever image it showed before.
        if(!MatchConstants.lastOutImage.equals("")) {
            Picasso.get().load(MatchConstants.lastOutImage)
                    .into(playerImage); }
        if(!MatchConstants.firstNotOutImage.equals("")) {
            Picasso.get().load(MatchConstants.firstNotOutImage)
                    .into(playerOneImage); }
        if(!MatchConstants.secondNotOutImage.equals("")) {
            Picasso.get().load(MatchConstants.secondNotOutImage)
                    .into(playerTwoImage); }
        if(!MatchConstants.yetToBatImage.equals("")) {
            Picasso.get().load(MatchConstants.yetToBatImage)
                    .into(playerNextImage); }

        // Next-batter is hidden when ninthWicketFow is "9", and partnership when tenthWicketFow is
        // "10". The load queued right after this can set both back to VISIBLE when its reply
        // reports a LIVE or INPROGRESS status.
        if(MatchConstants.ninthWicketFow.equals("9"))
        {
            nextLayout.setVisibility(View.GONE);
        }
        if(MatchConstants.tenthWicketFow.equals("10"))
        {
            partnershipLayout.setVisibility(View.GONE);
        }
        // With no last-out name, the dismissal section is hidden. Its text views above were
        // already filled with the empty values.
        if(MatchConstants.lastOutName.equals(""))
        {
            dismissalLayout.setVisibility(View.GONE);
        }


        playerOneNameText.setText(MatchConstants.firstNotOutName);

        playerOneRunsText.setText(MatchConstants.firstNotOutRuns);

        playerOneBallsText.setText(MatchConstants.firstNotOutBalls);

        playerOneStrikeRateText.setText(MatchConstants.firstNotOutStrikeRate);

        playerTwoNameText.setText(MatchConstants.secondNotOutName);

        playerTwoRunsText.setText(MatchConstants.secondNotOutRuns);


        playerTwoBallsText.setText(MatchConstants.secondNotOutBalls);


        playerTwoStrikeRateText.setText(MatchConstants.secondNotOutStrikeRate);



        // The bowler's figures are written even when the bowling section is hidden, so they are
        // ready whenever it is shown again.
        bowlerNameText.setText(MatchConstants.bowlerName);


        oversText.setText(MatchConstants.bowlerOvers);


        // This shows wickets and runs joined by a hyphen, so 2 wickets for 35 runs reads "2-35".
        wicketRunsText.setText(MatchConstants.bowlerWickets+"-"+MatchConstants.bowlerRuns );

// The economy value gets an "ECON " prefix, so 4.5 is shown as "ECON 4.5".
econText.setText("ECON "+MatchConstants.bowlerEconomy);

        if(!MatchConstants.bowlerImage.equals("")) {
            Picasso.get().load(MatchConstants.bowlerImage)
                    .into(bowlerImage); }

    }
    @Override
    public void onDestroyView() {
        // A null token removes every pending callback, which ends the self-reposting refresh.
        // Stopping the queue halts its dispatchers, so queued requests are not sent after the view
        // is gone.
        refreshHandler.removeCallbacksAndMessages(null); // Stop the periodic refresh
        requestQueue.stop();
        super.onDestroyView();
    }
}
