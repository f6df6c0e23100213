/*
 * Supplies push-message rows to a RecyclerView, each showing a title and a type badge styled by
 * message type, and reports taps and long presses to a listener. The adapter works directly on the
 * list passed to its constructor. refresh replaces its contents, loadMore appends, and deleteAll
 * empties it, and each one calls notifyDataSetChanged so every row is rebound. Click handlers are
 * attached during binding only when a listener has already been set.
 */
package com.jalriza.main.dowater.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.entity.push.PushBean;
import com.jalriza.main.dowater.service.UpdateService;

import java.util.List;

public class TestAdapter extends RecyclerView.Adapter<TestAdapter.ViewHolder> {
    private List<PushBean> items;

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        Button typeButton;
        /**
         * Captured when the holder is created so that rows with no known type can get this
         * background back after a recycled holder was styled orange or with the project drawable.
         */
        Drawable defaultBackground;

        public ViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_item_push_title);
            typeButton = (Button) view.findViewById(R.id.btn_item_push);
            defaultBackground = typeButton.getBackground();
        }
    }

    public TestAdapter(List<PushBean> list) {
        this.items = list;
    }

    /**
     * Fills the list in place, so the constructor's list object stays the one the adapter reads
     * from.
     */
    public void refresh(List<PushBean> list) {
        this.items.clear();
        this.items.addAll(list);
        this.notifyDataSetChanged();
    }

    public void loadMore(List<PushBean> list) {
        this.items.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * Returns null only when there is no list; a position outside the list makes List.get throw
     * IndexOutOfBoundsException.
     */
    public PushBean getItem(int position) {
        if (this.items != null) {
            return items.get(position);
        }
        return null;
    }

    public void deleteAll() {
        items.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public TestAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_push_system, parent, false);
        TestAdapter.ViewHolder holder = new TestAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final TestAdapter.ViewHolder holder, int position) {
        PushBean bean = items.get(position);
        if (bean != null) {
            holder.titleView.setText(bean.getTitle());
            // A null type is treated as an empty string so it falls through to the default branch.
            switch (bean.getType() != null ? bean.getType() : "") {
                case "System":
                    holder.typeButton.setText(R.string.system);
                    holder.typeButton.setBackgroundColor(ContextCompat.getColor(UpdateService.context, R.color.orange_ff9e05));
                    break;
                case "Project":
                    holder.typeButton.setText(R.string.demand_without_brackets);
                    holder.typeButton.setBackgroundResource(R.drawable.proj_online);
                    break;
                default:
                    // Clears text and background left over when this holder showed another row earlier.
                    holder.typeButton.setText("");
                    ViewCompat.setBackground(holder.typeButton, holder.defaultBackground);
                    break;
            }
        } else {
            // A null entry shows an error title and a plain badge, which resets anything left by a
            // recycled holder.
            holder.titleView.setText(R.string.message_error);
            holder.typeButton.setText("");
            ViewCompat.setBackground(holder.typeButton, holder.defaultBackground);
        }
        // The listener is read at bind time, so a listener set after rows are bound acts only on
        // rows bound later.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is read at click time, so the index reflects where the
                    // row is shown now, not where it was when bound.
                    int pos = holder.getLayoutPosition();
                    itemClickListener.onItemClick(holder.itemView, pos);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    itemClickListener.onItemLongClick(holder.itemView, pos);
                    // Returning true consumes the long press, so a normal click does not also
                    // fire.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return items != null ? items.size() : 0;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickLitener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
