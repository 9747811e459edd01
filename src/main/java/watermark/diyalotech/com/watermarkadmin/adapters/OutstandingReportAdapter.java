package watermark.diyalotech.com.watermarkadmin.adapters;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import watermark.diyalotech.com.watermarkadmin.R;
import watermark.diyalotech.com.watermarkadmin.dto.BillingReportDTO;

/**
 * OutstandingReportAdapter class lists the outstanding billing reports and filters them by customer name or number
 */
public class OutstandingReportAdapter extends RecyclerView.Adapter<OutstandingReportAdapter.ViewHolder> implements Filterable {

    /**
     * Rows currently shown. This starts as the list passed in and is replaced by each filter
     * result, so positions in onBindViewHolder index the filtered rows.
     */
    private List<BillingReportDTO> outstandingList;
    private Context context;
    private Button btnOK;
    private Dialog dialog;
    private TextView tVZone, tVWard, tVTariff, tVPenalty, tVConsumedUnit, tVDueMonths, tVContactNumber, tVCustomerName, tVDueDuration;
    /**
     * Full, unfiltered copy of the rows. It stays null until the first search and is never rebuilt
     * afterwards.
     */
    private List<BillingReportDTO> displayList;
    private LayoutInflater inflater;

    /**
     * Public constructor to get the Context and List arguments
     *
     * @param context: to hold the context of the caller
     * @param outstandingList: to hold the List details to be displayed
     *
     */
    public OutstandingReportAdapter(Context context, List<BillingReportDTO> outstandingList){
        this.context = context;
        this.outstandingList = outstandingList;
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
    public OutstandingReportAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params are resolved.
        View view = inflater.inflate(R.layout.row_outstanding_report, parent, false);
        return new OutstandingReportAdapter.ViewHolder(view);
    }

    /**
     * OnBindViewHolder method to feed the details into the XML file
     *
     * @param holder: to hold the view of the ViewHolder
     * @param position: to hold the the value of position at which the element is at present
     *
     */
    @Override
    public void onBindViewHolder(@NonNull OutstandingReportAdapter.ViewHolder holder, int position) {
        final BillingReportDTO details = outstandingList.get(position);

        holder.tVCustomerName.setText(details.getCustomerName());
        holder.tVCustomerNumber.setText(details.getCustomerNo());
        holder.tVTotal.setText(details.getTotal());

        //On clicking on the listView item, the text will be displayed in the dialog box
        holder.lLOutstandingReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new dialog and points the view fields at its views, so the
                // fields always belong to the last dialog opened.
                dialog = new Dialog(context);
                // The title feature must be requested before setContentView, or Android throws.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.row_outstanding_details);
                // Set after the content view so the dialog spans the full screen width instead of
                // the default dialog width.
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                tVZone = dialog.findViewById(R.id.tVZone);
                tVWard = dialog.findViewById(R.id.tVWard);
                tVTariff = dialog.findViewById(R.id.tVTariff);
                tVPenalty = dialog.findViewById(R.id.tVPenalty);
                tVConsumedUnit = dialog.findViewById(R.id.tVConsumedUnit);
                tVDueMonths = dialog.findViewById(R.id.tVDueMonth);
                tVDueDuration = dialog.findViewById(R.id.tVDueDuration);
                tVContactNumber = dialog.findViewById(R.id.tVContactNumber);
                tVCustomerName = dialog.findViewById(R.id.tVCustomerName);
                btnOK = dialog.findViewById(R.id.btnOK);

                String contactNumber = details.getMobileNumber();

                System.out.println("number:: " + contactNumber);

                tVZone.setText(details.getZone());
                tVWard.setText(details.getWard());
                tVTariff.setText(details.getTariff());
                tVPenalty.setText(details.getPenalty());
                tVConsumedUnit.setText(details.getUnits());
                tVDueMonths.setText(details.getDueMonths());
                tVDueDuration.setText(details.getDuration());

                // "NA" in any letter case and the empty string both show as "N/A"; any other value
                // is shown as given.
                if(contactNumber.equalsIgnoreCase("NA")){
                    tVContactNumber.setText("N/A");
                }else if(contactNumber.equalsIgnoreCase("")){
                    tVContactNumber.setText("N/A");
                }else {
                    tVContactNumber.setText(contactNumber);
                }

                tVCustomerName.setText(details.getCustomerName());

                dialog.show();

                //On clicking on the dialog button, the dialog box will be dismissed
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * GetItemCount method returns the size of the list
     *
     * @return outstandingList.size(): to get the size of the list
     *
     */
    @Override
    public int getItemCount() {
        return outstandingList.size();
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
                outstandingList = (ArrayList<BillingReportDTO>) filterResults.values;
                notifyDataSetChanged();
            }

            // Runs on a background thread. It only reads the snapshot and builds a new list, and
            // leaves outstandingList to publishResults.
            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<BillingReportDTO> searchedList = new ArrayList<BillingReportDTO>();

                // The snapshot is taken on the first search, before outstandingList is first
                // replaced. Every later search runs against these rows, so deleting characters
                // widens the result again.
                if (displayList == null) {
                    displayList = new ArrayList<>(outstandingList);
                }

                // A null or empty query restores the whole snapshot.
                if (constraint == null || constraint.length() == 0) {
                    results.count = displayList.size();
                    results.values = displayList;
                } else {
                    // The query is lowercased once and compared as a prefix of both the customer
                    // name and the customer number, so "12" matches number "1203" and "ra" matches
                    // "Ram".
                    String requiredValue = constraint.toString().toLowerCase();
                    for (int i = 0; i < displayList.size(); i++) {
                        BillingReportDTO details = displayList.get(i);
                        String customerName = details.getCustomerName().toLowerCase();
                        String customerNumber = details.getCustomerNo().toLowerCase();

                        if (customerName.startsWith(requiredValue)) {
                            searchedList.add(displayList.get(i));
                        } else if (customerNumber.startsWith(requiredValue)) {
                            searchedList.add(displayList.get(i));
                        }
                    }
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
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lLOutstandingReport;
        TextView tVCustomerName, tVCustomerNumber, tVTotal;

        /**
         * Looks up the row views once per holder, so binding a recycled row only sets text.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tVCustomerName = itemView.findViewById(R.id.tVCustomerName);
            tVCustomerNumber = itemView.findViewById(R.id.tVCustomerNumber);
            tVTotal = itemView.findViewById(R.id.tVTotal);
            lLOutstandingReport = itemView.findViewById(R.id.lLOutstandingReport);
        }
    }
}
