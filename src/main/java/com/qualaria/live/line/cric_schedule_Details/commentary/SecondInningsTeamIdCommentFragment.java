/*
 * Fetches a match's commentary JSON through Volley and shows one row per over for each innings
 * whose name contains "2nd" and whose teamId equals the host activity's home team id. onCreateView
 * prepares the list, a per-view queue and a SpotsDialog spinner, shows the spinner and queues one
 * request tagged with the fragment, which onDestroyView cancels. The response walks innings,
 * overs, balls and comments, and innings lacking a teamId are skipped. Fields hold the latest
 * text, names and image URLs, and each row copies them.
 */
package com.qualaria.live.line.cric_schedule_Details.commentary;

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
import com.qualaria.live.line.cric_schedule_Details.commentary.adapter.CommentaryAdapter;
import com.qualaria.live.line.cric_schedule_Details.commentary.adapter.CommentaryItem;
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

public class SecondInningsTeamIdCommentFragment extends Fragment {


    RecyclerView commentaryRecyclerView;
    /**
     * Adapter rows, recreated per view in onCreateView.
     */
    List<CommentaryItem> commentaryItems;
    /**
     * Current row values. They start empty and change only when a comment has the key, so earlier
     * names or URLs can carry forward.
     */
    String seriesName="", batsmanName = "", bowlerName = "", batsmanImageUrl ="", bowlerImageUrl= "",commentText = "";
    TextView matchNameView;

    /**
     * Spinner closed inside the over loop, after the loop, in the catch or by the error listener.
     */
    private AlertDialog progressDialog;

    CommentaryAdapter adapter;
    /**
     * Per-view queue, stopped in onDestroyView.
     */
    RequestQueue requestQueue;

    public SecondInningsTeamIdCommentFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The layout must hold recycler_commentary and matchNameTextView, which the response
        // handler fills.
        View v = inflater.inflate(R.layout.fragment_away_team2, container, false);
        commentaryRecyclerView = v.findViewById(R.id.recycler_commentary);
        commentaryRecyclerView.setLayoutManager(new LinearLayoutManager(v.getContext()));
        commentaryRecyclerView.setHasFixedSize(true);
        requestQueue= Volley.newRequestQueue(v.getContext());
        matchNameView = v.findViewById(R.id.matchNameTextView);


        commentaryItems = new ArrayList<>();


        SpotsDialog.Builder builder = new SpotsDialog.Builder();
        builder.setContext(v.getContext());
        builder.setTheme(R.style.Custom);
        progressDialog = builder.build();

        // Volley delivers on the main thread, so no listener can dismiss before this show.
        progressDialog.show();

        loadComments();

        Handler handler = new Handler();

        return v;
    }





    @Override
    public void onDestroyView() {
        // Cancelling by tag stops the listeners touching a destroyed view; stop then ends the
        // dispatch threads.
        requestQueue.cancelAll(this);
        requestQueue.stop();
        progressDialog.dismiss();
        super.onDestroyView();
    }


    private void loadComments()
    {

      // Relies on the static MatchConstants ids being set; seriesId 10 and matchId 25 give a path
      // ending in 10/25.
      String url ="http://origin-apinew.cricket.com.au/comments/"+MatchConstants.seriesId+"/"+MatchConstants.matchId;


        // GET with no body; network, HTTP and JSON parse failures go to the error listener.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A missing key, wrong type or failed cast jumps to the catch, which logs and
                // closes the spinner; rows added before that remain.
                try {
                    //Fetch the series name ...hardcoded tags
                    JSONObject metaObject = response.getJSONObject("meta");
                    JSONObject seriesObject = metaObject.getJSONObject("series");
                    seriesName = seriesObject.getString("name");


                    //all innings data
                    JSONObject commentaryObject = response.getJSONObject("commentary");
                    JSONArray inningsArray = commentaryObject.getJSONArray("innings");

                    //fetch second innings
                    for (int i =0;i<inningsArray.length();i++)
                    {
                        JSONObject inningsObject1 = inningsArray.getJSONObject(i);

                        // Innings without a teamId are skipped, but name is still read with
                        // getString, so a teamId-bearing innings with no name ends the parse.
                        if(inningsObject1.has("teamId"))
                        {
                            String teamId1 = inningsObject1.getString("teamId");
                            // Matches the home team, not the away team. Any name containing "2nd"
                            // qualifies. getActivity() must return an IndividualMatchDetailsActivity for the
                            // cast.
                            if(inningsObject1.getString("name").contains("2nd")&& teamId1.equals(((IndividualMatchDetailsActivity) getActivity()).getHomeTeamId()))
                            {

                                // A matching innings without overs adds no rows.
                                if(inningsObject1.has("overs"))
                                {
                                    JSONArray oversArray = inningsObject1.getJSONArray("overs");

                                    //all overs -->from overs array
                                    for (int j =0;j<oversArray.length();j++)
                                    {
                                        JSONObject oversObject = oversArray.getJSONObject(j);
                                        JSONArray ballsArray = oversObject.getJSONArray("balls");

                                        // now all balls -->from balls array
                                        for (int k=0;k<ballsArray.length();k++)
                                        {
                                            JSONObject ballsObject = ballsArray.getJSONObject(k);

                                            //Now all comments -->from comments array
                                            JSONArray commentsArray = ballsObject.getJSONArray("comments");
                                            for (int l=0;l<commentsArray.length();l++)
                                            {
                                                JSONObject commentsObject = commentsArray.getJSONObject(l);

                                                // Keys are copied only when present, so a comment
                                                // with only text keeps the earlier names and URLs.
                                                if(commentsObject.has("text"))
                                                { commentText  = commentsObject.getString("text");
                                                }
                                                if(commentsObject.has("batsmanName"))
                                                {   batsmanName = commentsObject.getString("batsmanName");
                                                }
                                                if (commentsObject.has("batsmanImageURL"))
                                                {  batsmanImageUrl = commentsObject.getString("batsmanImageURL");
                                                }
                                                if (commentsObject.has("bowlerImageURL"))
                                                {  bowlerImageUrl = commentsObject.getString("bowlerImageURL");
                                                }
                                                if(commentsObject.has("bowlerName"))
                                                {   bowlerName = commentsObject.getString("bowlerName");
                                                }

                                                matchNameView.setText(seriesName);
                                            }
                                        }

                                        // One row per over: six balls of one comment each yield a
                                        // row with the sixth comment's text and the last names and
                                        // URLs seen.
                                        commentaryItems.add(new CommentaryItem(seriesName,batsmanImageUrl,bowlerImageUrl,
                                                batsmanName,bowlerName,commentText));


                                        // A new adapter over the same growing list after each
                                        // over, so the final one shows all rows.
                                        adapter = new CommentaryAdapter(commentaryItems,getContext());
                                        commentaryRecyclerView.setAdapter(adapter);

                                        // Closes the spinner once the first over's row is shown;
                                        // the later calls, including the one after the loop, have
                                        // no effect.
                                        progressDialog.dismiss();
                                    }
                                }
                                }

                        } //if ends

                    }//for ends

                    // Closes the spinner when nothing matched or the innings array was empty.
                    progressDialog.dismiss();

                }
                catch (Exception e)
                {e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Only logs and closes the spinner; the user gets no message.
                progressDialog.dismiss();
            }
        });

        //add the request to the queue
        request.setTag(this);
        // The fragment tag set before this is what cancelAll(this) in onDestroyView matches.
        requestQueue.add(request);
    }

}
