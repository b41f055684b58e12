/*
 * Holds one batting row's display strings for BatsmanAdapter. Values are stored as given, with no
 * parsing or checks.
 */
package com.qualaria.live.line.cric_schedule_Details.model;

public class BatsmanItem{

    String playerName;
    String imageUrl;
    String runs;
    String balls;
    String strikeRate;
    String howOut;


    /**
     * Only six of the eleven arguments are kept. id, realName, sixes, foours and name are accepted
     * but not stored, so no getter returns them.
     */
    public BatsmanItem(String id,String playerName,String realName ,String imageUrl, String runs, String balls, String strikeRate,String howOut,String sixes,String foours,String name){

        this.playerName = playerName;
        this.runs = runs;
        this.balls = balls;
        this.strikeRate = strikeRate;
        this.howOut = howOut;
        this.imageUrl = imageUrl;
    }

    public String getBalls() {
        return balls;
    }

    public String getHowOut() {
        return howOut;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getRuns() {
        return runs;
    }

    public String getStrikeRate() {
        return strikeRate;
    }
}
