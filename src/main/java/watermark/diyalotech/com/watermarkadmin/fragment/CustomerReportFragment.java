/*
 * Shows one of four admin reports as a list, chosen by the group and child positions given to
 * newInstance: meter readers, a reading summary for a date range, representatives, or one customer
 * found by number. init looks up the endpoint for those positions, shows the controls that report
 * needs and sets the request URL. Button handlers then call getDetails, which queues a Volley
 * request. Its success listener turns the "results" array into CustomerReportDTO items for the
 * matching adapter. Dates are picked on a Nepali calendar and shown in Nepali, but converted to
 * Gregorian for the request, and the endpoint string in api steers every branch.
 */
package watermark.diyalotech.com.watermarkadmin.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.hornet.dateconverter.DateConverter;
import com.hornet.dateconverter.DatePicker.DatePickerDialog;
import com.hornet.dateconverter.Model;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import watermark.diyalotech.com.watermarkadmin.R;
import watermark.diyalotech.com.watermarkadmin.adapters.CustomerDetailsAdapter;
import watermark.diyalotech.com.watermarkadmin.adapters.MeterReaderAdapter;
import watermark.diyalotech.com.watermarkadmin.adapters.MeterReadingEntryAdapter;
import watermark.diyalotech.com.watermarkadmin.adapters.RepresentativesAdapter;
import watermark.diyalotech.com.watermarkadmin.appUtils.APIRequest;
import watermark.diyalotech.com.watermarkadmin.appUtils.APIs;
import watermark.diyalotech.com.watermarkadmin.appUtils.AppUtil;
import watermark.diyalotech.com.watermarkadmin.dto.CustomerReportDTO;

/**
 * Fields hold the inflated views, the endpoint and URL chosen in init, the Gregorian range to
 * send, and the adapter made for the last successful response.
 */
public class CustomerReportFragment extends Fragment {
    private View customerReportFragment;
    private Context context;

    /**
     * Bundle keys under which newInstance stores the positions and onCreate reads them back.
     */
    private static String groupPos = "groupPosition";
    private static String childPos = "childPosition";

    /**
     * Positions passed to AppUtil.checkPosition to pick the endpoint; both stay 0 when the
     * fragment has no arguments.
     */
    private int group;
    private int child;

    private SharedPreferences preferences;

    private RequestQueue requestQueue;

    private RecyclerView rVCustomerReportFragment;

    private TextView startDate, endDate, tVMessage;
    private ImageView iVGo, iVDivider;
    private LinearLayout lLDateSelection, lLSearchCustomer;
    private RelativeLayout rLMessage;
    private EditText eTSearch, eTCustomerNumber;
    private LinearLayout lLSearch;
    private Button btnViewDetails, btnSearch;

    /**
     * yyyy-MM-dd formatter used both to build the request dates and to parse them back in
     * validateDate.
     */
    private DateFormat df;

    /**
     * Gregorian dates of the selected range; both start as the current moment and change only in
     * the Nepali picker's listener.
     */
    private Calendar startCalendar;
    private Calendar endCalendar;

    private AlertDialog progressDialog;

    /**
     * fromDate and toDate are the Gregorian strings sent for the reading summary; Url is the
     * address getDetails requests, set in init and, for customer search, rebuilt by the search
     * button.
     */
    private String fromDate, toDate, api, Url;

    /**
     * Only the adapter for the current endpoint is ever set, and only after a non-empty response;
     * searchListener checks for null before filtering.
     */
    private MeterReaderAdapter mAdapter;
    private MeterReadingEntryAdapter readingEntryAdapter;
    private RepresentativesAdapter representativesAdapter;
    private CustomerDetailsAdapter customerDetailsAdapter;

    public CustomerReportFragment(){
        // required empty public constructor
    }

    /**
     * Stores the two positions in the arguments bundle, so they reach onCreate and survive the
     * system recreating the fragment. For example, newInstance(1, 2) puts 1 under groupPosition
     * and 2 under childPosition.
     */
    public static CustomerReportFragment newInstance(int groupPosition, int childPosition){
        CustomerReportFragment customerReportFragment = new CustomerReportFragment();
        Bundle args = new Bundle();
        args.putInt(groupPos, groupPosition);
        args.putInt(childPos, childPosition);
        customerReportFragment.setArguments(args);
        return customerReportFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            group = getArguments().getInt(groupPos, 0);
            child = getArguments().getInt(childPos, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        customerReportFragment = inflater.inflate(R.layout.fragment_customer_report, container, false);
        // Context from the inflated view; init and every listener use it for preferences, the
        // request queue and dialogs.
        context = customerReportFragment.getContext();

        // init must run before searchListener, since the text watcher reads api, which init sets.
        init();
        searchListener();
        return customerReportFragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue made in init; each onCreateView runs init again and creates a fresh
        // queue.
        requestQueue.stop();
    }

    @SuppressLint("SimpleDateFormat")
    public void init(){
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // One queue per view, owned by this fragment and stopped in onDestroyView.
        requestQueue = Volley.newRequestQueue(context);

        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
         df = new SimpleDateFormat("yyyy-MM-dd");

        startDate = customerReportFragment.findViewById(R.id.tVStartDate);
        endDate   = customerReportFragment.findViewById(R.id.tVEndDate);
        iVGo      = customerReportFragment.findViewById(R.id.iVGo);
        lLDateSelection = customerReportFragment.findViewById(R.id.lLDateSelection);
        tVMessage = customerReportFragment.findViewById(R.id.tVMessage);
        iVDivider = customerReportFragment.findViewById(R.id.iVDivider);

        eTSearch  = customerReportFragment.findViewById(R.id.eTSearch);
        lLSearch = customerReportFragment.findViewById(R.id.lLSearch);
        btnViewDetails = customerReportFragment.findViewById(R.id.btnViewDetails);

        lLSearchCustomer = customerReportFragment.findViewById(R.id.lLSearchCustomer);
        eTCustomerNumber = customerReportFragment.findViewById(R.id.eTCustomerNumber);
        btnSearch = customerReportFragment.findViewById(R.id.btnSearch);

        rLMessage = customerReportFragment.findViewById(R.id.rLMessage);

        rVCustomerReportFragment = customerReportFragment.findViewById(R.id.rVCustomerReportFragment);

        // Default range is today to today in Gregorian form, so the summary request has dates even
        // if none is picked.
        fromDate = df.format(startCalendar.getTime());
        toDate = df.format(endCalendar.getTime());

        Calendar now = Calendar.getInstance(TimeZone.getDefault());  // Gets the current date and time
        int year = now.get(Calendar.YEAR);          // Get the year
        int month = now.get(Calendar.MONTH) + 1;    // Get the month (starts from 0)
        int day = now.get(Calendar.DAY_OF_MONTH);

        // centralized method called from DateConverter Class
        DateConverter dateConverter = new DateConverter();
        // returns the corresponding Nepali date as a Model with year, month and day
        Model nepaliDate = dateConverter.getNepaliDate(year, month, day);

        // Today's Nepali year, month (from 0) and day as yyyy-MM-dd for the initial label text.
        String nepaliDateString = String.format("%04d-%02d-%02d", nepaliDate.getYear(), nepaliDate.getMonth() + 1, nepaliDate.getDay());
        System.out.println("nepaliDate:: " + nepaliDateString);

        // Both labels start with today's Nepali date, matching the Gregorian defaults held in the
        // two calendars.
        startDate.setText(nepaliDateString);
        endDate.setText(nepaliDateString);

        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One label is marked selected before the picker opens; onDateSet uses that flag
                // to decide which label and calendar to update.
                startDate.setSelected(true);
                endDate.setSelected(false);
                nepaliCalender();
            }
        });

        endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endDate.setSelected(true);
                startDate.setSelected(false);

                nepaliCalender();
            }
        });

        iVGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromDate = startDate.getText().toString();
                toDate = endDate.getText().toString();

                System.out.println("fromDateAfterClicked:: " + fromDate);
                System.out.println("toDateAfterClicked:: " + toDate);

                // The request uses the Gregorian dates kept in startCalendar and endCalendar,
                // which onDateSet fills. The Nepali text shown in the two views is not sent.
                fromDate = df.format(startCalendar.getTime());
                toDate   = df.format(endCalendar.getTime());

                System.out.println("formattedDatefrom:: " + fromDate);
                System.out.println("formattedDateto:: " + toDate);

                // getDetails runs only for a range whose start is not after its end; the search
                // box is then shown so the returned list can be filtered.
                if(validateDate(fromDate, toDate)){
                    getDetails();
                    lLSearch.setVisibility(View.VISIBLE);
                } else {
                    AppUtil.infoDialog(context, "Date Input Error!", "Start Date cannot be greater then the End Date. Please input correct date.");
                }
            }
        });

        // Used by the reader and representatives reports, which need no dates; init makes the
        // button visible for those two.
        btnViewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDetails();
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = eTCustomerNumber.getText().toString();

                // An empty customer number marks the field with an error and sends nothing.
                if(number.equalsIgnoreCase("")){
                    eTCustomerNumber.setError("Required");
                } else {
                    InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    System.out.println("number:: " + number);
                    // The search URL is api, a slash, the organisation id from preferences (0 if
                    // absent), a slash and the typed number; orgId 7 and number 105 give api +
                    // "/7/105". It replaces the URL init built for this report.
                    Url = api + "/" + preferences.getInt("orgId", 0) + "/" + number;
                    System.out.println("url:: " + Url);
                    getDetails();
                    // The keyboard is hidden after the request is queued so the result list can be
                    // seen.
                    imm.hideSoftInputFromWindow(eTCustomerNumber.getWindowToken(), 0);
                }


            }
        });

        // The four branches below compare api against APIs values; for any other value none
        // matches, Url stays unset and getDetails queues no request.
        api = (String) AppUtil.checkPosition(group, child, "api");

        // Endpoints are told apart by the full URL string that APIs holds, compared
        // case-insensitively.
        if(api.equalsIgnoreCase(APIs.readersDetail)) {
            lLDateSelection.setVisibility(View.GONE);
            iVDivider.setVisibility(View.GONE);
            btnViewDetails.setVisibility(View.VISIBLE);
            // The reader list URL is the endpoint with the organisation id appended directly, with
            // no separator; it is requested when the view details button is tapped.
            Url = api + preferences.getInt("orgId", 0);
            System.out.println("url:: " + Url);
        } else if(api.equalsIgnoreCase(APIs.readingSummary)){
            // The summary report shows the date bar and a prompt until a response with results
            // hides the prompt.
            lLDateSelection.setVisibility(View.VISIBLE);
            rLMessage.setVisibility(View.VISIBLE);
            tVMessage.setText("Please Select Dates to view details");
            Url = api;
            System.out.println("url:: " + Url);
        } else if(api.equalsIgnoreCase(APIs.representatives)){
            lLDateSelection.setVisibility(View.GONE);
            iVDivider.setVisibility(View.GONE);
            btnViewDetails.setVisibility(View.VISIBLE);
            Url = api;
            System.out.println("url:: " + Url);
        } else if (api.equalsIgnoreCase(APIs.customerDetails)){
            // The customer report shows the number search bar; the search button rebuilds Url with
            // the number before each request.
            lLSearchCustomer.setVisibility(View.VISIBLE);
            iVDivider.setVisibility(View.VISIBLE);
            Url = api + preferences.getInt("orgId", 0);
        }
    }

    /**
     * Returns true when startDate is on or before endDate, comparing whole days because both
     * strings carry only yyyy-MM-dd. A string that fails to parse prints its stack trace and makes
     * the result false.
     */
    public boolean validateDate(String startDate, String endDate){
        boolean validate = false;

        try {
            if( df.parse(startDate).before(df.parse(endDate))){
                validate = true;               // If start date is before end date
            }else if(df.parse(startDate).equals(df.parse(endDate))){
                validate = true;               // If two dates are equal
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return validate;
    }

    private void nepaliCalender(){

        // The picker reports its choice to nepaliDateListener, which updates whichever label is
        // selected.
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(nepaliDateListener);

        // get all today's date
        Calendar currentCalender = Calendar.getInstance();

        // get converted nepali date from current calender date
        DateConverter dateConverter = new DateConverter();
        Model mDate = dateConverter.getNepaliDate(currentCalender);

        // Today's Nepali date is the upper bound, so no future date can be chosen.
        datePickerDialog.setMaxDate(mDate);

        // show Nepali calender
        datePickerDialog.show(getFragmentManager(), "");
    }

    /**
     * Converts a picked Nepali date: the selected label gets the Nepali text without zero padding,
     * and the matching calendar gets the Gregorian date, which is what the Go button later sends.
     */
    private DatePickerDialog.OnDateSetListener nepaliDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int nepYear, int nepMonth, int nepDay) {
            // Here in this onDateSet, we will get the Nepali date selected

            // show Nepali date this way.
            String currentDate = nepYear + "-" + (nepMonth + 1) + "-" + nepDay;

            System.out.println("currentDate:: " + currentDate);

            // for converting nepali to english
            DateConverter nepaliConverter = new DateConverter();
            // The picker's month starts at 0, so one is added before conversion, as in the label
            // text above.
            Model mDate = nepaliConverter.getEnglishDate(nepYear, nepMonth + 1, nepDay);

            // The two checks are independent, but the click handlers keep only one label selected,
            // so each pick changes one calendar.
            if (startDate.isSelected()){
                startDate.setText(currentDate);
                startCalendar.set(mDate.getYear(), mDate.getMonth(), mDate.getDay());
            }

            if (endDate.isSelected()){
                endDate.setText(currentDate);
                endCalendar.set(mDate.getYear(), mDate.getMonth(), mDate.getDay());
            }

        }
    };

    /**
     * Shows a progress dialog and queues one request for the current endpoint: POST with no body
     * for readers, POST with dates and organisation id for the summary, POST with organisation id
     * for representatives, and GET for customer details.
     */
    public void getDetails(){
        // The dialog is kept in a field because the response and error listeners dismiss it.
        progressDialog = AppUtil.progressDialog(context, "Fetching Data, please wait...");
        progressDialog.show();

        JSONObject jsonObject = new JSONObject();

        // The body gets fields only for the summary and representatives reports; the reader and
        // customer requests do not send it.
        try {
            if(api.equalsIgnoreCase(APIs.readingSummary)) {
                jsonObject.put("startDate", fromDate);
                jsonObject.put("endDate", toDate);
                // The organisation id comes from default preferences under orgId, 0 if it was
                // never stored.
                jsonObject.put("organizationId", preferences.getInt("orgId", 0));
            } else if(api.equalsIgnoreCase(APIs.representatives)){
                jsonObject.put("organizationId", preferences.getInt("orgId", 0));
            }
        } catch(JSONException e){
            e.printStackTrace();
        }

        if(api.equalsIgnoreCase(APIs.readersDetail)) {
            APIRequest meterReaderRequest = new APIRequest(Request.Method.POST, Url, null, readerDetailsResponse(), activityErrorResponse());
            AppUtil.customizeRequest(meterReaderRequest);
            requestQueue.add(meterReaderRequest);
        } else if(api.equalsIgnoreCase(APIs.readingSummary)) {
            APIRequest meterReadingRequest = new APIRequest(Request.Method.POST, Url, jsonObject, readerDetailsResponse(), activityErrorResponse());
            AppUtil.customizeRequest(meterReadingRequest);
            requestQueue.add(meterReadingRequest);
            System.out.println("body:: " + jsonObject);
        } else if(api.equalsIgnoreCase(APIs.representatives)) {
            APIRequest representativesRequest = new APIRequest(Request.Method.POST, Url, jsonObject, readerDetailsResponse(), activityErrorResponse());
            AppUtil.customizeRequest(representativesRequest);
            requestQueue.add(representativesRequest);
        } else if(api.equalsIgnoreCase(APIs.customerDetails)) {
            // This GET uses the APIRequest constructor without a body; Url must already hold the
            // customer number added by the search button.
            APIRequest customerInfoRequest = new APIRequest(Request.Method.GET, Url, readerDetailsResponse(), activityErrorResponse());
            AppUtil.customizeRequest(customerInfoRequest);
            requestQueue.add(customerInfoRequest);
        }
    }

    /**
     * Success listener shared by all four requests. A code of "1" means success: its "results"
     * array is parsed element by element with Gson into CustomerReportDTO objects and shown
     * through the adapter for the current endpoint. Any other code shows the server's message, and
     * a missing or mistyped field shows a generic error dialog.
     */
    private Response.Listener<JSONObject> readerDetailsResponse(){
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println("response::: " + response);

                try {
                    // Each path in this method dismisses the progress dialog: here, in the else
                    // branch, or in the catch.
                    if (response.getString("code").equalsIgnoreCase("1")) {
                        progressDialog.dismiss();

                        JSONArray jsonArray = response.getJSONArray("results");

                        // An empty results array hides the list and search bar and shows No Data
                        // found instead.
                        if(jsonArray.length() > 0){
                            rVCustomerReportFragment.setVisibility(View.VISIBLE);

                            System.out.println("array:: " + jsonArray);

                            Gson gson = new Gson();
                            List<CustomerReportDTO> customerReportDTO = new ArrayList<>();

                            for (int i = 0; i < jsonArray.length(); i++){
                                JSONObject object = jsonArray.getJSONObject(i);

                                // Each element is turned back into a string because Gson maps from
                                // JSON text, not from an org.json object.
                                CustomerReportDTO repoDTO = gson.fromJson(object.toString(), CustomerReportDTO.class);

                                customerReportDTO.add(repoDTO);
                            }

                            // Same view as rVCustomerReportFragment, looked up again from the
                            // layout; a new layout manager is set on each response.
                            RecyclerView recyclerView = customerReportFragment.findViewById(R.id.rVCustomerReportFragment);
                            recyclerView.setLayoutManager(new LinearLayoutManager(context));

                            if(api.equalsIgnoreCase(APIs.readersDetail)) {
                                mAdapter = new MeterReaderAdapter(context, customerReportDTO);
                                recyclerView.setAdapter(mAdapter);
                                // After the reader or representatives list loads, the search box
                                // appears and the details button is hidden.
                                lLSearch.setVisibility(View.VISIBLE);
                                btnViewDetails.setVisibility(View.GONE);
                            }else if(api.equalsIgnoreCase(APIs.readingSummary)){
                                readingEntryAdapter = new MeterReadingEntryAdapter(context, customerReportDTO);
                                recyclerView.setAdapter(readingEntryAdapter);
                                btnViewDetails.setVisibility(View.GONE);
                                rLMessage.setVisibility(View.GONE);
                            } else if(api.equalsIgnoreCase(APIs.representatives)){
                                representativesAdapter = new RepresentativesAdapter(context, customerReportDTO);
                                recyclerView.setAdapter(representativesAdapter);
                                lLSearch.setVisibility(View.VISIBLE);
                                btnViewDetails.setVisibility(View.GONE);
                                rVCustomerReportFragment.setVisibility(View.VISIBLE);

                            }else if (api.equalsIgnoreCase(APIs.customerDetails)){
                                customerDetailsAdapter = new CustomerDetailsAdapter(context, customerReportDTO);
                                recyclerView.setAdapter(customerDetailsAdapter);
                                rLMessage.setVisibility(View.GONE);
                            }
                        } else {
                            lLSearch.setVisibility(View.GONE);
                            rLMessage.setVisibility(View.VISIBLE);
                            tVMessage.setText("No Data found");
                            btnViewDetails.setVisibility(View.GONE);
                            rVCustomerReportFragment.setVisibility(View.GONE);
                        }
                    } else {
                        progressDialog.dismiss();
                        AppUtil.infoDialog(context, "Error!", response.getString("message"));
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    progressDialog.dismiss();
                    AppUtil.somethingWrongDialog(context);
                }
            }
        };
    }

    /**
     * Search text is passed to the filter of the adapter for the current endpoint, once its list
     * has arrived. customerInfo has no filter branch.
     */
    public void searchListener(){
        eTSearch.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count)
            {
                // The null checks keep typing before the first response from reaching an adapter
                // that does not exist yet.
                if(api.equalsIgnoreCase(APIs.readersDetail) && mAdapter != null) {
                    mAdapter.getFilter().filter(cs.toString());
                } else if(api.equalsIgnoreCase(APIs.readingSummary) && readingEntryAdapter != null){
                    readingEntryAdapter.getFilter().filter(cs.toString());
                } else if(api.equalsIgnoreCase(APIs.representatives) && representativesAdapter != null){
                    representativesAdapter.getFilter().filter(cs.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
            }
        });
    }

    /**
     * Any Volley error dismisses the progress dialog and shows the message built by
     * AppUtil.errorMessage.
     */
    private Response.ErrorListener activityErrorResponse(){
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progressDialog.dismiss();
                AppUtil.infoDialog(context, "Error!", AppUtil.errorMessage(error));
            }
        };
    }
}
