/*
 * Shows one row per bill record from a list of CustomerReportDTO objects in a RecyclerView, using
 * the row_bill_details layout. The constructor stores the list and builds an inflater.
 * onCreateViewHolder inflates a row, and its ViewHolder looks up the thirteen TextViews once.
 * onBindViewHolder then copies the record at the given position into those views, and getItemCount
 * ties the number of rows to the list size.
 */
package watermark.diyalotech.com.watermarkadmin.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import watermark.diyalotech.com.watermarkadmin.R;
import watermark.diyalotech.com.watermarkadmin.dto.CustomerReportDTO;

public class BillDetailsAdapter extends RecyclerView.Adapter<BillDetailsAdapter.ViewHolder>{

    /**
     * The list is kept by reference as passed in, so changes to it must be followed by an adapter
     * notification; its size alone decides how many rows exist.
     */
    private List<CustomerReportDTO> billDetails;
    private Context context;
    private LayoutInflater inflater;
    public BillDetailsAdapter(Context context, List<CustomerReportDTO> billDetails) {
        this.context = context;
        this.billDetails = billDetails;
        // The inflater is built once from the context and reused for every row the RecyclerView
        // asks for.
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false lets the row's layout params resolve against
        // the RecyclerView while leaving the attaching to the RecyclerView itself.
        View view = inflater.inflate(R.layout.row_bill_details,viewGroup,false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Position i always falls in 0..size-1, because getItemCount reports the list size.
        CustomerReportDTO dto = billDetails.get(i);

        viewHolder.tVPaidDate.setText(dto.getPaidDateNp());
        viewHolder.tVReceiptNumber.setText(dto.getReceiptNumber());
        viewHolder.tVPaymentType.setText(dto.getPaymentMode());
        viewHolder.tVReceivedBy.setText(dto.getReceivedBy());
        // Appending a space turns each numeric value into a String, so setText receives text
        // rather than an int that it would read as a resource id; a getter returning 1500 shows as
        // "1500 ".
        viewHolder.tVBillAmount.setText(dto.getBillAmount()+" ");
        viewHolder.tVUnits.setText(dto.getUnits()+" ");
        viewHolder.tVPaidAmount.setText(dto.getPaidAmount()+" ");
        viewHolder.tVTariff.setText(dto.getTariff()+" ");
        viewHolder.tVPenalty.setText(dto.getPenalty()+" ");
        viewHolder.tVDiscount.setText(dto.getDiscount()+" ");
        viewHolder.tVEventAmount.setText(dto.getEventAmount()+" ");
        viewHolder.tVEMIAmount.setText(dto.getEmiAmount()+" ");
        viewHolder.tVAdvanceDeposit.setText(dto.getAdvDeposited()+" ");
    }

    @Override
    public int getItemCount() {
        // An empty list yields zero rows and onBindViewHolder is never called.
        return billDetails.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        /**
         * Each holder caches its row's views, so rebinding a recycled row does no findViewById
         * lookups.
         */
        TextView tVPaidDate,tVReceiptNumber,tVPaymentType,tVReceivedBy,tVBillAmount,tVUnits,
                tVPaidAmount, tVTariff,tVPenalty,tVDiscount,tVEventAmount,tVEMIAmount,tVAdvanceDeposit;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tVPaidDate = itemView.findViewById(R.id.tVPaidDate);
            tVReceiptNumber = itemView.findViewById(R.id.tVReceiptNumber);
            tVPaymentType = itemView.findViewById(R.id.tVPaymentType);
            tVReceivedBy = itemView.findViewById(R.id.tVReceivedBy);
            tVBillAmount = itemView.findViewById(R.id.tVBillAmount);
            tVUnits = itemView.findViewById(R.id.tVUnits);
            tVPaidAmount = itemView.findViewById(R.id.tVPaidAmount);
            tVTariff = itemView.findViewById(R.id.tVTariff);
            tVPenalty = itemView.findViewById(R.id.tVPenalty);
            tVDiscount = itemView.findViewById(R.id.tVDiscount);
            tVEventAmount = itemView.findViewById(R.id.tVEventAmount);
            tVEMIAmount = itemView.findViewById(R.id.tVEMIAmount);
            tVAdvanceDeposit = itemView.findViewById(R.id.tVAdvanceDeposit);

        }
    }
}
