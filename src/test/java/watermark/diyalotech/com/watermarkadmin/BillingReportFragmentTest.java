/*
 * Drives the billing report screens end to end: sign-in, the dashboard drawer, then MainActivity,
 * against the test server set up in AppTestBase. It covers the outstanding report's zone, ward and
 * date filters, its detail dialog and text search. It also covers the daily payment summary's date
 * order check and its totals per payment mode, and the server's message for an unknown
 * organisation. The fragment's date check and the outstanding adapter's filter are tested
 * directly. Expected rows come from the server's data file, so these strings must change whenever
 * that file does.
 */
package watermark.diyalotech.com.watermarkadmin;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import watermark.diyalotech.com.watermarkadmin.activities.DashboardActivity;
import watermark.diyalotech.com.watermarkadmin.activities.MainActivity;
import watermark.diyalotech.com.watermarkadmin.adapters.OutstandingReportAdapter;
import watermark.diyalotech.com.watermarkadmin.dto.BillingReportDTO;
import watermark.diyalotech.com.watermarkadmin.fragment.BillingReportFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class BillingReportFragmentTest extends AppTestBase {

    @Test
    public void outstandingReportListsDuesAsOfTheDateInTheZone() throws InterruptedException {
        // Drawer group 0, child 0 opens the outstanding report.
        MainActivity main = openReport(0, 0);
        final Spinner zones = main.findViewById(R.id.spinnerZone);
        Spinner wards = main.findViewById(R.id.spinnerWard);
        // Zones come from the server asynchronously, so the test waits until five entries appear;
        // position 0 is the "Please select Zone" prompt, as the later check shows.
        waitFor(() -> zones.getCount() == 5);
        assertEquals(3, wards.getCount());

        // Keeping the latest dialog lets the test prove that a search with no zone chosen opens no
        // new dialog, loading or otherwise.
        Dialog shown = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.btnSearch).performClick();
        assertEquals("Please select Zone", ((TextView) zones.getSelectedView()).getText().toString());
        assertSame(shown, ShadowDialog.getLatestDialog());

        zones.setSelection(1);
        // The picker takes a BS date, and the field shows it without zero padding: 2083, 7, 24
        // becomes "2083-7-24".
        pickDate(main, main.findViewById(R.id.tVAsOfDate), 2083, 7, 24);
        assertEquals("2083-7-24", text(main.getWindow().getDecorView(), R.id.tVAsOfDate));
        final RecyclerView list = main.findViewById(R.id.rVBillingReportFragment);
        // Each row reads name|customer number|amount.
        assertEquals(Arrays.asList("Ram Thapa|1001|375.0", "Rita Gurung|1002|975.0"), rowsAfter(main.findViewById(R.id.btnSearch), list));

        // The second row is Rita Gurung; she has no mobile number, so the details show "N/A".
        list.getChildAt(1).performClick();
        assertEquals("N/A", dialogText(R.id.tVContactNumber));
        assertEquals("2", dialogText(R.id.tVDueMonth));
        assertEquals("40 days", dialogText(R.id.tVDueDuration));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();

        EditText search = main.findViewById(R.id.eTSearch);
        // Filtering finishes asynchronously, hence waitFor: "ri" keeps Rita but drops Ram, and
        // empty text brings both rows back.
        search.setText("ri");
        waitFor(() -> rows(list).equals(Collections.singletonList("Rita Gurung|1002|975.0")));
        search.setText("");
        waitFor(() -> rows(list).size() == 2);

        // Ward position 2 narrows the same zone and date down to one customer.
        wards.setSelection(2);
        main.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> rows(list).equals(Collections.singletonList("Rita Gurung|1002|975.0")));

        // Zone 4 has no dues, so the list is hidden and the message panel shows instead.
        zones.setSelection(4);
        main.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> list.getVisibility() == View.GONE);
        assertEquals("No Data found", text(main.getWindow().getDecorView(), R.id.tVMessage));
    }

    @Test
    public void dailyPaymentSummarySumsEachModeBetweenTheDates() throws InterruptedException {
        // Group 0, child 1 is the daily payment summary; a start date after the end date is
        // rejected with an alert.
        MainActivity main = openReport(0, 1);
        pickDate(main, main.findViewById(R.id.tVStartDate), 2083, 8, 14);
        pickDate(main, main.findViewById(R.id.tVEndDate), 2083, 6, 15);
        main.findViewById(R.id.iVGo).performClick();
        assertTrue(dialogText(android.R.id.message).startsWith("Start Date cannot be greater"));

        pickDate(main, main.findViewById(R.id.tVStartDate), 2083, 6, 15);
        pickDate(main, main.findViewById(R.id.tVEndDate), 2083, 8, 14);
        assertEquals("2083-6-15", text(main.getWindow().getDecorView(), R.id.tVStartDate));
        // One row per payment mode, showing the summed amount for the chosen dates.
        assertEquals(Arrays.asList("Cash|1650.0", "Cheque|525.0", "Online|200.0"),
                rowsAfter(main.findViewById(R.id.iVGo), main.findViewById(R.id.rVBillingReportFragment)));
    }

    @Test
    public void reportsForAnUnknownOrganisationShowTheServersMessage() throws InterruptedException {
        // With the unknown id the zone list never fills, so search still opens no new dialog.
        MainActivity main = openForUnknownOrganisation(0);
        Dialog shown = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.btnSearch).performClick();
        assertSame(shown, ShadowDialog.getLatestDialog());

        main = openForUnknownOrganisation(1);
        main.findViewById(R.id.iVGo).performClick();
        // Both conditions are needed: the loading dialog has to close, and the alert must carry
        // the server's text.
        waitFor(() -> !loading() && "Organization not found".equals(dialogText(android.R.id.message)));
    }

    // Opens a billing report for an organisation that the server doesn't know, and waits for its zones' answer.
    private static MainActivity openForUnknownOrganisation(int child) throws InterruptedException {
        // The organisation id is replaced after sign-in, so the report screen opened next asks
        // with id 99.
        DashboardActivity dashboard = signIn();
        unknownOrganisation();
        MainActivity main = openReport(dashboard, 0, child);
        waitFor(() -> "Organization not found".equals(dialogText(android.R.id.message)));
        return main;
    }

    @Test
    public void validateDateAcceptsOnlyAStartOnOrBeforeTheEnd() throws InterruptedException {
        // The fragment sits in fLContainer. Equal dates pass, and unparseable text returns false
        // instead of throwing.
        BillingReportFragment fragment = (BillingReportFragment) openReport(0, 1).getSupportFragmentManager().findFragmentById(R.id.fLContainer);
        assertTrue(fragment.validateDate("2026-11-01", "2026-11-02"));
        assertTrue(fragment.validateDate("2026-11-02", "2026-11-02"));
        assertFalse(fragment.validateDate("2026-11-03", "2026-11-02"));
        assertFalse(fragment.validateDate("2083-7-24x", "bad"));
    }

    @Test
    public void outstandingFilterMatchesNameOrNumberPrefixIgnoringCase() throws InterruptedException {
        // Gson's lenient parsing accepts the unquoted names and fills the private fields directly;
        // fields left out stay null.
        BillingReportDTO ram = new Gson().fromJson("{customerName: 'Ram Thapa', customerNo: '1001'}", BillingReportDTO.class);
        BillingReportDTO rita = new Gson().fromJson("{customerName: 'Rita Gurung', customerNo: '2002'}", BillingReportDTO.class);
        final OutstandingReportAdapter adapter = new OutstandingReportAdapter(app(), Arrays.asList(ram, rita));
        // Each pair is a query and its expected count. "RA" matches Ram's name prefix with case
        // ignored, and "200" matches Rita's number 2002. "Thapa" matches nothing because only
        // prefixes count, and empty text keeps both.
        String[][] queries = {{"RA", "1"}, {"200", "1"}, {"Thapa", "0"}, {"", "2"}};
        for (String[] query : queries) {
            // Starting at -1 lets waitFor tell when the filter's completion callback has run on
            // the main looper.
            final int[] count = {-1};
            adapter.getFilter().filter(query[0], done -> count[0] = adapter.getItemCount());
            waitFor(() -> count[0] >= 0);
            assertEquals(query[0], Integer.parseInt(query[1]), count[0]);
        }
    }
}
