/*
 * Base fragment that gives subclasses a context, a content view, an amount input and a pay label,
 * while leaving view creation to Fragment's default.
 */
package com.game.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

public class BaseFragment extends Fragment {
	protected Context ctx;
	protected View contentView;
	protected EditText et_money;
	protected TextView tv_pay;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Subclasses override this to supply their own view.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
