/*
 * Supplies rows for an AdapterView from a list of SeeCase, each row being one TextView that shows
 * the item's name. getView inflates a row only when no recycled view is passed in. It keeps that
 * row's TextView in a ViewHolder stored as the view's tag, so recycled rows skip findViewById.
 */
package com.jalriza.main.dowater.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.entity.techdetails.SeeCase;

import java.util.List;

public class SeeCaseAdapter2 extends BaseAdapter {

	private List<SeeCase> items;
	private LayoutInflater inflater;

	public SeeCaseAdapter2(Context context, List<SeeCase> items) {
		super();
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public SeeCase getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids stay stable only while the list order does not
		// change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_chat_popupwindow, parent, false);
			viewHolder.text = (TextView) convertView.findViewById(R.id.tv_item_chat_popupwindow);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		SeeCase item = getItem(position);

		// Setting empty text for a null item or an empty name stops a recycled row from still
		// showing the previous item's name.
		if (item != null) {
			String name = item.getName();
			viewHolder.text.setText(TextUtils.isEmpty(name) ? "" : name);
		} else {
			viewHolder.text.setText("");
		}

		return convertView;
	}

	class ViewHolder{
		TextView text;
	}

}
