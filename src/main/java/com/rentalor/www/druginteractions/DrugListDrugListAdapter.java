/*
 * Lists drugItems with name and class in a drug_interactionlist_row and filters them by name. The
 * caller's list is handed straight to ArrayAdapter, so each filter result clears and refills that
 * same list; drugItemsFull alone keeps every item for later searches. Filtering runs off the UI
 * thread and the result is swapped in on it.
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

public class DrugListDrugListAdapter extends ArrayAdapter<drugItem> {
    private List<drugItem> drugItemsFull;

    public DrugListDrugListAdapter(@NonNull Context context, @NonNull List<drugItem> drugItems) {
        // clear and addAll in publishResults act on this list object, so the caller's list shows
        // the filtered contents.
        super(context, 0, drugItems);
        // Snapshot taken here; items added to the caller's list afterwards are never searched.
        drugItemsFull = new ArrayList<>(drugItems);
    }

    @NonNull
    @Override
    public Filter getFilter() {

        return drugFilter;
    }
    private Filter drugFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results= new FilterResults();
            List<drugItem> suggestions = new ArrayList<>();
            // A null constraint restores the full snapshot.
            if (constraint == null || constraint == "") {
                suggestions.addAll(drugItemsFull);
            }else {
                // Trimmed, lower-cased input is tested as a substring, e.g. "Cillin " matches
                // "Amoxicillin".
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (drugItem item : drugItemsFull) {
                    if (item.getDrugName().toLowerCase().contains(filterPattern)) {
                        suggestions.add(item);
                    }
                }
            }
            results.values = suggestions;
            results.count = suggestions.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Emptying first makes the result replace the rows rather than follow them.
            clear();
            addAll((List)results.values);
            notifyDataSetChanged();
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Gives the drug name as the text for a chosen row.
            return ((drugItem) resultValue).getDrugName();
        }
    };

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Rows are inflated only when no recycled view is passed in.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.drug_interactionlist_row, parent, false);
        }

        TextView drugName = convertView.findViewById(R.id.itemName);
        TextView drugClass = convertView.findViewById(R.id.itemClass);

        drugItem mDrugItem = getItem(position);

        // A null item leaves a recycled row's previous texts in place.
        if (mDrugItem != null) {
            drugName.setText(mDrugItem.getDrugName());
            drugClass.setText(mDrugItem.getDrugClass());
        }
        return convertView;
    }

}
