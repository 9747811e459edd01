/*
 * Checks LoginActivity's sign-in flow and AppUtil's mapping of Volley errors to messages. The UI
 * tests launch the activity, type credentials and click the login card. The request's result shows
 * up later, in a dialog or in the stored preferences, so the tests poll with waitFor. The covered
 * cases are empty fields, a good and a wrong login, an answer missing a field, a failed connection
 * and remember-me.
 */
package watermark.diyalotech.com.watermarkadmin;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Switch;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import watermark.diyalotech.com.watermarkadmin.activities.LoginActivity;
import watermark.diyalotech.com.watermarkadmin.appUtils.AppText;
import watermark.diyalotech.com.watermarkadmin.appUtils.AppUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void emptyFieldsAreRequiredAndSendNothing() {
        LoginActivity login = launch();
        login.findViewById(R.id.cVLogin).performClick();

        assertEquals("required", ((EditText) login.findViewById(R.id.eTUsername)).getError().toString());
        assertEquals("required", ((EditText) login.findViewById(R.id.eTPassword)).getError().toString());
        // No dialog of any kind appears, neither a loading one nor an error one, and the activity
        // stays open.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(login.isFinishing());
    }

    @Test
    public void goodCredentialsStoreTheOrgAndOpenTheDashboard() throws InterruptedException {
        signIn();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app());
        // The default 0 would mean no organization id was stored; a good login stores id 1 along
        // with the user's name and contact number.
        assertEquals(1, preferences.getInt("orgId", 0));
        assertEquals("Sushila Adhikari", preferences.getString("userName", ""));
        assertEquals("9851000000", preferences.getString("contactNumber", ""));
    }

    @Test
    public void wrongCredentialsShowTheServersMessage() throws InterruptedException {
        LoginActivity login = launch();
        type(login, R.id.eTUsername, "admin");
        type(login, R.id.eTPassword, "wrong");
        login.findViewById(R.id.cVLogin).performClick();

        // The dialog must show the server's own rejection text unchanged, and the activity must
        // stay open for another try.
        waitFor(() -> "Invalid username or password".equals(dialogText(android.R.id.message)));
        assertFalse(login.isFinishing());
    }

    @Test
    public void anAnswerMissingAFieldShowsSomethingWentWrongWithoutTheLoadingDialog() throws Exception {
        // Changes the served data so that the login answer lacks the usersFullName field the app
        // reads.
        serverData("\"usersFullName\"", "\"fullName\"");
        LoginActivity login = launch();
        type(login, R.id.eTUsername, "admin");
        type(login, R.id.eTPassword, "admin123");
        login.findViewById(R.id.cVLogin).performClick();

        // Requiring !loading() as well checks that the app dismisses its progress dialog on this
        // failure path instead of leaving it over the error.
        waitFor(() -> !loading() && dialogText(android.R.id.message) != null && dialogText(android.R.id.message).startsWith("Something went wrong"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void networkFailureShowsTheErrorListenersMessage() throws InterruptedException {
        // Pointing the HTTPS proxy at port 1, where nothing is expected to listen, makes the
        // request fail to connect. The error listener must then show the "No internet" text.
        System.setProperty("https.proxyPort", "1");
        LoginActivity login = launch();
        type(login, R.id.eTUsername, "admin");
        type(login, R.id.eTPassword, "admin123");
        login.findViewById(R.id.cVLogin).performClick();

        waitFor(() -> dialogText(android.R.id.message) != null && dialogText(android.R.id.message).startsWith("No internet"));
    }

    @Test
    public void rememberMeFillsInTheUsernameNextTime() throws InterruptedException {
        LoginActivity login = launch();
        type(login, R.id.eTUsername, "admin");
        type(login, R.id.eTPassword, "admin123");
        ((Switch) login.findViewById(R.id.rememberSwitch)).setChecked(true);
        login.findViewById(R.id.cVLogin).performClick();
        // Waiting for the login to finish lets the successful sign-in, with the switch on,
        // complete before a second LoginActivity is launched.
        waitFor(login::isFinishing);

        // A new LoginActivity must start with the remembered username already in the field.
        assertEquals("admin", text(launch().getWindow().getDecorView(), R.id.eTUsername));
    }

    @Test
    public void errorMessageNamesEachKindOfFailure() {
        // NoConnectionError is a subclass of NetworkError in Volley, so getting its own message
        // here shows it is told apart before the general network case. ServerError and the base
        // VolleyError both fall back to SOMETHING_WRONG.
        assertEquals(AppText.CONNECTION_TIMEOUT_ERROR_MESSAGE, AppUtil.errorMessage(new TimeoutError()));
        assertEquals(AppText.NO_INTERNET_MESSAGE, AppUtil.errorMessage(new NoConnectionError()));
        assertEquals(AppText.AUTHENTICATION_ERROR_MESSAGE, AppUtil.errorMessage(new AuthFailureError()));
        assertEquals(AppText.SOMETHING_WRONG, AppUtil.errorMessage(new ServerError()));
        assertEquals(AppText.NETWORK_ERROR_MESSAGE, AppUtil.errorMessage(new NetworkError()));
        assertEquals(AppText.PARSE_ERROR_MESSAGE, AppUtil.errorMessage(new ParseError()));
        assertEquals(AppText.SOMETHING_WRONG, AppUtil.errorMessage(new VolleyError()));
    }
}
