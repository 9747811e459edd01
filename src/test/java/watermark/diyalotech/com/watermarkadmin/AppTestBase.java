package watermark.diyalotech.com.watermarkadmin;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import tariffserver.TariffServer;
import watermark.diyalotech.com.watermarkadmin.activities.DashboardActivity;
import watermark.diyalotech.com.watermarkadmin.activities.LoginActivity;
import watermark.diyalotech.com.watermarkadmin.activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the stand-in server, reached as the HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static TariffServer server;

    @Before
    public void startServer() throws IOException {
        if (server == null) {
            server = new TariffServer(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.tlsPort()));
        System.clearProperty("tariff.data");
        // Robolectric creates no manifest providers; Android would create Picasso's at start-up.
        Robolectric.setupContentProvider(PicassoProvider.class, "watermark.diyalotech.com.watermarkadmin.com.squareup.picasso");
    }

    /** Runs the main looper, where Volley and Picasso answer, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(15);
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static LoginActivity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The activity that the app started last, opened with its intent. */
    protected static <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Signs in through the login screen and waits for it to close. */
    protected static void logIn() throws InterruptedException {
        final LoginActivity login = launch();
        type(login, R.id.eTUsername, "admin");
        type(login, R.id.eTPassword, "admin123");
        login.findViewById(R.id.cVLogin).performClick();
        waitFor(login::isFinishing);
    }

    /** Signs in through the login screen and opens the dashboard it starts. */
    protected static DashboardActivity signIn() throws InterruptedException {
        logIn();
        return open(DashboardActivity.class);
    }

    /** From now on the app asks for an organisation that the stand-in server doesn't know. */
    protected static void unknownOrganisation() {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("orgId", 99).apply();
    }

    /** Signs in, opens a report from the dashboard's drawer, and returns the MainActivity that shows it. */
    protected static MainActivity openReport(int group, int child) throws InterruptedException {
        return openReport(signIn(), group, child);
    }

    protected static MainActivity openReport(DashboardActivity dashboard, int group, int child) {
        ExpandableListView list = dashboard.findViewById(R.id.lvExp);
        list.performItemClick(list.getChildAt(group), group, group);
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(group + 1 + child), group + 1 + child, child);
        return open(MainActivity.class);
    }

    /** Taps a date field and picks a BS date (month from 1) in the date picker that it opens. */
    protected static void pickDate(MainActivity main, View field, int... date) {
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("")).getDialog();
        ViewGroup pickers = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        for (int i = 0; i < 3; i++) {
            NumberPicker picker = (NumberPicker) pickers.getChildAt(i);
            int old = picker.getValue();
            picker.setValue(date[i]);
            shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, picker.getValue());
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Points the stand-in server at a copy of its data with these payment dates moved to today. */
    protected static void paidToday(String... dates) throws IOException {
        List<String> replacements = new ArrayList<>();
        for (String date : dates) {
            replacements.add(date);
            replacements.add(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        }
        serverData(replacements.toArray(new String[0]));
    }

    /** Points the stand-in server at a copy of its data with each text of a pair replaced by the other. */
    protected static void serverData(String... pairs) throws IOException {
        String data = new String(Files.readAllBytes(Paths.get("stubs/server/tariff-data.json")), StandardCharsets.UTF_8);
        for (int i = 0; i < pairs.length; i += 2) {
            data = data.replace(pairs[i], pairs[i + 1]);
        }
        File file = File.createTempFile("tariff-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
        System.setProperty("tariff.data", file.getPath());
    }

    /** The texts of a list's rows, each row's texts joined by "|". */
    protected static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    /** Taps the control that asks for a list, waits for the answer, and returns the list's rows. */
    protected static List<String> rowsAfter(View control, final RecyclerView list) throws InterruptedException {
        control.performClick();
        waitFor(() -> list.getAdapter() != null);
        return rows(list);
    }

    protected static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        List<String> texts = new ArrayList<>();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.add(texts(((ViewGroup) view).getChildAt(i)));
        }
        return String.join("|", texts);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Whether a loading dialog is still showing. */
    protected static boolean loading() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.tVProgress) != null) {
                return true;
            }
        }
        return false;
    }

    protected static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog.findViewById(id);
        return dialog.isShowing() && view != null ? ((TextView) view).getText().toString() : null;
    }
}
