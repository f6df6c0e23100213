package com.jalriza.main.dowater.activity.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.entity.search.SealSearchConversationResult;
import com.jalriza.main.dowater.view.MvpActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * One conversation with several messages matching the keyword (extras "filterString",
 * "searchConversationResult", "flag"): its row shows the name and the number of matches, and a tap
 * opens the conversation.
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
        String filterText = getIntent().getStringExtra("filterString");
        SealSearchConversationResult result = getIntent().getParcelableExtra("searchConversationResult");
        ((TextView) findViewById(R.id.tv_left)).setText(
                result != null && !TextUtils.isEmpty(result.getTitle()) ? result.getTitle() : "聊天记录");

        List<SealSearchConversationResult> rows = new ArrayList<>();
        if (result != null && result.getConversation() != null) {
            rows.add(result);
        }
        ListView listView = (ListView) findViewById(R.id.lv_chatting_detail);
        listView.setAdapter(new ChatRecordsSearchActivity.ChatRecordsAdapter(this, filterText, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object object = parent.getItemAtPosition(position);
                if (object instanceof SealSearchConversationResult) {
                    SealSearchConversationResult item = (SealSearchConversationResult) object;
                    Conversation conversation = item.getConversation();
                    RongIM.getInstance().startConversation(SealSearchChattingDetailActivity.this,
                            conversation.getConversationType(), conversation.getTargetId(), item.getTitle());
                }
            }
        });
    }
}
