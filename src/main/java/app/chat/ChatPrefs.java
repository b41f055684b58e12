/*
 * Stores the chat user's name and email in a private SharedPreferences file named MyGroupChat,
 * using one editor created in the constructor for every write. Each setter and clear commits
 * synchronously. getName and getDisplayName read the same key and return null until a name is
 * stored.
 */
package app.chat;

import android.content.Context;
import android.content.SharedPreferences;

public class ChatPrefs {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private String prefsName = "MyGroupChat";

    private String emailKey = "email";
    private String nameKey = "name";

    public ChatPrefs(Context c) {
        prefs = c.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void setEmail(String email) {
        editor.putString(emailKey, email);
        editor.commit();
    }

    public void setName(String name) {
        editor.putString(nameKey, name);
        editor.commit();
    }



    public void clear(){
        // Removes every key in the file, the email as well as the name.
        editor.clear();
        editor.commit();
    }

    public String getName() {
        return prefs.getString(nameKey, null);
    }

    public String getDisplayName(){
        return prefs.getString(nameKey, null);
    }


}
