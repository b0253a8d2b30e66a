/*
 * Base for the fragments shown in pagers. onCreateView runs setView, findView, init and
 * configureListener in that order and returns the view that setView inflated. Subclasses must call
 * setView(int) first, since findViewById reads _view.
 */
package com.solvira.mytrot.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.solvira.mytrot.atv.AtvBase;
import com.solvira.mytrot.util.AdFullManager;
import com.google.android.gms.ads.AdSize;

/** Base of the pager fragments; builds its view in the order AtvBase.onCreate does. */
public abstract class FrgBase extends Fragment {
	public AdFullManager _adFullManager = null;
	public View _view = null;

	public abstract void setView();
	public abstract void findView();
	public abstract void init();
	public abstract void configureListener();
	public abstract void refresh();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setView();
		findView();
		init();
		configureListener();
		return _view;
	}

	public void setView(int id) {
		// Inflated without a parent, so the root's layout parameters are not resolved against the
		// pager's container.
		_view = LayoutInflater.from(getContext()).inflate(id, null);
	}

	public View findViewById(int id) {
		return _view.findViewById(id);
	}

	public AtvBase getMyActivity() {
		// The cast assumes the host activity extends AtvBase, and getAdSizeInfo relies on it.
		return (AtvBase) getActivity();
	}

	public AdSize getAdSizeInfo() {
		return getMyActivity().getAdSizeInfo();
	}
}
