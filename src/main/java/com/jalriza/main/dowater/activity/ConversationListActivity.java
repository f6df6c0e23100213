/*
 * Decides where the user goes when this screen opens. A "rong" data URI carrying push=true, or a
 * RongIM connection in the DISCONNECTED state, leads to an IM token check and connect. Any other
 * case goes straight to MainActivity. With no token the user is sent to LoginActivity; otherwise a
 * loading dialog stays up while RongIM.connect runs, and the connect callbacks dismiss it.
 */
package com.jalriza.main.dowater.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.ui.TextLoadingDialog;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.view.MvpActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class ConversationListActivity extends MvpActivity {
    private static final  String TAG = ConversationListActivity.class.getSimpleName();
    /**
     * Shown by checkTokenAndConnect and dismissed by each of the three connect callbacks.
     */
    private TextLoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_list);
        Logger.info("aaa " + ConversationListActivity.class.getSimpleName(), "ConversationListActivity$onCreate()方法被调用");
        loadingDialog = new TextLoadingDialog(this);
        Intent intent = getIntent();

        // getData() is dereferenced without a check, so the launching intent must carry a data
        // URI.
        if ("rong".equals(intent.getData().getScheme()) && (intent.getData().getQueryParameter("push") != null)) {
            // A push URI whose push value is anything other than "true", such as "false", neither
            // connects nor redirects, so the activity stays on its own layout.
            if ("true".equals(intent.getData().getQueryParameter("push"))) {
                checkTokenAndConnect();
            }
        } else if(RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)){
            //判断是否已连接
            checkTokenAndConnect();
        }else{
            // Reached when the URI is not a rong push link and the connection status is anything
            // but DISCONNECTED, including connecting states.
            startActivity( new Intent(this, MainActivity.class));
            finish();
        }
    }

    private void checkTokenAndConnect(){
        String token = HApplication.getmContext().getLoginResult().getIM().getToken();
        // TextUtils.isEmpty treats both null and "" as a missing token.
        if (TextUtils.isEmpty(token)){
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }else {
            // The isShowing check keeps a repeated call from showing the dialog twice.
            if (loadingDialog != null && !loadingDialog.isShowing()){
                loadingDialog.show();
            }
            connectToIm(token);
        }
    }
    private void connectToIm(String token) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                // On a rejected token or an error, the dialog closes but the activity stays open
                // with no redirect.
                Logger.error(TAG, "---onTokenIncorrect--");
                if (loadingDialog != null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String s) {
                Logger.info(TAG, "---onSuccess--" + s);
                if (loadingDialog != null){
                    loadingDialog.dismiss();
                }
                // Only a successful connect moves on to MainActivity; the other two callbacks only
                // log and dismiss the dialog.
                startActivity( new Intent(ConversationListActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Logger.error(TAG, "---onError--" + errorCode);
                if (loadingDialog != null){
                    loadingDialog.dismiss();
                }
            }
        });

    }

}
