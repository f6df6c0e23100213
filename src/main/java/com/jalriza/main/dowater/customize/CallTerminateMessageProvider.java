/*
 * Renders call-ended messages in the chat list as a single text bubble with a call icon, and
 * handles taps on them. newView inflates the view and stores a CallViewHolder in its tag, which
 * bindView reads back on every bind. bindView picks the bubble side from the message direction,
 * the text from the disconnect reason, and the icon from the media type, the direction string and,
 * for audio, whether the call was hung up. A tap redials the same target unless a call is active,
 * and a long press offers deletion.
 */
package com.jalriza.main.dowater.customize;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;

import io.rong.callkit.CallEndMessageItemProvider;
import io.rong.callkit.RongCallAction;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.AutoLinkTextView;
import io.rong.imlib.model.Message;

/**
 * Description: 融云自带视频通话消息显示
 */
@ProviderTag(messageContent = CallSTerminateMessage.class, showProgress = false, showReadState = true, showSummaryWithName = false, showWarning = false)
public class CallTerminateMessageProvider extends CallEndMessageItemProvider {


    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Inflating with a null parent means the root's layout params from the XML are not applied
        // here. The list adapter attaches the view later.
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_text_message, null);

        CallViewHolder holder = new CallViewHolder();
        holder.contentText = (AutoLinkTextView) view.findViewById(android.R.id.text1);
        // bindView casts this tag back to CallViewHolder, so every view passed to bindView must
        // come from newView.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, CallSTerminateMessage content, UIMessage message) {
        CallViewHolder holder = (CallViewHolder) v.getTag();

        // When the message or content is null the method returns before touching the views. A
        // recycled view then keeps the text, bubble and icon from its previous bind.
        if (message == null || content == null) {
            return;
        }

        // Sent messages get the right-hand bubble with white text; every other direction gets the
        // left bubble with text_color. Colors are resolved through the application instance, not
        // the view's context.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.contentText.setBackgroundResource(R.drawable.rc_ic_bubble_right);
            holder.contentText.setTextColor(ContextCompat.getColor(HApplication.instance, R.color.white));
        } else {
            holder.contentText.setTextColor(ContextCompat.getColor(HApplication.instance, R.color.text_color));
            holder.contentText.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }

        RongCallCommon.CallMediaType mediaType = content.getMediaType();
        String direction = content.getDirection();
        // The text starts empty, so a reason not covered by the switch below shows an empty
        // bubble.
        String text = "";

        switch (content.getReason()) {
            case CANCEL:
                text = v.getResources().getString(R.string.rc_voip_mo_cancel);
                break;
            case REJECT:
                text = v.getResources().getString(R.string.rc_voip_mo_reject);
                break;
            case NO_RESPONSE:
            // BUSY_LINE shares the no-response text rather than having its own string.
            case BUSY_LINE:
                text = v.getResources().getString(R.string.rc_voip_mo_no_response);
                break;
            case REMOTE_BUSY_LINE:
                text = v.getResources().getString(R.string.rc_voip_mt_busy);
                break;
            case REMOTE_CANCEL:
                text = v.getResources().getString(R.string.rc_voip_mt_cancel);
                break;
            case REMOTE_REJECT:
                text = v.getResources().getString(R.string.rc_voip_mt_reject);
                break;
            case REMOTE_NO_RESPONSE:
                text = v.getResources().getString(R.string.rc_voip_mt_no_response);
                break;
            case HANGUP:
            case REMOTE_HANGUP:
                // Only a hang-up by either side shows a duration. The extra field is appended
                // directly after the localized label, with no separator added.
                text = v.getResources().getString(R.string.rc_voip_call_time_length) + content.getExtra();
                break;
            case NETWORK_ERROR:
            case REMOTE_NETWORK_ERROR:
                text = v.getResources().getString(R.string.rc_voip_call_interrupt);
                break;
        }

        holder.contentText.setText(text);
        // The padding is in pixels, so the gap between text and icon does not scale with screen
        // density.
        holder.contentText.setCompoundDrawablePadding(15);

        // Video calls use the same icon whatever the reason. Audio calls below also switch between
        // a connected icon and a cancelled icon. The media type must be non-null, because it is
        // dereferenced here.
        if (mediaType.equals(RongCallCommon.CallMediaType.VIDEO)) {
            // Only the exact string "MO" puts the icon on the right. Null or any other value takes
            // the left branch.
            if (direction != null && "MO".equals(direction)) {
                Drawable imgright = ContextCompat.getDrawable(v.getContext(), R.drawable.rc_voip_video_right);
                // setCompoundDrawables draws with the drawable's current bounds, unlike
                // setCompoundDrawablesWithIntrinsicBounds. Without this setBounds call the icon
                // would have zero size.
                imgright.setBounds(0, 0, imgright.getIntrinsicWidth(), imgright.getIntrinsicHeight());
                holder.contentText.setCompoundDrawables(null, null, imgright, null);
            } else {
                Drawable imgleft = ContextCompat.getDrawable(v.getContext(), R.drawable.rc_voip_video_left);
                imgleft.setBounds(0, 0, imgleft.getIntrinsicWidth(), imgleft.getIntrinsicHeight());
                holder.contentText.setCompoundDrawables(imgleft, null, null, null);
            }

        } else {
            if (direction != null && "MO".equals(direction)) {
                Drawable imgright = null;
                // HANGUP and REMOTE_HANGUP, the same two reasons that show a duration, select the
                // connected icon. Every other reason selects the cancel icon.
                if (content.getReason().equals(RongCallCommon.CallDisconnectedReason.HANGUP) ||
                        content.getReason().equals(RongCallCommon.CallDisconnectedReason.REMOTE_HANGUP)) {
                    imgright = ContextCompat.getDrawable(v.getContext(), R.drawable.rc_voip_audio_right_connected);
                } else {
                    imgright = ContextCompat.getDrawable(v.getContext(), R.drawable.rc_voip_audio_right_cancel);
                }
                imgright.setBounds(0, 0, imgright.getIntrinsicWidth(), imgright.getIntrinsicHeight());
                holder.contentText.setCompoundDrawables(null, null, imgright, null);
            } else {
                Drawable imgleft = null;
                if (content.getReason().equals(RongCallCommon.CallDisconnectedReason.HANGUP) ||
                        content.getReason().equals(RongCallCommon.CallDisconnectedReason.REMOTE_HANGUP)) {
                    imgleft = ContextCompat.getDrawable(v.getContext(), R.drawable.rc_voip_audio_left_connected);
                } else {
                    imgleft = ContextCompat.getDrawable(v.getContext(), R.drawable.rc_voip_audio_left_cancel);
                }

                imgleft.setBounds(0, 0, imgleft.getIntrinsicWidth(), imgleft.getIntrinsicHeight());
                holder.contentText.setCompoundDrawables(imgleft, null, null, null);
            }
        }

    }

    @Override
    public Spannable getContentSummary(CallSTerminateMessage data) {
        // AUDIO gives the audio summary. Any other media type, VIDEO included, gives the video
        // summary.
        return data.getMediaType().equals(RongCallCommon.CallMediaType.AUDIO) ? new SpannableString(RongContext.getInstance().getString(R.string.rc_voip_message_audio)) : new SpannableString(RongContext.getInstance().getString(R.string.rc_voip_message_video));
    }

    @Override
    public void onItemClick(View view, int position, CallSTerminateMessage content, UIMessage message) {
        RongCallSession profile = RongCallClient.getInstance().getCallSession();
        // A session whose active time is above zero blocks a new call and shows a toast. A session
        // with zero active time, or no session at all, lets the tap place the call.
        if (profile != null && profile.getActiveTime() > 0L) {
            Toast.makeText(view.getContext(), view.getContext().getString(R.string.rc_voip_call_start_fail), Toast.LENGTH_SHORT).show();
        } else {
            // The action string selects the single-video or single-audio call screen according to
            // the stored media type.
            String callActionName = content.getMediaType().equals(RongCallCommon.CallMediaType.VIDEO) ? "io.rong.intent.action.voip.SINGLEVIDEO" : "io.rong.intent.action.voip.SINGLEAUDIO";
            Intent intent = new Intent(callActionName);
            // Limiting the intent to this app's package keeps another app's activity with the same
            // action from receiving it.
            intent.setPackage(view.getContext().getPackageName());
            // The conversation type name is lower-cased, and the target id comes from the tapped
            // message. The call action marks this as an outgoing call.
            intent.putExtra("conversationType", message.getConversationType().getName().toLowerCase());
            intent.putExtra("targetId", message.getTargetId());
            intent.putExtra("callAction", RongCallAction.ACTION_OUTGOING_CALL.getName());
            view.getContext().startActivity(intent);
        }
    }

    @Override
    public void onItemLongClick(View view, int position, CallSTerminateMessage content, final UIMessage message) {
        String[] items = new String[]{view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete)};
        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                // The menu has one entry, so index 0 is the only option that deletes. The message
                // is deleted by id, and a null callback means no result is handled.
                if (which == 0) {
                    RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                }

            }
        }).show();
    }

    /**
     * Caches the text view so that each bind avoids a findViewById lookup.
     */
    private static class CallViewHolder {
        AutoLinkTextView contentText;
    }
}
