/*
 * Displays drug-pair interaction items, each row showing two drug names and a description, and
 * filters them by drug name. The constructor keeps a snapshot of the items in twodrugItemsFull.
 * The filter always searches that snapshot, not the list currently on screen, and publishResults
 * replaces the shown items with the matches.
 */
package com.rentalor.www.druginteractions;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TwoDrugListDrugListViewAdapter extends ArrayAdapter<twodrugItem> {

    /**
     * Copied once at construction; items added to the source list later are not seen by the
     * filter.
     */
    private List<twodrugItem> twodrugItemsFull;

    public TwoDrugListDrugListViewAdapter(@NonNull Context context, @NonNull List<twodrugItem> twodrugItems) {
        // Resource 0 is passed because getView inflates its own row layout. The list passed in is
        // the one ArrayAdapter displays, so filtering clears and refills that same list.
        super(context, 0, twodrugItems);
        twodrugItemsFull = new ArrayList<>(twodrugItems);
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return drugFilter;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused and only its texts are reset, so every field must be set on
        // each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.drug_two_interactionlistview_row, parent, false);
        }

        TextView twodrugItemDrug1 = convertView.findViewById(R.id.itemDrug1);
        TextView twodrugItemDrug2 = convertView.findViewById(R.id.itemDrug2);
        TextView twodrugItemDrugDescription = convertView.findViewById(R.id.itemInteraction);

        twodrugItem currentTwoDrugItem = getItem(position);

        if (currentTwoDrugItem != null) {
            twodrugItemDrug1.setText(currentTwoDrugItem.getDrug1());
            twodrugItemDrug2.setText(currentTwoDrugItem.getDrug2());
            twodrugItemDrugDescription.setText(currentTwoDrugItem.getDescription());
        }

        return convertView;
    }

    private Filter drugFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();
            List<twodrugItem> suggestions = new ArrayList<>();

            // A null constraint returns everything. An empty pattern in the other branch also
            // keeps every item, because contains("") is true.
            if (constraint == null || constraint == "") {
                suggestions.addAll(twodrugItemsFull);
            } else {
                // Case-insensitive match on either drug name; "war" matches a pair whose second
                // drug is "Warfarin".
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (twodrugItem item : twodrugItemsFull) {
                    if (item.getDrug1().toLowerCase().contains(filterPattern) || item.getDrug2().toLowerCase().contains(filterPattern)) {
                        suggestions.add(item);
                    }
                }
            }

            results.values = suggestions;
            results.count = suggestions.size();
            return results;

        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // A chosen result is shown as its first drug name.
            return ((twodrugItem) resultValue).getDrug1();
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Clearing and re-adding through the adapter rewrites the list given to the
            // constructor, while twodrugItemsFull keeps the full set for the next filter.
            clear();
            addAll((List) results.values);
            notifyDataSetChanged();

        }
    };
}
