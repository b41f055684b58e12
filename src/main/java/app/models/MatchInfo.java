/*
 * Holds one match as shown in a MatchAdapter row and passed on to the chat screen: series and
 * match ids, team names, logo URLs, scores, overs, match state and series labels. Every value is
 * kept as a string so it can go straight into a TextView or an Intent extra. There are no setters,
 * so values are fixed once constructed.
 */
package app.models;

public class MatchInfo {
    private String seriesId, matchId, homeScore, homeOvers, awayScore, awayOvers, homeTeamName, awayTeamName, homeLogo, awayLogo, matchState, seriesName, seriesTitle;

    /**
     * Every argument is a positional String, in an order unlike the field list, so swapping two of
     * them still compiles but puts the wrong value on the row. The logo arguments must be
     * non-null, since MatchAdapter calls equals on them.
     */
    public MatchInfo(String seriesId, String matchId, String seriesTitle, String homeTeamName, String homeLogo, String homeTeamID, String awayTeamName, String awayLogo, String awayTeamID, String matchState, String homeScore, String homeOvers, String awayScore, String awayOvers, String seriesName, String matchTeamState, String losingTeamID, String matchNumber) {
        this.seriesId = seriesId;
        this.matchId = matchId;
        this.seriesTitle = seriesTitle;
        this.homeTeamName = homeTeamName;
        this.homeLogo = homeLogo;
        this.awayTeamName = awayTeamName;
        this.awayLogo = awayLogo;
        this.matchState = matchState;
        this.homeScore = homeScore;
        this.homeOvers = homeOvers;
        this.awayScore = awayScore;
        this.awayOvers = awayOvers;
        this.seriesName = seriesName;
    }

    public String getAwayOvers() {

        return awayOvers;
    }

    public String getAwayLogo() {

        return awayLogo;
    }

    public String getAwayTeamName() {

        return awayTeamName;
    }

    public String getAwayScore() {

        return awayScore;
    }

    public String getHomeOvers() {

        return homeOvers;
    }

    public String getHomeScore() {

        return homeScore;
    }

    public String getHomeLogo() {

        return homeLogo;
    }

    public String getHomeTeamName() {

        return homeTeamName;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getMatchState() {
        return matchState;
    }

    public String getMatchId() {

        return matchId;
    }

    public String getSeriesTitle() {
        return seriesTitle;
    }

    public String getSeriesName() {
        return seriesName;
    }


}
