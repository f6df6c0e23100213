/*
 * Shares a project, cooperation, company card or case page to WeChat through the API object held
 * by HApplication. If WeChat is not installed, each public method shows a toast and stops.
 * Otherwise it builds a web page object whose URL depends on whether the current account is a test
 * account, and sets a title and description. The thumbnail is the launcher icon, scaled to an
 * imgSize square and PNG-encoded by compressBitmap. The request goes to the timeline scene. The
 * four methods differ mainly in page path, query parameters and how the title is formed.
 */
package com.jalriza.main.dowater.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

/**
 * 微信工具类
 */
public class WXShareUtil {



    /**
     * Encodes the bitmap as PNG into memory and returns the bytes; with isRecycle true the bitmap
     * is recycled afterwards, so callers must not use it again. The quality argument is ignored
     * for PNG, which is lossless.
     */
    private static byte[] compressBitmap(Bitmap bitmap, boolean isRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling comes after compress has already written the pixels into output, so the
        // returned bytes are unaffected.
        if (isRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        // Closing a ByteArrayOutputStream does not affect the bytes already taken; any exception
        // goes to ExceptionReporter and the bytes are still returned.
        try {
            output.close();
        } catch (Exception e) {
            ExceptionReporter.handleException(e);
        }
        return result;
    }

    /**
     * 分享到微信项目
     */
    public static void shareToWXProject(Context context,
                                        String projectId,
                                        String projectName,
                                        String projectDes,
                                        int imgSize) {
        // Checked first so that no bitmap work or request happens when WeChat is missing; the user
        // gets a toast instead.
        boolean isWXInstalled = HApplication.getmContext().getApi().isWXAppInstalled();
        if (!isWXInstalled) {
            ToastUtil.showToast(context, R.string.not_install_wx_please_installed_then_share);
        } else {
            Logger.info("aaa WXUtil", "分享需求 调用shareToWX() projectId = " + projectId +
                    ", projectName = " + projectName +
                    ", 网页描述" + projectDes +
                    ", 图片尺寸 size = " + imgSize + "*" + imgSize);
            WXWebpageObject webpageObject = new WXWebpageObject();


            // Test accounts get the URL variant with an explicit port; the id is appended as
            // given, without encoding.
            if (HApplication.getmContext().isTestAccount()) {
                webpageObject.webpageUrl = "http://share.example:8080/project.html?id=" + projectId;
            } else {
                webpageObject.webpageUrl = "http://share.example/project.html?id=" + projectId;
            }
            Logger.info("aaa WXUtil", "分享的url = " + webpageObject.webpageUrl);
            WXMediaMessage msg = new WXMediaMessage(webpageObject);
            msg.title = projectName;
            msg.description = projectDes;
            Bitmap tempBitmap = BitmapFactory.decodeResource(
                    context.getResources(),
                    R.mipmap.ic_launcher);
            // Scaled to imgSize by imgSize with filtering, so 150 gives a 150×150 thumbnail
            // whatever the icon's own proportions.
            Bitmap thumb = Bitmap.createScaledBitmap(tempBitmap, imgSize, imgSize, true);
            tempBitmap.recycle();
            // compressBitmap recycles thumb after encoding, leaving only the PNG bytes in the
            // message.
            msg.thumbData = compressBitmap(thumb, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction id is the configured prefix plus the current time in milliseconds,
            // so requests sent in different milliseconds get distinct ids.
            req.transaction = context.getString(R.string.wx_req_transaction) + System.currentTimeMillis();
            req.message = msg;
            // WXSceneTimeline posts to the user's timeline rather than to a single chat.
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            // sendReq hands the request over to WeChat; its return value is not checked here.
            HApplication.getmContext().getApi().sendReq(req);
        }
    }

    /**
     * 分享到微信合作
     */
    public static void shareToWXCooperation(Context context,
                                            String cooperationId,
                                            String cooperationName,
                                            String cooperationDes,
                                            int imgSize) {
        boolean isWXInstalled = HApplication.getmContext().getApi().isWXAppInstalled();
        if (!isWXInstalled) {
            ToastUtil.showToast(context, R.string.not_install_wx_please_installed_then_share);
        } else {
            Logger.info("aaa WXUtil", "分享合作 调用shareToWXCooperation cooperationId = " + cooperationId +
                    ", cooperationName = " + cooperationName +
                    ", 网页描述" + cooperationDes +
                    ", 图片尺寸 size = " + imgSize + "*" + imgSize);
            WXWebpageObject webpageObject = new WXWebpageObject();
            if (HApplication.getmContext().isTestAccount()) {
                // Same test-account switch as the project share, using the cooperation page and
                // id.
                webpageObject.webpageUrl = "http://share.example:8080/projectcooperation.html?id=" + cooperationId;
            } else {
                webpageObject.webpageUrl = "http://share.example/projectcooperation.html?id=" + cooperationId;
            }
            Logger.info("aaa WXUtil", "分享的url = " + webpageObject.webpageUrl);
            WXMediaMessage msg = new WXMediaMessage(webpageObject);
            // The title is the name prefixed with the literal 寻合作：.
            msg.title = "寻合作：" + cooperationName;
            msg.description = cooperationDes;
            Bitmap tempBitmap = BitmapFactory.decodeResource(
                    context.getResources(),
                    R.mipmap.ic_launcher);
            Bitmap thumb = Bitmap.createScaledBitmap(tempBitmap, imgSize, imgSize, true);
            tempBitmap.recycle();
            // Same icon, scaling and PNG thumbnail steps as the project share.
            msg.thumbData = compressBitmap(thumb, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = context.getString(R.string.wx_req_transaction) + System.currentTimeMillis();
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            HApplication.getmContext().getApi().sendReq(req);
        }
    }

    /**
     * 分享到微信名片
     */
    public static void shareToWXCard(Context context,
                                     String companyId,
                                     String companyName,
                                     String companyDes,
                                     int imgSize){
        boolean isWXInstalled = HApplication.getmContext().getApi().isWXAppInstalled();
        if (!isWXInstalled) {
            ToastUtil.showToast(context, R.string.not_install_wx_please_installed_then_share);
        } else {
            Logger.info("aaa WXUtil", "分享名片 调用shareToWX() companyId = " + companyId +
                    ", 公司名称" + companyName +
                    ", 网页描述" + companyDes +
                    ", 图片尺寸 size = " + imgSize + "*" + imgSize);
            WXWebpageObject webpageObject = new WXWebpageObject();
            if (HApplication.getmContext().isTestAccount()) {
                // This share names its query parameter companyId rather than id.
                webpageObject.webpageUrl = "http://share.example:8080/cardShare.html?companyId=" + companyId;
            } else {
                webpageObject.webpageUrl = "http://share.example/cardShare.html?companyId=" + companyId;
            }
            Logger.info("aaa WXUtil", "分享的url = " + webpageObject.webpageUrl);
            WXMediaMessage msg = new WXMediaMessage(webpageObject);
            // The title is the company name followed by 名片.
            msg.title = companyName + "名片";
            msg.description = companyDes;
            Bitmap tempBitmap = BitmapFactory.decodeResource(
                    context.getResources(),
                    R.mipmap.ic_launcher);
            Bitmap thumb = Bitmap.createScaledBitmap(tempBitmap, imgSize, imgSize, true);
            tempBitmap.recycle();
            msg.thumbData = compressBitmap(thumb, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = context.getString(R.string.wx_req_transaction) + System.currentTimeMillis();
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            HApplication.getmContext().getApi().sendReq(req);
        }
    }

    /**
     * 分享到微信案例
     */
    public static void shareToWXCase(Context context,
                                     String caseId,
                                     String companyName,
                                     String caseName,
                                     String caseDes,
                                     int imgSize) {
        boolean isWXInstalled = HApplication.getmContext().getApi().isWXAppInstalled();
        if (!isWXInstalled) {
            ToastUtil.showToast(context, R.string.not_install_wx_please_installed_then_share);
        } else {
            Logger.info("aaa WXUtil", "分享案例 调用shareToWX() caseId = " + caseId +
                    ", companyName = " + companyName +
                    ", 网页描述" + caseDes +
                    ", 图片尺寸 size = " + imgSize + "*" + imgSize);
            WXWebpageObject webpageObject = new WXWebpageObject();
            if (HApplication.getmContext().isTestAccount()) {
                // This is the only share URL with two parameters: the case id as given and the
                // URL-encoded company name.
                webpageObject.webpageUrl = "http://share.example:8080/caseShare.html?id=" + caseId + "&company=" + Uri.encode(companyName);
            } else {
                // Example: a company name "A&B Co" becomes A%26B%20Co, so its ampersand cannot end
                // the parameter early.
                webpageObject.webpageUrl = "http://share.example/caseShare.html?id=" + caseId + "&company=" + Uri.encode(companyName);
            }
            WXMediaMessage msg = new WXMediaMessage(webpageObject);
            // Unlike the other shares, the title is the case name, and companyName appears only in
            // the URL and the log line.
            msg.title = caseName;
            msg.description = caseDes;
            Bitmap tempBitmap = BitmapFactory.decodeResource(
                    context.getResources(),
                    R.mipmap.ic_launcher);
            Bitmap thumb = Bitmap.createScaledBitmap(tempBitmap, imgSize, imgSize, true);
            tempBitmap.recycle();
            msg.thumbData = compressBitmap(thumb, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = context.getString(R.string.wx_req_transaction) + System.currentTimeMillis();
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            // Each share builds a fresh request, and nothing is kept in static state between
            // calls.
            HApplication.getmContext().getApi().sendReq(req);
        }
    }
}
