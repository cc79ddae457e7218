/*
 * Background loader for the history list, with a mode fixed at construction. Mode 0 searches an
 * explicit start/end range behind a progress dialog. Any other mode (1 is used) loads one whole
 * year/month. doInBackground builds a new HistoryAdapter on the fragment, fills it from
 * StepDatabase.queryDailyRecords, and returns TRUE only when at least one row came back.
 * onPostExecute then attaches the adapter or shows the empty layout. The state field holds the
 * ProgressDialog in mode 0 and the month key otherwise, so its type depends on mode.
 */
package app.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.SQLException;
import android.os.AsyncTask;
import android.util.Log;

import galtetia.smartstepcounter.R;

import app.pedometer.DateLocaleUtil;
import app.pedometer.Logger;
import app.pedometer.StepDatabase;
import app.stats.HistoryAdapter;
import app.stats.StepRecord;
import app.format.NumberFormatter;

public final class StepLoadTask extends AsyncTask {
    public final int mode;
    public final StepListFragment fragment;
    public Object state;

    /**
     * Mode 0 creates its ProgressDialog here on the calling thread, for onPreExecute to show and
     * onPostExecute to dismiss; mode 1 starts with an empty string that doInBackground replaces
     * with the month key.
     */
    public StepLoadTask(StepListFragment fragment, int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                this.fragment = fragment;
                this.state = "";
                return;
            default:
                this.fragment = fragment;
                this.state = new ProgressDialog(fragment.getActivity());
                return;
        }
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        StepListFragment stepListFragment = this.fragment;
        switch (mode) {
            case 0:
                Boolean bool = Boolean.FALSE;
                // Mode 0 expects the start label at index 0 and the end label at index 1, in slash
                // form; slashes become dashes before querying, so 2024/03/01 becomes 2024-03-01.
                String[] strArr = (String[]) objArr;
                try {
                    // The fragment's adapter is replaced before querying, so even a load that
                    // finds nothing leaves a new empty adapter there.
                    stepListFragment.stepAdapter = new HistoryAdapter(stepListFragment.getActivity());
                    Cursor queryDailyRecords = StepDatabase.queryDailyRecords(stepListFragment.database, strArr[0].replaceAll("/", "-"), strArr[1].replaceAll("/", "-"), stepListFragment.prefs);
                    if (queryDailyRecords != null) {
                        int count = queryDailyRecords.getCount();
                        Logger.log("STEP", StepListFragment.class.getSimpleName() + "##### 리스트 총 : " + count);
                        if (count > 0) {
                            // Columns are read by position: 0 is the date, 1 the steps, 2 the
                            // content, 3 the event id, and 5 is passed as the record's third int.
                            // The query's column order must stay fixed.
                            while (queryDailyRecords.moveToNext()) {
                                HistoryAdapter historyAdapter = stepListFragment.stepAdapter;
                                String date = queryDailyRecords.getString(0);
                                int steps = queryDailyRecords.getInt(1);
                                String content = queryDailyRecords.getString(2);
                                int eventId = queryDailyRecords.getInt(3);
                                queryDailyRecords.getString(4);
                                historyAdapter.items.add(new StepRecord(steps, eventId, queryDailyRecords.getInt(5), date, content));
                            }
                            // The cursor is closed on both the filled and the empty path before
                            // returning.
                            queryDailyRecords.close();
                            return Boolean.TRUE;
                        }
                        queryDailyRecords.close();
                    }
                    // FALSE is returned for a null cursor, zero rows or any caught exception, and
                    // onPostExecute treats all three the same way, as an empty result.
                    return bool;
                } catch (SQLException e) {
                    e.printStackTrace();
                    return bool;
                } catch (Exception e) {
                    e.printStackTrace();
                    return bool;
                }
            default:
                Boolean bool2 = Boolean.FALSE;
                String[] strArr2 = (String[]) objArr;
                try {
                    stepListFragment.stepAdapter = new HistoryAdapter(stepListFragment.getActivity());
                    // The month key is kept in state, then expanded by DateLocaleUtil to the first
                    // and last day of that month as the query bounds.
                    this.state = strArr2[0];
                    Cursor queryDailyRecords2 = StepDatabase.queryDailyRecords(stepListFragment.database, DateLocaleUtil.getFirstDayOfMonth((String) this.state), DateLocaleUtil.getLastDayOfMonth((String) this.state), stepListFragment.prefs);
                    if (queryDailyRecords2 != null) {
                        int count = queryDailyRecords2.getCount();
                        Logger.log("STEP", StepListFragment.class.getSimpleName() + "##### 리스트 총 : " + count);
                        if (count > 0) {
                            while (queryDailyRecords2.moveToNext()) {
                                HistoryAdapter historyAdapter = stepListFragment.stepAdapter;
                                String date = queryDailyRecords2.getString(0);
                                int steps = queryDailyRecords2.getInt(1);
                                String content = queryDailyRecords2.getString(2);
                                int eventId = queryDailyRecords2.getInt(3);
                                queryDailyRecords2.getString(4);
                                historyAdapter.items.add(new StepRecord(steps, eventId, queryDailyRecords2.getInt(5), date, content));
                            }
                            queryDailyRecords2.close();
                            return Boolean.TRUE;
                        }
                        queryDailyRecords2.close();
                    }
                    return bool2;
                } catch (SQLException e) {
                    Log.e("ListFragment", e.getMessage(), e);
                    return bool2;
                } catch (Exception e) {
                    Log.e("ListFragment", e.getMessage(), e);
                    return bool2;
                }
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        StepListFragment stepListFragment = this.fragment;
        switch (mode) {
            case 0:
                Boolean bool = (Boolean) obj;
                Dialog dialog = (ProgressDialog) this.state;
                // Dismissal is skipped once the activity is finishing, so a load that ends after
                // the user leaves the screen does not touch its window.
                if (dialog.isShowing() && !stepListFragment.getActivity().isFinishing()) {
                    dialog.dismiss();
                }
                if (bool.booleanValue()) {
                    // On success the freshly filled adapter replaces the list's adapter. On
                    // failure the list is cleared and the empty layout shown, but only while the
                    // activity is still attached and not finishing.
                    stepListFragment.listView.setAdapter(stepListFragment.stepAdapter);
                    StepListFragment.updateEmptyState(stepListFragment, false);
                } else if (stepListFragment.getActivity() != null && !stepListFragment.getActivity().isFinishing()) {
                    stepListFragment.listView.setAdapter(null);
                    StepListFragment.updateEmptyState(stepListFragment, true);
                }
                stepListFragment.totalSpentText.setText(NumberFormatter.format(String.valueOf(0)));
                return;
            default:
                if (((Boolean) obj).booleanValue()) {
                    stepListFragment.listView.setAdapter(stepListFragment.stepAdapter);
                    StepListFragment.updateEmptyState(stepListFragment, false);
                } else if (stepListFragment.getActivity() != null && !stepListFragment.getActivity().isFinishing()) {
                    stepListFragment.listView.setAdapter(null);
                    StepListFragment.updateEmptyState(stepListFragment, true);
                }
                stepListFragment.totalSpentText.setText(NumberFormatter.format(String.valueOf(0)));
                return;
        }
    }

    @Override
    public final void onPreExecute() {
        switch (this.mode) {
            case 0:
                // Only mode 0 shows a progress dialog, with the info_9 message and no cancel by
                // outside touch; month loads run without one.
                ProgressDialog progressDialog = (ProgressDialog) this.state;
                progressDialog.setMessage(this.fragment.getResources().getString(R.string.info_9));
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                return;
            default:
                return;
        }
    }
}
