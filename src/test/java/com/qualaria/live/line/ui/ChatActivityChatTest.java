/*
 * Exercises the chat side of Chat_Activity: registering, logging in, sending, logging out and
 * pausing. Tests start the activity with a match id and series 7, drive its sign-up and login
 * dialogs through fill, and read the chat list, toasts, field errors and the USER_NAME
 * preferences. The pause test writes a message straight into the Firebase database under IPL and
 * the match id to see when the list picks it up.
 */
package com.qualaria.live.line.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.qualaria.live.line.FeedTestBase;
import com.qualaria.live.line.R;

import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ChatActivityChatTest extends FeedTestBase {

    private static Chat_Activity start(String matchId) {
        // setup takes the activity through create, start and resume before the test touches it.
        return build(matchId).setup().get();
    }

    private static ActivityController<Chat_Activity> build(String matchId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Chat_Activity.class)
                .putExtra("matchID", matchId).putExtra("seriesID", "7");
        return Robolectric.buildActivity(Chat_Activity.class, intent);
    }

    /** Fills the latest dialog's fields (by id, value pairs) and clicks its button. */
    private static AlertDialog fill(int button, Object... fields) throws Exception {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) dialog.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        dialog.findViewById(button).performClick();
        waitFor(() -> false);
        return dialog;
    }

    private static void register(String name, String email, String password) throws Exception {
        // Works on whichever alert dialog is latest, whatever opened it.
        fill(R.id.btn_register, R.id.edt_name, name, R.id.edt_email, email, R.id.edt_password, password);
    }

    private static void send(Chat_Activity activity, String message) throws Exception {
        ((EditText) activity.findViewById(R.id.et_message)).setText(message);
        activity.findViewById(R.id.iv_send_message).performClick();
        waitFor(() -> false);
    }

    @Test
    public void registerLogInSendAndSeeOwnMessages() throws Exception {
        Chat_Activity activity = start("31");

        // No sign-up button is tapped here, so register fills the dialog that is latest after this
        // send. The message itself never reaches the chat, as the count of two below shows.
        send(activity, "Hello");
        register("Ann", "ann@example.org", "secret1");
        assertEquals("Registered", ShadowToast.getTextOfLatestToast());
        // Login also uses the latest dialog, with the email and password just registered.
        fill(R.id.btn_login, R.id.edt_email, "ann@example.org", R.id.edt_password, "secret1");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.cv_chat_layout).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.cv_sign_up).getVisibility());
        // Mode 0 is MODE_PRIVATE. The stored name gains an @ prefix, while the email is kept as
        // typed.
        SharedPreferences prefs = activity.getSharedPreferences("USER_NAME", 0);
        assertEquals("ann@example.org", prefs.getString("email", null));
        assertEquals("@Ann", prefs.getString("name", null));

        send(activity, "Hello");
        send(activity, "Go NZ");
        // A successful send clears the message box.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_message)).getText().toString());

        RecyclerView chat = activity.findViewById(R.id.rv_chat);
        chat.measure(0, 0);
        chat.layout(0, 0, 1080, 1000);
        // Own messages show the sender card and hide the receiver card, and each row's first two
        // texts are the name and the message.
        assertEquals(2, chat.getAdapter().getItemCount());
        for (int row = 0; row < 2; row++) {
            assertEquals(View.VISIBLE, chat.getChildAt(row).findViewById(R.id.cv_sender).getVisibility());
            assertEquals(View.INVISIBLE, chat.getChildAt(row).findViewById(R.id.cv_receiver).getVisibility());
        }
        assertEquals("[@Ann, Hello]", texts(chat.getChildAt(0)).subList(0, 2).toString());
        assertEquals("[@Ann, Go NZ]", texts(chat.getChildAt(1)).subList(0, 2).toString());

        activity.findViewById(R.id.iv_logout).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cv_sign_up).getVisibility());
        assertEquals("Logout", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registrationNeedsEveryFieldAndSixCharacters() throws Exception {
        Chat_Activity activity = start("32");
        activity.findViewById(R.id.btn_sign_up).performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The empty name and the five-character password each get a field error, the email gets
        // none, and no toast appears.
        register("", "bob@example.org", "12345");

        assertEquals("required", ((EditText) dialog.findViewById(R.id.edt_name)).getError().toString());
        assertEquals("Short", ((EditText) dialog.findViewById(R.id.edt_password)).getError().toString());
        assertNull(((EditText) dialog.findViewById(R.id.edt_email)).getError());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongPasswordFailsTheLogin() throws Exception {
        Chat_Activity activity = start("33");
        activity.findViewById(R.id.btn_sign_up).performClick();
        register("Cy", "cy@example.org", "secret1");

        // Same email, wrong password: the login fails with a toast and writes no email to the
        // preferences.
        fill(R.id.btn_login, R.id.edt_email, "cy@example.org", R.id.edt_password, "secret2");

        assertEquals("User Login failed", ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSharedPreferences("USER_NAME", 0).getString("email", null));
    }

    @Test
    public void aPausedScreenStopsListeningToTheChatAndCatchesUpOnResume() throws Exception {
        ActivityController<Chat_Activity> controller = build("34").setup();
        RecyclerView chat = controller.get().findViewById(R.id.rv_chat);
        // Pausing before the write means the message arrives while the screen is not listening.
        controller.pause();

        Map<String, String> message = new HashMap<>();
        // Each of the four fields is filled with its own key name as its value.
        for (String key : new String[] {"sender", "message", "time", "date"}) {
            message.put(key, key);
        }
        // Writes under IPL and 34, the match id this activity was started with.
        FirebaseDatabase.getInstance().getReference().child("IPL").child("34").push().setValue(message);
        waitFor(() -> false);
        assertEquals(0, chat.getAdapter().getItemCount());

        controller.resume();
        // The count is checked straight after resume with no wait, so the missed message must be
        // picked up during resume itself.
        assertEquals(1, chat.getAdapter().getItemCount());
    }
}
