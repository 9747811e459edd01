/*
 * Exercises the reports under drawer group 1: reading entries summarised per date and zone, the
 * readers list, the representatives list, and customer details with its bills dialog. Each test
 * opens a report, makes it ask the server, and compares the rendered rows, each row's texts joined
 * by "|", with the server's data. The search helper types text and waits until the filtered rows
 * match exactly. The tests also check the unknown organisation message, the required field error,
 * a customer with no bills, and the no-data state.
 */
package watermark.diyalotech.com.watermarkadmin;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import watermark.diyalotech.com.watermarkadmin.activities.DashboardActivity;
import watermark.diyalotech.com.watermarkadmin.activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class CustomerReportFragmentTest extends AppTestBase {

    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.rVCustomerReportFragment);
    }

    /**
     * Filtering finishes asynchronously, so this waits for the exact row list; if the rows never
     * match, waitFor's final assertion fails the test.
     */
    private static void search(MainActivity main, final String text, final String... rows) throws InterruptedException {
        ((EditText) main.findViewById(R.id.eTSearch)).setText(text);
        final RecyclerView list = list(main);
        waitFor(() -> rows(list).equals(Arrays.asList(rows)));
    }

    @Test
    public void readingEntriesSummariseEachDateAndZone() throws InterruptedException {
        MainActivity main = openReport(1, 0);
        pickDate(main, main.findViewById(R.id.tVStartDate), 2083, 8, 12);
        pickDate(main, main.findViewById(R.id.tVEndDate), 2083, 8, 13);
        // The trailing space in "2 " is part of the displayed text and must match.
        assertEquals(Arrays.asList("2083-08-12|North|2 ", "2083-08-13|South|2 "), rowsAfter(main.findViewById(R.id.iVGo), list(main)));

        list(main).getChildAt(0).performClick();
        // The dialog joins zone and date in one title and shows amounts without decimals.
        assertEquals("North - 2083-08-12", dialogText(R.id.tVZone));
        assertEquals("2 ", dialogText(R.id.tVTotalCustomer));
        assertEquals("33 ", dialogText(R.id.tVConsumedUnit));
        assertEquals("825 ", dialogText(R.id.tVTotalAmount));
        assertEquals("375 ", dialogText(R.id.tVRemainingAmount));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();

        // "SO" keeps South but drops North, with case ignored.
        search(main, "SO", "2083-08-13|South|2 ");
        search(main, "", "2083-08-12|North|2 ", "2083-08-13|South|2 ");
    }

    @Test
    public void readingEntriesForAnUnknownOrganisationShowTheServersMessageAndSearchNothing() throws InterruptedException {
        DashboardActivity dashboard = signIn();
        unknownOrganisation();
        // The request fails, so no adapter is ever set and the typed search has nothing to filter.
        MainActivity main = openReport(dashboard, 1, 0);
        main.findViewById(R.id.iVGo).performClick();
        waitFor(() -> !loading() && "Organization not found".equals(dialogText(android.R.id.message)));
        ((EditText) main.findViewById(R.id.eTSearch)).setText("so");
        assertNull(list(main).getAdapter());
    }

    @Test
    public void readersListShowsNamesAndMobilesAndFiltersByName() throws InterruptedException {
        MainActivity main = openReport(1, 1);
        // The readers list loads only on View Details, and the search bar appears after it loads.
        assertEquals(Arrays.asList("Bikash Tamang|9842000001", "Binod Lama|9842000002", "Kamal Magar|9842000003"),
                rowsAfter(main.findViewById(R.id.btnViewDetails), list(main)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.lLSearch).getVisibility());
        search(main, "bi", "Bikash Tamang|9842000001", "Binod Lama|9842000002");
    }

    @Test
    public void representativesShowNAForNoContactAndFilterByNameOrNumber() throws InterruptedException {
        MainActivity main = openReport(1, 2);
        // Rows read name|number|contact|date|duration; a representative with no contact shows
        // "N/A".
        assertEquals(Arrays.asList("Shyam Bhandari|1001|9843000001|2078-04-01|2 years", "Laxmi Poudel|1002|N/A|2079-01-15|1 year",
                "Suman KC|2001|N/A|2080-06-10|3 years", "Anita Joshi|2002|N/A|2081-02-20|1 year",
                "Deepak Oli|2003|N/A|2082-03-05|2 years"), rowsAfter(main.findViewById(R.id.btnViewDetails), list(main)));
        // Only name prefixes count: "an" keeps Anita Joshi but not Shyam Bhandari, whose name only
        // contains "an".
        search(main, "an", "Anita Joshi|2002|N/A|2081-02-20|1 year");
        // "100" matches the number prefix of 1001 and 1002.
        search(main, "100", "Shyam Bhandari|1001|9843000001|2078-04-01|2 years", "Laxmi Poudel|1002|N/A|2079-01-15|1 year");
    }

    @Test
    public void customerDetailsShowTheCardAndItsBills() throws InterruptedException {
        final MainActivity main = openReport(1, 3);
        EditText number = main.findViewById(R.id.eTCustomerNumber);
        Dialog shown = ShadowDialog.getLatestDialog();
        // An empty customer number gets the "Required" error and opens no dialog.
        main.findViewById(R.id.btnSearch).performClick();
        assertEquals("Required", number.getError().toString());
        assertSame(shown, ShadowDialog.getLatestDialog());

        number.setText("1001");
        assertEquals(Collections.singletonList("Ram Thapa|Baneshwor|1001|9841000001|North|Ward 1|Domestic|0.5 inch|Metered|Working|Active|2075-02-10|View Bills"),
                rowsAfter(main.findViewById(R.id.btnSearch), list(main)));

        list(main).getChildAt(0).findViewById(R.id.btnViewBills).performClick();
        final Dialog bills = ShadowDialog.getLatestDialog();
        final RecyclerView billList = bills.findViewById(R.id.rVBillDetails);
        waitFor(() -> billList.getAdapter() != null);
        assertEquals(3, rows(billList).size());
        // The first bill row is date, receipt, mode and counter, followed by the amount columns.
        assertEquals("2083-06-24|R-0001|Cash|Counter 1|300.0 |12.0 |300.0 |300.0 |0.0 |0.0 |0.0 |0.0 |0.0 ", rows(billList).get(0));
        bills.findViewById(R.id.btnOK).performClick();
        assertFalse(bills.isShowing());

        // Customer 2003 has no bills: an "Info!" alert carries the message, and the loading dialog
        // must already be closed.
        number.setText("2003");
        main.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> rows(list(main)).get(0).startsWith("Mina Tamang"));
        list(main).getChildAt(0).findViewById(R.id.btnViewBills).performClick();
        waitFor(() -> "No bills found for this customer".equals(dialogText(android.R.id.message)));
        assertEquals("Info!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertFalse(loading());

        // Unknown number 9999 hides the list and shows the message; searching 1001 again must
        // reverse both.
        number.setText("9999");
        main.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> list(main).getVisibility() == View.GONE);
        assertEquals("No Data found", text(main.getWindow().getDecorView(), R.id.tVMessage));
        number.setText("1001");
        main.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> list(main).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.rLMessage).getVisibility());
    }
}
