/*
 * Holds one bowling row's display strings for BowlerAdapter, stored as given without parsing or
 * checks.
 */
package com.qualaria.live.line.cric_schedule_Details.model;

public class BowlerItem {

    String playerName;
    String imageUrl;
    String runs;
    String wickets;
    String overs;
    String economy;

    /**
     * Six of the nine arguments are stored; score, noballs and wides are accepted but dropped.
     * score comes second, ahead of imageUrl, so callers must pass imageUrl third.
     */
    public BowlerItem(String playerName,String score,String imageUrl,String runs,String wickets ,String overs,String economy ,String noballs,String wides){

        this.playerName = playerName;
        this.imageUrl = imageUrl;
        this.runs = runs;
        this.wickets = wickets;
        this.overs = overs;
        this.economy = economy;
    }


    public String getEconomy() {
        return economy;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getOvers() {
        return overs;
    }

    public String getRuns() {
        return runs;
    }

    public String getWickets() {
        return wickets;
    }
}
