/*
 * Carries one match of a series list. The constructor hands every value to the parent class, but
 * in a different order, and also keeps its own copies of the team ids, short names and status for
 * the getters below. The two logo getters add no state and only return the parent's logo values
 * under Url-suffixed names.
 */
package app.models;

/**
 * A row of the series results. MatchInfo holds the shared values; the match name is what
 * getSeriesName gives (the match page's title), the venue what getSeriesTitle gives.
 */
public class LiveMatch extends MatchInfo {

    /**
     * These duplicate values that also go to the parent; the getters below return these copies,
     * not anything read back from the parent.
     */
    private String homeTeamId, awayTeamId, shortHome, shortAway, status;

    public LiveMatch(String seriesId, String matchId, String matchName, String homeTeamName, String homeLogo, String homeTeamId, String awayTeamName, String awayLogo, String awayTeamId, String matchState, String homeScore, String homeOvers, String awayScore, String awayOvers, String venueName, String shortHome, String shortAway, String status) {
        // The parent's third argument is venueName and its fifteenth is matchName, the reverse of
        // this constructor's order. Reordering either argument moves the venue and the match name
        // between the parent's getters.
        super(seriesId, matchId, venueName, homeTeamName, homeLogo, homeTeamId, awayTeamName, awayLogo, awayTeamId, matchState, homeScore, homeOvers, awayScore, awayOvers, matchName, shortHome, shortAway, status);
        this.homeTeamId = homeTeamId;
        this.awayTeamId = awayTeamId;
        this.shortHome = shortHome;
        this.shortAway = shortAway;
        this.status = status;
    }

    public String getHomeLogoUrl() {
        return getHomeLogo();
    }

    public String getAwayLogoUrl() {
        return getAwayLogo();
    }

    public String getHomeTeamId() {
        return homeTeamId;
    }

    public String getAwayTeamId() {
        return awayTeamId;
    }

    public String getShortHome() {
        return shortHome;
    }

    public String getShortAway() {
        return shortAway;
    }

    public String getStatus() {
        return status;
    }
}
