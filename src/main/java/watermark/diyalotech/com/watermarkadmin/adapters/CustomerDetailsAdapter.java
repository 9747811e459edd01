/*
 * Lists customers in a RecyclerView. When a row's View Bills button is tapped, it opens a
 * full-screen dialog and loads that customer's bills over HTTP with Volley into a nested
 * BillDetailsAdapter. onBindViewHolder fills the row and captures the row's id for the click
 * handler, which writes it to the shared customerId field, builds the dialog into the shared
 * dialog field and calls getBillDetails. getBillDetails sends a GET built from that id;
 * billDetailsResponse parses the results into DTOs and attaches them inside the current dialog,
 * while activityErrorResponse reports failures. The Volley queue is created lazily in init, which
 * runs as rows are created, before any button can be tapped.
 */
package watermark.diyalotech.com.watermarkadmin.adapters;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import watermark.diyalotech.com.watermarkadmin.R;
import watermark.diyalotech.com.watermarkadmin.appUtils.APIRequest;
import watermark.diyalotech.com.watermarkadmin.appUtils.APIs;
import watermark.diyalotech.com.watermarkadmin.appUtils.AppUtil;
import watermark.diyalotech.com.watermarkadmin.dto.CustomerReportDTO;

public class CustomerDetailsAdapter extends RecyclerView.Adapter<CustomerDetailsAdapter.ViewHolder>{

    private List<CustomerReportDTO> customerDetail;
    private Context context;
    private LayoutInflater inflater;
    private RequestQueue requestQueue;
    /**
     * Shared by all rows: every bind overwrites it, so only the click handler's reassignment
     * guarantees it holds the clicked customer when getBillDetails reads it.
     */
    private Long customerId;
    /**
     * Holds the dialog from the latest tap; the response listener looks up the bill list inside
     * whichever dialog this field holds when the response arrives.
     */
    private Dialog dialog;
    private Button btnOK;
    private BillDetailsAdapter billAdapter;
    /**
     * Shown while a bill request runs; every branch of both listeners dismisses it.
     */
    private AlertDialog progressDialog;
    public CustomerDetailsAdapter(Context context, List<CustomerReportDTO> customerDetail) {
        this.context = context;
        this.customerDetail = customerDetail;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.row_customer_detail,viewGroup,false);
        // Builds the request queue on the first row only; later rows find it already set.
        init();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {
        CustomerReportDTO dto = customerDetail.get(i);

        viewHolder.tVName.setText(dto.getCustomerName());
        viewHolder.tVAddress.setText(dto.getCustomerAddress());
        viewHolder.tVCusNumber.setText(dto.getCustomerNumber());
        String mobileNumber = dto.getMobileNumber();
        // Only an exact empty string is shown as N/A; equalsIgnoreCase is called on the value, so
        // the getter must return non-null here.
        if(mobileNumber.equalsIgnoreCase(""))
            viewHolder.tVCusContactNumber.setText("N/A");
        else
            viewHolder.tVCusContactNumber.setText(mobileNumber);
        viewHolder.tVZone.setText(dto.getZone());
        viewHolder.tVWard.setText(dto.getWard());
        viewHolder.tVCustType.setText(dto.getCustomerType());
        viewHolder.tVTapSize.setText(dto.getTapSize());
        viewHolder.tVTapType.setText(dto.getTapType());
        viewHolder.tVMeterStatus.setText(dto.getMeterStatus());
        viewHolder.tVCustomerStatus.setText(dto.getCustomerStatus());
        viewHolder.tVConnectionDate.setText(dto.getConnectionDateNp());
        customerId = dto.getCustomerId();
        // The final copy lets the anonymous listener keep this row's id after later binds change
        // the field; binding rows with ids 7 then 9 leaves the field at 9, yet tapping row 7 sets
        // it back to 7.
        final Long rowCustomerId = customerId;

        System.out.println("id:: "+customerId);

        viewHolder.btnViewBills.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bills are fetched for the customer of the clicked row
                customerId = rowCustomerId;
                // A new dialog is built on every tap and replaces the field's previous value.
                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_customer_details);
                // Stretches the dialog window to fill the screen in both directions.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                btnOK = dialog.findViewById(R.id.btnOK);

                // The request starts before the dialog is shown, but bills are only attached in
                // the response callback, and dialog is already assigned above by then.
                getBillDetails();

                dialog.show();

                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // OK only dismisses the dialog.
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return customerDetail.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView tVName,tVAddress,tVCusNumber,tVCusContactNumber,tVZone,tVWard,tVCustType,tVTapSize,tVTapType;
        TextView  tVMeterStatus,tVCustomerStatus,tVConnectionDate;
        Button btnViewBills;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tVName = itemView.findViewById(R.id.tVName);
            tVAddress = itemView.findViewById(R.id.tVAddress);
            tVCusNumber = itemView.findViewById(R.id.tVCusNumber);
            tVCusContactNumber = itemView.findViewById(R.id.tVCusContactNumber);
            tVZone = itemView.findViewById(R.id.tVZone);
            tVWard = itemView.findViewById(R.id.tVWard);
            tVCustType = itemView.findViewById(R.id.tVCustType);
            tVTapSize = itemView.findViewById(R.id.tVTapSize);
            tVTapType = itemView.findViewById(R.id.tVTapType);
            tVMeterStatus = itemView.findViewById(R.id.tVMeterStatus);
            tVCustomerStatus = itemView.findViewById(R.id.tVCustomerStatus);
            tVConnectionDate = itemView.findViewById(R.id.tVConnectionDate);
            btnViewBills = itemView.findViewById(R.id.btnViewBills);
        }
    }
    /**
     * Idempotent: the queue is built from the adapter's context once and reused for every bill
     * request.
     */
    private void init(){
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
    }

    private void getBillDetails(){
        // The customer id is appended as a path segment; for id 42 the URL is APIs.allBillDetails
        // followed by "/42".
        String url = APIs.allBillDetails + "/"+customerId;
        System.out.println("url:: "+url);

        // This dialog must be dismissed by whichever listener fires, since nothing else closes it.
        progressDialog = AppUtil.progressDialog(context,"Fetching Data, please wait...");
        progressDialog.show();
        APIRequest request = new APIRequest(Request.Method.GET,url, billDetailsResponse(),activityErrorResponse());
        AppUtil.customizeRequest(request);
        requestQueue.add(request);
    }

    private Response.ErrorListener activityErrorResponse(){
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Logs the failure, closes the progress dialog and shows the text
                // AppUtil.errorMessage derives from the error.
                error.printStackTrace();

                progressDialog.dismiss();
                AppUtil.infoDialog(context,"Error!",AppUtil.errorMessage(error));
            }
        };
    }

    private Response.Listener<JSONObject> billDetailsResponse(){
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println("response::: "+response);

                try {
                    // The code field is compared as a string; only "1" counts as success, and any
                    // other value shows the server's message instead.
                    if(response.getString("code").equalsIgnoreCase("1")){

                        progressDialog.dismiss();
                        JSONArray array = response.getJSONArray("results");

                        System.out.println("array:: "+array);

                        Gson gson = new Gson();

                        List<CustomerReportDTO> dtoList = new ArrayList<>();
                        for(int i=0;i<array.length();i++){
                            // Each element is turned back into a JSON string and mapped onto
                            // CustomerReportDTO by Gson; an empty results array gives an empty
                            // bill list.
                            CustomerReportDTO dto = gson.fromJson(array.getJSONObject(i).toString(),CustomerReportDTO.class);
                            dtoList.add(dto);
                        }

                        // The RecyclerView is found in the dialog held at response time, so the
                        // bills appear in the most recently opened dialog.
                        RecyclerView rVBillDetails = dialog.findViewById(R.id.rVBillDetails);
                        rVBillDetails.setLayoutManager(new LinearLayoutManager(context));
                        billAdapter = new BillDetailsAdapter(context,dtoList);
                        rVBillDetails.setAdapter(billAdapter);

                    }else {
                        progressDialog.dismiss();
                        // The message key is required here too; if it is missing, getString throws
                        // and control falls to the JSONException branch.
                        AppUtil.showDialog(context,"Info!",response.getString("message")).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    AppUtil.somethingWrongDialog(context);
                }
            }
        };
    }
}
