/*
 * Holds one billing report row and exposes it only through getters. There are no setters or
 * constructor, so the fields are filled by reflection, as the tests do with Gson's fromJson.
 */
package watermark.diyalotech.com.watermarkadmin.dto;

public class BillingReportDTO {
    /**
     * Most values, including total, penalty, units and dueMonths, stay strings exactly as
     * received, and any field the source omits stays null.
     */
    private String paymentMode,
            customerName,
            customerNo,
            total,
            mobileNumber,
            zone,
            ward,
            tariff,
            penalty,
            units,
            dueMonths,
            duration;
    /**
     * The only numeric field; it stays 0.0 when the source has no amount.
     */
    private double amount;

    public String getPaymentMode() {
        return paymentMode;
    }

    public double getAmount() {
        return amount;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public String getTotal() {
        return total;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getZone() {
        return zone;
    }

    public String getWard() {
        return ward;
    }

    public String getTariff() {
        return tariff;
    }

    public String getPenalty() {
        return penalty;
    }

    public String getUnits() {
        return units;
    }

    public String getDueMonths() {
        return dueMonths;
    }

    public String getDuration() {
        return duration;
    }
}
