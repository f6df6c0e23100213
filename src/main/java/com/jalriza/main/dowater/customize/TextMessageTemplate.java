/*
 * Renders plain text chat messages in the RongIM conversation view through its message provider
 * interface. newView inflates the bubble and stores a holder in the view's tag. bindView runs for
 * each message, including on recycled views, and reads that holder to colour and fill the text.
 * getContentSummary supplies the text used as the conversation preview. The long-press handler
 * acts on the message its row shows.
 */
package com.jalriza.main.dowater.customize;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalriza.main.dowater.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.AutoLinkTextView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * The app's bubble for plain text messages, in place of the kit's: right-hand bubble with white
 * text for sent messages, left-hand bubble for received ones; a long press offers copy and delete.
 */
@ProviderTag(messageContent = TextMessage.class, showReadState = true)
public class TextMessageTemplate extends IContainerItemProvider.MessageProvider<TextMessage> {

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // The view is inflated without a parent. bindView expects the holder set as its tag, so
        // the layout must keep the android.R.id.text1 id.
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_text_message, null);
        ViewHolder holder = new ViewHolder();
        holder.textView = (AutoLinkTextView) view.findViewById(android.R.id.text1);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, TextMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // The holder is fetched before this check. A null message or content returns early, which
        // leaves a recycled view showing its earlier text and bubble.
        if (message == null || content == null) {
            return;
        }
        // Any direction other than SEND, which means received messages, gets the left bubble and
        // the app's text colour.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.textView.setBackgroundResource(R.drawable.rc_ic_bubble_right);
            holder.textView.setTextColor(ContextCompat.getColor(v.getContext(), R.color.white));
        } else {
            holder.textView.setBackgroundResource(R.drawable.rc_ic_bubble_left);
            holder.textView.setTextColor(ContextCompat.getColor(v.getContext(), R.color.text_color));
        }
        holder.textView.setText(content.getContent());
    }

    @Override
    public Spannable getContentSummary(TextMessage data) {
        // A null message or null text gives an empty summary rather than a null Spannable.
        if (data == null || data.getContent() == null) {
            return new SpannableString("");
        }
        return new SpannableString(data.getContent());
    }

    /**
     * A tap does nothing; only the long press has actions.
     */
    @Override
    public void onItemClick(View view, int position, TextMessage content, UIMessage message) {
    }

    @Override
    public void onItemLongClick(final View view, int position, final TextMessage content, final UIMessage message) {
        String[] items = new String[]{view.getContext().getResources().getString(R.string.copy_message),
                view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete)};
        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                // which is the index into items, so 0 is copy and 1 is delete. Reordering the
                // array means changing these checks too.
                if (which == 0) {
                    ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard != null && content != null) {
                        // The clip has no label and holds the plain message text.
                        clipboard.setPrimaryClip(ClipData.newPlainText(null, content.getContent()));
                    }
                } else if (which == 1) {
                    // Deletes only this message, by its id. The callback is null, so a failure is
                    // not reported here.
                    RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                }
            }
        }).show();
    }

    private static class ViewHolder {
        AutoLinkTextView textView;
    }
}
