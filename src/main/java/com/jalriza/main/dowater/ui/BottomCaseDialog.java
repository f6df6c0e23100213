/*
 * Bottom sheet with five case actions. onCreate inflates the layout, looks up the five text
 * entries, makes this dialog their click handler, then stretches the window full width along the
 * bottom of the screen. Each tap calls the matching CaseDialogListener method and then dismisses
 * the dialog. onClick calls the listener without a null check, so setOnDialogClickListener must be
 * called before any entry can be tapped.
 */
package com.jalriza.main.dowater.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalriza.main.dowater.R;

public class BottomCaseDialog extends Dialog implements View.OnClickListener {
    /**
     * Receives the five actions; the constructor leaves it unset, so only setOnDialogClickListener
     * fills it.
     */
    private CaseDialogListener listener;

    private TextView tvSeeCompany;
    private TextView tvBrowse;
    private TextView tvComplain;
    private TextView tvCollect;
    private TextView tvShareWx;

    public void setOnDialogClickListener(CaseDialogListener listener) {
        this.listener = listener;
    }

    public BottomCaseDialog(Activity activity) {
        // Uses the ConversationDialog style, which the other dialogs in this package also use.
        super(activity, R.style.ConversationDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_bottom_case);
        // Views must be looked up before setListeners attaches this dialog to them; in the other
        // order the listener calls would hit null fields.
        initViews();
        setListeners();
        setWindowLayout();
        setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        tvShareWx = (TextView) findViewById(R.id.tv_share_wx);
        tvCollect = (TextView) findViewById(R.id.tv_collect);
        tvBrowse = (TextView) findViewById(R.id.tv_browse);
        tvComplain = (TextView) findViewById(R.id.tv_complain);
        tvSeeCompany = (TextView) findViewById(R.id.tv_see_company);
    }

    private void setListeners() {
        tvShareWx.setOnClickListener(this);
        tvCollect.setOnClickListener(this);
        tvBrowse.setOnClickListener(this);
        tvComplain.setOnClickListener(this);
        tvSeeCompany.setOnClickListener(this);
    }

    private void setWindowLayout() {
        Window dialogWindow = this.getWindow();
        View decorView = dialogWindow.getDecorView();
        // Clearing the decor padding lets the content reach the window's side edges. MATCH_PARENT
        // width and BOTTOM gravity then pin it as a full-width sheet at the bottom, and its height
        // follows the content.
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp;
        lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        // Each branch forwards to one listener method and then dismisses, so the sheet closes
        // after any chosen action. Unlisted ids fall through and leave it open.
        switch (view.getId()) {
            case R.id.tv_share_wx:
                //微信分享
                listener.onShare();
                this.dismiss();
                break;
            case R.id.tv_collect:
                //收藏
                listener.onCollect();
                this.dismiss();
                break;
            case R.id.tv_browse:
                //浏览
                listener.onBrowse();
                this.dismiss();
                break;
            case R.id.tv_complain:
                //举报
                listener.onComplain();
                this.dismiss();
                break;
            case R.id.tv_see_company:
                //查看公司
                listener.onSeeCompany();
                this.dismiss();
                break;

        }
    }

    /**
     * Host callbacks, one per entry. Each is invoked from onClick just before the dialog dismisses
     * itself.
     */
    public interface CaseDialogListener {
        //分享
        void onShare();

        //收藏
        void onCollect();

        //浏览
        void onBrowse();

        //举报
        void onComplain();

        //查看公司
        void onSeeCompany();
    }

}
