/*
 * Dialog with the CustomDialog style whose content is a single text view; callers set that view's
 * text and click listener through the positive setters. A separate method opens a second plain
 * dialog around any given view.
 */
package com.norbero.homecare.framework.widget.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norbero.homecare.R;
import com.norbero.homecare.entity.Area;

import java.util.List;

public class SingChoiceDialog extends Dialog {

	private TextView positiveTxv;
	List<Area> data_ls;
	protected static final AdapterView.OnItemClickListener listener = null;

	{
		// Every constructor gives the dialog its positive text view as its content, so the
		// positive text and listener have a view to act on.
		positiveTxv = new TextView(getContext());
		setContentView(positiveTxv);
	}

	public SingChoiceDialog(Context _context) {
		super(_context, R.style.CustomDialog);
	}

	/**
	 * The cancelable flag and the cancel listener are applied after the instance initializer has
	 * already set the content view.
	 */
	public SingChoiceDialog(Context _context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(_context, R.style.CustomDialog);
		setCancelable(cancelable);

		setOnCancelListener(cancelListener);

	}

	public SingChoiceDialog(Context context, int theme) {
		super(context, R.style.CustomDialog);

	}

	/**
	 * Leaves this dialog unchanged: it creates and shows a new Dialog on the same context, with
	 * the given view as content and a fixed title.
	 */
	public void setCustomListView(View view) {
		Dialog dialog = new Dialog(getContext());
		dialog.setContentView(view);
		dialog.setTitle("\u5730\u5740\u533a\u57df\u5212\u5206");
		dialog.show();
	}

	public void setPositiveText(CharSequence text) {
		positiveTxv.setText(text);
	}

	public void setOnPositiveListener(View.OnClickListener listener) {
		positiveTxv.setOnClickListener(listener);
	}

}
