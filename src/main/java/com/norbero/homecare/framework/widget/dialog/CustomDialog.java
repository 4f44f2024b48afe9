/*
 * Dialog built from common_dialog_content with the CustomDialog style. The Builder collects a
 * title, a message, an optional view for the content area, and up to two button texts with
 * listeners. create() inflates the layout, fills it and sets it as the dialog's content. A button
 * with no text stays hidden, and the button bar is removed when neither button has text.
 */
package com.norbero.homecare.framework.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norbero.homecare.R;

/**
 * Dialog with a title, a message or custom content view, and up to two buttons; built by Builder.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Every setter returns the builder so calls can be chained; nothing is read until create()
	 * runs.
	 */
	public static class Builder {
		private Context context;
		private String title, message, positiveText, negativeText;
		private View contentView;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		/** 按钮只调用监听器，是否关闭对话框由监听器决定；没有文字的按钮隐藏 */
		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context, R.style.CustomDialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog_content, null);
			((TextView) layout.findViewById(R.id.title)).setText(title);
			((TextView) layout.findViewById(R.id.message)).setText(message);
			if (contentView != null) {
				ViewGroup content = (ViewGroup) layout.findViewById(R.id.content);
				// Clears whatever the content area held, then adds the custom view at full width
				// and wrapped height.
				content.removeAllViews();
				content.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			setButton(dialog, layout, R.id.positiveButton, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, layout, R.id.negativeButton, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			// With no button text at all, the whole bar is gone, not just the two buttons.
			if (positiveText == null && negativeText == null)
				layout.findViewById(R.id.bottom_button_layout).setVisibility(View.GONE);
			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * Hides the button and attaches nothing when text is null. A shown button needs a non-null
		 * listener, which receives the dialog and which, either BUTTON_POSITIVE or
		 * BUTTON_NEGATIVE.
		 */
		private void setButton(final CustomDialog dialog, View layout, int id, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			Button button = (Button) layout.findViewById(id);
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(dialog, which);
				}
			});
		}
	}
}
