/*
 * Shows a live match score as a floating overlay and keeps it refreshed. onCreate adds two overlay
 * windows, first a hidden remove target and then the score widget. Only once both exist does it
 * attach FloatingTouchListener, which reads removeView, removeIcon, screenSize and windowManager
 * from here. onStartCommand takes the match and series ids from the intent, fetches the details at
 * once and then every 5000 ms through a self-posting runnable. Each Volley response is parsed into
 * the collapsed and expanded views, and onDestroy stops the poll and removes both windows.
 */
package com.qualaria.live.line.ScoreWidget;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaria.live.line.R;
import com.qualaria.live.line.myConstants.ApplicationController;
import com.squareup.picasso.Picasso;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class floating_score_Service extends Service implements View.OnClickListener {
    WindowManager windowManager;
    /**
     * Screen size in pixels, refreshed at creation and on each configuration change; the touch
     * listener's zone and clamping arithmetic read it.
     */
    Point screenSize = new Point();
    View floatingView;
    ImageView removeIcon;
    private LinearLayout progressBarLayout;
    private ImageView team1Flag,team2Flag;
    private TextView team1Name,team1Score,team1Fast,battingTeamName,bowlingTeamName,team2Score,matchStatus,currentRunRateView,requiredRunRateView;
    private TextView strikerView, nonStrikerView, bowlerView, bowlerOversRunsView, matchKtView, overSummaryView;
    private View miniScoreLayout;
    /**
     * Overlay window holding the remove target, hidden until a long press and placed by
     * centerRemoveView.
     */
    View removeView;
    /**
     * Scores and rates keep their last parsed values between polls, so a response missing a
     * section leaves the earlier value in place.
     */
    String seriesId,matchId,battingScore,bowlingScore,requiredRunRate,currentRunRate;
    /**
     * touchDownX/Y and dragStartWindowX/Y are written by FloatingTouchListener on touch-down and
     * read back on release; currentOver holds the parsed over number minus one.
     */
    int currentOver,touchDownX,touchDownY,dragStartWindowX,dragStartWindowY;
    /**
     * Logo URLs start empty so loadTeamFlags shows the bundled drawable until a response supplies
     * a URL.
     */
    private String homeLogoUrl = "",awayLogoUrl = "";
    private View collapsedLayout;
    private View expandedLayout;

    /**
     * Detect if the floating view is collapsed or expanded.
     *
     * @return true if the floating view is collapsed.
     */
    private boolean isCollapsedVisible() {
        // A null floatingView counts as collapsed; otherwise the collapsed layout's visibility
        // decides.
        return floatingView == null || floatingView.findViewById(R.id.layoutCollapsed).getVisibility() == View.VISIBLE;
    }

    private void inflateFloatingWidget(LayoutInflater inflater) {
        floatingView = inflater.inflate(R.layout.layout_floating_widget, null);
        int LAYOUT_FLAG;
        // Android O and later require TYPE_APPLICATION_OVERLAY for windows drawn over other apps;
        // older releases use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // FLAG_NOT_FOCUSABLE leaves key input with whatever is underneath, and TOP|LEFT gravity
        // makes x and y plain pixel offsets from the top-left corner, which the touch listener's
        // arithmetic relies on.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                , PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // The widget first appears on the left edge, 100 px down.
        params.x = 0;
        params.y = 100;
        // This params object is the one later fetched with getLayoutParams, changed and passed
        // back to updateViewLayout.
        windowManager.addView(floatingView, params);

        // Views are looked up once and cached; onCreate runs before onStartCommand, so they are
        // set before the first response writes into them.
        collapsedLayout = floatingView.findViewById(R.id.layoutCollapsed);
        expandedLayout = floatingView.findViewById(R.id.layoutExpanded);

        progressBarLayout = floatingView.findViewById(R.id.ll_progressBar);
        miniScoreLayout = floatingView.findViewById(R.id.layout_miniscore);
        // Load Team Flags
        team1Flag = floatingView.findViewById(R.id.iv_flag_team1);
        team2Flag = floatingView.findViewById(R.id.iv_flag_team2);

        // TeamName & Score Widget
        team1Name = floatingView.findViewById(R.id.tv_team1_name);
        team1Score = floatingView.findViewById(R.id.tv_score_team1);

        //CRR & RRR Widgets
        currentRunRateView = floatingView.findViewById(R.id.crr);
        requiredRunRateView = floatingView.findViewById(R.id.rrr);

        // Batting status
        wicketsView = floatingView.findViewById(R.id.wickets);
        matchStatus = floatingView.findViewById(R.id.match_status);
        battingTeamName = floatingView.findViewById(R.id.team_name);
        team1Fast = floatingView.findViewById(R.id.team_fast_1);
        bowlingTeamName = floatingView.findViewById(R.id.team2_name);
        team2Score = floatingView.findViewById(R.id.team_fast_2);

        // Batting Players
        strikerView = floatingView.findViewById(R.id.striker);
        nonStrikerView = floatingView.findViewById(R.id.nonstriker);

        // Bowler Widget
        bowlerView = floatingView.findViewById(R.id.bowler);
        bowlerOversRunsView = floatingView.findViewById(R.id.overs_runs);

        // MatchKT & Over's Summary
        matchKtView = floatingView.findViewById(R.id.match_kt);
        overSummaryView = floatingView.findViewById(R.id.tv_over_summary);

    }

    private View inflateRemoveWidget(LayoutInflater inflater){
        removeView = inflater.inflate(R.layout.remove_floating_widget_layout,null);
        int LAYOUT_FLAG;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                , PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // Added as GONE with no x or y, so it sits at the top-left corner until LongPressRunnable
        // shows it and centerRemoveView moves it.
        removeView.setVisibility(View.GONE);
        removeIcon =  removeView.findViewById(R.id.remove_img);
        windowManager.addView(removeView,params);
        return removeIcon;
    }

    final int getOffsetPx() {
        // Converts 25 dp to pixels, rounding up; density 2.75 gives 68.75, so 69 px. Both windows
        // use it as their bottom margin.
        float density = getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) Math.ceil(25 * density);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started, not bound: returning null refuses binding.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        this.windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // screenSize must be filled before any window is placed or touched.
        updateScreenSize();

        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The remove window must exist before the touch listener is attached, because touch-down
        // reads removeIcon's layout params.
        inflateRemoveWidget(inflater);

        // Inflate the floating view layout we created
        inflateFloatingWidget(inflater);
        // Listeners are added only after both windows are inflated and their fields set.
        bindClickListeners();
        setTouchListener();

    }

    @SuppressWarnings("deprecation")
    private void updateScreenSize() {
        // Display.getSize exists from API 13; earlier releases read width and height separately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            windowManager.getDefaultDisplay().getSize(screenSize);
        } else {
            int w = windowManager.getDefaultDisplay().getWidth();
            int h = windowManager.getDefaultDisplay().getHeight();
            screenSize.set(w, h);
        }
    }

    /* Listen for Clicks. */
    private void bindClickListeners() {
        /* Only respond on touchUp inside the expanded layout. */
        floatingView.findViewById(R.id.layoutExpanded).setOnClickListener(this);
    }

    /**
     * The listener sits on the root layout, so dragging works in both the collapsed and the
     * expanded state.
     */
    private void setTouchListener() {
        /* Set a touch listener on the parent relative layout of the floating view.
        ** It will handle dragging and toggling among collapsed and expanded views
        */
        floatingView.findViewById(R.id.relativeLayoutParent).setOnTouchListener(new FloatingTouchListener(this));
    }


    /* Expand - Collapse the floating view. */
    final void expand() {
        // Acts only when collapsed; an expanded widget stays as it is, and collapsing is left to
        // onClick.
        if (isCollapsedVisible()) {
            // Expand it.
            collapsedLayout.setVisibility(View.GONE);
            expandedLayout.setVisibility(View.VISIBLE);
        }
    }


    final void centerRemoveView() {
        WindowManager.LayoutParams removeParams = (WindowManager.LayoutParams) removeView.getLayoutParams();
        // Centres the remove window horizontally and lifts it getOffsetPx above the bottom; on
        // 1080x1920 with a 200x200 view and a 69 px offset, x = 440 and y = 1651.
        int x = (screenSize.x - removeView.getWidth()) / 2;
        int y = screenSize.y - (removeView.getHeight() + getOffsetPx());
        removeParams.x = x;
        removeParams.y = y;
        windowManager.updateViewLayout(removeView, removeParams);
    }

    private TextView wicketsView;
    /**
     * Drives the 5000 ms poll; it is created with the service on the main thread, so the runnable
     * runs there.
     */
    private final Handler handler = new Handler();

    @Override
    public void onClick(View view) {

        // Only the expanded layout is registered for clicks, so tapping it collapses the widget.
        switch (view.getId()) {
            case R.id.layoutExpanded:
                // Collapse the view
                collapsedLayout.setVisibility(View.VISIBLE);
                expandedLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing every callback stops the self-posting poll runnable; without this, fetches
        // would keep being posted after the service ends.
        handler.removeCallbacksAndMessages(null);
        // Both overlay windows are taken off screen when the service stops, including after the
        // drag-to-remove gesture.
        if (floatingView != null) windowManager.removeView(floatingView);
        if (removeView != null) windowManager.removeView(removeView);
    }

    /* Handle screen rotations. */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation changes the screen dimensions, so screenSize is refreshed before any clamping.
        updateScreenSize();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatingView.getLayoutParams();
        final int rotation = newConfig.orientation;
        if (rotation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape, a widget whose bottom plus the offset margin would pass the screen
            // bottom is lifted to sit just above that margin; a 1080 px height, a 300 px widget
            // and a 69 px offset move y to 711.
            if (params.y + (floatingView.getHeight() + getOffsetPx()) > screenSize.y) {
                params.y = screenSize.y - (floatingView.getHeight() + getOffsetPx());
                windowManager.updateViewLayout(floatingView, params);
            }

            if (params.x != 0 && params.x < screenSize.x) {
            }

        } else if (rotation == Configuration.ORIENTATION_PORTRAIT) {


            if (params.x > screenSize.x) {
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

    // Extras mid and sid give the match and series ids; every poll reads these fields, so a later
    // start switches which match is shown.
    matchId  = intent.getStringExtra("mid");
    seriesId = intent.getStringExtra("sid");

    fetchMatchDetail(seriesId,matchId);
        // The first fetch runs immediately. After that the runnable re-posts itself every 5000 ms;
        // a new start replaces the loop of the one before.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchMatchDetail(seriesId,matchId);
                handler.postDelayed(this, 5000);
            }
        }, 5000);


        // START_NOT_STICKY: if the system kills the service, it is not recreated without a new
        // start request.
        return START_NOT_STICKY;
    }

    public void fetchMatchDetail(String seriesId, String matchId) {
        // The detail endpoint path is built from the series and match ids.
        String url = "http://origin-apinew.cricket.com.au/matches/"+seriesId+"/"+matchId+"/detail";

        // Volley runs the request off the main thread and delivers onResponse on it, which lets
        // the listener write to views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    // Each response first swaps the spinner for the score layout, before any
                    // parsing, so the spinner is gone even when the body fails to parse.
                    JSONObject jsonObject;

                    //miniScore UI Show
                    progressBarLayout.setVisibility(View.GONE);
                    miniScoreLayout.setVisibility(View.VISIBLE);

                    JSONObject commentaryMainObject = new JSONObject(response);
                    JSONObject jMeta = commentaryMainObject.getJSONObject("meta");

                    // hasCommentary is compared with the text true; a missing rate shows as 0.0.
                    if (jMeta.getString("hasCommentary").equals("true")) {

                        if(jMeta.has("currentRunRate"))
                            currentRunRate = jMeta.getString("currentRunRate");
                        else
                            currentRunRate = "0.0";
                        if(jMeta.has("requiredRunRate"))
                            requiredRunRate = jMeta.getString("requiredRunRate");
                        else
                            requiredRunRate = "0.0";
                        currentRunRateView.setText(currentRunRate);
                        requiredRunRateView.setText(requiredRunRate);
                    }

                    if (commentaryMainObject.has("matchDetail")) {
                        JSONObject jMatchDetail = commentaryMainObject.getJSONObject("matchDetail");

                        if (jMatchDetail.has("teamBatting")) {
                            jsonObject = jMatchDetail.getJSONObject("teamBatting");
                            battingScore = jsonObject.getString("score");
                            String sName = jsonObject.getString("shortName");
                            battingTeamName.setText(sName + ": ");
                            team1Name.setText(sName);
                        }

                        if (jMatchDetail.has("teamBowling")) {
                            jsonObject = jMatchDetail.getJSONObject("teamBowling");
                            bowlingScore = jsonObject.getString("score");
                            String sName = jsonObject.getString("shortName");
                            bowlingTeamName.setText(sName + ": ");
                            // Only a score with a dash is reformatted, its two parts swapped
                            // around a slash: 3-150 shows as 150/3. Otherwise team2Score keeps its
                            // previous text.
                            if(bowlingScore.contains("-")) {
                                String[] params = bowlingScore.split("-");
                                team2Score.setText(params[1] + "/" + params[0]);
                            }

                        }

                        if(jMatchDetail.has("currentBatters")){
                            JSONArray currentBatters = jMatchDetail.getJSONArray("currentBatters");
                            // Each batter marked facing writes the striker line with a star; every
                            // other batter writes the non-striker line. If several batters fall in
                            // the same group, the last one in the array wins.
                            for(int j=0; j<currentBatters.length(); j++){
                                JSONObject jsonObj =currentBatters.getJSONObject(j);
                                String isFacing = jsonObj.getString("isFacing");

                                String sr = jsonObj.getString("strikeRate");
                                if(isFacing.equals("true")){
                                    String name = jsonObj.getString("name");
                                    String runs = jsonObj.getString("runs");
                                    String ballsFaced = jsonObj.getString("ballsFaced");

                                    strikerView.setText(name+" * "+runs+" ("+ballsFaced+")");
                                } else{
                                    String name = jsonObj.getString("name");
                                    String runs = jsonObj.getString("runs");
                                    String ballsFaced = jsonObj.getString("ballsFaced");

                                    nonStrikerView.setText(name+" "+runs+" ("+ballsFaced+")");

                                }
                            }
                        }

                        // The bowler line shows runs against with overs in brackets, and the
                        // wickets view adds a (W) suffix, so 32 and 6 give 32 (6) and 2 gives 2
                        // (W).
                        if(jMatchDetail.has("bowler")){
                            JSONObject bowler = jMatchDetail.getJSONObject("bowler");
                            String bName = bowler.getString("name");
                            String bWickets = bowler.getString("wickets");
                            String bRunsAgainst = bowler.getString("runsAgainst");
                            String bowlerOver = bowler.getString("bowlerOver");

                            bowlerView.setText(bName);
                            bowlerOversRunsView.setText(bRunsAgainst+" ("+bowlerOver+")");
                            wicketsView.setText(bWickets+" (W)");

                        }

                        // A logo URL changes only when present, and the flags reload only when
                        // matchSummary exists, using whichever URLs are newest.
                        if(jMatchDetail.has("matchSummary")){
                            JSONObject matchSummary = jMatchDetail.getJSONObject("matchSummary");

                            if(matchSummary.has("homeTeam")){
                                JSONObject homeTeam = matchSummary.getJSONObject("homeTeam");

                                if(homeTeam.has("logoUrl")){
                                    homeLogoUrl = homeTeam.getString("logoUrl");
                                }

                            }

                            if(matchSummary.has("awayTeam")){
                                JSONObject awayTeam = matchSummary.getJSONObject("awayTeam");
                                if(awayTeam.has("logoUrl")){
                                    awayLogoUrl = awayTeam.getString("logoUrl");
                                }
                            }
                            loadTeamFlags(homeLogoUrl,awayLogoUrl);
                        }

                    }

                    if (commentaryMainObject.has("commentary")) {

                        //getting inning array from commentary
                        JSONArray jInningsArray = commentaryMainObject.getJSONObject("commentary").getJSONArray("innings");
                        // Only index 0 of the innings array and of its overs array is read.
                        for (int j = 0; j < 1; j++) {

                            // getting 1st inning to get overs
                            jsonObject = jInningsArray.getJSONObject(j);

                            // getting over from getting inning so that we can get over version
                            if (jsonObject.has("overs")) {
                                JSONArray jOversArray = jsonObject.getJSONArray("overs");
                                for (int k = 0; k < 1; k++) {

                                    //getting single over from overs array
                                    jsonObject = jOversArray.getJSONObject(k);


                                    if (jsonObject.has("number")) {
                                        String overNumber = jsonObject.getString("number");
                                        currentOver = Integer.parseInt(overNumber);
                                        // The over is stored minus one for the over.ball display;
                                        // number 12 with ball 4 shows (11.4).
                                        currentOver = currentOver - 1;
                                    }

                                    if (jsonObject.has("balls")) {

                                        //Getting balls array to get runs
                                        JSONArray jBallsArray = jsonObject.getJSONArray("balls");
                                        // Balls are walked from last to first, and each one
                                        // rewrites both score views, so the text left showing
                                        // comes from the ball at index 0.
                                        for (int l = jBallsArray.length() - 1; l >= 0; l--) {

                                            jsonObject = jBallsArray.getJSONObject(l);

                                            if (jsonObject.has("ballNumber")) {
                                                int ballNumber = jsonObject.getInt("ballNumber");
                                                // battingScore comes from teamBatting in this or an
                                                // earlier response; a dashed score is flipped as on
                                                // the bowling side, so 3-150 at 11.4 gives 150/3
                                                // (11.4).
                                                if(battingScore.contains("-")) {
                                                    String[] params = battingScore.split("-");
                                                    team1Fast.setText( params[1] + "/" + params[0] + " (" + currentOver + "." + ballNumber + ")");
                                                    team1Score.setText(params[1] + "/" + params[0] + " (" + currentOver + "." + ballNumber + ")");
                                                }else{
                                                        team1Fast.setText( battingScore+ " (" + currentOver + "." + ballNumber + ")");
                                                    team1Score.setText(battingScore+ " (" + currentOver + "." + ballNumber + ")");
                                                }

                                            }
                                        }

                                    }
                                }
                            }


                        }
                    }

                }catch (Exception e){
                    // A parse error ends this update where it happened; views already set in this
                    // pass keep their new text, and the next poll runs as usual.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // The request goes on the queue that ApplicationController holds, under the tag
        // string_req.
        ApplicationController.getInstance().addToRequestQueue(stringRequest, "string_req");

    }

    /**
     * An empty URL shows the bundled drawable; otherwise Picasso loads the image into the view
     * asynchronously.
     */
    public void loadTeamFlags(String homeLogoUrl, String awayLogoUrl) {
        // Home Flag
        if (homeLogoUrl.equals("")){
            team1Flag.setImageResource(R.drawable.ipl);
        } else {
            Picasso.get().load(homeLogoUrl).into(team1Flag);
        }

        // Away Flag
        if (awayLogoUrl.equals("")){
            team2Flag.setImageResource(R.drawable.ipl);
        } else {
            Picasso.get().load(awayLogoUrl).into(team2Flag);
        }
    }
}
