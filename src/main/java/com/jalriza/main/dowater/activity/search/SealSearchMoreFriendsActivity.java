/*
 * Lists the contacts that matched a search keyword and opens a private chat on tap. onCreate
 * stores the keyword from the launching intent in a field, wraps the intent's contact list in an
 * inner BaseAdapter and installs the click listener. While binding each row, the adapter reads
 * that field to highlight the keyword in the shown name. The same nick-with-company string is
 * built for the row text and for the chat title, so the chat opened carries the name the row
 * displayed.
 */
package com.jalriza.main.dowater.activity.search;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.entity.chat.DWUser;
import com.jalriza.main.dowater.util.NickUtil;
import com.jalriza.main.dowater.util.SearchHighlighter;
import com.jalriza.main.dowater.view.MvpActivity;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * All contacts matching the keyword (extras "filterString", "filterFriendList"), the search
 * screen's "more" list; a tap opens the private chat, titled with the nick and company.
 */
public class SealSearchMoreFriendsActivity extends MvpActivity {
    /**
     * FriendsAdapter.getView reads this on every bind, so it must be assigned before the adapter
     * is set, which onCreate does.
     */
    private String filterText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seal_search_more_friends);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_left)).setText("联系人");
        filterText = getIntent().getStringExtra("filterString");
        List<DWUser> friends = getIntent().getParcelableArrayListExtra("filterFriendList");
        // A missing extra becomes an empty list, so the adapter reports zero rows instead of
        // failing on size().
        if (friends == null) {
            friends = new ArrayList<>();
        }
        ListView listView = (ListView) findViewById(R.id.lv_more_friends);
        listView.setAdapter(new FriendsAdapter(friends));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The parent asks the adapter's getItem for the row. The instanceof check skips
                // anything that is not a contact, including a null entry in the list.
                Object object = parent.getItemAtPosition(position);
                if (object instanceof DWUser) {
                    DWUser dwUser = (DWUser) object;
                    String nickWithCompany = NickUtil.convertNickWithCompany(dwUser.getNick(), dwUser.getCompany());
                    RongIM.getInstance().startPrivateChat(SealSearchMoreFriendsActivity.this, dwUser.getUserId(), nickWithCompany);
                }
            }
        });
    }

    /**
     * Serves rows straight from the list it was given. Row ids are the positions, not user ids.
     */
    private class FriendsAdapter extends BaseAdapter {
        private final List<DWUser> friends;

        FriendsAdapter(List<DWUser> friends) {
            this.friends = friends;
        }

        @Override
        public int getCount() {
            return friends.size();
        }

        @Override
        public DWUser getItem(int position) {
            return friends.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The recycled row holds no view holder, so the avatar and name views are found again
            // on each bind.
            if (convertView == null) {
                convertView = View.inflate(SealSearchMoreFriendsActivity.this, R.layout.item_search_private, null);
            }
            ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_item_search_private);
            TextView nameView = (TextView) convertView.findViewById(R.id.tv_item_search_private);
            DWUser user = getItem(position);
            String nickWithCompany = NickUtil.convertNickWithCompany(user.getNick(), user.getCompany());
            nameView.setText(SearchHighlighter.getInstance().getColoredName(filterText, nickWithCompany));
            // The default portrait is used both while loading and when the URL fails. A recycled
            // row therefore shows that image instead of the previous contact's picture.
            // DiskCacheStrategy.ALL keeps both the source and the resized image on disk.
            Glide.with(SealSearchMoreFriendsActivity.this)
                    .load(user.getPortrait())
                    .placeholder(R.drawable.de_default_portrait)
                    .error(R.drawable.de_default_portrait)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(avatar);
            return convertView;
        }
    }
}
