/*
 * Adapter that turns a list of StepRecord entries into history rows. The constructor reads height
 * and weight once from the "STEP_P" preferences. getView then inflates a row for each position and
 * fills in the date, formatted steps, memo, distance in the unit chosen in preferences, active
 * time, and calories computed from those cached values. The items list is filled from outside.
 * Each getView replaces context with the list's context, which click handlers such as
 * ConfirmDialogListener later read.
 */
package app.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import galtetia.smartstepcounter.R;

import androidx.appcompat.app.AppCompatActivity;

import prefs.StepPrefs;

import app.pedometer.Logger;
import app.pedometer.StatsFormatter;

import app.ui.ClickHandler;

import java.util.ArrayList;
import java.util.Calendar;

public final class HistoryAdapter extends BaseAdapter {
	public static final int DEFAULT_VALUE = 0;
	/**
	 * Raw list: getView casts each element to StepRecord, so any other type throws
	 * ClassCastException when its row is displayed.
	 */
	public final ArrayList items = new ArrayList();
	public Context context;
	public Calendar calendar;
	public final SharedPreferences prefs;
	public SQLiteDatabase database;
	public int height = DEFAULT_VALUE;
	public int weight = DEFAULT_VALUE;

	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are just positions, so a row's id changes when items are inserted or removed before
		// it.
		return position;
	}

	public HistoryAdapter(AppCompatActivity activity) {
		this.context = activity;
		// This is the same preference file RankingAdapter uses. Height and weight are read only
		// here, so later changes appear only in a newly built adapter.
		this.prefs = activity.getSharedPreferences("STEP_P", Context.MODE_PRIVATE);
		this.height = StepPrefs.getHeight(this.prefs);
		// Weight stays 0 when key "w" was never stored.
		this.weight = this.prefs.getInt("w", DEFAULT_VALUE);
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		this.context = parent.getContext();
		// convertView is ignored, so every call inflates a fresh row instead of reusing one that
		// has scrolled off.
		View view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.activity_history_list_layout, parent, false);
		TextView textViewStepCount = (TextView) view.findViewById(R.id.row_steps);
		TextView textViewDate = (TextView) view.findViewById(R.id.row_date);
		TextView textViewContent = (TextView) view.findViewById(R.id.row_content);
		ImageView imageViewDetailBtn = (ImageView) view.findViewById(R.id.detailBtn);
		TextView textViewDistance = (TextView) view.findViewById(R.id.row_distance);
		TextView textViewDistanceUnit = (TextView) view.findViewById(R.id.distnace_unit);
		TextView textViewCalories = (TextView) view.findViewById(R.id.row_kcal);
		final StepRecord listViewItem = (StepRecord) this.items.get(position);
		imageViewDetailBtn.setOnClickListener(new ClickHandler(this, 2, listViewItem));
		Logger.log("STEP", HistoryAdapter.class.getSimpleName() + " : ============================== listViewItem.getContents() : " + listViewItem.content + "           걸음 수: " + listViewItem.steps);
		String content = listViewItem.content;
		int steps = listViewItem.steps;
		textViewDate.setText(listViewItem.date);
		textViewStepCount.setText(app.format.NumberFormatter.format(Integer.valueOf(steps)));
		textViewContent.setText(content);
		final LinearLayout linearLayoutMemo = (LinearLayout) view.findViewById(R.id.memoLayout);
		// The memo area is collapsed with GONE rather than INVISIBLE, so an entry without content
		// takes no space for it.
		if (util.StringUtils.isEmpty(content)) {
			linearLayoutMemo.setVisibility(View.GONE);
		} else {
			linearLayoutMemo.setVisibility(View.VISIBLE);
		}

		// 거리 단위
		int distanceUnit = StepPrefs.getDistanceUnit(this.prefs);
		// Unit 0 selects formatDistance with label cont_27_1; any other stored value selects the
		// alternate formatter and cont_27_2.
		if (distanceUnit == 0) {
			textViewDistance.setText(StatsFormatter.formatDistance(this.height, steps));
			textViewDistanceUnit.setText(this.context.getResources().getString(R.string.cont_27_1));
		} else {
			textViewDistance.setText(StatsFormatter.formatAlternateDistance(this.height, steps));
			textViewDistanceUnit.setText(this.context.getResources().getString(R.string.cont_27_2));
		}

		// 활동 시간
		TextView tvActiveTime = (TextView) view.findViewById(R.id.row_active_time);
		tvActiveTime.setText(StatsFormatter.formatActiveTime(listViewItem.activeMinutes));

		// Calories use the height and weight cached at construction, so both are 0-based defaults
		// if they were never stored.
		String strKcal = StatsFormatter.formatCalories(this.weight, this.height, steps);
		textViewCalories.setText(strKcal);

		return view;
	}
}
