package watermark.diyalotech.com.watermarkadmin.adapters;

import android.annotation.SuppressLint;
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
import watermark.diyalotech.com.watermarkadmin.dto.CustomerReportDTO;

/**
 * MeterReadingEntryAdapter class lists the meter reading summaries and filters them by zone
 */
public class MeterReadingEntryAdapter extends RecyclerView.Adapter<MeterReadingEntryAdapter.ViewHolder> implements Filterable {

    /**
     * Rows currently shown. This starts as the list passed in and is replaced by each filter
     * result, so positions in onBindViewHolder index the filtered rows.
     */
    private List<CustomerReportDTO> readingList;
    private Context context;
    private Button btnOK;
    private Dialog dialog;
    private TextView tVZone, tVTotalCustomer, tVConsumedUnit, tVTotalAmount, tVRemainingAmount;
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
     * @param readingList: to hold the List details to be displayed
     *
     */
    public MeterReadingEntryAdapter(Context context, List<CustomerReportDTO> readingList){
        this.context = context;
        this.readingList = readingList;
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
    public MeterReadingEntryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params are resolved.
        View view = inflater.inflate(R.layout.row_content_reading_summary, parent, false);
        return new MeterReadingEntryAdapter.ViewHolder(view);
    }

    /**
     * OnBindViewHolder method to feed the details into the XML file
     *
     * @param holder: to hold the view of the ViewHolder
     * @param position: to hold the the value of position at which the element is at present
     *
     */
    @Override
    public void onBindViewHolder(@NonNull MeterReadingEntryAdapter.ViewHolder holder, int position) {
        final CustomerReportDTO details = readingList.get(position);
        holder.tVReadingDate.setText(details.getReadingDateNep());
        holder.tVZone.setText(details.getZone());
        // Concatenation turns the value into a String, so setText shows it as text whatever type
        // the getter returns.
        holder.tVReadCustomer.setText(details.getTotalRead() + " ");

        //On clicking on the listView item, the text will be displayed in the dialog box
        holder.lLReadingSummary.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // Each click builds a new dialog and points the view fields at its views, so the
                // fields always belong to the last dialog opened.
                dialog = new Dialog(context);
                // The title feature must be requested before setContentView, or Android throws.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.row_meter_reading_details);
                // Set after the content view so the dialog spans the full screen width instead of
                // the default dialog width.
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                tVTotalCustomer = dialog.findViewById(R.id.tVTotalCustomer);
                tVConsumedUnit = dialog.findViewById(R.id.tVConsumedUnit);
                tVTotalAmount = dialog.findViewById(R.id.tVTotalAmount);
                tVRemainingAmount = dialog.findViewById(R.id.tVRemainingAmount);

                tVZone = dialog.findViewById(R.id.tVZone);
                btnOK = dialog.findViewById(R.id.btnOK);

                tVTotalCustomer.setText(details.getTotalCustomers() + " ");
                tVConsumedUnit.setText(details.getConsumedUnit() + " ");
                tVTotalAmount.setText(details.getBaseAmount() + " ");
                tVRemainingAmount.setText(details.getToPayAmount() + " ");
                tVZone.setText(details.getZone() + " - " + details.getReadingDateNep());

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
     * @return readingList.size(): to get the size of the list
     *
     */
    @Override
    public int getItemCount() {
        return readingList.size();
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
                readingList = (ArrayList<CustomerReportDTO>) filterResults.values;
                notifyDataSetChanged();
            }

            // Runs on a background thread. It only reads the snapshot and builds a new list, and
            // leaves readingList to publishResults.
            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<CustomerReportDTO> searchedList = new ArrayList<CustomerReportDTO>();

                // The snapshot is taken on the first search, before readingList is first replaced.
                // Every later search runs against these rows, so deleting characters widens the
                // result again.
                if (displayList == null) {
                    displayList = new ArrayList<>(readingList);
                }

                // A null or empty query restores the whole snapshot.
                if (constraint == null || constraint.length() == 0) {
                    results.count = displayList.size();
                    results.values = displayList;
                } else {
                    // Case-insensitive prefix match on the zone: "no" matches "North A" but not "A
                    // North".
                    String requiredValue = constraint.toString().toLowerCase();
                    for (int i = 0; i < displayList.size(); i++) {
                        String zone = displayList.get(i).getZone().toLowerCase();

                        if (zone.startsWith(requiredValue)) {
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
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lLReadingSummary;
        TextView tVReadingDate, tVZone, tVReadCustomer;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tVReadingDate = itemView.findViewById(R.id.tVReadingDate);
            tVZone = itemView.findViewById(R.id.tVZone);
            tVReadCustomer = itemView.findViewById(R.id.tVReadCustomer);
            lLReadingSummary = itemView.findViewById(R.id.lLReadingSummary);
        }
    }
}
