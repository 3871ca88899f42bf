/*
 * Shows the activity_lobby layout, and Companion.StartLobbyActivity opens it from any context with
 * an explicit intent.
 */
package com.game.hands.h5_chess.multiplayerio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.game.hands.h5_chess.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LobbyActivity extends AppCompatActivity {
    public static final String TAG = "LobbyActivity";

    private WrapperTorsaNex wrapperTorsaNex;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * A null context throws before startActivity; from a context that is not an activity,
         * Android needs a new-task flag, which this intent lacks.
         */
        public final void StartLobbyActivity(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            context.startActivity(new Intent(context, LobbyActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_lobby);
    }
}
