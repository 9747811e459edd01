/*
 * Signs the user in by checking that both fields are filled, optionally remembering the username,
 * and posting the credentials to the login API. On success it saves the organization and user
 * details to preferences, then opens DashboardActivity and finishes. A remembered username is
 * restored into the field at start, and the field stays unfocusable until first touched. Server
 * error codes, network failures and unexpected JSON each dismiss the progress dialog and show a
 * dialog.
 */
package watermark.diyalotech.com.watermarkadmin.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import watermark.diyalotech.com.watermarkadmin.R;
import watermark.diyalotech.com.watermarkadmin.appUtils.APIRequest;
import watermark.diyalotech.com.watermarkadmin.appUtils.APIs;
import watermark.diyalotech.com.watermarkadmin.appUtils.AppUtil;

public class LoginActivity extends AppCompatActivity {

    /**
     * Activity reference usable as a Context inside the anonymous listeners below.
     */
    private Activity activity = this;
    private EditText eTUsername, eTPassword;
    private AlertDialog progressDialog;
    /**
     * Refilled by validation just before each request; showSavedUserName also sets user at start.
     */
    private String user, password;
    private RequestQueue requestQueue;
    private Switch rememberSwitch;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
        showSavedUserName();
    }

    private void init() {

        eTUsername = findViewById(R.id.eTUsername);
        eTPassword = findViewById(R.id.eTPassword);
        rememberSwitch = findViewById(R.id.rememberSwitch);
        requestQueue = Volley.newRequestQueue(activity);
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);

        findViewById(R.id.cVLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginListener();
            }
        });
    }

    /**
     * With a saved name, the field is prefilled and made unfocusable so the keyboard does not open
     * at once. The first touch restores focusable-in-touch-mode, and returning false lets that
     * touch reach the field normally.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showSavedUserName() {
        String userName = preferences.getString("savedUserName", "");
        System.out.println("userName:: " + userName);
        if(userName.isEmpty()) {
            user = eTUsername.getText().toString();
        }else{
            user = userName;
            System.out.println("user:: " + user);
            eTUsername.setText(user);
            eTUsername.setFocusable(false);
            eTUsername.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    eTUsername.setFocusableInTouchMode(true);

                    return false;
                }
            });
        }
    }

    /**
     * Validates first, then stores the entered name under "savedUserName" only when the switch is
     * on; an unchecked switch leaves any earlier saved name unchanged.
     */
    private void loginListener() {

        if (validation()) {
            if (rememberSwitch.isChecked()) {
                System.out.println("userName: " + user);
                preferences.edit().putString("savedUserName", user).apply();
            }

            login();
        }
    }

    /**
     * Reads both fields fresh and checks each without stopping at the first failure, so both can
     * be marked "required" at once. Only an exactly empty string fails; whitespace passes.
     */
    private boolean validation() {
        boolean verify = true;
        user = eTUsername.getText().toString();
        password = eTPassword.getText().toString();

        if(user.equals("")){
            eTUsername.setError("required");
            verify = false;
        }
        if(password.equals(""))  {
            eTPassword.setError("required");
            verify = false;
        }
        return verify;
    }

    /**
     * A new progress dialog is created for each attempt and stored in the field that both
     * listeners dismiss.
     */
    private void login() {
        progressDialog = AppUtil.progressDialog(activity,"Signing in, please wait...");
        progressDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username",user);
            jsonObject.put("password",password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIRequest apiRequest = new APIRequest(Request.Method.POST,
                APIs.login, jsonObject,
                loginResponse(), activityErrorResponse());

        AppUtil.customizeRequest(apiRequest);
        requestQueue.add(apiRequest);
    }

    /**
     * Code "1", matched exactly and case-sensitively, means success; any other code shows the
     * server's message.
     */
    private Response.Listener<JSONObject> loginResponse() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println("response:: " + response);
                try {
                    if(response.getString("code").equals("1")) {
                        progressDialog.dismiss();
                        JSONObject results = response.getJSONObject("results");
                        // Each value is written with its own apply. If a later field is missing,
                        // getString throws after the earlier values are already stored, and the
                        // catch shows the generic dialog without opening the dashboard.
                        preferences.edit().putInt("orgId",results.getInt("organizationId")).apply();
                        preferences.edit().putString("orgNameNP",results.getString("orgNameNp")).apply();
                        preferences.edit().putString("orgAddressNP",results.getString("addressNep")).apply();
                        preferences.edit().putString("userName",results.getString("usersFullName")).apply();
                        preferences.edit().putString("orgLogo",results.getString("logoPath")).apply();
                        preferences.edit().putString("contactNumber",results.getString("contactMobileEng")).apply();
                        // Finishing after starting the dashboard removes the login screen from the
                        // back stack.
                        Intent intent = new Intent(activity, DashboardActivity.class);
                        startActivity(intent);
                        finish();
                    }else {
                        progressDialog.dismiss();
                        AppUtil.infoDialog(activity, "Error!",response.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    AppUtil.somethingWrongDialog(activity);
                }
            }
        };
    }

    private Response.ErrorListener activityErrorResponse() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progressDialog.dismiss();

                // AppUtil.errorMessage turns the VolleyError into the text shown in the dialog.
                AppUtil.infoDialog(activity,"Error!",AppUtil.errorMessage(error));
            }
        };
    }
}
