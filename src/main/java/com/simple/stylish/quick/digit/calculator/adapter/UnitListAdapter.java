/*
 * Builds the rows for one conversion type from a string array of unit names. Each row starts with
 * an empty result. The adapter never converts anything: the owner writes UnitItem.result into
 * datas and notifies the adapter, and binding just copies name and result into the two text views.
 */
package com.simple.stylish.quick.digit.calculator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.simple.stylish.quick.digit.calculator.R;
import com.simple.stylish.quick.digit.calculator.bean.UnitConvertType;
import com.simple.stylish.quick.digit.calculator.fragment.UnitConvertSwitchMap;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per unit of the type, in the order of its *_choise array: the unit's name and the
 * converted result, which the owner fills in.
 */
public class UnitListAdapter extends RecyclerView.Adapter<UnitListAdapter.UnitHolder> {

    /**
     * Unit names by the case number UnitConvertSwitchMap gives a type; 0 is a type without units.
     */
    private static final int[] unitNameIds = new int[]{0, R.array.length_choise, R.array.weight_choise,
            R.array.volume_choise, R.array.time_choise};

    /**
     * Public so the owner can fill in results; its order is the array's order, which is also the
     * row order.
     */
    public List<UnitItem> datas = new ArrayList<>();
    private Context context;

    public UnitListAdapter(Context context, UnitConvertType type) {
        this.context = context;
        // A null type gives 0 and an empty list. Otherwise the case number UnitConvertSwitchMap
        // holds for the type's ordinal picks the array: a case number of 2, for instance, reads
        // R.array.weight_choise.
        int namesId = type == null ? 0 : unitNameIds[UnitConvertSwitchMap.$SwitchMap$com$simple$stylish$quick$digit$calculator$bean$UnitConvertType[type.ordinal()]];
        // A type with case 0 has no name array, and the adapter shows no rows.
        if (namesId != 0) {
            for (String name : context.getResources().getStringArray(namesId)) {
                datas.add(new UnitItem(name));
            }
        }
    }

    @Override
    public UnitHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UnitHolder(LayoutInflater.from(context).inflate(R.layout.unit_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(UnitHolder holder, int position) {
        UnitItem item = datas.get(position);
        holder.nameView.setText(item.name);
        // result starts as "", so a row shows only its name until the owner fills the result in.
        holder.resultView.setText(item.result);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class UnitItem {
        public String name;
        public String result = "";

        public UnitItem(String name) {
            this.name = name;
        }
    }

    public static class UnitHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView resultView;

        UnitHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.unit_name);
            resultView = (TextView) itemView.findViewById(R.id.unit_result);
        }
    }
}
