/*
 * Shows interactionItems, each a drug name with its interaction text, in a
 * drug_interactionlistview_row and filters them by drug name. ArrayAdapter works on the caller's
 * list, which each filter result empties and refills from interactionItemsFull, the copy made at
 * construction. performFiltering builds the matches off the UI thread and publishResults swaps
 * them in on it.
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

public class DrugListDrugListViewAdapter extends ArrayAdapter<interactionItem> {
    private List<interactionItem> interactionItemsFull;

    private TextView searchInput;

    public DrugListDrugListViewAdapter(@NonNull Context context, @NonNull List<interactionItem> intItems) {
        super(context, 0, intItems);
        // Copy taken here, so later filtering always searches the full starting set.
        interactionItemsFull = new ArrayList<>(intItems);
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
            List<interactionItem> suggestions = new ArrayList<>();
            // Null input returns every interaction.
            if (constraint == null || constraint == "") {
                suggestions.addAll(interactionItemsFull);
            }else {
                // Only the drug name is searched, not the interaction text; "warf" matches
                // "Warfarin".
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (interactionItem item : interactionItemsFull) {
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
            // The list is emptied before adding so the result replaces the shown rows.
            clear();
            addAll((List)results.values);
            notifyDataSetChanged();
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // The drug name is the text used for a chosen row.
            return ((interactionItem) resultValue).getDrugName();
        }
    };

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused and only its two texts are reset.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.drug_interactionlistview_row, parent, false);
        }

        TextView drugName = convertView.findViewById(R.id.itemName);
        TextView drugInteraction = convertView.findViewById(R.id.itemInteraction);

        interactionItem mInteractionItem = getItem(position);

        // When getItem yields null, the row keeps any texts from its earlier use.
        if (mInteractionItem != null) {
            drugName.setText(mInteractionItem.getDrugName());
            drugInteraction.setText(mInteractionItem.getDrugInteraction());
        }

        return convertView;
    }

}
