/*
 * Lists meter readers by name and mobile number and filters them by a name prefix typed by the
 * user. On its first run, performFiltering copies the full list into displayList, and every later
 * run filters that copy. publishResults swaps each result into readersList, which binding and
 * getItemCount read. Because the copy is taken once, later searches and clearing the query start
 * from the original entries rather than from an earlier result.
 */
package watermark.diyalotech.com.watermarkadmin.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import watermark.diyalotech.com.watermarkadmin.R;
import watermark.diyalotech.com.watermarkadmin.dto.CustomerReportDTO;

public class MeterReaderAdapter extends RecyclerView.Adapter<MeterReaderAdapter.ViewHolder> implements Filterable {

    /**
     * The list currently shown; publishResults replaces it with each filter result.
     */
    private List<CustomerReportDTO> readersList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Null until the first filter run, then the unfiltered copy that every later search starts
     * from.
     */
    private List<CustomerReportDTO> displayList;
    public MeterReaderAdapter(Context context, List<CustomerReportDTO> readersList) {
        this.context = context;
        this.readersList = readersList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.row_content_meter_reader,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        // Reads from readersList, so once a filter has run, positions refer to the filtered list.
        CustomerReportDTO dto = readersList.get(i);

        viewHolder.tVReadersNumber.setText(dto.getReadersMobileNumber());
        viewHolder.tVReadersName.setText(dto.getReadersName());

    }

    @Override
    public int getItemCount() {
        // Follows the current filtered list, so a query with no matches shows zero rows.
        return readersList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView tVReadersNumber,tVReadersName;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tVReadersNumber = itemView.findViewById(R.id.tVReadersNumber);
            tVReadersName = itemView.findViewById(R.id.tVReadersName);
        }
    }

    @Override
    public Filter getFilter() {
        // A new Filter is returned on each call, but the snapshot lives in the adapter, so every
        // Filter shares it.
        return new Filter() {

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Both possible values are ArrayLists, the snapshot or a new result list, so the
                // cast holds; Android calls this on the main thread after performFiltering.
                readersList = (ArrayList<CustomerReportDTO>)filterResults.values;
                notifyDataSetChanged();
                System.out.println("notified......");
            }

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults results = new FilterResults();
                List<CustomerReportDTO> FilteredArrList = new ArrayList<CustomerReportDTO>();

                // Copies the list on the first search only, before readersList has been replaced
                // by any result.
                if(displayList == null) {
                    displayList = new ArrayList<>(readersList); // keeps the unfiltered list in displayList
                }

                // A null or empty query returns the whole snapshot, restoring every reader.
                if (charSequence == null || charSequence.length() == 0) {
                    results.count = displayList.size();
                    results.values = displayList;
                }

                else {
                    // The query and each name are both lowercased, so matching ignores case.
                    charSequence = charSequence.toString().toLowerCase();

                    for (int i = 0; i < displayList.size(); i++) {
                        String data = displayList.get(i).getReadersName();
                        // Prefix match on the reader's name: the query "ra" keeps "Rain" and
                        // "RAVEN" but not "Bara"; each name must be non-null.
                        if (data.toLowerCase().startsWith(charSequence.toString()))
                            FilteredArrList.add(displayList.get(i));
                    }
                    System.out.println("Size:: "+FilteredArrList.size());
                    System.out.println("Size:: "+FilteredArrList.toString());
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;
                }
                return results;
            }
        };
    }

}
