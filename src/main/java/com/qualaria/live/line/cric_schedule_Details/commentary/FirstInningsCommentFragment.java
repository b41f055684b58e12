/*
 * Fetches the commentary JSON for the match named by MatchConstants.seriesId and matchId through
 * Volley, and lists one row per over for each innings whose name contains "1st" and whose teamId
 * equals the host activity's away team id. onCreateView builds the list, a per-view request queue
 * and a SpotsDialog spinner, then queues the request. One of the two listeners closes the spinner.
 * onDestroyView cancels the request by its tag. The parse walks innings, overs, balls and
 * comments, keeping the latest text, names and image URLs in fields that each row copies.
 */
package com.qualaria.live.line.cric_schedule_Details.commentary;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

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

public class FirstInningsCommentFragment extends Fragment {


    RecyclerView commentaryRecyclerView;
    /**
     * Backing list of the adapter, created fresh in onCreateView, so each new view starts with no
     * rows.
     */
    List<CommentaryItem> commentaryItems;
    /**
     * Scratch values for the row being built: they start empty and change only when a comment has
     * the key, so a row can carry a name or URL from an earlier comment, over or innings.
     */
    String seriesName="", batsmanName = "", bowlerName = "", batsmanImageUrl ="", bowlerImageUrl= "",commentText = "";
    TextView matchNameView;

    /**
     * Spinner shown while the request runs; both listeners and onDestroyView dismiss it.
     */
    private AlertDialog progressDialog;

    /**
     * Rebuilt after every over is added, each time wrapping the same growing commentaryItems list.
     */
    private CommentaryAdapter adapter;
    /**
     * Queue made per view in onCreateView and stopped in onDestroyView; the request carries this
     * fragment as its tag so cancelAll(this) reaches it.
     */
    RequestQueue requestQueue;

    public FirstInningsCommentFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The inflated layout must hold recycler_commentary and matchNameTextView, since the
        // response handler writes to both.
        View v = inflater.inflate(R.layout.fragment_away_team2, container, false);
        commentaryRecyclerView = v.findViewById(R.id.recycler_commentary);
        commentaryRecyclerView.setLayoutManager(new LinearLayoutManager(v.getContext()));
        commentaryRecyclerView.setHasFixedSize(true);
        matchNameView = v.findViewById(R.id.matchNameTextView);


        commentaryItems = new ArrayList<>();

        requestQueue= Volley.newRequestQueue(v.getContext());

        SpotsDialog.Builder builder = new SpotsDialog.Builder();
        builder.setContext(v.getContext());
        builder.setTheme(R.style.Custom);
        progressDialog = builder.build();


        // Only queues the request. Volley posts its result to the main thread, so a listener runs
        // after this method returns and after show below.
        loadComments();

        progressDialog.show();

        return v;
    }




    @Override
    public void onDestroyView() {
        // Cancelling by tag keeps either listener from running against a destroyed view; stop then
        // halts the queue's dispatch threads.
        requestQueue.cancelAll(this);
        requestQueue.stop();
        progressDialog.dismiss();
        super.onDestroyView();
    }


    /**
     * Builds the endpoint from the static MatchConstants ids, so both must be set before the view
     * is created; seriesId 10 and matchId 25 give a path ending in 10/25.
     */
    private void loadComments()
    {

      String url ="http://origin-apinew.cricket.com.au/comments/"+MatchConstants.seriesId+"/"+MatchConstants.matchId;


        // GET with no body; a network, HTTP or JSON parse failure goes to the error listener
        // instead of onResponse.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Any missing key, wrong JSON type or failed cast goes to the catch below, which
                // prints the trace and closes the dialog. Rows already added stay in the list.
                try {
                    //Fetch the series name ...hardcoded tags
                    JSONObject metaObject = response.getJSONObject("meta");
                    JSONObject seriesObject = metaObject.getJSONObject("series");
                    // Read once per response; shown in the header and copied into every row.
                    seriesName = seriesObject.getString("name");


                    //all innings data
                    JSONObject commentaryObject = response.getJSONObject("commentary");
                    JSONArray inningsArray = commentaryObject.getJSONArray("innings");

                    //fetch first innings by comparing innings name and team id
                    for (int i =0;i<inningsArray.length();i++)
                    {
                        JSONObject inningsObject1 = inningsArray.getJSONObject(i);
                        String teamId1 = inningsObject1.getString("teamId");
                        // contains matches any name with "1st" in it, so every such innings of the
                        // away team is added, in array order. The cast requires getActivity() to return an
                        // IndividualMatchDetailsActivity.
                        if(inningsObject1.getString("name").contains("1st")&& teamId1.equals(((IndividualMatchDetailsActivity) getActivity()).getAwayTeamId()))
                        {

                            // An innings with no overs key adds nothing, so a matching innings
                            // without overs yields no rows.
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

                                            // Each key is read only if present, so a comment with
                                            // just text keeps the batsman and bowler values of the
                                            // previous comment.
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

                                            // Sets the header once per comment, always to the same
                                            // series name.
                                            matchNameView.setText(seriesName);
                                        }
                                    }

                                    // One row per over, added after all its balls: for six balls
                                    // with one comment each, the row shows the sixth comment's
                                    // text plus the names and URLs last seen.
                                    commentaryItems.add(new CommentaryItem(seriesName,batsmanImageUrl,bowlerImageUrl,
                                            batsmanName,bowlerName,commentText));


                                    // A new adapter over the same list after each over, so after
                                    // the last over the list shows every row added.
                                    adapter = new CommentaryAdapter(commentaryItems,getContext());
                                    commentaryRecyclerView.setAdapter(adapter);

                                }
                            }

                        }
                    }



                    // Reached only when the whole walk succeeds; an empty innings array or no
                    // matching innings also ends here with no rows.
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
                progressDialog.dismiss();
                // Only this network or parse failure path shows a message; a failure inside
                // onResponse is only logged.
                Toast.makeText(getContext(), "Cannot load the commentary. Please try again after some time!!", Toast.LENGTH_LONG).show();
            }
        });

        //add the request to the queue
        request.setTag(this);
        // The tag set above lets onDestroyView cancel the request if the view goes away first.
        requestQueue.add(request);
    }

}
