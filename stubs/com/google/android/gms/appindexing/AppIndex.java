// Stand-in for Google app indexing AppIndex: start/end record the actions in progress locally; nothing is sent.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Nothing is sent in this stub: start appends to a static list, and end removes the latest started
 * action of the same type.
 */
public final class AppIndex {
    public static final Api API = new Api("AppIndex.API");

    public static final class AppIndexApi {
        public static final List<Action> sStarted = new ArrayList<>();

        public static void start(GoogleApiClient client, Action action) {
            sStarted.add(action);
        }

        public static void end(GoogleApiClient client, Action action) {
            for (int i = sStarted.size() - 1; i >= 0; i--) {
                if (sStarted.get(i).type.equals(action.type)) {
                    sStarted.remove(i);
                    return;
                }
            }
        }
    }
}
