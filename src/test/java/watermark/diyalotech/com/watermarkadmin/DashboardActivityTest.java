/*
 * Checks the dashboard after sign-in and the navigation around it: the Nepali date header, user
 * and office names, today's payment summary, logo loading and its fallback, the drawer that opens
 * reports in MainActivity, back handling, dialing the office, and logout. The date check converts
 * the shown BS date back to the Gregorian calendar and compares it with the device's date, so it
 * passes on any day.
 */
package watermark.diyalotech.com.watermarkadmin;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.hornet.dateconverter.DateConverter;
import com.hornet.dateconverter.Model;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

import watermark.diyalotech.com.watermarkadmin.activities.DashboardActivity;
import watermark.diyalotech.com.watermarkadmin.activities.LoginActivity;
import watermark.diyalotech.com.watermarkadmin.activities.MainActivity;
import watermark.diyalotech.com.watermarkadmin.appUtils.DateUtils;
import watermark.diyalotech.com.watermarkadmin.fragment.BillingReportFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardActivityTest extends AppTestBase {

    @Test
    public void showsTodaysNepaliDateNamesLogoAndPaymentSummary() throws Exception {
        // Moves the payments dated 2026-10-10 and 2026-10-05 in the server's data to today, so
        // today's summary has rows.
        paidToday("2026-10-10", "2026-10-05");
        final DashboardActivity dashboard = signIn();
        View root = dashboard.getWindow().getDecorView();

        // The date shown converts back to today.
        String day = text(root, R.id.textViewJourneyDate);
        // The second header field is "Month Year", split on the space.
        String[] monthYear = text(root, R.id.textViewJourneyDate2).split(" ");
        // The first two characters are read as the day, so the header must pad to two digits:
        // "07th" gives day 7 and suffix "th".
        int dayNo = Integer.parseInt(day.substring(0, 2));
        assertEquals(DateUtils.getDateSuffix(dayNo), day.substring(2));
        // The names follow DateUtils' order, and adding 1 gives its numbering from 1.
        int month = Arrays.asList("Baisakh", "Jestha", "Asar", "Shrawan", "Bhadra", "Aswin", "Kartik", "Mangsir",
                "Poush", "Magh", "Falgun", "Chaitra").indexOf(monthYear[0]) + 1;
        Model english = new DateConverter().getEnglishDate(Integer.parseInt(monthYear[1]), month, dayNo);
        Calendar now = Calendar.getInstance();
        assertEquals(Arrays.asList(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)),
                Arrays.asList(english.getYear(), english.getMonth(), english.getDay()));

        assertEquals("Sushila Adhikari", text(root, R.id.tVUserName));
        assertEquals("Kathmandu Water Users Committee", text(root, R.id.tVOfficeName));
        final RecyclerView summary = dashboard.findViewById(R.id.rVDailySummary);
        waitFor(() -> summary.getAdapter() != null);
        // Only the two payments moved to today appear, one row per mode.
        assertEquals(Arrays.asList("Cash|300.0", "Online|200.0"), rows(summary));
        final ImageView logo = dashboard.findViewById(R.id.iVProfile);
        // The logo loads asynchronously, so the test waits until the image view has a drawable.
        waitFor(() -> logo.getDrawable() != null);
    }

    @Test
    public void summaryForAnUnknownOrganisationShowsTheServersMessage() throws InterruptedException {
        logIn();
        unknownOrganisation();
        open(DashboardActivity.class);
        waitFor(() -> !loading() && "Organization not found".equals(dialogText(android.R.id.message)));
    }

    @Test
    public void logoFallsBackToTheLauncherIconWhenTheServerHasNone() throws InterruptedException {
        // The saved logo address names a path the server has no image for; the dashboard is built
        // directly, without sign-in, and must fall back to the launcher icon.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("orgLogo", "tariff-api.example/WaterTariffSystem-web/nologo").apply();
        final ImageView logo = Robolectric.buildActivity(DashboardActivity.class).setup().get().findViewById(R.id.iVProfile);
        waitFor(() -> logo.getDrawable() != null);
        assertEquals(R.drawable.ic_launcher, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void drawerOpensAReportInMainActivityAndHomeReturns() throws InterruptedException {
        DashboardActivity dashboard = signIn();
        ExpandableListView list = dashboard.findViewById(R.id.lvExp);
        View group = list.getChildAt(0);
        // The group row's texts are joined by "|", and the first one is the title.
        assertEquals("Billing Report", texts(group).split("\\|")[0]);
        list.performItemClick(group, 0, 0);
        // Expanding turns the group's arrow 180 degrees; idling lets the list lay out the child
        // rows.
        assertEquals(180F, group.findViewById(R.id.iVDownArrow).getRotation(), 0);
        shadowOf(Looper.getMainLooper()).idle();

        // With group 0 expanded, its children sit at flat rows 1 and 2, so row 2 is child 1.
        View child = list.getChildAt(2);
        assertEquals("Daily Payment Summary", texts(child));
        list.performItemClick(child, 2, 1);
        // Picking a report finishes the dashboard and starts MainActivity titled after that
        // report.
        assertTrue(dashboard.isFinishing());
        MainActivity main = open(MainActivity.class);
        assertEquals("Daily Payment Summary", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fLContainer) instanceof BillingReportFragment);

        // The home button finishes MainActivity and starts the dashboard again.
        main.findViewById(R.id.iVHomeButton).performClick();
        assertTrue(main.isFinishing());
        open(DashboardActivity.class);
    }

    @Test
    public void mainActivitysDrawerSwitchesReportsAndBackReturnsThenTwiceOnTheDashboardCloses() {
        // The groupPosition extra alone picks the title, with no sign-in needed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("groupPosition", 1)).setup().get();
        assertEquals("Metermark Reading Entry", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        ExpandableListView list = main.findViewById(R.id.lvExp);
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Groups 0 and 1 are rows 0 and 1, and group 1's children fill rows 2 to 5, so row 5 is
        // child 3.
        list.performItemClick(list.getChildAt(5), 5, 3);
        assertEquals("Customer Details", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.lLSearchCustomer).getVisibility());

        // Back in MainActivity returns to the dashboard. On the dashboard the first back press
        // only shows a toast, and the second one finishes it.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        DashboardActivity dashboard = open(DashboardActivity.class);

        dashboard.onBackPressed();
        assertEquals("Press back again to close.", ShadowToast.getTextOfLatestToast());
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void contactDialsTheOfficeAndLogoutReturnsToLogin() throws InterruptedException {
        DashboardActivity dashboard = signIn();
        // The contact dialog shows the office number; tapping it starts ACTION_DIAL with a tel:
        // URI.
        shadowOf(dashboard).clickMenuItem(R.id.action_contact);
        assertEquals("9851000000", dialogText(R.id.tVDialogContactNumber));
        ShadowDialog.getLatestDialog().findViewById(R.id.rLContact1).performClick();
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9851000000", dial.getData().toString());

        // Logout finishes the dashboard and starts LoginActivity.
        shadowOf(dashboard).clickMenuItem(R.id.action_logout);
        assertTrue(dashboard.isFinishing());
        open(LoginActivity.class);
    }
}
