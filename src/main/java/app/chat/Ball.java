/*
 * Holds the text shown on one ball in the scoring strip; ScoringAdapter reads the field directly.
 */
package app.chat;

public class Ball {
    public String value;

    public Ball(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
