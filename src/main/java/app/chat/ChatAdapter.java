/*
 * Displays chat messages and lays each one out as sent or received by comparing its author name
 * with the display name saved in ChatPrefs. Every row's layout holds both a sender block and a
 * receiver block; binding shows one and makes the other invisible. updateMessages swaps in a new
 * list and redraws only when it differs from the current one.
 */
package app.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.qualaria.live.line.R;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MessageViewHolder> {

    private List<ChatMessage> messages;
    /**
     * Read on every bind, so a change to the saved name affects rows as they are rebound.
     */
    private ChatPrefs prefs ;

    public ChatAdapter(List<ChatMessage> messages, Context context) {
        this.messages = messages;
        this.prefs = new ChatPrefs(context);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cellView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_message_layout, parent, false);
        FirebaseAuth.getInstance();
        return new MessageViewHolder(cellView);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        String currentName = prefs.getDisplayName();
        ChatMessage messageItem = messages.get(position);
        String name = messageItem.getName();
        String message = messageItem.getMessage();
        String time = messageItem.getTime();
        holder.receiverLayout.setVisibility(View.GONE);
        holder.senderLayout.setVisibility(View.GONE);
        // With no saved name, currentName is null and every message shows in the receiver block.
        // The unused block is INVISIBLE, not GONE, so it still takes up space in the row.
        if (currentName != null && currentName.equals(name)) {
            holder.receiverLayout.setVisibility(View.INVISIBLE);
            holder.senderLayout.setVisibility(View.VISIBLE);
            holder.senderName.setText(name);
            holder.senderMessageText.setText(message);
            holder.senderTime.setText(time);
        } else {
            holder.senderLayout.setVisibility(View.INVISIBLE);
            holder.receiverLayout.setVisibility(View.VISIBLE);
            holder.receiverName.setText(name);
            holder.receiverMessageText.setText(message);
            holder.receiverTime.setText(time);

        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public void updateMessages(List<ChatMessage> targetList) {
        // containsAll relies on ChatMessage.equals, which is not overridden, so it compares object
        // identity. A new list of freshly built messages with the same size and content still
        // counts as different and causes a redraw, while a list of the same objects does not.
        // notifyDataSetChanged redraws every row, not just the changed ones.
        if (!(targetList.size() == messages.size() && messages.containsAll(targetList))) {
            messages = targetList;
            notifyDataSetChanged();
        }

    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {

        TextView senderMessageText, receiverMessageText, senderName, receiverName, senderTime, receiverTime;
        LinearLayout senderLayout, receiverLayout;

        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            senderMessageText = itemView.findViewById(R.id.sender_messsage_text);
            receiverMessageText = itemView.findViewById(R.id.receiver_message_text);
            senderName = itemView.findViewById(R.id.sender_name);
            receiverName = itemView.findViewById(R.id.receiver_name);
            senderTime = itemView.findViewById(R.id.sender_time);
            receiverTime = itemView.findViewById(R.id.receiver_time);
            senderLayout = itemView.findViewById(R.id.cv_sender);
            receiverLayout = itemView.findViewById(R.id.cv_receiver);
        }
    }

}
