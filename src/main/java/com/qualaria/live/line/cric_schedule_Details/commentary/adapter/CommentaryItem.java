/*
 * Holds the texts of one commentary row exactly as passed to the constructor; the getters return
 * them unchanged.
 */
package com.qualaria.live.line.cric_schedule_Details.commentary.adapter;

/**
 * One commentary row: the over's last comment with its batsman and bowler.
 */
public class CommentaryItem {

    /**
     * These fields are package-private, so classes in this adapter package can read them directly
     * as well as through the getters.
     */
    String seriesName, batsmanImage, bowlerImage, batsmanName, bowlerName, comments;

    public CommentaryItem(String seriesName, String batsmanImage, String bowlerImage, String batsmanName, String bowlerName, String comments) {
        this.seriesName = seriesName;
        this.batsmanImage = batsmanImage;
        this.bowlerImage = bowlerImage;
        this.batsmanName = batsmanName;
        this.bowlerName = bowlerName;
        this.comments = comments;
    }

    public String getBatsmanImage() {
        return batsmanImage;
    }

    public String getBowlerImage() {
        return bowlerImage;
    }

    public String getBatsmanName() {
        return batsmanName;
    }

    public String getBowlerName() {
        return bowlerName;
    }

    public String getComments() {
        return comments;
    }
}
