/*
 * Carries one chat entry as three strings (author name, text and time), which ChatAdapter reads
 * through the getters to fill a row and choose its side.
 */
package app.chat;

public class ChatMessage {
    public String name;
    public String message;
    public String time;


    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOwner(String owner) {
    }

    public void setTime(String time) {
        this.time = time;
    }


}
