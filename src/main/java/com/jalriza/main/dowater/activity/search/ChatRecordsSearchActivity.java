/*
 * Shows matched conversations and opens one when tapped. onCreate picks the mode: a passed list is
 * shown at once; otherwise every change to the input box calls search, which asks RongIMClient and
 * hands the answer to showRecords. showRecords converts the results with
 * MainSearchActivity.convertSearchResult and sets a fresh adapter each time. Drawing a row looks
 * up its conversation in the local tables and writes the title into the result, which
 * openChatRecord passes on when the row is tapped. filterText holds the current keyword: search
 * uses it to drop late answers, and each adapter and the detail screen use it for highlighting.
 */
package com.jalriza.main.dowater.activity.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.db.DWGroupDao;
import com.jalriza.main.dowater.db.DWUserDao;
import com.jalriza.main.dowater.db.DbManager;
import com.jalriza.main.dowater.entity.chat.DWGroup;
import com.jalriza.main.dowater.entity.chat.DWUser;
import com.jalriza.main.dowater.entity.search.SealSearchConversationResult;
import com.jalriza.main.dowater.util.NickUtil;
import com.jalriza.main.dowater.util.SearchHighlighter;
import com.jalriza.main.dowater.view.MvpActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.SearchConversationResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录搜索: every conversation whose messages match the keyword. Started with "filterString"
 * and "conversationRecords" it lists those results (the search screen's "more"); started without
 * them it searches the chat by its own input box. A conversation with one match opens the chat,
 * one with several opens SealSearchChattingDetailActivity, as on the search screen.
 */
public class ChatRecordsSearchActivity extends MvpActivity {
    private ListView listView;
    /**
     * The keyword behind the shown list; search overwrites it before querying so a late answer can
     * be recognised.
     */
    private String filterText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_records_search);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_left)).setText("聊天记录");
        listView = (ListView) findViewById(R.id.lv_chat_records_search);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object object = parent.getItemAtPosition(position);
                // Rows of any other type are ignored.
                if (object instanceof SealSearchConversationResult) {
                    openChatRecord(ChatRecordsSearchActivity.this, filterText, (SealSearchConversationResult) object);
                }
            }
        });

        EditText searchEditText = (EditText) findViewById(R.id.et_chat_records_search);
        // In the passed-list mode the keyword only highlights; with no passed list it stays as
        // given until the first keystroke replaces it.
        filterText = getIntent().getStringExtra("filterString");
        ArrayList<SearchConversationResult> records = getIntent().getParcelableArrayListExtra("conversationRecords");
        if (records != null) {
            searchEditText.setVisibility(View.GONE);
            showRecords(records);
        } else {
            searchEditText.setVisibility(View.VISIBLE);
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every change of the text starts a new query; nothing waits for typing to
                    // pause.
                    search(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    /**
     * Asks the chat for conversations of text, image-text and file messages matching the keyword,
     * as the search screen does. An answer for an older keyword is dropped.
     */
    private void search(final String keyword) {
        // Setting the keyword before the async call lets the callbacks compare: after typing "ab"
        // then "abc", a late answer for "ab" no longer equals filterText and is dropped.
        filterText = keyword;
        // An empty box clears the list without asking the chat.
        if (TextUtils.isEmpty(keyword)) {
            showRecords(new ArrayList<SearchConversationResult>());
            return;
        }
        RongIMClient.getInstance().searchConversations(keyword,
                new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP},
                new String[]{"RC:TxtMsg", "RC:ImgTextMsg", "RC:FileMsg"},
                new RongIMClient.ResultCallback<List<SearchConversationResult>>() {
                    @Override
                    public void onSuccess(List<SearchConversationResult> list) {
                        // Answers that arrive after the screen began finishing are dropped as
                        // well.
                        if (keyword.equals(filterText) && !isFinishing()) {
                            showRecords(list);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        if (keyword.equals(filterText) && !isFinishing()) {
                            // A failed search shows an empty list rather than keeping the previous
                            // results.
                            showRecords(new ArrayList<SearchConversationResult>());
                        }
                    }
                });
    }

    private void showRecords(List<SearchConversationResult> records) {
        // Each adapter keeps the keyword current at this moment, so a list is always highlighted
        // with the keyword that produced it.
        listView.setAdapter(new ChatRecordsAdapter(this, filterText, MainSearchActivity.convertSearchResult(records)));
    }

    /**
     * One match opens the conversation with the title the row was drawn with; several open the
     * list of this conversation's matches.
     */
    static void openChatRecord(Activity activity, String filterText, SealSearchConversationResult result) {
        Conversation conversation = result.getConversation();
        // Exactly one match opens the conversation itself; zero or several go to the detail
        // screen.
        if (result.getMatchCount() == 1) {
            // The title was written into the result when its row was drawn; it is null when the
            // local tables had no name.
            RongIM.getInstance().startConversation(activity, conversation.getConversationType(), conversation.getTargetId(), result.getTitle());
        } else {
            Intent intent = new Intent(activity, SealSearchChattingDetailActivity.class);
            intent.putExtra("filterString", filterText);
            intent.putExtra("searchConversationResult", result);
            intent.putExtra("flag", 1);
            activity.startActivity(intent);
        }
    }

    /**
     * Rows of matched conversations, drawn as on the search screen: the partner's or the group's
     * name and picture from the local tables, then the highlighted message for one match or the
     * number of matches. Drawing a row writes its id, title and portrait into the item.
     */
    static class ChatRecordsAdapter extends BaseAdapter {
        private final Context context;
        private final String filterText;
        private final List<SealSearchConversationResult> items;

        ChatRecordsAdapter(Context context, String filterText, List<SealSearchConversationResult> items) {
            this.context = context;
            this.filterText = filterText;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public SealSearchConversationResult getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, and every view in it is set below, so nothing from its
            // earlier item remains.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_search_group, null);
            }
            ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_item_search_group);
            TextView titleView = (TextView) convertView.findViewById(R.id.tv_item_search_group_title);
            TextView contentView = (TextView) convertView.findViewById(R.id.tv_item_search_group_content);

            SealSearchConversationResult result = getItem(position);
            Conversation conv = result.getConversation();
            String title = null;
            String portrait = null;
            if (conv.getConversationType() == Conversation.ConversationType.PRIVATE) {
                // unique() gives null when no row matches and throws when more than one does.
                DWUser dwUser = DbManager.getInstance().getSession().getDWUserDao().queryBuilder()
                        .where(DWUserDao.Properties.userId.eq(conv.getTargetId())).unique();
                if (dwUser != null) {
                    result.setId(dwUser.getUserId());
                    title = NickUtil.convertNickWithCompany(dwUser.getNick(), dwUser.getCompany());
                    portrait = dwUser.getPortrait();
                } else if (conv.getTargetId().equals(HApplication.getmContext().getCurrentId())) {
                    result.setId(conv.getTargetId());
                    title = HApplication.getmContext().getNick();
                    portrait = HApplication.getmContext().getPortUrl();
                }
            } else if (conv.getConversationType() == Conversation.ConversationType.GROUP) {
                DWGroup dwGroup = DbManager.getInstance().getSession().getDWGroupDao().queryBuilder()
                        .where(DWGroupDao.Properties.id.eq(conv.getTargetId())).unique();
                if (dwGroup != null) {
                    result.setId(dwGroup.getId());
                    title = dwGroup.getName();
                    portrait = dwGroup.getIcon();
                }
            }
            // Written back even when null, so a row without a local match clears any title left
            // from an earlier draw of the same item.
            result.setTitle(title);
            result.setPortraitUri(portrait);
            titleView.setText(title);
            Glide.with(context)
                    .load(portrait)
                    .placeholder(R.drawable.de_default_portrait)
                    .error(R.drawable.de_default_portrait)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(avatar);

            if (result.getMatchCount() == 1) {
                // A single match shows its message with the keyword coloured.
                contentView.setText(SearchHighlighter.getInstance().getColoredChattingRecord(filterText, conv.getLatestMessage()));
            } else {
                // Several matches show only their count, filled into the string resource.
                contentView.setText(context.getString(R.string.search_item_chat_records, result.getMatchCount()));
            }
            return convertView;
        }
    }
}
