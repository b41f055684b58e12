package com.qualaria.live.line.cric_schedule_Details.model;

/**
 * One fall-of-wicket row: who was out, the score then, and the overs.
 */
public class FallOfWicket {

    String playerName;
    String score;
    String overs;

    public FallOfWicket(String playerName, String score, String overs) {
        this.playerName = playerName;
        this.score = score;
        this.overs = overs;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getScore() {
        return score;
    }

    public String getOvers() {
        return overs;
    }
}
