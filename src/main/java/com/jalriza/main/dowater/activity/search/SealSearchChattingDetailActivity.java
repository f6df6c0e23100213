/*
 * Shows the messages of one conversation that match a search keyword. onCreate reads the keyword
 * and a search result from the launching intent and sets the header. When a conversation is
 * present, it asks RongIMClient for the matching messages. The list gets an adapter only inside
 * the success callback, so it stays empty until the asynchronous search answers. The row click and
 * the row binding both use the captured keyword and result, so every row and every tap refer to
 * the same conversation.
 */
package com.jalriza.main.dowater.activity.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.entity.search.SealSearchConversationResult;
import com.jalriza.main.dowater.util.SearchHighlighter;
import com.jalriza.main.dowater.view.MvpActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

/**
 * One conversation with several messages matching the keyword (extras "filterString",
 * "searchConversationResult", "flag"): lists those messages, newest first, each with the keyword
 * highlighted under the conversation's name; a tap opens the conversation.
 */
public class SealSearchChattingDetailActivity extends MvpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seal_search_chatting_detail);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Either extra may be missing. A null result shows the fallback header and stops at the
        // check below, while the keyword goes to the search and the highlighter as it is.
        final String filterText = getIntent().getStringExtra("filterString");
        final SealSearchConversationResult result = getIntent().getParcelableExtra("searchConversationResult");
        ((TextView) findViewById(R.id.tv_left)).setText(
                result != null && !TextUtils.isEmpty(result.getTitle()) ? result.getTitle() : "聊天记录");
        // The header is set before this check, so a screen without a usable result still shows a
        // title. With no conversation there is nothing to search, and the list never gets an
        // adapter.
        if (result == null || result.getConversation() == null) {
            return;
        }

        final Conversation conversation = result.getConversation();
        final ListView listView = (ListView) findViewById(R.id.lv_chatting_detail);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row opens the same conversation, whatever position was tapped. The chat is
                // titled with the raw result title, which can be empty even when the header shows
                // the fallback text.
                RongIM.getInstance().startConversation(SealSearchChattingDetailActivity.this,
                        conversation.getConversationType(), conversation.getTargetId(), result.getTitle());
            }
        });
        // The stored match count is passed as the number of messages to fetch, with 0 as the start
        // time. A failure only shows a toast and leaves the list empty.
        RongIMClient.getInstance().searchMessages(conversation.getConversationType(), conversation.getTargetId(),
                filterText, result.getMatchCount(), 0, new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        listView.setAdapter(new ArrayAdapter<Message>(SealSearchChattingDetailActivity.this, R.layout.item_search_group, messages) {
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                // Recycled rows carry no holder, so both text views are looked up
                                // and rewritten on each bind. The title line shows the same
                                // conversation name on every row.
                                if (convertView == null) {
                                    convertView = View.inflate(getContext(), R.layout.item_search_group, null);
                                }
                                ((TextView) convertView.findViewById(R.id.tv_item_search_group_title)).setText(result.getTitle());
                                ((TextView) convertView.findViewById(R.id.tv_item_search_group_content)).setText(
                                        SearchHighlighter.getInstance().getColoredChattingRecord(filterText, getItem(position).getContent()));
                                return convertView;
                            }
                        });
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Toast.makeText(SealSearchChattingDetailActivity.this, "搜索失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
