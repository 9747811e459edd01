/*
 * Shows one of two billing reports: an outstanding report filtered by zone, ward and an as-of
 * date, or a payment summary over a date range. The report is chosen from the group and child
 * positions passed in the arguments. On view creation the fragment binds its views, loads zones
 * and then wards from the server into two spinners, and attaches the search filter. The user picks
 * dates in the Nepali calendar, and each pick is converted to an English date stored in
 * startCalendar or endCalendar. Those calendars, formatted as yyyy-MM-dd, are what getDetails
 * posts, and the resulting list is shown through the adapter that matches the report type.
 */
package watermark.diyalotech.com.watermarkadmin.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import watermark.diyalotech.com.watermarkadmin.R;
import watermark.diyalotech.com.watermarkadmin.adapters.DailySummaryAdapter;
import watermark.diyalotech.com.watermarkadmin.adapters.OutstandingReportAdapter;
import watermark.diyalotech.com.watermarkadmin.appUtils.APIRequest;
import watermark.diyalotech.com.watermarkadmin.appUtils.APIs;
import watermark.diyalotech.com.watermarkadmin.appUtils.AppUtil;
import watermark.diyalotech.com.watermarkadmin.dto.BillingReportDTO;
import watermark.diyalotech.com.watermarkadmin.dto.ZoneWardDTO;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link BillingReportFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BillingReportFragment extends Fragment {

    /**
     * Bundle keys under which newInstance stores the positions and onCreate reads them back.
     */
    private static String groupPos = "groupPosition";
    private static String childPos = "childPosition";

    /**
     * Group and child positions; init passes them to AppUtil.checkPosition to look up which report
     * API this fragment serves, and both stay 0 when no arguments were set.
     */
    private int group;
    private int child;
    private View billingReportFragment;
    private Context context;

    /**
     * startCalendar holds the English date of the start pick or of the as-of pick, endCalendar
     * that of the end pick; both begin at the current time.
     */
    private Calendar startCalendar, endCalendar;
    /**
     * yyyy-MM-dd strings for the payment summary range, refreshed from the calendars when the go
     * icon is tapped.
     */
    private String fromDate, toDate;
    private TextView startDate, endDate, tVAsOfDate;
    private DateFormat df;
    private SharedPreferences preferences;
    private Button btnSearch;
    private ImageView iVGo;
    private RequestQueue requestQueue;
    private RecyclerView rVBillingReportFragment;
    private TextView tVMessage;
    private LinearLayout lLDateSelection, lLOutstanding, lLOutstandingHeading;
    private RelativeLayout rLMessage;
    private EditText eTSearch;
    private LinearLayout lLSearch;
    private AlertDialog progressDialog;
    /**
     * api chooses the report mode in init, getDetails, the response handler and the search
     * listener; Url is the POST target and is set to the same value.
     */
    private String api;
    private String Url;
    /**
     * As-of date for the outstanding report, rebuilt from startCalendar on every tap of the search
     * button.
     */
    private String asOfDate;
    private Gson gson;
    private Spinner zoneSpinner, wardSpinner;
    /**
     * Zones from the first request and wards from the second, kept until both have arrived so the
     * two spinners are filled together.
     */
    private List<ZoneWardDTO.Zone> zoneArrayList;
    private List<ZoneWardDTO.Zone> wardArrayList;
    /**
     * Placeholder first entries of each spinner; validateParameters and getDetails compare the
     * selected text against them.
     */
    private String selectWard = "Select Ward";
    private String selectZone = "Select Zone";
    /**
     * Map a spinner label back to its server id; if two entries share a name, the later id
     * replaces the earlier one.
     */
    private HashMap<String, Integer> zoneHashMap, wardHashMap;
    private OutstandingReportAdapter outstandingAdapter;
    private DailySummaryAdapter summaryAdapter;

    public BillingReportFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the two positions into the argument bundle so they survive fragment recreation and
     * reach onCreate.
     */
    public static BillingReportFragment newInstance(int groupPos, int childPos) {
        BillingReportFragment fragment = new BillingReportFragment();
        Bundle args = new Bundle();
        args.putInt(BillingReportFragment.groupPos, groupPos);
        args.putInt(BillingReportFragment.childPos, childPos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            group = getArguments().getInt(groupPos, 0);
            child = getArguments().getInt(childPos, 0);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        billingReportFragment = inflater.inflate(R.layout.fragment_billing_report,
                container, false);

        // The context taken from the inflated view is used by every dialog, adapter and the
        // request queue created afterwards.
        context = billingReportFragment.getContext();

        // init must run first, because it creates the preferences and request queue used by
        // getZonesFromServer and sets api and eTSearch, which searchListener uses.
        init();
        getZonesFromServer();
        searchListener();

        return billingReportFragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the queue halts its dispatchers, so requests still pending are not processed
        // after the view is torn down.
        requestQueue.stop();
    }

    /**
     * Creates helpers, binds views, shows today's Nepali date in all three date fields and sets
     * click handlers. It then uses api to reveal either the zone and as-of panel or the date range
     * panel, together with a prompt.
     */
    @SuppressLint({"SimpleDateFormat", "SetTextI18n"})
    private void init() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        requestQueue = Volley.newRequestQueue(context);
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        df = new SimpleDateFormat("yyyy-MM-dd");
        gson = new Gson();

        startDate = billingReportFragment.findViewById(R.id.tVStartDate);
        endDate = billingReportFragment.findViewById(R.id.tVEndDate);
        tVAsOfDate = billingReportFragment.findViewById(R.id.tVAsOfDate);
        iVGo = billingReportFragment.findViewById(R.id.iVGo);
        btnSearch = billingReportFragment.findViewById(R.id.btnSearch);
        lLDateSelection = billingReportFragment.findViewById(R.id.lLDateSelection);
        lLOutstanding = billingReportFragment.findViewById(R.id.lLOutstanding);
        rLMessage = billingReportFragment.findViewById(R.id.rLMessage);
        tVMessage = billingReportFragment.findViewById(R.id.tVMessage);
        lLSearch = billingReportFragment.findViewById(R.id.lLSearch);
        eTSearch = billingReportFragment.findViewById(R.id.eTSearch);
        rVBillingReportFragment = billingReportFragment.findViewById(R.id.rVBillingReportFragment);
        lLOutstandingHeading = billingReportFragment.findViewById(R.id.lLOutstandingHeading);
        zoneSpinner = billingReportFragment.findViewById(R.id.spinnerZone);
        wardSpinner = billingReportFragment.findViewById(R.id.spinnerWard);


        // The posted values start as today's English date in yyyy-MM-dd while the text views show
        // the Nepali date, so the shown text and the sent value are in different calendars.
        fromDate = df.format(startCalendar.getTime());
        toDate = df.format(endCalendar.getTime());
        asOfDate = df.format(startCalendar.getTime());

        Calendar calender = Calendar.getInstance(TimeZone.getDefault());
        int year = calender.get(Calendar.YEAR);
        int month = calender.get(Calendar.MONTH);
        int day = calender.get(Calendar.DAY_OF_MONTH);

        // Converting today's English date to the Nepali calendar
        DateConverter converter = new DateConverter();
        // Calendar.MONTH is zero-based, so month + 1 is passed to the converter; the result is
        // formatted with a four-digit year and a two-digit month and day, with one added to the
        // model's month.
        Model model = converter.getNepaliDate(year, month + 1, day);
        String nepaliDate = String.format("%04d-%02d-%02d", model.getYear(), model.getMonth() + 1, model.getDay());

        System.out.println("nepaliDate:: " + nepaliDate);

        startDate.setText(nepaliDate);
        endDate.setText(nepaliDate);
        tVAsOfDate.setText(nepaliDate);

        // Each date field marks itself selected before opening the picker; the pick listener
        // writes only into fields whose selected flag is set, which is why start and end clear
        // each other's flag.
        startDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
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

        tVAsOfDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tVAsOfDate.setSelected(true);
                nepaliCalender();
            }
        });

        // Search button for the outstanding report; asOfDate is rebuilt from startCalendar because
        // the as-of pick is stored there.
        btnSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                asOfDate = df.format(startCalendar.getTime());
                if (validateParameters()){
                    rLMessage.setVisibility(View.GONE);
                    getDetails();
                }
            }
        });

        iVGo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fromDate = startDate.getText().toString();
                toDate = endDate.getText().toString();
                System.out.println("fromDateAfterClicked:: " + fromDate);
                System.out.println("toDateAfterClicked:: " + toDate);

                // The strings that are validated and posted are the English calendar values
                // formatted with df, so validateDate can parse them with the same yyyy-MM-dd
                // pattern.
                fromDate = df.format(startCalendar.getTime());
                toDate = df.format(endCalendar.getTime());
                System.out.println("formattedDatefrom:: " + fromDate);
                System.out.println("formattedDateto:: " + toDate);

                // Equal start and end dates pass validateDate; an end before the start shows an
                // info dialog and sends nothing.
                if (validateDate(fromDate, toDate)) {
                    rLMessage.setVisibility(View.GONE);
                    getDetails();
                } else {
                    //showDialog in case of date input error
                    AppUtil.infoDialog(context, "Date Input Error!",
                            "Start Date cannot be greater then the End Date. Please input correct date.");
                }
            }
        });

        // getting url from AppUtil
        api = (String) AppUtil.checkPosition(group, child, "api");
        // Only these two API values configure a panel; for any other value both panels keep their
        // layout visibility and Url stays null.
        if (api.equalsIgnoreCase(APIs.outstandingReport)) {
            tVMessage.setText("Please Select Zone and Date to view details");
            lLOutstanding.setVisibility(View.VISIBLE);
            rLMessage.setVisibility(View.VISIBLE);
            Url = api;
            System.out.println("Url:: " + Url);
        } else if (api.equalsIgnoreCase(APIs.paymentSummary)) {
            tVMessage.setText("Please Select Dates to view details");
            lLDateSelection.setVisibility(View.VISIBLE);
            rLMessage.setVisibility(View.VISIBLE);
            Url = api;
            System.out.println("url:: " + Url);
        }


    }

    /**
     * A null selection means the zone spinner has no adapter yet, because the zone and ward
     * requests have not both returned; that case fails without a message. Choosing the placeholder
     * marks the spinner with an error. The ward is not checked, since getDetails maps the ward
     * placeholder to 0.
     */
    private boolean validateParameters() {
        boolean valid = true;
        if (zoneSpinner.getSelectedItem() == null) {
            valid = false;
        } else if (zoneSpinner.getSelectedItem().toString().equals(selectZone)) {
            spinnerError(zoneSpinner,"Please select Zone");
            valid = false;
        }

        return valid;
    }

    /**
     * Starts the two-step load: zones for the stored orgId (0 if none is stored), then wards, but
     * only if the zone request succeeds.
     */
    public void getZonesFromServer() {
        APIRequest request = new APIRequest(
                Request.Method.GET,
                APIs.getZones + preferences.getInt("orgId", 0),
                zoneResponse(),
                activityErrorListener());
        AppUtil.customizeRequest(request);
        requestQueue.add(request);
    }

    private Response.Listener<JSONObject> zoneResponse() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println("response:: " + response);
                // The message field decides success, compared without regard to case; any other
                // message is shown in an info dialog and the ward request is not made.
                ZoneWardDTO zoneDTO = gson.fromJson(response.toString(), ZoneWardDTO.class);
                if (zoneDTO.getmMessage().equalsIgnoreCase("success")) {
                    getWardsFromServer(zoneDTO.getmZones());
                } else {
                    AppUtil.showDialog(context, "Info!", zoneDTO.getmMessage()).show();
                }
            }
        };
    }

    /**
     * The zones list is carried through to the ward listener so that both lists are stored in the
     * same callback.
     */
    private void getWardsFromServer(final ArrayList<ZoneWardDTO.Zone> zones) {
        APIRequest request = new APIRequest(
                Request.Method.GET,
                APIs.getWards + preferences.getInt("orgId", 0),
                wardResponse(zones),
                activityErrorListener());
        AppUtil.customizeRequest(request);
        requestQueue.add(request);
    }

    private Response.Listener<JSONObject> wardResponse(final ArrayList<ZoneWardDTO.Zone> zones) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println("response:: " + response);
                ZoneWardDTO zoneDTO = gson.fromJson(response.toString(), ZoneWardDTO.class);
                if (zoneDTO.getmMessage().equalsIgnoreCase("success")) {
                    // Both fields are assigned before populateZoneWardSpinner, which reads them.
                    zoneArrayList = zones;
                    wardArrayList = zoneDTO.getmWards();
                    populateZoneWardSpinner();
                    System.out.println("Zone:: " + zones);
                    System.out.println("Ward:: " + zoneDTO.getmWards());
                } else {
                    AppUtil.showDialog(context, "Info!", zoneDTO.getmMessage()).show();
                }
            }
        };
    }

    /**
     * Shared by the zone and ward requests; no progress dialog is open during these loads, so the
     * listener only logs and shows the error.
     */
    private Response.ErrorListener activityErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                AppUtil.showErrorDialog(context, error);
            }
        };
    }


    /**
     * Builds label lists with the placeholder at index 0 followed by the server names in order, so
     * zones A and B give Select Zone, A, B. It also fills the name-to-id maps that getDetails
     * reads, and each call replaces both maps and adapters.
     */
    private void populateZoneWardSpinner() {
        List<String> zoneList = new ArrayList<>();
        List<String> wardList = new ArrayList<>();
        zoneList.add(selectZone);
        wardList.add(selectWard);
        zoneHashMap = new HashMap<>();
        wardHashMap = new HashMap<>();
        for (int i = 0; i < zoneArrayList.size(); i++) {
            zoneList.add(zoneArrayList.get(i).getName());
            zoneHashMap.put(zoneArrayList.get(i).getName(),zoneArrayList.get(i).getId());
        }
        ArrayAdapter<String> zoneAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_item, zoneList);
        zoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        zoneSpinner.setAdapter(zoneAdapter);

        for (int j = 0; j < wardArrayList.size(); j++) {
            wardList.add(wardArrayList.get(j).getName());
            wardHashMap.put(wardArrayList.get(j).getName(),wardArrayList.get(j).getId());
        }
        ArrayAdapter<String> wardAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_item, wardList);
        wardAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        wardSpinner.setAdapter(wardAdapter);
    }

    /**
     * Parses both strings with df: a start before or equal to the end returns true, a start after
     * the end returns false, and a string that does not parse returns false after logging.
     */
    public boolean validateDate(String fromdate, String todate) {

        boolean valid = true;

        try {
            Date DateFrom = df.parse(fromdate);

            Date DateTo = df.parse(todate);

            if (DateFrom.before(DateTo) || DateFrom.equals(DateTo))
                valid = true;

            else
                valid = false;
        } catch (ParseException e) {
            e.printStackTrace();
            valid = false;
        }

        return valid;
    }

    /**
     * Shows a progress dialog, which every response and error path dismisses, then builds the POST
     * body according to the mode.
     */
    private void getDetails() {
        progressDialog = AppUtil.progressDialog(context, "Fetching Data, please wait...");
        progressDialog.show();

        final JSONObject postObject = new JSONObject();
        try {
            if (api.equalsIgnoreCase(APIs.outstandingReport)) {
                String item = wardSpinner.getSelectedItem().toString();
                System.out.println("item::: " + item);
                // The ward placeholder is sent as id 0; the zone lookup expects a real zone label,
                // which validateParameters ensures on the search path.
                int wardId = item.equals(selectWard) ? 0 : wardHashMap.get(item);
                int zoneId = zoneHashMap.get(zoneSpinner.getSelectedItem().toString());
                postObject.put("asOfDate", asOfDate);
                postObject.put("organizationId", preferences.getInt("orgId", 0));
                postObject.put("zoneId", zoneId);
                postObject.put("wardId", wardId);
            } else if (api.equalsIgnoreCase(APIs.paymentSummary)) {
                postObject.put("startDate", fromDate);
                postObject.put("endDate", toDate);
                postObject.put("organizationId", preferences.getInt("orgId", 0));
            }
        } catch (JSONException e) {
            // A JSONException is only logged, and the request is still sent with whatever fields
            // were already put.
            e.printStackTrace();
        }

        APIRequest request = new APIRequest(Request.Method.POST,
                Url,
                postObject,
                activityDetailsResponse(),
                activityErrorResponse());
        AppUtil.customizeRequest(request);
        requestQueue.add(request);
        System.out.println("postObject:: " + postObject);
        System.out.println("Url:: " + Url);
    }

    private Response.Listener<JSONObject> activityDetailsResponse() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println("response::: " + response);
                try {
                    // Code "1" means success, and any other code shows the server's message; the
                    // dialog is dismissed on each branch.
                    if (response.getString("code").equalsIgnoreCase("1")) {
                        progressDialog.dismiss();

                        JSONArray array = response.getJSONArray("results");

                        // Each result object is mapped to a BillingReportDTO in order and handed
                        // to the adapter for the current mode; only the outstanding mode shows the
                        // search box and the column heading.
                        if (array.length() > 0) {
                            rVBillingReportFragment.setVisibility(View.VISIBLE);
                            System.out.println("array:: " + array);
                            Gson gson = new Gson();
                            int length = array.length();
                            List<BillingReportDTO> billingReportDTOS = new ArrayList<>();
                            for (int j = 0; j < length; j++) {
                                BillingReportDTO reportDTO = gson.fromJson(array.getJSONObject(j).toString(), BillingReportDTO.class);
                                billingReportDTOS.add(reportDTO);
                            }
                            RecyclerView rV = billingReportFragment.findViewById(R.id.rVBillingReportFragment);
                            rV.setLayoutManager(new LinearLayoutManager(context));
                            if (api.equalsIgnoreCase(APIs.outstandingReport)) {
                                outstandingAdapter = new OutstandingReportAdapter(context, billingReportDTOS);
                                rV.setAdapter(outstandingAdapter);
                                lLSearch.setVisibility(View.VISIBLE);
                                lLOutstandingHeading.setVisibility(View.VISIBLE);
                            } else if (api.equalsIgnoreCase(APIs.paymentSummary)) {
                                summaryAdapter = new DailySummaryAdapter(context, billingReportDTOS);
                                rV.setAdapter(summaryAdapter);
                            }

                        } else {
                            // An empty result list hides the search box and the list and shows "No
                            // Data found" in the message panel.
                            lLSearch.setVisibility(View.GONE);
                            rLMessage.setVisibility(View.VISIBLE);
                            tVMessage.setText("No Data found");
                            rVBillingReportFragment.setVisibility(View.GONE);
                        }
                    } else {
                        progressDialog.dismiss();
                        AppUtil.infoDialog(context, "Error!", response.getString("message"));
                    }
                } catch (JSONException e) {
                    // A missing code, message or results field lands here and shows a generic
                    // error dialog.
                    e.printStackTrace();
                    progressDialog.dismiss();
                    AppUtil.somethingWrongDialog(context);
                }
            }
        };
    }

    /**
     * Error listener for the report request; unlike the zone listener, it must close the progress
     * dialog that getDetails opened.
     */
    private Response.ErrorListener activityErrorResponse() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progressDialog.dismiss();
                AppUtil.infoDialog(context, "Error!", AppUtil.errorMessage(error));
            }
        };
    }

    /**
     * Receives a Nepali pick with a zero-based month and builds the shown text with the month
     * shifted by one and no zero padding, so month index 4, day 7 shows as 5-7 rather than 05-07.
     * It then converts the pick to English and stores it in the calendar of the selected field;
     * the as-of field shares startCalendar with the start field.
     */
    private DatePickerDialog.OnDateSetListener nepaliDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            int mMonth = monthOfYear + 1;
            String currentDate = year + "-" + mMonth + "-" + dayOfMonth;
            System.out.println("currentDate:: " + currentDate);

            // Converting NepaliDate to English Calender
            DateConverter converter = new DateConverter();
            Model model = converter.getEnglishDate(year, mMonth, dayOfMonth);

            if (startDate.isSelected()) {
                startDate.setText(currentDate);
                startCalendar.set(model.getYear(), model.getMonth(), model.getDay());
            }

            if (endDate.isSelected()) {
                endDate.setText(currentDate);
                endCalendar.set(model.getYear(), model.getMonth(), model.getDay());
            }

            if (tVAsOfDate.isSelected()) {
                tVAsOfDate.setText(currentDate);
                startCalendar.set(model.getYear(), model.getMonth(), model.getDay());
            }
        }
    };

    private void nepaliCalender() {
        // Caps the picker at today's date converted to Nepali, so future dates cannot be chosen.
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(nepaliDateListener);
        DateConverter converter = new DateConverter();
        datePickerDialog.setMaxDate(converter.getNepaliDate(Calendar.getInstance()));
        datePickerDialog.show(getFragmentManager(), "");
    }

    /**
     * Casts the spinner's selected view to TextView, which holds for simple_spinner_item, and
     * shows the error text in red in place of the label; only the view changes, not the adapter's
     * list.
     */
    public void spinnerError(Spinner mSpinner, String error) {
        TextView errorText = (TextView) mSpinner.getSelectedView();
        errorText.setError(error);
        errorText.setTextColor(Color.RED);//just to highlight that this is an error
        errorText.setText(error);
        errorText.setTextSize(15);
    }

    /**
     * Filters the outstanding list as the user types; in payment summary mode, typing has no
     * effect.
     */
    public void searchListener(){
        eTSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(api.equalsIgnoreCase(APIs.outstandingReport)){
                    outstandingAdapter.getFilter().filter(s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
}
