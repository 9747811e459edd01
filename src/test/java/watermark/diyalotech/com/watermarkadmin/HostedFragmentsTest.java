/*
 * Checks that the dashboard and each report fragment show the right content once placed in
 * MainActivity's container under Robolectric. The host helper gives every fragment a freshly
 * set-up MainActivity, and the inherited helpers supply the sign-in, the seeded payment and the
 * view readers. Content that loads from the server arrives asynchronously, so the test polls with
 * waitFor before it asserts.
 */
package watermark.diyalotech.com.watermarkadmin;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import watermark.diyalotech.com.watermarkadmin.activities.MainActivity;
import watermark.diyalotech.com.watermarkadmin.fragment.AccountingReportFragment;
import watermark.diyalotech.com.watermarkadmin.fragment.AnalysisReportFragment;
import watermark.diyalotech.com.watermarkadmin.fragment.CRMFragment;
import watermark.diyalotech.com.watermarkadmin.fragment.DashboardFragment;
import watermark.diyalotech.com.watermarkadmin.fragment.StockReportFragment;

import static org.junit.Assert.assertEquals;

public class HostedFragmentsTest extends AppTestBase {

    private static MainActivity host(Fragment fragment) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // commitNow rather than commit makes the fragment's view exist by the time host returns;
        // with a plain, asynchronous commit, getView() in the report test could still be null.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fLContainer, fragment).commitNow();
        return main;
    }

    @Test
    public void dashboardFragmentShowsTheOfficeUserLogoAndTodaysSummary() throws Exception {
        paidToday("2026-11-15");
        // The dashboard's office name, address and user name match the values that sign-in stores,
        // so sign-in has to happen before the fragment is hosted.
        signIn().finish();
        MainActivity main = host(new DashboardFragment());

        assertEquals("Kathmandu Water Users Committee", text(main.getWindow().getDecorView(), R.id.tVOfficeName));
        assertEquals("Kathmandu-10, Baneshwor", text(main.getWindow().getDecorView(), R.id.tVUserAddress));
        assertEquals("Sushila Adhikari", text(main.getWindow().getDecorView(), R.id.tVUserName));
        final RecyclerView summary = main.findViewById(R.id.fLContainer).findViewById(R.id.rVDailySummary);
        // The summary adapter is set only after the server's answer comes back, so the rows are
        // read once it appears; a single Cash payment of 900.0 is expected as one "mode|amount"
        // row.
        waitFor(() -> summary.getAdapter() != null);
        assertEquals(Arrays.asList("Cash|900.0"), rows(summary));
        final ImageView logo = main.findViewById(R.id.fLContainer).findViewById(R.id.iVProfile);
        // The logo image also loads asynchronously; the test checks only that some drawable
        // arrives.
        waitFor(() -> logo.getDrawable() != null);
    }

    @Test
    public void reportFragmentsEachShowTheirOwnLayout() {
        Fragment[] fragments = {new AccountingReportFragment(), new AnalysisReportFragment(), new StockReportFragment(), new CRMFragment()};
        String[] titles = {"Accounting Report", "Analysis Report", "Stock Report", "CRM"};
        // fragments[i] pairs with titles[i], so both arrays must keep the same order, and the
        // whole text read from each fragment's view must equal its title alone.
        for (int i = 0; i < fragments.length; i++) {
            host(fragments[i]);
            assertEquals(titles[i], texts(fragments[i].getView()));
        }
    }
}
