/*
 * Shows a dashboard with the organisation's logo, name and address and the user name, all read
 * from default shared preferences, plus a list of today's payment summary records fetched from the
 * server. onCreateView inflates the layout and then calls init, getLogo, setText and
 * dailyTransactionsSummary in that order, because the last three use the views, preferences and
 * request queue that init sets up. dailyTransactionsSummary posts a one-day request and shows a
 * progress dialog. The success and error listeners both dismiss that same dialog, and on success
 * the results fill the RecyclerView through a DailySummaryAdapter.
 */
package watermark.diyalotech.com.watermarkadmin.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import watermark.diyalotech.com.watermarkadmin.R;
import watermark.diyalotech.com.watermarkadmin.adapters.DailySummaryAdapter;
import watermark.diyalotech.com.watermarkadmin.appUtils.APIRequest;
import watermark.diyalotech.com.watermarkadmin.appUtils.APIs;
import watermark.diyalotech.com.watermarkadmin.appUtils.AppUtil;
import watermark.diyalotech.com.watermarkadmin.dto.BillingReportDTO;

public class DashboardFragment extends Fragment {
    private View dashboardFragment;
    private Context context;
    private RequestQueue requestQueue;
    /**
     * Shown in dailyTransactionsSummary and dismissed by whichever listener runs, so the dialog is
     * shared state between the request and its callbacks.
     */
    private AlertDialog progressDialog;
    private SharedPreferences preferences;

    private ImageView iVProfile;
    private TextView tVOfficeName,tVUserAddress,tVUserName;

    private DailySummaryAdapter mAdapter;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dashboardFragment=inflater.inflate(R.layout.fragment_dashboard,container,false);
        // The context is taken from the inflated view and is used for preferences, the request
        // queue, dialogs and the adapter.
        context=dashboardFragment.getContext();
        init();
        getLogo();
        setText();
        dailyTransactionsSummary();

        return dashboardFragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The queue is created anew in each onCreateView, so it is stopped here when the view it
        // fills goes away.
        requestQueue.stop();
    }

    private void init(){
        iVProfile=dashboardFragment.findViewById(R.id.iVProfile);
        tVUserName=dashboardFragment.findViewById(R.id.tVUserName);
        tVOfficeName=dashboardFragment.findViewById(R.id.tVOfficeName);
        tVUserAddress=dashboardFragment.findViewById(R.id.tVUserAddress);
        preferences= PreferenceManager.getDefaultSharedPreferences(context);
        requestQueue= Volley.newRequestQueue(context);
    }

    private void getLogo(){
        // An empty string is loaded when no logo URL is stored.
        Picasso.get().load(preferences.getString("orgLogo","")).into(iVProfile);
    }

    private void setText(){

        tVOfficeName.setText(preferences.getString("orgNameNP",""));
        tVUserAddress.setText(preferences.getString("orgAddressNP",""));
        tVUserName.setText(preferences.getString("userName",""));


    }

    private void dailyTransactionsSummary(){
        progressDialog= AppUtil.progressDialog(context,"Fetching Data, please wait...");
        progressDialog.show();
        // Today's date is read on the device clock and time zone.
        Date c= Calendar.getInstance().getTime();

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(c);
        System.out.println("date:: "+formattedDate);
        // Falls back to 0 when no organisation id has been stored.
        int orgId=preferences.getInt("orgId",0);
        System.out.println("orgId:: "+preferences.getInt("orgId",0));

        JSONObject body=new JSONObject();
        try {
            // startDate and endDate get the same yyyy-MM-dd string, so the requested range covers
            // only today.
            body.put("startDate",formattedDate);
            body.put("endDate",formattedDate);
            body.put("organizationId",orgId);
        } catch (JSONException e) {
            // If a put fails, the body is still sent with whatever fields were added before the
            // failure.
            e.printStackTrace();
        }
        APIRequest request = new APIRequest(Request.Method.POST,
                APIs.paymentSummary, body, dailyTransactionsSummaryResponse(), activityErrorResponse());
        AppUtil.customizeRequest(request);
        requestQueue.add(request);
        System.out.println("url:: " + APIs.paymentSummary);
        System.out.println("body:: "+body);
    }

    private Response.Listener<JSONObject> dailyTransactionsSummaryResponse(){
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject responseReader) {
                System.out.println("responseReader::: "+responseReader);
                // The dialog is dismissed before the code is checked, so it closes on every server
                // reply.
                progressDialog.dismiss();
                try {
                    // Only code "1", compared without case, fills the list; any other code leaves
                    // the list as it was and shows no message.
                    if (responseReader.getString("code").equalsIgnoreCase("1")){
                        JSONArray array=responseReader.getJSONArray("results");
                        System.out.println("array:: "+array);

                        Gson gson=new Gson();
                        List<BillingReportDTO> dailySummaryRecords=new ArrayList<>();
                        for (int i=0;i<array.length();i++){
                            // Each array element is turned back into a JSON string so Gson can map
                            // it onto BillingReportDTO.
                            dailySummaryRecords.add(gson.fromJson(array.getJSONObject(i).toString(),BillingReportDTO.class));
                        }

                        // The RecyclerView is looked up and given a new layout manager and adapter
                        // on each successful reply, replacing any earlier adapter.
                        RecyclerView recyclerView = dashboardFragment.findViewById(R.id.rVDailySummary);
                        recyclerView.setLayoutManager(new LinearLayoutManager(context));

                        mAdapter = new DailySummaryAdapter(context,dailySummaryRecords);
                        recyclerView.setAdapter(mAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppUtil.somethingWrongDialog(context);
                }
            }
        };
    }
    private Response.ErrorListener activityErrorResponse() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progressDialog.dismiss();
                // AppUtil.errorMessage turns the Volley error into the text of the dialog.
                AppUtil.infoDialog(context, "Error!", AppUtil.errorMessage(error));
            }
        };
    }
}
