package com.jalriza.main.dowater.util;

import android.text.TextUtils;

import com.jalriza.main.dowater.entity.projdetails.ProjectTrackLog;

import java.util.List;

/**
 * Text formatting for the project details screens.
 */
public class FormatUtil {

    /**
     * One line per track log, the date ("2017年05月03日") then the content, joined by line breaks.
     * Null logs and logs without content are skipped; "" when nothing is left.
     */
    public static String handleTrackLogStr(List<ProjectTrackLog> trackLogs) {
        StringBuilder builder = new StringBuilder();
        for (ProjectTrackLog log : trackLogs) {
            if (log == null || TextUtils.isEmpty(log.getLogContent())) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append("\n");
            }
            String date = DateUtils.timeStrToYMD(log.getLogDate());
            if (!TextUtils.isEmpty(date)) {
                builder.append(date).append("  ");
            }
            builder.append(log.getLogContent());
        }
        return builder.toString();
    }
}
