/*
 * Builds JPush tag and alias requests and passes each to JPushCallbackDispatcher.handleAction with
 * a newly incremented shared sequence number. Signed-out devices get an environment-or-audit tag
 * plus Anonymous. On sign-in, a call that starts with the static aliasPhase flag false sends a tag
 * request, then recurses once to send an alias request and clear the flag. getAllTags sends a get
 * request rather than a set.
 */
package com.jalriza.main.dowater.util;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.config.AppConfig;
import com.jalriza.main.dowater.jpush.JPushCallbackDispatcher;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 *  JPush tag 和 alias 辅助管理工具类
 */
public class JpushTagHelper {


    // true时本次操作设置alias，false时设置tags
    private static boolean aliasPhase = false;

    /**
     * 未登录时的Tag设置，如开发环境还是生产环境等
     */
    public static void setTagsOnNotLogin() {
        // Puts the shared phase back to tags, the phase a later setTagsAndAliasOnLoggedIn call
        // reads first.
        aliasPhase = false;
        Logger.i("JpushUtils aaa JIGUANG-TagAliasHelper", "未登录 setTagsOnDefault() 调用");
        JPushCallbackDispatcher.TagAliasAction tagAliasAction = new JPushCallbackDispatcher.TagAliasAction();
        tagAliasAction.actionType = JPushCallbackDispatcher.ACTION_SET;
        // Incremented before use so each request carries a new number, which is also passed to
        // handleAction.
        JPushCallbackDispatcher.sequence ++;
        Set<String> tagSet = new LinkedHashSet<String>();
        // A test account gets audit in place of the environment tag, not in addition to it.
        if (HApplication.getmContext().isTestAccount()) {
            tagSet.add("audit");
        }else {
            tagSet.add(AppConfig.environment);
        }


        tagSet.add("Anonymous");
        tagAliasAction.tags = tagSet;
        Logger.i("JpushUtils aaa JIGUANG-TagAliasHelper", "未登录 开发环境还是生产环境的tag = "+ AppConfig.environment) ;
        Logger.i("JpushUtils aaa JIGUANG-TagAliasHelper", "未登录 类型 tag = "+ "Anonymous");

        tagAliasAction.isAliasAction = aliasPhase;
        JPushCallbackDispatcher.getInstance().handleAction(HApplication.getmContext(), JPushCallbackDispatcher.sequence, tagAliasAction);

    }

    /**
     * 登录时对alias和tags的设置：先设置tags，再递归调用一次设置alias
     */
    public static void setTagsAndAliasOnLoggedIn() {
        Logger.i("JpushUtils aaa JIGUANG-TagAliasHelper", "setTagsAndAliasOnLoggedIn() 调用");

        // Worked out on both passes with hyphens removed; getCurrentId must not return null here.
        String alias = HApplication.getmContext().getCurrentId().replace("-", "");
        JPushCallbackDispatcher.TagAliasAction tagAliasAction = new JPushCallbackDispatcher.TagAliasAction();
        tagAliasAction.actionType = JPushCallbackDispatcher.ACTION_SET;
        JPushCallbackDispatcher.sequence ++ ;
        if (aliasPhase) {
            tagAliasAction.alias = alias;
            Logger.i("JpushUtils aaa JIGUANG-TagAliasHelper", "已登录 alias =====" + alias);
        }else {
            Set<String> tagSet = new LinkedHashSet<String>();

            String type = HApplication.getmContext().getType();
            if (HApplication.getmContext().isTestAccount()) {
                tagSet.add("audit");
            }else {
                tagSet.add(AppConfig.environment);
            }
               // LinkedHashSet keeps insertion order, and a type equal to the first tag collapses
               // into one entry.
               tagSet.add(type);
            tagAliasAction.tags = tagSet;
            Logger.i("JpushUtils aaa JIGUANG-TagAliasHelper", "已登录 开发环境还是生产环境的tag = "+ AppConfig.environment) ;
            Logger.i("JpushUtils aaa JIGUANG-TagAliasHelper", "已登录 类型 tag = "+ type);

        }

        tagAliasAction.isAliasAction = aliasPhase;

        JPushCallbackDispatcher.getInstance().handleAction(HApplication.getmContext(), JPushCallbackDispatcher.sequence, tagAliasAction);
        // The first pass sends tags, sets the flag and recurses once; the second sends the alias
        // and clears it, so the two requests get consecutive sequence numbers.
        if (aliasPhase) {
            //执行完alias后，将flag置为false
            aliasPhase = false;
        }else {
            //设置完tag后，再设置alias
            aliasPhase = true;
            setTagsAndAliasOnLoggedIn();
        }
    }

    public static void getAllTags() {
        Logger.i("JpushUtils aaa JIGUANG-TagAliasHelper", "未登录 getAllTags");
        JPushCallbackDispatcher.TagAliasAction tagAliasAction = new JPushCallbackDispatcher.TagAliasAction();
        tagAliasAction.actionType = JPushCallbackDispatcher.ACTION_GET;
        JPushCallbackDispatcher.sequence ++;
        // A tag read that neither reads nor changes aliasPhase.
        tagAliasAction.isAliasAction = false;
        JPushCallbackDispatcher.getInstance().handleAction(HApplication.getmContext(), JPushCallbackDispatcher.sequence, tagAliasAction);
    }




}
