/*
 * Shows the signed-in dashboard: a header with the organization's name, logo and user, today's
 * date converted to the Nepali calendar, and a list of today's payment totals fetched from the
 * server. onCreate runs its setup steps in a fixed order because init creates the views,
 * preferences, request queue and progress dialog that every later step reads. initToolbar must
 * also come before initNavigationBar, whose drawer toggle is bound to the toolbar. The summary
 * request shows the progress dialog, and its success, server-error and failure paths each dismiss
 * it. Picking a report in the drawer's expandable list hands the group and child positions to
 * MainActivity and closes this screen.
 */
package watermark.diyalotech.com.watermarkadmin.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.hornet.dateconverter.DateConverter;
import com.hornet.dateconverter.Model;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import watermark.diyalotech.com.watermarkadmin.R;
import watermark.diyalotech.com.watermarkadmin.adapters.DailySummaryAdapter;
import watermark.diyalotech.com.watermarkadmin.adapters.ExpandableListAdapter;
import watermark.diyalotech.com.watermarkadmin.appUtils.APIRequest;
import watermark.diyalotech.com.watermarkadmin.appUtils.APIs;
import watermark.diyalotech.com.watermarkadmin.appUtils.AppUtil;
import watermark.diyalotech.com.watermarkadmin.appUtils.DateUtils;
import watermark.diyalotech.com.watermarkadmin.appUtils.ImageUtil;
import watermark.diyalotech.com.watermarkadmin.dto.BillingReportDTO;

/**
 * Also registered as the NavigationView item listener, but those items only close the drawer;
 * report navigation goes through the expandable list instead.
 */
public class DashboardActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Typed reference to the activity, used as the Context inside anonymous listeners, where this
     * would mean the listener.
     */
    private DashboardActivity activity = this;
    private Toolbar toolbar;
    private ImageView iVProfile;
    private TextView tVUserName, tVOfficeName, textViewJourneyDate, textViewJourneyDate2;
    private DrawerLayout drawer;
    private SharedPreferences preferences;
    private RequestQueue requestQueue;
    private AlertDialog progressDialog;
    /**
     * Contact number read from preferences in setIntentData and handed to the contact dialog from
     * the options menu.
     */
    private String number;
    /**
     * Counts back presses that reached the exit check: zero means the next press only shows a
     * hint, and any higher value means the next press exits.
     */
    private int closeCount = 0;

    /**
     * Filled by prepareListData with the header strings as keys, so it and listDataHeader are
     * always rebuilt together.
     */
    private HashMap<String, List<String>> listDataChild;
    private List<String> listDataHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        init();
        getNepaliDate();
        initToolbar();
        setIntentData();
        initNavigationBar();
        dailyTransactionsSummary();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the Volley dispatcher threads created in init so the queue does not keep running
        // after the activity is gone.
        requestQueue.stop();
    }

    private void init() {
        iVProfile = findViewById(R.id.iVProfile);
        tVUserName = findViewById(R.id.tVUserName);
        tVOfficeName = findViewById(R.id.tVOfficeName);
        textViewJourneyDate = findViewById(R.id.textViewJourneyDate);
        textViewJourneyDate2 = findViewById(R.id.textViewJourneyDate2);
        preferences = AppUtil.getPreferences(activity);
        requestQueue = Volley.newRequestQueue(activity);
        // Built once here and shown by dailyTransactionsSummary; the response and error listeners
        // dismiss this same instance.
        progressDialog = AppUtil.progressDialog(activity, "Fetching Data, please wait...");
    }

    @SuppressLint("SetTextI18n")
    private void getNepaliDate() {

        // Reads the Gregorian date in the device's default time zone; Calendar.MONTH is
        // zero-based, hence the +1 before the month is handed to the converter.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DateConverter dateConverter = new DateConverter();
        Model nepaliDate = dateConverter.getNepaliDate(year, month, day);

        // Adds one to the converted model's month, treating it as zero-based, and pads to a fixed
        // yyyy-MM-dd shape so the substrings below can cut by position. For example, month index 0
        // and day 5 give "...-01-05", so substring(5, 7) is "01", substring(8, 10) is "05", and
        // substring(0, 4) is the four-digit year.
        String today = String.format("%04d-%02d-%02d", nepaliDate.getYear(), nepaliDate.getMonth() + 1, nepaliDate.getDay());
        String monthNo = today.substring(5, 7);
        String dayNo = today.substring(8, 10);
        String yearNo = today.substring(0, 4);
        // The day number with its suffix from DateUtils goes in the first field; the Nepali month
        // name and the year go in the second.
        textViewJourneyDate.setText(dayNo + DateUtils.getDateSuffix(Integer.parseInt(dayNo)));
        String monthName = DateUtils.getNepaliMonth(Integer.parseInt(monthNo));
        textViewJourneyDate2.setText(monthName + " " + yearNo);
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Fills the header from values saved in preferences; each key falls back to an empty string
     * when absent.
     */
    private void setIntentData() {
        tVUserName.setText(preferences.getString("userName", ""));
        tVOfficeName.setText(preferences.getString("orgNameNP", ""));
        String logoPath = preferences.getString("orgLogo", "");
        if (!logoPath.startsWith("http://") && !logoPath.startsWith("https://")) {
            logoPath = "http://" + logoPath;
        }
        ImageUtil.showNetworkImage(activity, logoPath, iVProfile);

        number = preferences.getString("contactNumber", "");
    }

    /**
     * Requests today's payment summary for the stored organization; the start and end dates are
     * the same day, formatted yyyy-MM-dd from the device clock.
     */
    @SuppressLint("SimpleDateFormat")
    private void dailyTransactionsSummary() {
        progressDialog.show();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String today = df.format(Calendar.getInstance().getTime());

        // Defaults to 0 when no organization id has been saved.
        int organizationId = preferences.getInt("orgId", 0);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("startDate",today);
            jsonObject.put("endDate",today);
            jsonObject.put("organizationId",organizationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The POST body is the JSON object above; a reply goes to dailyTransactionsSummaryResponse
        // and a Volley failure goes to activityErrorResponse.
        APIRequest apiRequest = new APIRequest(Request.Method.POST,
                APIs.paymentSummary, jsonObject,
                dailyTransactionsSummaryResponse(), activityErrorResponse());

        AppUtil.customizeRequest(apiRequest);
        requestQueue.add(apiRequest);
    }

    /**
     * Handles the summary reply. Code "1", compared ignoring case, means success; any other code
     * shows the server's message. A missing or mistyped field raises JSONException, which shows
     * the generic error dialog instead.
     */
    private Response.Listener<JSONObject> dailyTransactionsSummaryResponse() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println("response:: " + response);
                try {
                    if(response.getString("code").equalsIgnoreCase("1")) {
                        progressDialog.dismiss();
                        JSONArray jsonArray = response.getJSONArray("results");
                        Gson gson = new Gson();
                        List<BillingReportDTO> billingReportDTOS = new ArrayList<>();
                        // Converts each element of "results" to a BillingReportDTO with Gson,
                        // keeping array order; an empty array yields an empty list and an empty
                        // RecyclerView.
                        for(int i = 0; i < jsonArray.length(); i++) {
                            BillingReportDTO billingReportDTO = gson.fromJson(jsonArray.getJSONObject(i).toString(), BillingReportDTO.class);
                            billingReportDTOS.add(billingReportDTO);
                        }

                        // The RecyclerView gets a fresh vertical LinearLayoutManager and a fresh
                        // adapter on each successful reply.
                        RecyclerView rVDailySummary = findViewById(R.id.rVDailySummary);
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
                        rVDailySummary.setLayoutManager(layoutManager);
                        RecyclerView.Adapter adapter = new DailySummaryAdapter(activity,billingReportDTOS);
                        rVDailySummary.setAdapter(adapter);
                    }else {
                        progressDialog.dismiss();
                        AppUtil.infoDialog(activity, "Error!", response.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    AppUtil.somethingWrongDialog(activity);
                }
            }
        };
    }

    /**
     * Handles Volley failures such as timeouts or HTTP errors: it dismisses the progress dialog
     * and lets AppUtil.showErrorDialog present the error.
     */
    private Response.ErrorListener activityErrorResponse() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progressDialog.dismiss();
                AppUtil.showErrorDialog(activity, error);
            }
        };
    }

    /**
     * Wires the drawer toggle to the toolbar so the toolbar's navigation icon opens and closes the
     * drawer; syncState aligns the icon with the drawer's current state.
     */
    private void initNavigationBar() {

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(activity, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(activity);
        View headerView = navigationView.getHeaderView(0);
        ImageView iVNavImage = headerView.findViewById(R.id.iVNavImage);
        String logoPath = preferences.getString("orgLogo", "");
        ImageUtil.showNetworkImage(activity, logoPath, iVNavImage);

        initNavigationList();
    }

    private void initNavigationList() {
        prepareListData();
        ExpandableListView expListView = findViewById(R.id.lvExp);
        ExpandableListAdapter listAdapter = new ExpandableListAdapter(activity, listDataHeader, listDataChild);
        expListView.setAdapter(listAdapter);
        // Flips the group's arrow between 0 and 180 degrees on each header click; returning false
        // leaves the expand or collapse itself to the list.
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                ImageView iVDownArrow = v.findViewById(R.id.iVDownArrow);
                if(iVDownArrow.getRotation() == 0F) {
                    iVDownArrow.setRotation(180F);
                }else{
                    iVDownArrow.setRotation(0F);
                }
                return false;
            }
        });
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });
        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) { }
        });
        // Returning false after selectItem leaves the click unconsumed for the list's default
        // handling.
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                selectItem(groupPosition,childPosition);

                return false;
            }
        });
    }

    /**
     * Builds the fixed two-level drawer menu. The index of each header, and of each child within
     * its list, is what selectItem sends to MainActivity, so reordering entries changes the
     * positions sent for each label. MainActivity builds the same lists.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        /*
        * Header Items
        * */
        listDataHeader.add("Billing Report");
        listDataHeader.add("Customer Report");

        /*
        * Child Items
        * */
        List<String> billingChildren = new ArrayList<>();
        billingChildren.add("Outstanding Report");
        billingChildren.add("Daily Payment Summary");

        List<String> customerChildren = new ArrayList<>();
        customerChildren.add("Metermark Reading Entry");
        customerChildren.add("Readers List");
        customerChildren.add("Representatives");
        customerChildren.add("Customer Details");

        // Header strings double as map keys, so two equal headers would share a single child list.
        listDataChild.put(listDataHeader.get(0), billingChildren);
        listDataChild.put(listDataHeader.get(1), customerChildren);
    }

    /**
     * Passes the chosen positions to MainActivity under the extra keys "groupPosition" and
     * "childPosition", which MainActivity reads back with a default of 0. It then finishes, so the
     * dashboard is not left on the back stack.
     */
    private void selectItem(int headerPosition, int childPosition) {
        Intent intent = new Intent(this,MainActivity.class);
        intent.putExtra("groupPosition", headerPosition);
        intent.putExtra("childPosition", childPosition);
        System.out.println("childPosition:: " + childPosition);
        System.out.println("groupPosition:: " + headerPosition);
        startActivity(intent);
        finish();

        drawer.closeDrawer(Gravity.START);
    }

    /**
     * Back closes an open drawer first. Otherwise the first press sets closeCount to 1 and shows a
     * hint, and a later press finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            if (closeCount == 0) {
                closeCount++;
                Toast.makeText(activity, "Press back again to close.", Toast.LENGTH_SHORT).show();
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * The contact item opens a dialog with the stored contact number; the logout item starts
     * LoginActivity and finishes this screen. Every item, handled or not, is still passed to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        switch (id){
            case R.id.action_contact:
                AppUtil.contactDialog(activity,number);
                break;
            case R.id.action_logout :
                startActivity(new Intent(activity,LoginActivity.class));
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Drawer menu items only close the drawer; returning true marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawer.closeDrawer(Gravity.START);
        return true;
    }
}
