/*
 * Holds one row of customer, billing, payment and meter-reading report data as a mutable bean with
 * a getter and setter per field. It has only the implicit no-argument constructor, so callers
 * create an instance and then fill whichever fields a given report needs through setters. Fields
 * never set keep Java defaults: null for text and customerId, 0 for numbers. Getters return stored
 * values unchanged and setters store arguments without checks, so no field depends on another and
 * the order of calls does not matter.
 */
package watermark.diyalotech.com.watermarkadmin.dto;

public class CustomerReportDTO {
    /**
     * All text fields, including the date fields, are plain Strings, so any date format passes
     * through exactly as given, and an unset one reads back as null.
     */
    private String name,
            contactNumber,
            customerNumber,
            joinedDate,
            membershipPeriod,
            customerName,
            customerAddress,
            mobileNumber,
            ward,
            customerType,
            tapSize,
            tapType,
            meterStatus,
            customerStatus,
            connectionDateNp,
            paidDateNp,
            receiptNumber,
            paymentMode,
            receivedBy,
            readingDateNep,
            readersName,
            readersMobileNumber,
            zone;

    /**
     * Money and unit figures in float carry only about seven significant decimal digits; for
     * example 12345678.9 is held as 12345679.0, and 0.1 is stored only approximately.
     */
    private float billAmount, units, paidAmount, tariff, penalty, discount, eventAmount, emiAmount, advDeposited;
    /**
     * Counts and the base and to-pay amounts are whole ints, so a fractional figure must be
     * converted by the caller before setting; a cast such as (int) 150.75f stores 150, dropping
     * the fraction, and values above 2147483647 cannot be held.
     */
    private int totalCustomers, totalRead, consumedUnit, baseAmount, toPayAmount;

    /**
     * Boxed Long, unlike the primitive fields, so it can stay null to mark an absent id; unboxing
     * that null into a long throws NullPointerException.
     */
    private Long customerId;

    public String getReadersName() {
        return readersName;
    }

    public void setReadersName(String readersName) {
        this.readersName = readersName;
    }

    public String getReadersMobileNumber() {
        return readersMobileNumber;
    }

    public void setReadersMobileNumber(String readersMobileNumber) {
        this.readersMobileNumber = readersMobileNumber;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    /**
     * Returns the reading date text exactly as stored; nothing is parsed, so its format is
     * whatever the setter received.
     */
    public String getReadingDateNep() {
        return readingDateNep;
    }

    public void setReadingDateNep(String readingDateNep) {
        this.readingDateNep = readingDateNep;
    }

    /**
     * Returns 0 until set, so a report that never filled this total cannot be told apart from one
     * with no customers.
     */
    public int getTotalCustomers() {
        return totalCustomers;
    }

    public void setTotalCustomers(int totalCustomers) {
        this.totalCustomers = totalCustomers;
    }

    public int getTotalRead() {
        return totalRead;
    }

    public void setTotalRead(int totalRead) {
        this.totalRead = totalRead;
    }

    public int getConsumedUnit() {
        return consumedUnit;
    }

    public void setConsumedUnit(int consumedUnit) {
        this.consumedUnit = consumedUnit;
    }

    public int getBaseAmount() {
        return baseAmount;
    }

    public void setBaseAmount(int baseAmount) {
        this.baseAmount = baseAmount;
    }

    /**
     * This whole-number amount is kept separately from the float billAmount and is not computed
     * from baseAmount or any other field in this class.
     */
    public int getToPayAmount() {
        return toPayAmount;
    }

    public void setToPayAmount(int toPayAmount) {
        this.toPayAmount = toPayAmount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getJoinedDate() {
        return joinedDate;
    }

    public void setJoinedDate(String joinedDate) {
        this.joinedDate = joinedDate;
    }

    public String getMembershipPeriod() {
        return membershipPeriod;
    }

    public void setMembershipPeriod(String membershipPeriod) {
        this.membershipPeriod = membershipPeriod;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getWard() {
        return ward;
    }

    public void setWard(String ward) {
        this.ward = ward;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getTapSize() {
        return tapSize;
    }

    public void setTapSize(String tapSize) {
        this.tapSize = tapSize;
    }

    public String getTapType() {
        return tapType;
    }

    public void setTapType(String tapType) {
        this.tapType = tapType;
    }

    public String getMeterStatus() {
        return meterStatus;
    }

    public void setMeterStatus(String meterStatus) {
        this.meterStatus = meterStatus;
    }

    public String getCustomerStatus() {
        return customerStatus;
    }

    public void setCustomerStatus(String customerStatus) {
        this.customerStatus = customerStatus;
    }

    public String getConnectionDateNp() {
        return connectionDateNp;
    }

    public void setConnectionDateNp(String connectionDateNp) {
        this.connectionDateNp = connectionDateNp;
    }

    /**
     * May return null when setCustomerId was never called or was given null, so callers that
     * compare or unbox the value should check first.
     */
    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public String getPaidDateNp() {
        return paidDateNp;
    }

    public void setPaidDateNp(String paidDateNp) {
        this.paidDateNp = paidDateNp;
    }

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public void setReceiptNumber(String receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getReceivedBy() {
        return receivedBy;
    }

    public void setReceivedBy(String receivedBy) {
        this.receivedBy = receivedBy;
    }

    /**
     * No rounding is applied to the float amounts here; a value set as 99.456f comes back as the
     * nearest float, not as 99.46.
     */
    public float getBillAmount() {
        return billAmount;
    }

    public void setBillAmount(float billAmount) {
        this.billAmount = billAmount;
    }

    public float getUnits() {
        return units;
    }

    public void setUnits(float units) {
        this.units = units;
    }

    public float getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(float paidAmount) {
        this.paidAmount = paidAmount;
    }

    public float getTariff() {
        return tariff;
    }

    public void setTariff(float tariff) {
        this.tariff = tariff;
    }

    public float getPenalty() {
        return penalty;
    }

    public void setPenalty(float penalty) {
        this.penalty = penalty;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public float getEventAmount() {
        return eventAmount;
    }

    public void setEventAmount(float eventAmount) {
        this.eventAmount = eventAmount;
    }

    public float getEmiAmount() {
        return emiAmount;
    }

    public void setEmiAmount(float emiAmount) {
        this.emiAmount = emiAmount;
    }

    public float getAdvDeposited() {
        return advDeposited;
    }

    /**
     * Stores the advance deposit figure as given; a negative value is accepted, since no setter in
     * this class checks ranges.
     */
    public void setAdvDeposited(float advDeposited) {
        this.advDeposited = advDeposited;
    }
}
