/*
 * Supplies drug suggestions to an autocomplete field, showing each drugItem's name and class in
 * one row. The adapter's working list is replaced by each filter result, while drugItemsFull keeps
 * every item as the source each search scans. performFiltering builds the matches off the UI
 * thread, then publishResults clears and refills the working list on it, and convertResultToString
 * gives the text placed in the field when a row is picked.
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

public class AutoCompleteDrugListAdapter extends ArrayAdapter<drugItem> {
    private List<drugItem> drugItemsFull;

    public AutoCompleteDrugListAdapter(@NonNull Context context, @NonNull List<drugItem> drugItems) {
        // Resource id 0 is passed because getView inflates its own row layout instead of using
        // ArrayAdapter's default one.
        super(context, 0, new ArrayList<>(drugItems));
        // The filter clears and refills the adapter's own list on every result, so this separate
        // copy is what each new search scans, and the caller's list is left as it was.
        drugItemsFull = new ArrayList<>(drugItems);
    }

    @NonNull
    @Override
    public Filter getFilter() {

        // The same Filter object is returned on every call.
        return drugFilter;
    }
    private Filter drugFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results= new FilterResults();
            List<drugItem> suggestions = new ArrayList<>();
            // A null constraint gives back the full list.
            if (constraint == null || constraint == "") {
                suggestions.addAll(drugItemsFull);
            }else {
                // Matching is a case-insensitive substring test on trimmed input, e.g. " PRIL"
                // becomes "pril" and matches "Lisinopril".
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
            // Clearing first makes the result replace the shown rows instead of being added after
            // them.
            clear();
            addAll((List)results.values);
            notifyDataSetChanged();
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Puts the drug name into the text field, not the object's toString output.
            return ((drugItem) resultValue).getDrugName();
        }
    };

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused and only has its texts reset.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.drug_autocomplete_row, parent, false);
        }

        TextView drugName = convertView.findViewById(R.id.itemName);
        TextView drugClass = convertView.findViewById(R.id.itemClass);

        drugItem mDrugItem = getItem(position);

        // If getItem yields null, a recycled row keeps its old texts.
        if (mDrugItem != null) {
            drugName.setText(mDrugItem.getDrugName());
            drugClass.setText(mDrugItem.getDrugClass());
        }
        return convertView;
    }

}
