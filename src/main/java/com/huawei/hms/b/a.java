/*
 * Re-exports the app's generated resource ids in short nested holders, so update-dialog code reads
 * view, layout and string ids through this one class. a_2 holds view ids found inside the update
 * and download layouts, b holds the two dialog layout ids, and c holds the dialog strings. Each
 * value is copied from the app's R class when its holder class is first initialized. The values
 * are ints, so code that reads them gets the same numbers R holds.
 */
package com.huawei.hms.b;

import com.jalriza.main.dowater.R;

public final class a {
    /**
     * View ids looked up inside the inflated update and download dialog layouts.
     */
    public static final class a_2 {
        public static final int hms_cancel_button = R.id.hms_cancel_button;
        public static final int hms_message_text = R.id.hms_message_text;
        public static final int hms_progress_bar = R.id.hms_progress_bar;
        public static final int hms_update_message = R.id.hms_update_message;
    }

    /**
     * Layout ids that the update and download dialogs inflate as their content.
     */
    public static final class b {
        public static final int hms_download_dialog = R.layout.hms_download_dialog;
        public static final int hms_update_dialog = R.layout.hms_update_dialog;
    }

    /**
     * String ids used for dialog titles, messages, buttons and toasts.
     */
    public static final class c {
        public static final int hms_abort = R.string.hms_abort;
        public static final int hms_abort_message = R.string.hms_abort_message;
        public static final int hms_cancel = R.string.hms_cancel;
        public static final int hms_check_failure = R.string.hms_check_failure;
        public static final int hms_check_no_update = R.string.hms_check_no_update;
        public static final int hms_checking = R.string.hms_checking;
        public static final int hms_confirm = R.string.hms_confirm;
        public static final int hms_download_failure = R.string.hms_download_failure;
        public static final int hms_download_no_space = R.string.hms_download_no_space;
        public static final int hms_download_retry = R.string.hms_download_retry;
        public static final int hms_downloading = R.string.hms_downloading;
        public static final int hms_install = R.string.hms_install;
        public static final int hms_install_message = R.string.hms_install_message;
        public static final int hms_retry = R.string.hms_retry;
        public static final int hms_update = R.string.hms_update;
        public static final int hms_update_message = R.string.hms_update_message;
        public static final int hms_update_title = R.string.hms_update_title;
    }
}
