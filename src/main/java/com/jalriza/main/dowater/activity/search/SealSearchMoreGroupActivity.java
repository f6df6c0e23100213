/*
 * Lists the groups that matched a search keyword and opens the tapped group's chat. onCreate
 * stores the keyword in a field, builds GroupsAdapter over the group list from the intent and
 * installs the click listener. GroupsAdapter reads that field to highlight the keyword in each
 * group name. Rows use the same item layout as the conversation search rows, with its second text
 * line hidden here.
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
import com.jalriza.main.dowater.entity.chat.DWGroup;
import com.jalriza.main.dowater.util.SearchHighlighter;
import com.jalriza.main.dowater.view.MvpActivity;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * All groups matching the keyword (extras "filterString", "filterGroupNameList"), the search
 * screen's "more" list; a tap opens the group chat.
 */
public class SealSearchMoreGroupActivity extends MvpActivity {
    /**
     * GroupsAdapter.getView reads this when highlighting names. It is assigned in onCreate before
     * the adapter is attached.
     */
    private String filterText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seal_search_more_group);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_left)).setText("群组");
        filterText = getIntent().getStringExtra("filterString");
        List<DWGroup> groups = getIntent().getParcelableArrayListExtra("filterGroupNameList");
        // A missing extra yields an empty list, so the adapter reports zero rows.
        if (groups == null) {
            groups = new ArrayList<>();
        }
        ListView listView = (ListView) findViewById(R.id.lv_more_groups);
        listView.setAdapter(new GroupsAdapter(groups));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object object = parent.getItemAtPosition(position);
                if (object instanceof DWGroup) {
                    DWGroup group = (DWGroup) object;
                    // The group's id becomes the chat target and its name the chat title. The
                    // keyword plays no part in the chat that opens.
                    RongIM.getInstance().startGroupChat(SealSearchMoreGroupActivity.this, group.getId(), group.getName());
                }
            }
        });
    }

    /**
     * Serves rows straight from the list it was given, using the position as the row id.
     */
    private class GroupsAdapter extends BaseAdapter {
        private final List<DWGroup> groups;

        GroupsAdapter(List<DWGroup> groups) {
            this.groups = groups;
        }

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public DWGroup getItem(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The recycled row carries no holder, so its views are found again on every bind.
            if (convertView == null) {
                convertView = View.inflate(SealSearchMoreGroupActivity.this, R.layout.item_search_group, null);
            }
            ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_item_search_group);
            TextView titleView = (TextView) convertView.findViewById(R.id.tv_item_search_group_title);
            TextView contentView = (TextView) convertView.findViewById(R.id.tv_item_search_group_content);
            DWGroup group = getItem(position);
            titleView.setText(SearchHighlighter.getInstance().getColoredName(filterText, group.getName()));
            // The shared layout's content line is hidden on every bind, so only the highlighted
            // name and the icon show.
            contentView.setVisibility(View.GONE);
            // Placeholder and error both use the default portrait. A row with a missing or failing
            // icon URL shows that image rather than another group's icon.
            Glide.with(SealSearchMoreGroupActivity.this)
                    .load(group.getIcon())
                    .placeholder(R.drawable.de_default_portrait)
                    .error(R.drawable.de_default_portrait)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(avatar);
            return convertView;
        }
    }
}
