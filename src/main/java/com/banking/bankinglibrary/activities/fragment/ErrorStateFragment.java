/*
 * Shows the error-state layout: onCreateView inflates it through the inflater that wrapInflater
 * returns and leaves it unattached, because the fragment framework adds the returned view to the
 * container itself.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingFragment;

public class ErrorStateFragment extends BaseBankingFragment
{

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final LayoutInflater wrappedRate = wrapInflater(inflater);
		final View errorContainer = wrappedRate.inflate(R.layout.error_state_fragment_layout, container, false);

		return errorContainer;
	}
}
