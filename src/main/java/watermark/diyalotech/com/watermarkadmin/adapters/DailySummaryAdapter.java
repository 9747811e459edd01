/*
 * Shows BillingReportDTO summaries in a RecyclerView, one row per entry with its payment mode and
 * amount, using the row_transaction_summary layout. Rows are inflated in onCreateViewHolder, their
 * views are cached by ViewHolder, and onBindViewHolder fills them by position from the list given
 * to the constructor.
 */
package watermark.diyalotech.com.watermarkadmin.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import watermark.diyalotech.com.watermarkadmin.R;
import watermark.diyalotech.com.watermarkadmin.dto.BillingReportDTO;

public class DailySummaryAdapter extends RecyclerView.Adapter<DailySummaryAdapter.ViewHolder>{

    /**
     * The list is used as passed in; its size is the row count.
     */
    private List<BillingReportDTO> summaryList;
    private Context context;
    private LayoutInflater inflater;
    public DailySummaryAdapter(Context context, List<BillingReportDTO> summaryList) {

        this.context = context;
        this.summaryList = summaryList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.row_transaction_summary,viewGroup,false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        // Position i always falls within the list, because getItemCount reports its size.
        BillingReportDTO dto = summaryList.get(i);

        viewHolder.tVPaymentMode.setText(dto.getPaymentMode());
        // Appending an empty string converts the amount to text, so setText gets a CharSequence
        // rather than an int it would treat as a resource id; an amount of 250 shows as "250".
        viewHolder.tVAmount.setText(dto.getAmount()+"");
    }

    @Override
    public int getItemCount() {
        return summaryList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView tVPaymentMode,tVAmount;
        LinearLayout mainView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tVPaymentMode = itemView.findViewById(R.id.tVPaymentMode);
            tVAmount = itemView.findViewById(R.id.tVAmount);
            mainView = itemView.findViewById(R.id.mainView);


        }
    }
}
