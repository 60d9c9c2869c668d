/*
 * A plain data holder for one loan application questionnaire. It has fifteen free-text answers,
 * one `Date` timestamp, getters and setters, and no validation or derived values. `LoanAppQsnDao`
 * builds instances from database rows through the full constructor or the setters, and it reads
 * them back through the getters when writing rows. Every value, including numbers such as amount
 * and year, is kept exactly as given, so an empty string and null stay distinct.
 */
package songa.tz.naamini.finca.model;

import java.util.Date;

public class LoanAppQsn {
    private String isTanzanian;
    private String customerName;
    private String phoneNo1;
    private String phoneNo2;
    private String phoneNo3;
    /**
     * Held as text with no parsing or range check, so something like "abc" is accepted unchanged.
     */
    private String yob;
    private String gender;
    /**
     * Kept as a String, so any arithmetic needs the caller to parse it first, and a non-numeric
     * value only shows up as a problem at that point.
     */
    private String loanAmount;
    private String loanGoals;
    private String customerOwnsBusiness;
    private String businessRegistered;
    private String typeOfBusiness;
    private String howLong;
    private String region;
    private String district;
    /**
     * This is the only non-String field. `LoanAppQsnDao` stores it as epoch milliseconds in an
     * INTEGER column.
     */
    private java.util.Date timestamp;

    /**
     * The parameter order must match the order of arguments in `LoanAppQsnDao.readEntity(Cursor,
     * int)`. Most parameters are Strings, so swapping two of them still compiles and silently
     * stores answers in the wrong fields.
     */
    public LoanAppQsn(String isTanzanian, String customerName, String phoneNo1, String phoneNo2, String phoneNo3, String yob, String gender, String loanAmount, String loanGoals, String customerOwnsBusiness, String businessRegistered, String typeOfBusiness, String howLong, String region, String district, Date timestamp) {
        this.isTanzanian = isTanzanian;
        this.customerName = customerName;
        this.phoneNo1 = phoneNo1;
        this.phoneNo2 = phoneNo2;
        this.phoneNo3 = phoneNo3;
        this.yob = yob;
        this.gender = gender;
        this.loanAmount = loanAmount;
        this.loanGoals = loanGoals;
        this.customerOwnsBusiness = customerOwnsBusiness;
        this.businessRegistered = businessRegistered;
        this.typeOfBusiness = typeOfBusiness;
        this.howLong = howLong;
        this.region = region;
        this.district = district;
        this.timestamp = timestamp;
    }

    /**
     * Leaves every field null. The values can then be filled one by one through the setters.
     */
    public LoanAppQsn() {
    }

    public String getIsTanzanian() {
        return isTanzanian;
    }

    public void setIsTanzanian(String isTanzanian) {
        this.isTanzanian = isTanzanian;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getPhoneNo1() {
        return phoneNo1;
    }

    public void setPhoneNo1(String phoneNo1) {
        this.phoneNo1 = phoneNo1;
    }

    public String getPhoneNo2() {
        return phoneNo2;
    }

    public void setPhoneNo2(String phoneNo2) {
        this.phoneNo2 = phoneNo2;
    }

    public String getPhoneNo3() {
        return phoneNo3;
    }

    public void setPhoneNo3(String phoneNo3) {
        this.phoneNo3 = phoneNo3;
    }

    public String getYob() {
        return yob;
    }

    public void setYob(String yob) {
        this.yob = yob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public String getLoanGoals() {
        return loanGoals;
    }

    public void setLoanGoals(String loanGoals) {
        this.loanGoals = loanGoals;
    }

    public String getCustomerOwnsBusiness() {
        return customerOwnsBusiness;
    }

    public void setCustomerOwnsBusiness(String customerOwnsBusiness) {
        this.customerOwnsBusiness = customerOwnsBusiness;
    }

    public String getBusinessRegistered() {
        return businessRegistered;
    }

    public void setBusinessRegistered(String businessRegistered) {
        this.businessRegistered = businessRegistered;
    }

    public String getTypeOfBusiness() {
        return typeOfBusiness;
    }

    public void setTypeOfBusiness(String typeOfBusiness) {
        this.typeOfBusiness = typeOfBusiness;
    }

    public String getHowLong() {
        return howLong;
    }

    public void setHowLong(String howLong) {
        this.howLong = howLong;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * Returns the stored `Date` instance itself, so if a caller changes it, this entity changes
     * too.
     */
    public java.util.Date getTimestamp() {
        return timestamp;
    }

    /**
     * Keeps the caller's `Date` reference as is, so later changes to that object show up here.
     */
    public void setTimestamp(java.util.Date timestamp) {
        this.timestamp = timestamp;
    }
}
