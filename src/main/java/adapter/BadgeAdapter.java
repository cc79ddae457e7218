/*
 * Backs a RecyclerView of badges from the public items list, whose entries are read as Badge; the
 * caller must fill items before the list draws. Each row is an inflated item_badge view in a plain
 * ViewHolder, and binding looks up the image and both texts again on every call.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import galtetia.smartstepcounter.BadgeActivity;
import galtetia.smartstepcounter.R;

import helper.Badge;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

/** Rows of the badge list: picture, title and whether it is earned; unearned ones are dimmed. */
public final class BadgeAdapter extends RecyclerView.Adapter {
    /**
     * Every entry must be a Badge, or binding throws ClassCastException; a null list makes
     * getItemCount throw.
     */
    public ArrayList items;
    public BadgeActivity context;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_badge, parent, false));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Badge badge = (Badge) items.get(position);
        View row = holder.itemView;
        ImageView image = row.findViewById(R.id.badge_item_image);
        image.setImageResource(badge.drawable);
        // The alpha is 1.0 for an earned badge and 0.3 for one not yet earned.
        image.setAlpha(badge.earned ? 1f : 0.3f);
        ((TextView) row.findViewById(R.id.badge_item_title)).setText(badge.title);
        ((TextView) row.findViewById(R.id.badge_item_state)).setText(badge.earned ? "Earned" : "Not earned yet");
    }
}
