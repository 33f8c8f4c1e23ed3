/*
 * Lists only messages RongIM keeps in memory, refreshed only by setUri, view creation and its own
 * send button, so received messages never appear and messages sent elsewhere show only after one
 * of those; IMKit's fragment loads stored history and shows new messages as they arrive.
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/**
 * Stand-in for RongCloud's ConversationFragment: a plain list (built in code) of the messages
 * RongIM keeps for the conversation that setUri names (rong://.../conversation/&lt;type&gt;?targetId=...),
 * one row "sender: text" each, with a text box and a send button under it. Taps on a row go to
 * RongIM's conversation behaviour listener.
 */
public class ConversationFragment extends Fragment {

    private Conversation.ConversationType conversationType;
    private String targetId;
    private ArrayAdapter<CharSequence> adapter;
    private final List<Message> shown = new ArrayList<Message>();

    public void setUri(Uri uri) {
        // valueOf throws IllegalArgumentException for any type but private, which IMKit's fragment
        // opens as a group or other conversation.
        conversationType = Conversation.ConversationType.valueOf(
                uri.getLastPathSegment().toUpperCase(Locale.ROOT));
        targetId = uri.getQueryParameter("targetId");
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        ListView list = new ListView(context);
        adapter = new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                if (listener != null) {
                    // Only taps and long taps on a message reach the listener; its portrait and
                    // link callbacks are never called here, unlike IMKit.
                    listener.onMessageClick(getActivity(), view, shown.get(position));
                }
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                return listener != null && listener.onMessageLongClick(getActivity(), view, shown.get(position));
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bar = new LinearLayout(context);
        final EditText input = new EditText(context);
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (conversationType == null || text.trim().length() == 0) {
                    return;
                }
                RongIM.getInstance().sendMessage(conversationType, targetId, new TextMessage(text));
                input.setText("");
                refresh();
            }
        });
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        refresh();
        return root;
    }

    private void refresh() {
        if (adapter == null || conversationType == null) {
            return;
        }
        shown.clear();
        shown.addAll(RongIM.getInstance().getMessages(conversationType, targetId));
        adapter.clear();
        for (Message message : shown) {
            adapter.add(rowText(message));
        }
    }

    private CharSequence rowText(Message message) {
        UserInfo sender = RongIM.getInstance().getUserInfo(message.getSenderUserId());
        String name = sender != null && sender.getName() != null ? sender.getName()
                : String.valueOf(message.getSenderUserId());
        SpannableStringBuilder row = new SpannableStringBuilder(name).append(": ");
        MessageContent content = message.getContent();
        if (content instanceof TextMessage) {
            CharSequence text = RongIM.getTextMessageTemplate().getContentSummary((TextMessage) content);
            row.append(text == null ? "" : text);
        } else if (content != null) {
            row.append("[").append(content.getClass().getSimpleName()).append("]");
        }
        return row;
    }
}
