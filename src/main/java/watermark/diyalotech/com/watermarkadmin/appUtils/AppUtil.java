/*
 * Static helpers shared by the admin screens: Volley request settings, alert and progress dialogs,
 * and a mapping from Volley error types to user-facing messages. Two parallel lookups translate a
 * side-menu (group, child) position into a report fragment, an endpoint URL from APIs, or a screen
 * title. checkPosition and checkFragmentName cover the same six positions, so a new menu entry
 * needs a branch in both.
 */
package watermark.diyalotech.com.watermarkadmin.appUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import watermark.diyalotech.com.watermarkadmin.R;
import watermark.diyalotech.com.watermarkadmin.fragment.BillingReportFragment;
import watermark.diyalotech.com.watermarkadmin.fragment.CustomerReportFragment;

public class AppUtil {
    /**
     * Returns the app's default SharedPreferences, so every caller reads and writes the same
     * store.
     */
    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    // Progress Dialog For Network Request
    public static AlertDialog progressDialog(final Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.layout_progress_dialog, null);
        TextView tVProgress = view.findViewById(R.id.tVProgress);
        tVProgress.setText(message);
        builder.setView(view);
        // The dialog is only created, not shown; the caller must show it before the request and
        // dismiss it when the response or error arrives.
        return builder.create();
    }

    // Customize Network Request
    public static void customizeRequest(Request request) {
        // 50000 ms socket timeout with zero retries, so the backoff multiplier of 1 never applies.
        // A request that gets no answer fails once after 50 seconds with a TimeoutError, which
        // errorMessage maps to the timeout text.
        request.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                0,
                1f
        ));
        // With caching off, each report request goes to the server instead of returning a stored
        // response.
        request.setShouldCache(false);
    }

    /**
     * Shown at once and left cancelable, so back or a tap outside also closes it, unlike
     * infoDialog and showErrorDialog.
     */
    public static void somethingWrongDialog(Context context)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(AppText.error);
        builder.setMessage("Something went wrong. Please try again later.");
        builder.setPositiveButton(AppText.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public static void infoDialog(final Context context, String title, String message)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // Not cancelable, so only the OK button closes the dialog.
        builder.setCancelable(false);
        builder.setPositiveButton(AppText.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Uses the framework AlertDialog rather than the support one, and returns the builder unshown;
     * the caller must call show() and may add more buttons first.
     */
    public static android.app.AlertDialog.Builder showDialog(Context context, String title, String message) {
        return new android.app.AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(AppText.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    public static void showErrorDialog(final Context context, final VolleyError error) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog text comes from errorMessage, so a new error type only needs a branch there.
        String message = errorMessage(error);
        builder.setTitle(AppText.error);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(AppText.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Order matters: Volley's NoConnectionError is a subclass of NetworkError, so it must be
     * tested first to get the no-internet text instead of the generic network text. A ServerError,
     * any other subclass, or a null error (instanceof is false for null) all yield
     * SOMETHING_WRONG.
     */
    public static String errorMessage(VolleyError error) {
        String message;
        if (error instanceof TimeoutError) {
            message = AppText.CONNECTION_TIMEOUT_ERROR_MESSAGE;
        } else if (error instanceof NoConnectionError) {
            message = AppText.NO_INTERNET_MESSAGE;
        } else if (error instanceof AuthFailureError) {
            message = AppText.AUTHENTICATION_ERROR_MESSAGE;
        } else if (error instanceof ServerError) {
            message = AppText.SOMETHING_WRONG;
        } else if (error instanceof NetworkError) {
            message = AppText.NETWORK_ERROR_MESSAGE;
        } else if (error instanceof ParseError) {
            message = AppText.PARSE_ERROR_MESSAGE;
        } else {
            message = AppText.SOMETHING_WRONG;
        }
        return message;
    }

    /**
     * Shows the number in a custom layout; tapping the row opens the dialer with the number filled
     * in.
     */
    public static void contactDialog(final Context context, final String contactNumber) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.contact_layout_dialog, null);
        builder.setView(view);
        RelativeLayout rLCall = view.findViewById(R.id.rLContact1);
        TextView tVContactNumber = view.findViewById(R.id.tVDialogContactNumber);
        tVContactNumber.setText(contactNumber);
        rLCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer and does not place the call, so no call
                // permission is needed; Uri.fromParts escapes the number into a tel URI.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", contactNumber, null));
                context.startActivity(intent);
            }
        });

        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Returns a fragment when sideMenuName equals AppText.fragment, ignoring case, and otherwise
     * the matching endpoint URL, so the caller must cast the Object. For example, (1, 2) gives
     * CustomerReportFragment.newInstance(1, 2) or APIs.representatives. A null sideMenuName throws
     * NullPointerException on any matched position.
     */
    public static Object checkPosition(int groupPosition, int childPosition, String sideMenuName) {
        switch (groupPosition) {
            case 0:
                // Group 0 holds the billing reports (outstanding, payment summary) and builds
                // BillingReportFragment; group 1 builds CustomerReportFragment. Each fragment gets
                // both positions so it can tell which report it shows.
                if (childPosition == 0) {
                    if (sideMenuName.equalsIgnoreCase(AppText.fragment)) {
                        return BillingReportFragment.newInstance(groupPosition, childPosition);
                    } else {
                        return APIs.outstandingReport;
                    }
                }
                else if (childPosition == 1) {
                    if (sideMenuName.equalsIgnoreCase(AppText.fragment)) {
                        return BillingReportFragment.newInstance(groupPosition, childPosition);
                    } else {
                        return APIs.paymentSummary;
                    }
                }
                break;
            case 1:
                if (childPosition == 0) {
                    if (sideMenuName.equalsIgnoreCase(AppText.fragment)) {
                        return CustomerReportFragment.newInstance(groupPosition, childPosition);
                    } else {
                        return APIs.readingSummary;
                    }
                } else if (childPosition == 1) {
                    if (sideMenuName.equalsIgnoreCase(AppText.fragment)) {
                        return CustomerReportFragment.newInstance(groupPosition, childPosition);
                    } else {
                        return APIs.readersDetail;
                    }
                } else if (childPosition == 2) {
                    if (sideMenuName.equalsIgnoreCase(AppText.fragment)) {
                        return CustomerReportFragment.newInstance(groupPosition, childPosition);
                    } else {
                        return APIs.representatives;
                    }
                } else if (childPosition == 3) {
                    if (sideMenuName.equalsIgnoreCase(AppText.fragment)) {
                        return CustomerReportFragment.newInstance(groupPosition, childPosition);
                    } else {
                        return APIs.customerDetails;
                    }
                }
                break;
            default:
                break;
        }
        // Unmatched positions, such as (0, 5) or any group above 1, return sideMenuName unchanged
        // rather than a fragment or URL.
        return sideMenuName;
    }

    /**
     * Title lookup for the same positions as checkPosition; for example (0, 1) gives
     * AppText.dailyPaymentSummary, paired with APIs.paymentSummary.
     */
    public static String checkFragmentName(int groupPosition, int childPosition) {
        switch (groupPosition) {
            case 0:
                if (childPosition == 0) {
                    return AppText.outstandingReport;
                } else if (childPosition == 1) {
                    return AppText.dailyPaymentSummary;
                }
                break;
            case 1:
                if (childPosition == 0) {
                    return AppText.metermarkReadingEntry;
                } else if (childPosition == 1) {
                    return AppText.readersList;
                } else if (childPosition == 2) {
                    return AppText.representatives;
                } else if (childPosition == 3) {
                    return AppText.customerDetails;
                }
                break;
            default:
                return "";
        }
        // Reached when the group matches but the child does not, such as (1, 4); the result is
        // again an empty title.
        return "";
    }
}
