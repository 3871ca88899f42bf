/*
 * Fragment that inflates the fragment_second layout and, once its view exists, makes button_second
 * navigate back to the first fragment through the navigation graph action.
 */
package com.game.hands.h5_chess;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

public class SecondFragment extends Fragment {

	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState
	) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_second, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The listener is attached here because the button only exists after onCreateView has
		// returned the inflated layout.
		view.findViewById(R.id.button_second).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NavHostFragment.findNavController(SecondFragment.this)
						.navigate(R.id.action_SecondFragment_to_FirstFragment, null);
			}
		});
	}
}
