/*
 * Shows a live cricket scoreboard for one match, speaks the latest ball aloud, and hosts a chat
 * for that match stored in Firebase Realtime Database behind email and password sign-in, with
 * banner and interstitial ads around it. onCreate binds the views, reads the series and match ids
 * from the launching intent, fetches the match detail once and then starts a Handler loop that
 * clears ballResults and fetches again every five seconds. loadMatchDetail parses the JSON reply
 * into the score views and compares the size of ballResults with lastBallCount to decide whether
 * to announce a new ball. The chat listener is attached in onResume and removed in onPause through
 * the shared chatListener field. Sign-in writes the user id, email and name into the USER_NAME
 * preferences, which the send button reads back before posting a message.
 */
package com.qualaria.live.line.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.Ball;
import app.chat.ChatAdapter;
import app.chat.ChatMessage;
import app.chat.ChatPrefs;
import app.chat.ScoringAdapter;
import app.speech.SpeechPlayer;
import app.util.AdAvailability;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.qualaria.live.line.InterstitialAds.BannerAdHelper;
import com.qualaria.live.line.InterstitialAds.FacebookInterstitialLoader;
import com.qualaria.live.line.R;
import com.qualaria.live.line.ScoreWidget.floating_score_Service;
import com.qualaria.live.line.myConstants.ApplicationController;

import dmax.dialog.SpotsDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Chat_Activity extends AppCompatActivity {

    ImageView sendIcon;
    /**
     * Root reference of the database; each chat message lives under a fixed top-level node and
     * then the match id.
     */
    private DatabaseReference chatDatabase;
    /**
     * Holds the listener that onResume registers, so onPause can remove that same instance from
     * the same path.
     */
    private ValueEventListener chatListener;
    /**
     * Replaced with a new ScoringAdapter for every ball that loadMatchDetail parses, so it only
     * ever wraps the current ballResults list.
     */
    ScoringAdapter scoreAdapter;
    private ProgressDialog progressDialog;
    CardView pinScoreCard;
    private AlertDialog alertDialog;
    private RecyclerView chatRecycler;
    LinearLayoutManager layoutManager;
    private ChatAdapter chatAdapter;
    LinearLayout mainLayout, chatContainer, progressLayout;
    CardView chatCard, signUpCard;
    EditText messageInput;
    Button signUpButton, signInButton;
    /**
     * Opened on the USER_NAME file in onCreate; the login flow writes to it and the send button
     * reads "email" and "name" from it.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    ImageView logoutIcon, speakerIcon;
    /**
     * Separate store from preferences: it decides which card shows at start-up and is the only
     * store that logout clears, while login writes to both.
     */
    ChatPrefs userSession;
    TextView teamOneScore, teamTwoScore, teamOneName, teamTwoName, matchStatus, currentRunRateView,
            requiredRunRateView, strikerText, nonStrikerText, bowlerName, bowlerFigures, bowlerWickets, overText, runsScore;
    RecyclerView scoreRecycler;
    /**
     * Set while parsing commentary and shown together as "over.ball"; overNumber holds completed
     * overs, one less than the number the feed reports.
     */
    int overNumber, ballNumber;
    /**
     * Raw batting score in the feed's "wickets-runs" form, saved from matchDetail so the ball loop
     * can add the over and ball to it later. It keeps its last value when a reply has no
     * teamBatting, and it is still null before the first one arrives.
     */
    String teamBattingScore;
    String userEmail, password, email;
    String userName, userDisplayName;
    String currentRunRate, requiredRunRate;
    String matchId, seriesId;
    List<String[]> listDetails = new ArrayList<>();
    private DatabaseReference databaseReference;
    private FirebaseDatabase firebaseDatabase;
    InterstitialAd facebookInterstitial;
    com.google.android.gms.ads.InterstitialAd adInterstitial;
    FacebookInterstitialLoader interstitialHelper;

    AdView adView;
    private FrameLayout adViewContainer;
    BannerAdHelper adHelper;

    SpeechPlayer speechPlayer;
    /**
     * commentaryAvailable becomes "true" once an innings is parsed. speakerMode toggles between
     * "Speaker" and "Mute", and speech is played only in "Speaker", which is the starting value.
     */
    String commentaryAvailable, speakerMode = "Speaker";
    /**
     * Balls of the over read from the latest reply. The refresh runnable empties it before each
     * reload, so its size is the ball count of that reply, not a running total.
     */
    List<Ball> ballResults;
    /**
     * Size of ballResults when a ball was last announced. Only a change in size triggers a new
     * announcement: at 3, a reply with 4 balls is announced, while a second reply with 4 balls
     * stays silent.
     */
    int lastBallCount = 0;
    private FirebaseAuth firebaseAuth;
    private String date, time;
    /**
     * Created in onCreate on the UI thread. It runs the five-second reload and is emptied in
     * onBackPressed and onDestroy.
     */
    private Handler refreshHandler;
    /**
     * wicketFallen and ballType hold the flags of the last commentary entry parsed; the
     * announcement logic reads them after the parsing loops finish.
     */
    Boolean wicketFallen = false;
    String ballType = "";

    /**
     * Starts the Mobile Ads SDK, adds a new adaptive AdView to the container and loads it. It also
     * creates BannerAdHelper and loads its banner so that the failure callback in loadBannerAd has
     * something to show in the same container.
     */
    private void initAds(Context context) {
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adViewContainer = findViewById(R.id.adView_container);
        adView = new AdView(this);
        adViewContainer.addView(adView);
        adView.setAdUnitId(getString(R.string.adaptive_banner_ad_id));
        loadBannerAd();

        adHelper = new BannerAdHelper(this);
        adHelper.loadBanner();
    }

    /**
     * Loads an interstitial only when AdAvailability.canLoad allows it. Otherwise adInterstitial
     * stays null, and onBackPressed turns to the other interstitial loader.
     */
    private void setupInterstitialAd() {
        if (AdAvailability.canLoad(this)) {
            adInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
            adInterstitial.setAdUnitId(getString(R.string.interstitial_ad_unit_ad_id));
            adInterstitial.loadAd(new AdRequest.Builder().build());
            adInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
        }
    }

    /**
     * Opens the system screen where the user allows this package to draw over other apps, using
     * request code 2084; the floating score needs that permission on API 23 and above.
     */
    private void requestOverlayPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 2084);
    }

    /**
     * Works out the banner width in dp as pixel width divided by density, for example 1080 px at
     * density 2.75 gives 392 dp after the int cast. It then asks for the anchored adaptive size
     * for that width in the current orientation.
     */
    private AdSize buildAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = buildAdSize();

        // The size has to be set on the AdView before loadAd runs; the listener attached after it
        // still receives the result of this request.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // fall back to the other banner in the same container
                adHelper.showBanner(adViewContainer);
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /**
     * Fetches the detail JSON for the given series and match ids with a Volley GET on the app-wide
     * request queue, and fills the score views inside the response callback on the main thread.
     * Every org.json getter used here throws when its key is missing; the catch then shows the
     * message as a toast and skips every section after the failing line for that reply.
     */
    public void loadMatchDetail(String sid, String mid) {
        String url = "http://origin-apinew.cricket.com.au/matches/" + sid + "/" + mid + "/detail";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jObj = new JSONObject(response);

                    JSONObject meta = jObj.getJSONObject("meta");

                    // Run rates are updated only when the meta block reports commentary; a rate
                    // missing from meta is shown as "0.0".
                    if (meta.getString("hasCommentary").equals("true")) {

                        if (meta.has("currentRunRate")) {
                            currentRunRate = meta.getString("currentRunRate");
                        } else {
                            currentRunRate = "0.0";
                        }

                        if (meta.has("requiredRunRate")) {
                            requiredRunRate = meta.getString("requiredRunRate");
                        } else {
                            requiredRunRate = "0.0";
                        }

                        currentRunRateView.setText(currentRunRate);
                        requiredRunRateView.setText(requiredRunRate);
                    }

                    if (jObj.has("matchDetail")) {
                        JSONObject matchDetail = jObj.getJSONObject("matchDetail");

                        if (matchDetail.has("teamBatting")) {
                            JSONObject batting = matchDetail.getJSONObject("teamBatting");
                            // Kept in a field and not written to a view yet, because the ball loop
                            // further down adds the over and ball to it, so matchDetail has to be
                            // parsed before commentary.
                            teamBattingScore = batting.getString("score");

                            if (batting.has("shortName")) {
                                String battingTeamName = batting.getString("shortName");
                                teamOneName.setText(battingTeamName + ": ");
                            }
                        }

                        if (matchDetail.has("teamBowling")) {
                            JSONObject bowling = matchDetail.getJSONObject("teamBowling");

                            String bowlingTeamScore = bowling.getString("score");

                            if (bowling.has("shortName")) {
                                String bowlingTeamName = bowling.getString("shortName");
                                teamTwoName.setText(bowlingTeamName + ": ");
                            }

                            // score comes as "wickets-runs", shown as "runs/wickets"
                            if (bowlingTeamScore.contains("-") && bowlingTeamScore.length() > 1) {
                                String[] score = bowlingTeamScore.split("-");
                                teamTwoScore.setText(score[1] + "/" + score[0]);
                            } else {
                                teamTwoScore.setText(bowlingTeamScore);
                            }
                        }

                        if (matchDetail.has("currentBatters")) {
                            JSONArray currentBatters = matchDetail.getJSONArray("currentBatters");

                            // Each batter with isFacing "true" goes to the striker line marked
                            // with "*", and any other goes to the non-striker line. A later entry
                            // of the same kind overwrites an earlier one, and strikeRate must be
                            // present or the parse stops here.
                            for (int i = 0; i < currentBatters.length(); i++) {

                                JSONObject currentBat = currentBatters.getJSONObject(i);

                                String isFacing = currentBat.getString("isFacing");
                                String strikeRate = currentBat.getString("strikeRate");

                                if (isFacing.equals("true")) {
                                    String name = currentBat.getString("name");
                                    String runs = currentBat.getString("runs");
                                    String balls = currentBat.getString("ballsFaced");

                                    strikerText.setText(name + " * " + runs + " (" + balls + ")");
                                } else {
                                    String name = currentBat.getString("name");
                                    String runs = currentBat.getString("runs");
                                    String balls = currentBat.getString("ballsFaced");

                                    nonStrikerText.setText(name + " " + runs + " (" + balls + ")");
                                }
                            }
                        }

                        if (matchDetail.has("bowler")) {
                            JSONObject playerBowling = matchDetail.getJSONObject("bowler");
                            String name = playerBowling.getString("name");

                            String wickets = playerBowling.getString("wickets");
                            String runsAgainst = playerBowling.getString("runsAgainst");
                            String bowlerOver = playerBowling.getString("bowlerOver");

                            bowlerName.setText(name);
                            // Runs conceded followed by overs bowled, for example "32 (6.2)"; the
                            // wicket count goes to its own view with a "(W)" suffix.
                            bowlerFigures.setText(runsAgainst + " (" + bowlerOver + ")");
                            bowlerWickets.setText(wickets + " (W)");
                        }


                        if (matchDetail.has("matchSummary")) {
                            JSONObject matchSummary = matchDetail.getJSONObject("matchSummary");

                            if (matchSummary.has("homeTeam")) {
                                matchSummary.getJSONObject("homeTeam");
                            }

                            if (matchSummary.has("awayTeam")) {
                                matchSummary.getJSONObject("awayTeam");
                            }
                        }
                    }

                    if (jObj.has("commentary")) {
                        JSONObject commentary = jObj.getJSONObject("commentary");
                        // Both loops below run for index 0 only, so just the first innings entry
                        // and its first over are read. An empty array there throws and ends the
                        // parse in the catch.
                        JSONArray inningsArray = commentary.getJSONArray("innings");

                        for (int ii = 0; ii < 1; ii++) {
                            JSONObject innings = inningsArray.getJSONObject(ii);
                            // Marks that at least one innings entry exists in this reply.
                            commentaryAvailable = "true";

                            if (innings.has("overs")) {

                                JSONArray overs = innings.getJSONArray("overs");

                                for (int x = 0; x < 1; x++) {

                                    JSONObject over = overs.getJSONObject(x);
                                    if (over.has("number")) {
                                        String overNumberText = over.getString("number");
                                        overText.setText("Over:- " + overNumberText);
                                        // completed overs are one less than the current over number
                                        overNumber = Integer.parseInt(overNumberText);
                                        // For example, a reported number "15" gives overNumber 14,
                                        // shown in team one's score as "14.x".
                                        overNumber--;
                                    }

                                    if (over.has("balls")) {
                                        JSONArray balls = over.getJSONArray("balls");
                                        int size = balls.length();

                                        // Walks the balls from the last array index to the first,
                                        // so ballResults ends up in reverse array order and its
                                        // final element is the ball at index 0. That element, and
                                        // the ballNumber from index 0, are what the score line and
                                        // the announcement use.
                                        for (int l = balls.length() - 1; l >= 0; l--) {
                                            JSONObject sub = balls.getJSONObject(l);

                                            if (sub.has("ballNumber")) {
                                                ballNumber = sub.getInt("ballNumber");

                                                if (teamBattingScore.contains("-")) {
                                                    String[] score = teamBattingScore.split("-");
                                                    // For example, "2-87" with overNumber 14 and
                                                    // ballNumber 3 is shown as "87/2 (14.3)". This line
                                                    // depends on teamBattingScore having been set by
                                                    // this reply or an earlier one.
                                                    teamOneScore.setText(score[1] + "/" + score[0] + " (" + overNumber + "." + ballNumber + ")");
                                                } else {
                                                    teamOneScore.setText(teamBattingScore + " (" + overNumber + "." + ballNumber + ")");
                                                }

                                                String ballResult = sub.getString("result");
                                                ballResults.add(new Ball(ballResult));

                                                // A fresh adapter is set for each ball, so the
                                                // horizontal strip ends up showing the whole list as
                                                // built by the last pass of the loop.
                                                scoreAdapter = new ScoringAdapter(ballResults);
                                                scoreAdapter.notifyDataSetChanged();
                                                scoreRecycler.setAdapter(scoreAdapter);

                                                // Every ball needs a comments array; for each entry
                                                // the wicket and ball type flags are overwritten, so
                                                // only the last comment of the last ball processed
                                                // decides what is announced.
                                                JSONArray comments = sub.getJSONArray("comments");

                                                for (int c = 0; c < comments.length(); c++) {
                                                    JSONObject commentObject = comments.getJSONObject(c);

                                                    if (commentObject.has("isFallOfWicket")) {
                                                        wicketFallen = commentObject.getBoolean("isFallOfWicket");
                                                    } else {
                                                        wicketFallen = false;
                                                    }

                                                    if (commentObject.has("ballType")) {
                                                        ballType = commentObject.getString("ballType");
                                                    } else {
                                                        ballType = "";
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // announce only when a new ball has arrived since the last refresh
                            if (lastBallCount != ballResults.size()) {

                                // Priority is wicket first, then wide, then the run value of the
                                // last element of ballResults. Each branch records the new size in
                                // lastBallCount so the same ball is not announced again on the
                                // next refresh.
                                if (wicketFallen) {

                                    if (speakerMode.equals("Speaker")) {
                                        speechPlayer.speak("Out");
                                    }

                                    runsScore.setText("Out");
                                    runsScore.setTextColor(getResources().getColor(R.color.red));
                                    lastBallCount = ballResults.size();

                                } else if (ballType.equals("Wide")) {

                                    if (speakerMode.equals("Speaker")) {
                                        speechPlayer.speak("Wide");
                                    }

                                    runsScore.setText("Wide");
                                    runsScore.setTextColor(getResources().getColor(R.color.dark_blue));
                                    lastBallCount = ballResults.size();

                                } else {

                                    // Green is set before the value check, so a result outside "0"
                                    // to "7" still turns the text green, leaves the previous text
                                    // in place and records the count without speaking. For
                                    // example, with the count moving from 3 to 4 and a last value
                                    // of "4", it speaks "its four" and shows "4 runs".
                                    runsScore.setTextColor(getResources().getColor(android.R.color.holo_green_dark));

                                    if (ballResults.get(ballResults.size() - 1).getValue().equals("0")) {

                                        runsScore.setText("0 runs");
                                        if (speakerMode.equals("Speaker")) {
                                            speechPlayer.speak("dot ball zero run");
                                        }

                                    } else if (ballResults.get(ballResults.size() - 1).getValue().equals("1")) {
                                        if (speakerMode.equals("Speaker")) {
                                            speechPlayer.speak("Single single one run");
                                        }
                                        runsScore.setText("1 runs");

                                    } else if (ballResults.get(ballResults.size() - 1).getValue().equals("2")) {
                                        if (speakerMode.equals("Speaker")) {
                                            speechPlayer.speak("Double double two runs");
                                        }
                                        runsScore.setText("2 runs");

                                    } else if (ballResults.get(ballResults.size() - 1).getValue().equals("3")) {
                                        if (speakerMode.equals("Speaker")) {
                                            speechPlayer.speak("Three runs");
                                        }
                                        runsScore.setText("3 runs");
                                    } else if (ballResults.get(ballResults.size() - 1).getValue().equals("4")) {
                                        if (speakerMode.equals("Speaker")) {
                                            speechPlayer.speak("its four");
                                        }
                                        runsScore.setText("4 runs");
                                    } else if (ballResults.get(ballResults.size() - 1).getValue().equals("5")) {
                                        if (speakerMode.equals("Speaker")) {
                                            speechPlayer.speak("Five runs");
                                        }
                                        runsScore.setText("5 runs");
                                    } else if (ballResults.get(ballResults.size() - 1).getValue().equals("6")) {
                                        if (speakerMode.equals("Speaker")) {
                                            speechPlayer.speak("its Six");
                                        }
                                        runsScore.setText("6 runs");
                                    } else if (ballResults.get(ballResults.size() - 1).getValue().equals("7")) {
                                        if (speakerMode.equals("Speaker")) {
                                            speechPlayer.speak("seven runs");
                                        }
                                        runsScore.setText("7 runs");
                                    }

                                    lastBallCount = ballResults.size();
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any parse failure, including a missing key or a malformed reply, ends here;
                    // it prints the stack trace and toasts the message, and the next timed refresh
                    // tries again.
                    e.printStackTrace();
                    Toast.makeText(Chat_Activity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // The "string_req" tag is passed to the app-wide queue together with the request.
        ApplicationController.getInstance().addToRequestQueue(stringRequest, "string_req");
    }

    /**
     * Shows the login dialog. Its button checks the fields, signs in with Firebase Auth and, on
     * success, swaps the sign-up card for the chat card, saves the uid and email, and starts
     * loading the user's display name.
     */
    void showLoginDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        final View dialogView = getLayoutInflater().inflate(R.layout.ac_login, null);
        dialogBuilder.setView(dialogView);

        AlertDialog dialog = dialogBuilder.create();
        final EditText emailField = dialogView.findViewById(R.id.edt_email);
        final EditText passwordField = dialogView.findViewById(R.id.edt_password);
        Button loginBtn = dialogView.findViewById(R.id.btn_login);

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new ProgressDialog is made on every click, and both outcomes of the sign-in
                // task dismiss it.
                firebaseAuth = FirebaseAuth.getInstance();
                progressDialog = new ProgressDialog(Chat_Activity.this);
                progressDialog.setTitle("Login");
                progressDialog.setMessage("Please wait..");

                email = emailField.getText().toString().trim();
                password = passwordField.getText().toString().trim();
                // The checks do not stop at the first failure, so an empty email and an empty
                // password are both marked before the attempt is skipped.
                boolean cancel = false;

                if (TextUtils.isEmpty(email)) {
                    emailField.setError("required");
                    cancel = true;
                }

                if (TextUtils.isEmpty(password)) {
                    passwordField.setError("required");
                    cancel = true;
                }

                if (!cancel) {
                    progressDialog.show();
                    firebaseAuth.signInWithEmailAndPassword(email, password).addOnCompleteListener(new OnCompleteListener<Object>() {
                        @Override
                        public void onComplete(Task<Object> task) {
                            if (task.isSuccessful()) {
                                progressDialog.dismiss();

                                signUpCard.setVisibility(View.INVISIBLE);
                                chatCard.setVisibility(View.VISIBLE);

                                String email = Chat_Activity.this.email;
                                String userId = firebaseAuth.getCurrentUser().getUid();
                                // preferencesEditor.apply writes in the background; the send
                                // button later reads "email" from these preferences to decide
                                // whether the user is signed in.
                                preferencesEditor.putString("User_id", userId);
                                preferencesEditor.putString("email", email);
                                preferencesEditor.apply();
                                userSession.setEmail(email);

                                final DatabaseReference rootReference = FirebaseDatabase.getInstance().getReference();
                                // Reads the name stored at the user's uid node by registration, so
                                // it carries the "@" prefix. The listener stays attached after
                                // this dialog closes and rewrites the name each time that node
                                // changes.
                                rootReference.child(userId).addValueEventListener(new ValueEventListener() {

                                    @Override
                                    public void onDataChange(DataSnapshot snapshot) {
                                        userName = snapshot.child("name").getValue(String.class);

                                        preferencesEditor.putString("name", userName);
                                        preferencesEditor.apply();
                                        userSession.setName(userName);
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {
                                        Log.w("This  is testing", "onCancelled",
                                                databaseError.toException());
                                    }
                                });
                                Toast.makeText(Chat_Activity.this, "Successfully Login", Toast.LENGTH_SHORT).show();
                                // The dialog closes right after sign-in succeeds; it does not wait
                                // for the name to arrive.
                                dialog.cancel();
                            } else {
                                Toast.makeText(Chat_Activity.this, "User Login failed", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }
                        }
                    });
                }
            }
        });

        dialog.show();
    }


    /**
     * Shows the registration dialog. A valid form creates the Firebase Auth account, stores "@"
     * plus the name under the new uid, and then hands over to the login dialog, which is what
     * reveals the chat card and fills the preferences.
     */
    void showRegisterDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_reg, null);
        dialogBuilder.setView(dialogView);

        final AlertDialog dialog = dialogBuilder.create();

        final EditText nameField = dialogView.findViewById(R.id.edt_name);
        final EditText emailField = dialogView.findViewById(R.id.edt_email);
        final EditText passwordField = dialogView.findViewById(R.id.edt_password);
        Button registerBtn = dialogView.findViewById(R.id.btn_register);

        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firebaseAuth = FirebaseAuth.getInstance();
                databaseReference = FirebaseDatabase.getInstance().getReference();
                progressDialog = new ProgressDialog(Chat_Activity.this);
                progressDialog.setTitle("Register");
                progressDialog.setMessage("Please wait....");

                userName = nameField.getText().toString().trim();

                String email = emailField.getText().toString().trim();
                String password = passwordField.getText().toString().trim();
                boolean cancel = false;

                if (TextUtils.isEmpty(userName)) {
                    nameField.setError("required");
                    cancel = true;
                }

                if (TextUtils.isEmpty(email)) {
                    emailField.setError("required");
                    cancel = true;
                }

                if (TextUtils.isEmpty(password)) {
                    passwordField.setError("required");
                    cancel = true;
                }

                // Checked even when the password is empty, so an empty field ends up marked
                // "Short". Any password under six characters, such as the five-character "abc12",
                // is rejected before the request is made.
                if (password.length() < 6) {
                    passwordField.setError("Short");
                    cancel = true;
                }

                if (!cancel) {
                    progressDialog.show();

                    firebaseAuth.createUserWithEmailAndPassword(email, password).addOnCompleteListener(new OnCompleteListener<Object>() {
                        @Override
                        public void onComplete(Task<Object> task) {
                            if (task.isSuccessful()) {
                                String userId = firebaseAuth.getCurrentUser().getUid();
                                // The name is stored with an "@" prefix, so that is the form the
                                // login listener later loads into preferences and ChatPrefs.
                                databaseReference.child(userId).child("name").setValue("@" + userName);
                                progressDialog.dismiss();
                                Toast.makeText(Chat_Activity.this, "Registered", Toast.LENGTH_SHORT).show();
                                showLoginDialog();
                                dialog.cancel();
                            } else {
                                Toast.makeText(Chat_Activity.this, "Register user failed", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }
                        }
                    });
                }
            }
        });

        // Lets a user who already has an account switch straight to the login dialog; the register
        // dialog is cancelled after the new one is shown.
        TextView loginText = dialogView.findViewById(R.id.tv_login);
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoginDialog();
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Shows an interstitial on the way out. The first ad is used when it has loaded; otherwise the
     * one held by interstitialHelper is used if it has loaded. Then the pending reload runnables
     * are removed so no further fetches start.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (adInterstitial != null && adInterstitial.isLoaded()) {
            adInterstitial.show();

        } else {
            facebookInterstitial = interstitialHelper.getInterstitialAd();
            if (facebookInterstitial.isAdLoaded()) {
                facebookInterstitial.show();
            }
        }
        refreshHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_fastline);
        // Keeps the screen awake while this activity is visible, so the live score and speech go
        // on without the device sleeping.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        userSession = new ChatPrefs(getApplicationContext());
        // These preferences hold "User_id", "email" and "name".
        preferences = getSharedPreferences("USER_NAME", MODE_PRIVATE);
        // One editor is shared by the whole activity; the login flow puts values into it and
        // applies them.
        preferencesEditor = preferences.edit();

        SpotsDialog.Builder alert = new SpotsDialog.Builder();
        alert.setContext(this);
        alert.setTheme(R.style.Custom);
        alertDialog = alert.build();

        initAds(this);

        // Created before the first loadMatchDetail call because the announcement branches call
        // speechPlayer.speak.
        speechPlayer = new SpeechPlayer(getApplication());

        runsScore = findViewById(R.id.tv_runs_score);
        Animation animZoom = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom);
        // The zoom animation is started once on the view that shows the latest ball result.
        runsScore.startAnimation(animZoom);

        refreshHandler = new Handler();
        // Must exist before the first loadMatchDetail call below, because the parser adds to it
        // without checking.
        ballResults = new ArrayList<>();

        interstitialHelper = new FacebookInterstitialLoader(getApplicationContext());
        interstitialHelper.loadInterstitial();

        chatRecycler = findViewById(R.id.rv_chat);
        progressLayout = findViewById(R.id.progress_circular);
        chatContainer = findViewById(R.id.chat_lay);

        chatRecycler.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        // The chat list starts empty and is filled by the value listener attached in onResume.
        chatAdapter = new ChatAdapter(Collections.<ChatMessage>emptyList(), this);
        layoutManager = new LinearLayoutManager(this);
        chatRecycler.setLayoutManager(layoutManager);
        chatRecycler.setAdapter(chatAdapter);

        firebaseDatabase = FirebaseDatabase.getInstance();
        chatDatabase = firebaseDatabase.getReference();

        Toolbar toolbar = findViewById(R.id.toolbar);
        logoutIcon = toolbar.findViewById(R.id.iv_logout);
        pinScoreCard = toolbar.findViewById(R.id.cv_pin_score);

        mainLayout = findViewById(R.id.main_layout);
        chatCard = findViewById(R.id.cv_chat_layout);
        signUpCard = findViewById(R.id.cv_sign_up);

        messageInput = findViewById(R.id.et_message);
        sendIcon = findViewById(R.id.iv_send_message);
        signInButton = findViewById(R.id.btn_sign_in);
        signUpButton = findViewById(R.id.btn_sign_up);

        overText = findViewById(R.id.over);

        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras with "matchID" and "seriesID". With no extras,
        // getExtras returns null and this line throws.
        matchId = bundle.getString("matchID");
        seriesId = bundle.getString("seriesID");

        scoreRecycler = findViewById(R.id.recycler_score);
        // Horizontal strip of the current over's ball results, filled by loadMatchDetail.
        scoreRecycler.setLayoutManager(new LinearLayoutManager(Chat_Activity.this, RecyclerView.HORIZONTAL, false));

        speakerIcon = findViewById(R.id.speaker);
        // Toggles between mute and speaker and swaps the icon. The change only affects
        // announcements made after it; speech already playing is not stopped.
        speakerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (speakerMode.equals("Mute")) {
                    speakerIcon.setImageResource(R.drawable.ic_speakers);
                    speakerMode = "Speaker";

                } else if (speakerMode.equals("Speaker")) {
                    speakerIcon.setImageResource(R.drawable.ic_mute);
                    speakerMode = "Mute";
                }
            }
        });

        teamOneScore = findViewById(R.id.team_fast_1);
        teamOneName = findViewById(R.id.team_name);
        teamTwoName = findViewById(R.id.team2_name);

        teamTwoScore = findViewById(R.id.team_fast_2);
        matchStatus = findViewById(R.id.match_status);
        currentRunRateView = findViewById(R.id.crr);
        requiredRunRateView = findViewById(R.id.rrr);
        strikerText = findViewById(R.id.striker);
        nonStrikerText = findViewById(R.id.nonstriker);
        bowlerName = findViewById(R.id.bowler);
        bowlerFigures = findViewById(R.id.overs_runs);
        bowlerWickets = findViewById(R.id.wickets);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupInterstitialAd();
        // Fetches once straight away, so the score shows without waiting for the first five-second
        // tick.
        loadMatchDetail(seriesId, matchId);

        try {
            // A stored name shows the chat card. An empty name leaves both cards as the layout
            // declares them, while a NullPointerException from the lookup shows the sign-up card
            // instead.
            if (!TextUtils.isEmpty(userSession.getName())) {
                chatCard.setVisibility(View.VISIBLE);
                signUpCard.setVisibility(View.GONE);
            }

        } catch (NullPointerException e) {
            signUpCard.setVisibility(View.VISIBLE);
            chatCard.setVisibility(View.GONE);

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }

        // reload the match detail every 5 seconds
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Emptied before each fetch so the reply rebuilds the over from scratch; the size
                // after parsing is then compared with lastBallCount.
                ballResults.clear();
                loadMatchDetail(seriesId, matchId);
                // Posts itself again, so fetches repeat every five seconds until the handler's
                // callbacks are removed.
                refreshHandler.postDelayed(this, 5000);
            }
        }, 5000);

        sendIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // Date as abbreviated month, day and year, and time in 12-hour form with AM/PM,
                // both from the device clock in the default locale.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy");

                date = simpleDateFormat.format(calendar.getTime());

                SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
                time = timeFormat.format(calendar.getTime());

                // The stored email serves as the signed-in check: with no email the registration
                // dialog opens, and the message is neither read nor sent.
                userEmail = preferences.getString("email", null);
                userDisplayName = preferences.getString("name", null);

                if (TextUtils.isEmpty(userEmail)) {
                    showRegisterDialog();

                } else {
                    String message = messageInput.getText().toString().trim();

                    // The text is trimmed, so a blank message is ignored; the field is cleared
                    // before the write so it is empty again right away.
                    if (!TextUtils.isEmpty(message)) {
                        messageInput.setText("");

                        Map<String, String> values = new HashMap<>();
                        values.put("sender", userDisplayName);
                        values.put("message", message);
                        values.put("time", time);
                        values.put("date", date);

                        // push adds a child with a generated key under the match node, and the
                        // onResume listener then picks it up and redraws the list. The result is
                        // only logged.
                        chatDatabase.child("IPL").child(matchId).push().setValue(values).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                Log.d("SendMessage", task.isSuccessful() ? "Ss" : "failed ");
                            }
                        });
                    }
                }
            }
        });

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoginDialog();
            }
        });

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegisterDialog();
            }
        });

        pinScoreCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On API 23 and above the floating score needs overlay permission. Without it the
                // settings screen opens, and with it the score service starts with the match and
                // series ids.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(getApplicationContext())) {
                        requestOverlayPermission();

                    } else {
                        Intent serviceIntent;

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            serviceIntent = new Intent(Chat_Activity.this, floating_score_Service.class);

                        } else if (Settings.canDrawOverlays(Chat_Activity.this)) {
                            serviceIntent = new Intent(Chat_Activity.this, floating_score_Service.class);

                        } else {
                            requestOverlayPermission();
                            Toast.makeText(Chat_Activity.this, "You need System Alert Window Permission to do this", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        serviceIntent.putExtra("mid", matchId);
                        serviceIntent.putExtra("sid", seriesId);
                        startService(serviceIntent);
                    }
                } else {
                    // Below API 23 no runtime overlay permission exists, so the service starts
                    // straight away with the same extras.
                    Intent serviceIntent = new Intent(Chat_Activity.this, floating_score_Service.class);
                    serviceIntent.putExtra("mid", matchId);
                    serviceIntent.putExtra("sid", seriesId);
                    startService(serviceIntent);
                }
            }
        });

        logoutIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only ChatPrefs is cleared here; the USER_NAME preferences read by the send
                // button keep their email and name.
                if (!TextUtils.isEmpty(userSession.getName())) {
                    userSession.clear();

                    signUpCard.setVisibility(View.VISIBLE);
                    chatCard.setVisibility(View.GONE);

                    Toast.makeText(getApplicationContext(), "Logout", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getApplicationContext(), "You are not signed in", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A listener is added on every onResume and removed again in onPause. Each change rebuilds
        // the full message list from the snapshot rather than appending to it.
        chatListener = chatDatabase.child("IPL").child(matchId).addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each change of the match node rebuilds the whole list. A missing sender becomes
                // "Root", while message, time and date must all exist: getValue returns null for a
                // missing child and toString then throws.
                List<ChatMessage> list = new ArrayList<>();

                for (DataSnapshot messageSnapshot : dataSnapshot.getChildren()) {
                    ChatMessage msg = new ChatMessage();

                    if (messageSnapshot.child("sender").exists()) {
                        msg.setName(messageSnapshot.child("sender").getValue().toString());
                    } else {
                        msg.setName("Root");
                    }
                    msg.setMessage(messageSnapshot.child("message").getValue().toString());
                    msg.setTime(messageSnapshot.child("time").getValue().toString());
                    // The stored date string is passed to setOwner as it is.
                    msg.setOwner(messageSnapshot.child("date").getValue().toString());
                    list.add(msg);
                }

                chatAdapter.updateMessages(list);
                // The list scrolls to its last item, so the newest message is brought into view
                // after each update.
                chatRecycler.scrollToPosition(chatRecycler.getAdapter().getItemCount() - 1);
                // Swaps the loading spinner for the chat area once the first snapshot, even an
                // empty one, has arrived.
                chatContainer.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the same listener instance that onResume stored, so the next onResume does not
        // stack a second listener on the node.
        chatDatabase.child("IPL").child(matchId).removeEventListener(chatListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the 5-second reload loop however the screen was left.
        refreshHandler.removeCallbacksAndMessages(null);
    }
}
