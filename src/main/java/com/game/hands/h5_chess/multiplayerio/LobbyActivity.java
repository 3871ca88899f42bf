package com.game.hands.h5_chess.multiplayerio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.game.hands.h5_chess.R;

import j8.e_2;
import j8.h_2;

/**
 * Lobby screen. onCreate only inflates activity_lobby.
 */
public final class LobbyActivity extends AppCompatActivity {
    public static final String TAG = "LobbyActivity";

    private WrapperTorsaNex wrapperTorsaNex;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(e_2 defaultConstructorMarker) {
            this();
        }

        /**
         * Starts the lobby with an explicit intent and no extras. The context must be non-null.
         */
        public final void StartLobbyActivity(Context context) {
            h_2.f("context", context);
            context.startActivity(new Intent(context, LobbyActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_lobby);
    }
}
