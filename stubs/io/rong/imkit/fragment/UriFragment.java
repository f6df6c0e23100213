/*
 * Stand-in for RongCloud IMKit 2.x's UriFragment: a kit fragment configured by a rong:// URI.
 */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A support Fragment that reads what to show from its URI. The URI is also kept in the arguments,
 * so a fragment restored by the system still has it.
 */
public abstract class UriFragment extends Fragment {

    private static final String ARG_URI = "RONG_URI";

    private Uri uri;

    public Uri getUri() {
        if (uri == null && getArguments() != null) {
            uri = getArguments().getParcelable(ARG_URI);
        }
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
        if (!isStateSaved()) {
            Bundle arguments = new Bundle();
            arguments.putParcelable(ARG_URI, uri);
            setArguments(arguments);
        }
    }

    /** Whether the fragment handled the back key itself; these fragments leave it to the activity. */
    public boolean onBackPressed() {
        return false;
    }
}
