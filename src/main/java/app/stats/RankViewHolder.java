/*
 * View holder that looks up the rank row's child views once, when it is created, so RankingAdapter
 * can refill a recycled row without searching its tree again.
 */
package app.stats;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import galtetia.smartstepcounter.R;

import androidx.recyclerview.widget.RecyclerView;

public final class RankViewHolder extends RecyclerView.ViewHolder {

	/**
	 * The adapter that created this holder; binding reads its preferences and activity through
	 * this field.
	 */
	public final RankingAdapter adapter;
	public final TextView distanceText;
	public final TextView nameText;
	public final ImageView flagImage;
	public final TextView rankText;
	public final LinearLayout rankWrapLayout;
	public final TextView stepsText;
	public final ImageView myPositionImage;

	/**
	 * The view must come from a layout holding all seven ids. A missing id leaves its field null,
	 * and the row fails when bound.
	 */
	public RankViewHolder(RankingAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
		rankWrapLayout = view.findViewById(R.id.rank_wrap_layout);
		stepsText = (TextView) view.findViewById(R.id.steps);
		rankText = (TextView) view.findViewById(R.id.text_rank);
		nameText = (TextView) view.findViewById(R.id.text_name);
		flagImage = (ImageView) view.findViewById(R.id.img_flag);
		distanceText = (TextView) view.findViewById(R.id.text_distance);
		myPositionImage = view.findViewById(R.id.img_my_position);
	}
}
