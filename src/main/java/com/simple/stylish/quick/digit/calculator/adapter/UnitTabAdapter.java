/*
 * Fills a RecyclerView with unit-category tabs, each with a title and an icon taken by position
 * from parallel arrays. The tab count is the size of the selections list, and its Boolean at each
 * position decides whether that tab is drawn selected. Tab clicks go to an outside
 * OnItemClickListener, which can call select on the holder to move the selection. select updates
 * both the list and selectedPosition and asks for both tabs to be rebound, and rebinding reads the
 * list again through refreshSelected.
 */
package com.simple.stylish.quick.digit.calculator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.config.UsageEvents;
import com.simple.stylish.quick.digit.calculator.R;
import com.simple.stylish.quick.digit.calculator.bean.UnitConvertType;

import java.util.ArrayList;
import java.util.List;

public class UnitTabAdapter extends RecyclerView.Adapter {

    /**
     * titleIds and iconIds run in parallel with nine entries each, so index i of both describes
     * tab i, named after the i-th UnitConvertType constant.
     */
    public static final int[] titleIds = new int[]{R.string.length, R.string.weight,
            R.string.volume, R.string.time, R.string.currency, R.string.temperature,
            R.string.area, R.string.presure, R.string.cloth};

    public static final int[] iconIds = new int[]{R.mipmap.tab_length, R.mipmap.tab_weight,
            R.mipmap.tab_volume, R.mipmap.tab_time, R.mipmap.tab_currency, R.mipmap.tab_temp,
            R.mipmap.tab_area, R.mipmap.tab_presure, R.mipmap.tab_cloth};

    /**
     * Nine entries with only the first true, which matches selectedPosition starting at 0.
     */
    public static boolean[] defaultSelected = new boolean[]{true, false, false, false, false,
            false, false, false, false};

    private Context context;
    private OnItemClickListener itemClickListener;
    private List<Boolean> selections;
    /**
     * Index of the tab marked true in selections. It starts at 0, so the list must begin with only
     * index 0 true for select to clear the right entry.
     */
    private int selectedPosition;

    public UnitTabAdapter(Context context, List<Boolean> selections) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount returns 0 and setSelections can still
        // copy into it.
        this.selections = selections == null ? new ArrayList<>() : selections;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UnitTabHolder tabHolder = (UnitTabHolder) holder;
        bindHolder(tabHolder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public UnitTabHolder inflateHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.unit_tab_item, parent, false);
        return new UnitTabHolder(convertView);
    }

    /**
     * position must be below nine and within UnitConvertType.values(), or the array lookups throw.
     * The click listener keeps the position this holder was bound with.
     */
    public void bindHolder(UnitTabHolder holder, int position) {
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder, position);
                }
            }
        });
        holder.titleView.setText(context.getResources().getString(titleIds[position]));
        holder.iconView.setImageResource(iconIds[position]);
        // Only the first tab shows the leading spacer.
        if (position == 0) {
            holder.leftSpace.setVisibility(View.VISIBLE);
        } else {
            holder.leftSpace.setVisibility(View.GONE);
        }
        holder.refreshSelected(position);
        // An event carrying the lowercased constant name is recorded on every bind, so scrolling a
        // tab back into view records it again.
        UsageEvents.recordWithValue("unit_tag_show",
                UnitConvertType.values()[position].name().toLowerCase());
    }

    @Override
    public int getItemCount() {
        return selections == null ? 0 : selections.size();
    }

    public void setSelections(List<Boolean> selections) {
        // Copies into the existing list instead of replacing it, so a list passed to the
        // constructor or returned by getSelections sees the change. It does not notify the adapter
        // or change selectedPosition.
        if (this.selections == null || selections == null) {
            return;
        }
        this.selections.clear();
        this.selections.addAll(selections);
    }

    /**
     * Returns the live list, not a copy; changes made through it alter what the adapter binds.
     */
    public List<Boolean> getSelections() {
        return selections;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class UnitTabHolder extends RecyclerView.ViewHolder {
        public LinearLayout contentLayout;
        public ImageView iconView;
        public TextView titleView;
        public View leftSpace;

        public UnitTabHolder(View itemView) {
            super(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.unit_tab_content);
            iconView = (ImageView) itemView.findViewById(R.id.unit_icon);
            titleView = (TextView) itemView.findViewById(R.id.unit_text);
            leftSpace = itemView.findViewById(R.id.left_space);
        }

        // Moves the selection mark from the previously selected tab to the given one.
        public void select(int position) {
            // Selecting the tab that is already selected does nothing. Example: with tab 0
            // selected, select(3) sets index 3 true and index 0 false, asks both tabs to rebind,
            // and makes 3 the selected position.
            if (position != selectedPosition) {
                selections.set(position, true);
                notifyItemChanged(position);
                selections.set(selectedPosition, false);
                notifyItemChanged(selectedPosition);
                selectedPosition = position;
            }
        }

        public void refreshSelected(int position) {
            // The position is always within the list for bound tabs, because the item count is the
            // list's size.
            contentLayout.setSelected(selections.get(position));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(UnitTabHolder holder, int position);
    }

}
