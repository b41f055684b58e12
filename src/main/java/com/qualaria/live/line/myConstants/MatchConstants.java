/*
 * Process-wide static values that the match page fills and its tabs read, plus two formatters.
 * Both formatters go through one private helper. It parses the input as UTC using an exact pattern
 * that ends in a literal Z, then prints the result in the device's default zone using the caller's
 * pattern. Text that does not parse is returned unchanged. Because the fields are static, a value
 * set for one match stays until code overwrites or resets it.
 */
package com.qualaria.live.line.myConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Values shared between the match page and its tabs. Strings start as "" and counts as 0.
 */
public class MatchConstants {

    /**
     * These are shared by every screen in the process; the match page tests show them reset to ""
     * and 0 when leaving with Back.
     */
    public static String seriesId = "", matchId = "", matchName = "", teamId = "";
    public static String homeTeam = "", awayTeam = "", homeTeamId = "", awayTeamId = "", homeScore = "", awayScore = "";
    public static String battingTeam = "", battingTeamCode = "", bowlingTeam = "", bowlingTeamCode = "";
    public static String batsmanPrimaryValue = "", batsmanSecondaryValue = "", bowlerPrimaryValue = "", bowlerSecondaryValue = "";

    public static String manOfTheMatchName = "", manOfTheMatchId = "", manOfTheMatchInnings = "", manOfTheMatchImage = "";
    /**
     * The only int fields here; they go back to 0, not "", when the values are reset.
     */
    public static int manOfTheMatchRuns = 0, manOfTheMatchWickets = 0;

    public static String lastOutName = "", lastOutImage = "", lastOutRuns = "", lastOutBalls = "", lastOutStrikeRate = "",
            lastOutFours = "", lastOutSixes = "", lastOutHowOut = "";
    public static String yetToBatName = "", yetToBatTeam = "", yetToBatImage = "";
    public static String firstNotOutName = "", firstNotOutBalls = "", firstNotOutRuns = "", firstNotOutImage = "", firstNotOutStrikeRate = "";
    public static String secondNotOutName = "", secondNotOutBalls = "", secondNotOutRuns = "", secondNotOutImage = "", secondNotOutStrikeRate = "";
    public static String ninthWicketFow = "", tenthWicketFow = "";
    public static String bowlerName = "", bowlerImage = "", bowlerRuns = "", bowlerWickets = "", bowlerOvers = "", bowlerEconomy = "";

    /** "2024-01-05T09:30:00Z" (UTC) as "05 Jan 2024, 09:30 AM" in the device's zone. */
    public static String formatDate(String isoDate) {
        return format(isoDate, "dd MMM yyyy, hh:mm a");
    }

    /** "2024-01-05T09:30:00Z" (UTC) as "Fri, 05 Jan 2024" in the device's zone. */
    public static String formatMatchDate(String isoDate) {
        return format(isoDate, "EEE, dd MMM yyyy");
    }

    private static String format(String isoDate, String pattern) {
        // Each call builds its own formatters. SimpleDateFormat keeps mutable parse state, so one
        // instance shared by concurrent callers could mix up their results.
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        // The Z is matched as a literal character, not as a zone, so UTC must be set here; without
        // it the time would be read as if it were local time.
        input.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // Worked example: input at 09:30 UTC, device zone UTC+05:30; formatDate prints 03:00
            // PM, and the day can move forward when the shift crosses midnight.
            Date date = input.parse(isoDate);
            // The output zone is left at the default, so the same input prints differently on
            // devices in different zones. Locale.US keeps month names, weekday names and AM/PM in
            // English.
            return new SimpleDateFormat(pattern, Locale.US).format(date);
        } catch (ParseException e) {
            // Input missing the seconds or the trailing Z fails to parse, and the raw string is
            // shown as it arrived.
            return isoDate;
        }
    }
}
