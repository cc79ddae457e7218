/*
 * Click listener that, when its trigger view is tapped, resets the trigger's background and opens
 * a title-less question dialog over the adapter's context. The cancel button gets a
 * DismissClickListener bound to the new dialog. The confirm button gets a ClickHandler built with
 * this listener, so the handler reaches the adapter, record, both inputs and the outer dialog
 * through these public fields. Any exception while building or showing the dialog is caught and
 * dropped, and then no dialog appears.
 */
package app.stats;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import galtetia.smartstepcounter.R;

import app.ui.ClickHandler;
import app.ui.DismissClickListener;

public final class ConfirmDialogListener implements View.OnClickListener {
	public final HistoryAdapter adapter;
	public final TextView triggerView;
	public final EditText stepsInput;
	public final EditText memoInput;
	public final Dialog dialog;
	public final StepRecord record;

	public ConfirmDialogListener(HistoryAdapter adapter, TextView triggerView, EditText stepsInput,
					StepRecord record, EditText memoInput, Dialog dialog) {
		this.adapter = adapter;
		this.triggerView = triggerView;
		this.stepsInput = stepsInput;
		this.record = record;
		this.memoInput = memoInput;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		triggerView.setBackgroundResource(R.drawable.btn_m_selector);
		try {
			// The context is cast to Activity, so a non-activity context throws and ends in the
			// empty catch. A finishing activity gets no dialog, since its window is going away.
			if (adapter.context != null && !((Activity) adapter.context).isFinishing()) {
				final Dialog dlg = new Dialog(adapter.context);
				dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dlg.setContentView(R.layout.activity_question_dialog);
				// A transparent window background lets only the layout's own drawing show, without
				// the default dialog frame.
				dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				adapter.context.getResources().getString(R.string.cont_49);
				String message = adapter.context.getResources().getString(R.string.txt_1);
				((TextView)dlg.findViewById(R.id.txtContent)).setText(message);
				((Button)dlg.findViewById(R.id.buttonCancel)).setOnClickListener(new DismissClickListener(dlg, 1));
				((Button)dlg.findViewById(R.id.buttonConfirm)).setOnClickListener(new ClickHandler(this, 4, dlg));
				dlg.show();
			}
		} catch (Exception e) {
		}
	}
}
