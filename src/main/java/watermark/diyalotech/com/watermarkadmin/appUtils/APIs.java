/*
 * Builds the web service endpoint URLs by joining one host constant with fixed path segments: an
 * info branch for wards and zones, and an admin branch for login and the reports. Every public
 * constant is a full URL string.
 */
package watermark.diyalotech.com.watermarkadmin.appUtils;

public class APIs {
    private static final String HOST_ID = "https://tariff-api.example";
    private static final String zoneward = HOST_ID + "/WaterTariffSystem-web/webresources/info";
    /**
     * getWards, getZones and readersDetail end with a slash and the others do not, so any segment
     * a caller appends goes straight after it.
     */
    public static final String getWards = zoneward + "/wards/";
    public static final String getZones = zoneward + "/zones/";
    public static final String login = HOST_ID + "/WaterTariffSystem-web/webresources/admin/login";
    private static final String hostSuffix = HOST_ID + "/WaterTariffSystem-web/webresources/admin";
    public static final String readingSummary = hostSuffix + "/readingSummary";
    public static final String readersDetail = hostSuffix + "/readersDetail/";
    public static final String representatives = hostSuffix + "/representatives";
    public static final String customerDetails = hostSuffix + "/customerInfo";
    public static final String allBillDetails = hostSuffix + "/customerAllBills";
    public static final String paymentSummary = hostSuffix + "/paymentSummary";
    public static final String outstandingReport = hostSuffix + "/outstandingReport";
}
