/*
 * Shows the online players in a list, along with a connection status line and an Exit button that
 * closes the host activity. The player table is passed in by the caller and kept by reference, and
 * the same table is handed to OnlinePlayersAdapter. Callers change the table and then call
 * updateThePlayersList or updateConnectionStatus; both post their work to the UI thread, and both
 * need onCreateDialog to have built the views first.
 */
package com.game.hands.h5_chess.multiplayerio;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.OnlinePlayersAdapter;

import com.game.hands.h5_chess.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;

public final class OnlinePlayersListDialog extends DialogFragment {
    public static final String TAG = "OnlinePlayersListDialog";

    private RecyclerView.LayoutManager viewManager;

    private RecyclerView.Adapter<?> viewAdapter;

    private RecyclerView recyclerView;

    private TextView connectedStatusTextView;

    /**
     * The caller's own table, not a copy, so its changes appear after updateThePlayersList;
     * Hashtable synchronizes each single call.
     */
    private final Hashtable<Integer, OPInfo> onlinePlayers;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final OnlinePlayersListDialog newInstance(Hashtable<Integer, OPInfo> onlinePlayers) {
            Intrinsics.checkNotNullParameter(onlinePlayers, "onlinePlayers");
            return new OnlinePlayersListDialog(onlinePlayers);
        }
    }

    public OnlinePlayersListDialog(Hashtable<Integer, OPInfo> onlinePlayers) {
        Intrinsics.checkNotNullParameter(onlinePlayers, "onlinePlayers");
        this.onlinePlayers = onlinePlayers;
    }

    /**
     * The system recreates the dialog through this constructor; GameActivity closes it, as it does
     * every dialog restored with its screen.
     */
    public OnlinePlayersListDialog() {
        this(new Hashtable<>());
    }

    /**
     * Exit finishes the whole host activity, not just this dialog.
     */
    static final void handleExitClicked(OnlinePlayersListDialog onlinePlayersListDialog, DialogInterface dialogInterface, int which) {
        Intrinsics.checkNotNullParameter(onlinePlayersListDialog, "this$0");
        Activity activity = onlinePlayersListDialog.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    private static final void handleConnectionStatus(OnlinePlayersListDialog onlinePlayersListDialog, boolean connected) {
        Intrinsics.checkNotNullParameter(onlinePlayersListDialog, "this$0");
        // Null until onCreateDialog runs; status updates before then change nothing.
        TextView textView = onlinePlayersListDialog.connectedStatusTextView;
        if (textView != null) {
            textView.setText(connected ? "Connected" : "Disconnected");
        }
    }

    private static final void handlePlayersListUpdate(OnlinePlayersListDialog onlinePlayersListDialog) {
        Intrinsics.checkNotNullParameter(onlinePlayersListDialog, "this$0");
        // The values are only logged here; the adapter was given this same table.
        Collection<OPInfo> values = onlinePlayersListDialog.onlinePlayers.values();
        Intrinsics.checkNotNullExpressionValue(values, "onlinePlayers.values");
        Log.d("OnlinePlayersListDialog", Arrays.toString(values.toArray(new OPInfo[0])));
        RecyclerView.Adapter<?> adapter = onlinePlayersListDialog.viewAdapter;
        if (adapter == null) {
            // Throws if the list is updated before onCreateDialog created the adapter.
            Intrinsics.throwUninitializedPropertyAccessException("viewAdapter");
            throw null;
        }
        // The whole list is rebound, since no per-item change is known.
        adapter.notifyDataSetChanged();
        RecyclerView recyclerView = onlinePlayersListDialog.recyclerView;
        if (recyclerView != null) {
            // Scrolls to the last entry; with 3 players that is position 2.
            recyclerView.scrollToPosition(onlinePlayersListDialog.onlinePlayers.size() - 1);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
    }

    public final Hashtable<Integer, OPInfo> getOnlinePlayers() {
        return this.onlinePlayers;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        FragmentActivity activity = getActivity();
        AlertDialog alertDialog = null;
        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            LayoutInflater layoutInflater = requireActivity().getLayoutInflater();
            Intrinsics.checkNotNullExpressionValue(layoutInflater, "requireActivity().layoutInflater");
            View customView = layoutInflater.inflate(R.layout.fragment_onlineplayerslist, null);
            Intrinsics.checkNotNullExpressionValue(customView, "inflater.inflate(R.layou\u2026_onlineplayerslist, null)");
            this.connectedStatusTextView = customView.findViewById(R.id.connectionStatusTextView);
            // Use the inflated layout as the dialog's custom view
            builder.setView(customView);
            // The only button; with setCancelable(false) below, Exit is the only way to close the
            // dialog.
            builder.setNegativeButton(R.string.exit_game_title, (dialogInterface, which) -> handleExitClicked(this, dialogInterface, which));
            this.viewManager = new LinearLayoutManager(getContext());
            FragmentActivity activity2 = getActivity();
            Intrinsics.checkNotNull(activity2);
            // The adapter gets the shared table, the activity and this dialog.
            this.viewAdapter = new OnlinePlayersAdapter(this.onlinePlayers, activity2, this);
            setCancelable(false);
            RecyclerView recyclerView = customView.findViewById(R.id.moveList);
            // The list's size can change with its content, so it is not fixed.
            recyclerView.setHasFixedSize(false);
            RecyclerView.LayoutManager layoutManager = this.viewManager;
            if (layoutManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewManager");
                throw null;
            }
            recyclerView.setLayoutManager(layoutManager);
            RecyclerView.Adapter<?> adapter = this.viewAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewAdapter");
                throw null;
            }
            recyclerView.setAdapter(adapter);
            Intrinsics.checkNotNullExpressionValue(recyclerView, "customView.findViewById<\u2026viewAdapter\n            }");
            // Stored so that handlePlayersListUpdate can scroll the list later.
            this.recyclerView = recyclerView;
            alertDialog = builder.create();
        }
        if (alertDialog != null) {
            return alertDialog;
        }
        throw new IllegalStateException("Activity cannot be null");
    }

    /**
     * Safe to call from any thread; runOnUiThread runs at once on the UI thread or posts
     * otherwise, and nothing happens when the dialog is detached.
     */
    public final void updateConnectionStatus(boolean connected) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> handleConnectionStatus(this, connected));
        }
    }

    /**
     * Call after changing the shared table; does nothing when the dialog has no activity.
     */
    public final void updateThePlayersList() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> handlePlayersListUpdate(this));
        }
    }
}
