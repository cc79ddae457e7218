/*
 * Handles clicks for the settings, today and step history screens through one listener, whose mode
 * picks the action and whose target and extra carry what that action needs. Mode 0 saves a typed
 * value to preferences, mode 1 closes a guide dialog and opens the app's notification settings,
 * mode 2 opens a history record's detail dialog, and mode 3 opens a date picker for it. Mode 4
 * updates a record and any other mode deletes one; both read their state from a
 * ConfirmDialogListener or BmiConfirmListener target, the same listener types mode 2 attaches to
 * its update and delete labels.
 */
package app.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.dialogs.BmiConfirmListener;
import app.pedometer.StepDatabase;
import app.stats.ConfirmDialogListener;
import app.stats.HistoryAdapter;
import app.stats.StepRecord;
import util.StringUtils;
import galtetia.smartstepcounter.R;

import java.util.Calendar;

public final class ClickHandler implements View.OnClickListener {
    // selects which click action this listener performs
    public final int mode;
    /**
     * Each mode casts this to the type it expects, so a mode paired with the wrong target fails
     * with ClassCastException.
     */
    public final Object target;
    /**
     * Holds an EditText, Dialog, StepRecord or TextView, depending on mode.
     */
    public final Object extra;

    public ClickHandler(Object target, int mode, Object extra) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // Writes the same text under both sv and svb, then confirms with a short toast.
                SettingsFragment settings = (SettingsFragment) target;
                EditText baseUnitInput = (EditText) extra;
                SharedPreferences sharedPreferences = settings.prefs;
                String value = baseUnitInput.getText().toString();
                SharedPreferences.Editor putString = sharedPreferences.edit();
                putString.putString("sv", value);
                putString.apply();
                SharedPreferences sharedPreferences1 = settings.prefs;
                String value1 = baseUnitInput.getText().toString();
                SharedPreferences.Editor putString1 = sharedPreferences1.edit();
                putString1.putString("svb", value1);
                putString1.apply();
                Toast.makeText(settings.getActivity(), "적용완료", Toast.LENGTH_SHORT).show();
                return;
            case 1:
                Dialog guideDialog = (Dialog) extra;
                TodayFragment fragment = (TodayFragment) target;
                // Acts only for the confirm button, while the activity is not finishing and the
                // guide dialog is still showing; in any other case it returns without opening
                // settings.
                if (view.getId() == R.id.buttonConfirm) {
                    if (!fragment.getActivity().isFinishing()) {
                        if (guideDialog.isShowing()) {
                            guideDialog.dismiss();
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
                // Opens the system notification settings page for this app, found by its package
                // name.
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", fragment.getActivity().getPackageName());
                fragment.startActivity(intent);
                return;
            case 2:
                HistoryAdapter historyAdapter = (HistoryAdapter) target;
                Context context = historyAdapter.context;
                // The adapter's context must be a live Activity; a null or finishing one skips the
                // dialog.
                if (context != null && !((Activity) context).isFinishing()) {
                    StepRecord record = (StepRecord) extra;
                    Dialog dialog1 = new Dialog(historyAdapter.context);
                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog1.setContentView(R.layout.activity_hist_detail_dialog);
                    dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    TextView textView = dialog1.findViewById(R.id.textDate);
                    EditText stepsInput = dialog1.findViewById(R.id.editStepTxt);
                    EditText contentInput = dialog1.findViewById(R.id.editContent);
                    String date = record.date;
                    String dateShow = "";
                    // record.date is read as year-month-day with extra characters after the day:
                    // the third part is cut to two characters and the parts are joined with
                    // slashes. Fewer than three parts, or a day part under two characters, prints
                    // the exception and leaves the label empty.
                    try {
                        String[] dateSplit = date.split("-");
                        dateShow = dateSplit[0] + "/" + dateSplit[1] + "/" + dateSplit[2].substring(0, 2);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Tapping the date row opens a mode 3 picker that carries this label as its
                    // extra.
                    textView.setText(dateShow);
                    ((LinearLayout) dialog1.findViewById(R.id.DateLaout)).setOnClickListener(new ClickHandler(historyAdapter, 3, textView));
                    stepsInput.setText(String.valueOf(record.steps));
                    contentInput.setText(record.content);
                    TextView deleteTxt = dialog1.findViewById(R.id.deleteTxt);
                    TextView updateTxt = dialog1.findViewById(R.id.updateTxt);
                    // Both confirmation listeners receive this dialog so their confirm step can
                    // dismiss it along with their own.
                    updateTxt.setOnClickListener(new ConfirmDialogListener(historyAdapter, updateTxt, stepsInput, record, contentInput, dialog1));
                    deleteTxt.setOnClickListener(new BmiConfirmListener(historyAdapter, deleteTxt, record, dialog1, 3));
                    ((Button) dialog1.findViewById(R.id.btnClose)).setOnClickListener(new DismissClickListener(dialog1, 3));
                    dialog1.show();
                    return;
                }
                return;
            case 3:
                HistoryAdapter adapter = (HistoryAdapter) target;
                // Resets the adapter's calendar to now so the picker opens on today's date.
                adapter.calendar = Calendar.getInstance();
                DatePickerDialog pickerDialog = new DatePickerDialog(adapter.context, android.R.style.Theme_Holo_Light_Dialog_MinWidth, new DateSetListener(3, this) , adapter.calendar.get(Calendar.YEAR), adapter.calendar.get(Calendar.MONTH), adapter.calendar.get(Calendar.DAY_OF_MONTH));
                // Hides the calendar view so only the date spinners show.
                pickerDialog.getDatePicker().setCalendarViewShown(false);
                pickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                pickerDialog.show();
                return;
            case 4:
                //수정하기
                ConfirmDialogListener updateListener = (ConfirmDialogListener) target;
                HistoryAdapter listAdapter = updateListener.adapter;
                EditText stETxt = updateListener.stepsInput;
                // Only the confirm button saves; other views do nothing here.
                if (view.getId() == R.id.buttonConfirm) {
                    // A non-numeric or overflowing entry clears the field and leaves 0, which the
                    // range check rejects; accepted counts run from 1 to 1000000.
                    int iETxt = 0;
                    try {
                        iETxt = Integer.parseInt(stETxt.getText().toString());
                    } catch (Exception e) {
                        stETxt.setText("");
                    }
                    if (iETxt < 1 || (!StringUtils.isEmpty(stETxt.getText().toString()) && Integer.parseInt(stETxt.getText().toString()) > 1000000)) {
                        return;
                    }
                    int event_id = updateListener.record.eventId;
                    String contents = updateListener.memoInput.getText().toString();
                    try {
                        // Opens the database on each click and makes sure the history table
                        // exists; it is closed after the update, or in the catch if opening or
                        // table creation throws.
                        listAdapter.database = listAdapter.context.openOrCreateDatabase(StepDatabase.databasePath, Context.MODE_PRIVATE, null);
                        StepDatabase.createHistoryTable(listAdapter.database);
                        try {
                            if (listAdapter.database != null) {
                                // The step count and event id are ints placed straight into the
                                // SQL, while the free-text memo is bound through the ?
                                // placeholder.
                                listAdapter.database.execSQL("UPDATE TB_SMART_STEP_HISTORY SET  _event_steps =" + iETxt + ", _contents =? WHERE event_id =" + event_id, new Object[]{contents});
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        listAdapter.database.close();
                    } catch (Exception e) {
                        if (listAdapter.database != null) {
                            listAdapter.database.close();
                        }
                    }
                    // Rebuilds the list by swapping in a new StepListFragment with no back stack
                    // entry, then dismisses both the confirmation dialog and the detail dialog.
                    FragmentTransaction transaction = ((AppCompatActivity) listAdapter.context).getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.fade_in_center, R.anim.fade_out_center, 0, 0);
                    transaction.replace(new StepListFragment());
                    transaction.disallowAddToBackStack();
                    transaction.commit();
                    ((Dialog) extra).dismiss();
                    updateListener.dialog.dismiss();
                    return;
                }
                return;
            default: {
                //삭제하기
                BmiConfirmListener listener = (BmiConfirmListener) target;
                adapter = (HistoryAdapter) listener.adapter;
                if (view.getId() == R.id.buttonConfirm) {
                    // Deletes the record by its event id, using the same open, create-table and
                    // close steps as the update.
                    int event_id = ((StepRecord) listener.record).eventId;
                    try {
                        adapter.database = adapter.context.openOrCreateDatabase(StepDatabase.databasePath, Context.MODE_PRIVATE, null);
                        StepDatabase.createHistoryTable(adapter.database);
                        adapter.database.execSQL("DELETE FROM TB_SMART_STEP_HISTORY WHERE event_id =" + event_id);
                        adapter.database.close();
                    } catch (Exception e) {
                        if (adapter.database != null) {
                            adapter.database.close();
                        }
                    }
                    // Refreshes the list and closes both dialogs the same way as the update
                    // branch.
                    FragmentTransaction transaction = ((AppCompatActivity) adapter.context).getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.fade_in_center, R.anim.fade_out_center, 0, 0);
                    transaction.replace(new StepListFragment());
                    transaction.disallowAddToBackStack();
                    transaction.commit();
                    ((Dialog) extra).dismiss();
                    ((Dialog) listener.dialog).dismiss();
                    return;
                }
                return;
            }
        }
    }
}
