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

/**
 * RepresentativesAdapter class lists the representatives and filters them by name or customer number
 */
public class RepresentativesAdapter extends RecyclerView.Adapter<RepresentativesAdapter.ViewHolder> implements Filterable {

    /**
     * Rows currently shown. This starts as the list passed in and is replaced by each filter
     * result, so positions in onBindViewHolder index the filtered rows.
     */
    private List<CustomerReportDTO> representativesList;
    private Context context;
    /**
     * Full, unfiltered copy of the rows. It stays null until the first search and is never rebuilt
     * afterwards.
     */
    private List<CustomerReportDTO> displayList;
    private LayoutInflater inflater;

    /**
     * Public constructor to get the Context and List arguments
     *
     * @param context: to hold the context of the caller
     * @param representativesList: to hold the List details to be displayed
     *
     */
    public RepresentativesAdapter(Context context, List <CustomerReportDTO> representativesList){
        this.context = context;
        this.representativesList = representativesList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * OnCreateViewHolder method to inflate the row layout
     *
     * @param parent: the parent view the row is inflated into
     * @param viewType: the view type of the new row
     *
     * @return ViewHolder: to return the found View
     *
     */
    @NonNull
    @Override
    public RepresentativesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params are resolved.
        View view = inflater.inflate(R.layout.row_representatives_details, parent, false);
        return new RepresentativesAdapter.ViewHolder(view);
    }

    /**
     * OnBindViewHolder method to feed the details into the XML file
     *
     * @param holder: to hold the view of the ViewHolder
     * @param position: to hold the the value of position at which the element is at present
     *
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CustomerReportDTO details = representativesList.get(position);
        holder.tVRepresentativeName.setText(details.getName());
        holder.tVRepresentativeNumber.setText(details.getCustomerNumber());

        String contactNumber = details.getContactNumber();
        // Null, empty, "0" and "00" are all shown as "N/A"; any other value is shown unchanged.
        // The check runs on every bind, so a recycled row never keeps a previous contact.
        if(contactNumber == null){
            holder.tVRepresentativeContact.setText("N/A");
        }else if(contactNumber.equalsIgnoreCase("")){
            holder.tVRepresentativeContact.setText("N/A");
        }else if(contactNumber.equalsIgnoreCase("0")){
            holder.tVRepresentativeContact.setText("N/A");
        }else if(contactNumber.equalsIgnoreCase("00")){
            holder.tVRepresentativeContact.setText("N/A");
        }else {
            holder.tVRepresentativeContact.setText(contactNumber);
        }

        holder.tVRepresentativeJoinedDate.setText(details.getJoinedDate());
        holder.tVRepresentativeMembership.setText(details.getMembershipPeriod());
    }

    /**
     * GetItemCount method returns the size of the list
     *
     * @return representativesList.size(): to get the size of the list
     *
     */
    @Override
    public int getItemCount() {
        return representativesList.size();
    }

    /**
     * GetFilter method to filter the search as words are being typed into the search field
     *
     * @return Filter: to filter the list
     *
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                // Runs on the UI thread after performFiltering, so the list swap and the refresh
                // happen where RecyclerView requires them.
                representativesList = (ArrayList<CustomerReportDTO>) filterResults.values;
                notifyDataSetChanged();
            }

            // Runs on a background thread. It only reads the snapshot and builds a new list, and
            // leaves representativesList to publishResults.
            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<CustomerReportDTO> searchedList = new ArrayList<CustomerReportDTO>();

                // The snapshot is taken on the first search, before representativesList is first
                // replaced. Every later search runs against these rows, so deleting characters
                // widens the result again.
                if (displayList == null) {
                    displayList = new ArrayList<>(representativesList);
                }

                // A null or empty query restores the whole snapshot.
                if (constraint == null || constraint.length() == 0) {
                    results.count = displayList.size();
                    results.values = displayList;
                } else {
                    // Case-insensitive prefix match on both name and customer number, so "sh"
                    // matches "Shyam" and "10" matches number "105".
                    String requiredValue = constraint.toString().toLowerCase();
                    for (int i = 0; i < displayList.size(); i++) {
                        CustomerReportDTO details = displayList.get(i);
                        String name = details.getName().toLowerCase();
                        String customerNumber = details.getCustomerNumber().toLowerCase();

                        if (name.startsWith(requiredValue)) {
                            searchedList.add(displayList.get(i));
                        }else if(customerNumber.startsWith(requiredValue)){
                            searchedList.add(displayList.get(i));
                        }
                    }
                    System.out.println("size:: " + searchedList.size());
                    results.count = searchedList.size();
                    results.values = searchedList;
                }
                return results;
            }
        };
    }

    /**
     * ViewHolder class works to find the ID of the element in the resource layout file
     *
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView tVRepresentativeName, tVRepresentativeNumber, tVRepresentativeContact, tVRepresentativeJoinedDate, tVRepresentativeMembership;

        /**
         * Looks up the row views once per holder, so binding a recycled row only sets text.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tVRepresentativeName = itemView.findViewById(R.id.tVRepresentativeName);
            tVRepresentativeNumber = itemView.findViewById(R.id.tVRepresentativeNumber);
            tVRepresentativeContact = itemView.findViewById(R.id.tVRepresentativeContact);
            tVRepresentativeJoinedDate = itemView.findViewById(R.id.tVRepresentativeJoinedDate);
            tVRepresentativeMembership = itemView.findViewById(R.id.tVRepresentativeMembership);
        }
    }
}
