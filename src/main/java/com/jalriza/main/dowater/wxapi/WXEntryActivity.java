/*
 * Receives WeChat Open SDK callbacks. onCreate hands its launch intent to the app-wide API with
 * itself as event handler, and the SDK then calls onReq or onResp. Requests are only logged.
 * onResp maps the result code to a message, shows it in a long toast and closes the activity.
 */
package com.jalriza.main.dowater.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.util.Logger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
        Logger.info("aaa WXEntryActivity", "onCreate");
        // handleIntent reads the SDK data in the intent and calls back onReq or onResp on this
        // activity.
        HApplication.getmContext().getApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Logger.info("aaa WXEntryActivity", "onReq");
    }

    /**
     * Stores the new intent so that later getIntent calls return it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Logger.info("aaa WXEntryActivity", "onNewIntent");
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onResp(BaseResp baseresp) {
        Logger.info("aaa WXEntryActivity", "onResp");
        Logger.info("aaa WXEntryActivity", "baseresp.getType = " + baseresp.getType());
        // Every switch branch assigns a message, so this empty value is always replaced.
        String result = "";
        Logger.info("aaa", "errCode = " + baseresp.errCode);
        // Success, user cancel, denied authorization and unsupported each get their own message;
        // any other code gets the generic one.
        switch (baseresp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = getString(R.string.shared_success);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = getString(R.string.send_cancel);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = getString(R.string.send_be_rejected);
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = getString(R.string.not_support_error);
                break;
            default:
                result = getString(R.string.send_back);
                break;
        }
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        // Closes the activity after the result is shown, so it stays only for this one response.
        finish();
    }

}
