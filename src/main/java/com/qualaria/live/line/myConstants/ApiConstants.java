package com.qualaria.live.line.myConstants;

/**
 * One player row of the second feed's scorecard, and the feed's address, to which a match id is
 * appended.
 */
public class ApiConstants {

    public String baseUrl = "http://origin-apinew.cricket.com.au/scorecard/";

    public String displayName, runs, balls, fours, sixes, dismissal;
    public String playerName, playerTeam, playerRole, playerOut, playerStatus, playerKey;
    public String bowlerName, overs, maidens, runsConceded, wickets, noBalls, wides;
}
