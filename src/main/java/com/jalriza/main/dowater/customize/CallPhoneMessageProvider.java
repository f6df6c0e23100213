/*
 * Draws and handles the chat bubble for CallPhoneMessage. newView inflates a text-message layout
 * with the fixed hang-up text and keeps the context it was given. bindView picks the bubble side,
 * text colour and phone icon from whether the message was sent or received. onItemClick chooses
 * which number to offer and passes it to showCallDialog, which starts a direct call only if
 * CALL_PHONE permission is already granted. A long press offers a single delete option, and the
 * conversation summary is the fixed text [电话直连].
 */
package com.jalriza.main.dowater.customize;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.util.SingleToast;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.AutoLinkTextView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = CallPhoneMessage.class, showWarning = false,showProgress = false,showSummaryWithName = false)
public class CallPhoneMessageProvider extends IContainerItemProvider.MessageProvider<CallPhoneMessage> {

    /**
     * Set by newView and read by bindView and onItemClick, so those two only work after newView
     * has run at least once on this provider.
     */
    private Context context;

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        this.context = context;
        // The text is set once here and never changed in bindView, so every bubble shows the same
        // line whatever the message holds.
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_text_message, null);

        ViewHolder holder = new ViewHolder();
        holder.textView = (AutoLinkTextView) view.findViewById(android.R.id.text1);
        holder.textView.setText("电话直连已挂断");
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, CallPhoneMessage content, UIMessage message) {
        // The holder comes from the tag set in newView and is fetched before the null check below.
        ViewHolder holder = (ViewHolder) v.getTag();

        if (message == null || content == null){ return;}

        // Sent messages get the right-hand bubble, white text and the icon on the right; every
        // other direction gets the left bubble and the icon on the left.
        if(message.getMessageDirection() == Message.MessageDirection.SEND){
            holder.textView.setBackgroundResource(R.drawable.rc_ic_bubble_right);
            holder.textView.setTextColor(ContextCompat.getColor(context,R.color.white));

            Drawable audiorightDrawable = ContextCompat.getDrawable(v.getContext(), R.drawable.rc_call_audio_right);
            // setCompoundDrawables, unlike its WithIntrinsicBounds variant, needs explicit bounds,
            // so the drawable is sized to its own intrinsic width and height.
            audiorightDrawable.setBounds( 0, 0, audiorightDrawable.getIntrinsicWidth(), audiorightDrawable.getIntrinsicHeight() );
            holder.textView.setCompoundDrawables(null, null, audiorightDrawable, null);
        }else {
            holder.textView.setBackgroundResource(R.drawable.rc_ic_bubble_left);
            holder.textView.setTextColor(ContextCompat.getColor(context,R.color.text_color));

            Drawable audioleftDrawable = ContextCompat.getDrawable(v.getContext(), R.drawable.rc_call_audio_left);
            audioleftDrawable.setBounds( 0, 0, audioleftDrawable.getIntrinsicWidth(), audioleftDrawable.getIntrinsicHeight() );
            holder.textView.setCompoundDrawables(audioleftDrawable, null, null, null);//插入图片显示
        }
        // setCompoundDrawablePadding takes pixels, so 15 here means 15 px.
        holder.textView.setCompoundDrawablePadding(15);
    }

    @Override
    public Spannable getContentSummary(CallPhoneMessage data) {
        return new SpannableString("[电话直连]");
    }

    @Override
    public void onItemClick(View view, int position, CallPhoneMessage content, UIMessage message) {
        if (content != null){
            String phoneStr = content.getPhone();//消息中的号码，有可能没值
            String receivePhone = content.getReceivePhone();
            String sendPhone = content.getSendPhone();
            // The logged-in user's own number, used to work out which side of the call they were
            // on when the message has no phone value.
            String mMobile = HApplication.getmContext().getPhone();

            //指定账号：拨打服务号码之外的一方
            if ("1A85D4E6-D69B-408B-9539-BC9BC97900CB".equalsIgnoreCase(HApplication.getmContext().getCurrentId())){
                if (!TextUtils.isEmpty(sendPhone) && !TextUtils.isEmpty(receivePhone)){
                    if ("4001234567".equals(receivePhone)){
                        showCallDialog(sendPhone,context);
                    }else if ("4001234567".equals(sendPhone)){
                        showCallDialog(receivePhone,context);
                    }
                }
            }else {//其他账号
                // For other accounts the message's own phone field wins. Otherwise the user's
                // number is matched against the receiver first, then the sender, and the opposite
                // side is offered; for example, if mMobile equals receivePhone, sendPhone is
                // shown. If nothing matches or the user's number is empty, a failure toast
                // appears.
                if (!TextUtils.isEmpty(phoneStr)){
                    showCallDialog(phoneStr,context);
                }else if (!TextUtils.isEmpty(mMobile)){
                    if (mMobile.equals(receivePhone)){
                        showCallDialog(sendPhone,context);
                    }else if (mMobile.equals(sendPhone)){
                        showCallDialog(receivePhone,context);
                    }else {
                        SingleToast.showToast(context,context.getString(R.string.get_phone_failed));
                    }
                }else {
                    SingleToast.showToast(context,context.getString(R.string.get_phone_failed));
                }
            }
        }
    }

    /**
     * Confirmation dialog that shows the number. ACTION_CALL dials without going through the
     * dialer screen, so the intent is started only when CALL_PHONE is granted, and pressing call
     * otherwise just closes the dialog. The context must be able to host a dialog.
     */
    private void showCallDialog(final String phone,final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(phone);
        builder.setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    context.startActivity(intent);
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onItemLongClick(View view, int position, CallPhoneMessage content, final UIMessage message) {
        String[] items;
        // The list has a single item, so index 0 is the delete choice.
        items = new String[]{view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete)};
        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                if (which == 0) {
                    // Deletes only this message by its local id; passing a null callback means the
                    // result is not observed.
                    RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                }
            }
        }).show();
    }

    /**
     * Caches the one text view so bindView can reuse it without looking it up again.
     */
    private class ViewHolder {
        AutoLinkTextView textView;
    }

}
