/*
 * Hosts the report screens. It reads the group and child positions sent by DashboardActivity, asks
 * AppUtil for the matching fragment and title, and swaps that fragment into the container. The
 * drawer repeats the dashboard's two-level report list, and picking a child replaces the fragment
 * in place without leaving this activity. The home button, and the back key when the drawer is
 * closed, both return to DashboardActivity and finish this activity. The options menu offers the
 * contact dialog and logout, as on the dashboard.
 */
package watermark.diyalotech.com.watermarkadmin.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import watermark.diyalotech.com.watermarkadmin.R;
import watermark.diyalotech.com.watermarkadmin.adapters.ExpandableListAdapter;
import watermark.diyalotech.com.watermarkadmin.appUtils.AppUtil;
import watermark.diyalotech.com.watermarkadmin.appUtils.ImageUtil;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private MainActivity activity = this;
    private Toolbar toolbar;
    private DrawerLayout drawer;
    private int closeCount  = 0;
    private SharedPreferences preferences;
    private String number;

    private HashMap<String, List<String>> listDataChild;
    private List<String> listDataHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Missing extras default to 0, so a launch without them opens group 0, child 0.
        int childPosition = getIntent().getIntExtra("childPosition",0);
        int groupPosition = getIntent().getIntExtra("groupPosition",0);

        // selectItem must run last, because it sets the title on the toolbar from initToolbar and
        // closes the drawer from initNavigationBar.
        init();
        initToolbar();
        initNavigationBar();
        selectItem(groupPosition,childPosition);
    }

    private void init() {
        ImageView iVHomeButton = findViewById(R.id.iVHomeButton);
        preferences = AppUtil.getPreferences(activity);

        // Starts a new DashboardActivity and finishes this one, which reruns the dashboard's whole
        // setup, including its summary request.
        iVHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity,DashboardActivity.class);
                startActivity(i);
                finish();
            }
        });

        // Kept for the contact dialog opened from the options menu.
        number = preferences.getString("contactNumber", "");
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void initNavigationBar() {

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(activity, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(activity);
        ImageView iVNavImage = navigationView.getHeaderView(0).findViewById(R.id.iVNavImage);
        String logoPath = preferences.getString("orgLogo", "");
        if (!logoPath.startsWith("http://") && !logoPath.startsWith("https://")) {
            logoPath = "http://" + logoPath;
        }
        ImageUtil.showNetworkImage(activity, logoPath, iVNavImage);

        initNavigationList();
    }

    private void initNavigationList() {
        prepareListData();
        ExpandableListView expListView = findViewById(R.id.lvExp);
        ExpandableListAdapter listAdapter = new ExpandableListAdapter(activity, listDataHeader, listDataChild);
        expListView.setAdapter(listAdapter);
        // Toggles the header arrow between 0 and 180 degrees; returning false keeps the list's own
        // expand and collapse.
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
        // Child clicks here swap the fragment directly rather than restarting the activity.
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                selectItem(groupPosition,childPosition);

                return false;
            }
        });
    }

    /**
     * Uses the same labels and order as DashboardActivity's list. Positions from both lists go
     * through selectItem to AppUtil, so both lists must change together for a given position to
     * open the same screen from either place.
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

        listDataChild.put(listDataHeader.get(0), billingChildren);
        listDataChild.put(listDataHeader.get(1), customerChildren);
    }

    private void selectItem(int headerPosition, int childPosition) {
        // AppUtil.checkPosition is called with "fragment" and its result is cast to Fragment; the
        // title comes from AppUtil.checkFragmentName for the same pair of positions.
        Fragment fragment = (Fragment) AppUtil.checkPosition(headerPosition, childPosition, "fragment");
        FragmentManager fragmentManager = getSupportFragmentManager();
        String name = AppUtil.checkFragmentName(headerPosition,childPosition);
        System.out.println("name:: " + name);
        toolbar.setTitle(name);
        // Uses replace without addToBackStack, so each selection discards the previous fragment
        // and the back key does not step through earlier reports.
        fragmentManager.beginTransaction().replace(R.id.fLContainer, fragment).commit();

        drawer.closeDrawer(Gravity.START);
    }


    /**
     * An open drawer is closed first; otherwise back starts a new DashboardActivity and finishes
     * this one.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        }
        else {
            startActivity(new Intent(activity,DashboardActivity.class));
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Same handling as the dashboard: contact opens the dialog with the stored number, and logout
     * opens LoginActivity and finishes. All items still reach the superclass.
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
     * Drawer menu items only close the drawer; returning true shows the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawer.closeDrawer(Gravity.START);
        return true;
    }
}
