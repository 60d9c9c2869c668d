/*
 * Carries one saving-product questionnaire response in plain mutable fields: ten text answers and
 * one Date. SaveProdQsnDao reads these fields through the getters when it binds an insert. When it
 * loads a row, it fills them either through the full constructor or through the setters. The
 * constructor's parameter order matches cursor columns 0 to 10 as the DAO reads them, so
 * reordering either side silently swaps answers between fields.
 */
package songa.tz.naamini.finca.model;

import java.util.Date;

/**
 * Holds one saving-product questionnaire's answers as persisted by SaveProdQsnDao in table "saveProdQsns".
 */
public class SaveProdQsn {
    private String isTanzanian;
    private String customerName;
    private String phoneNo1;
    private String phoneNo2;
    private String phoneNo3;
    /**
     * Year of birth is kept as free text; nothing here parses or range-checks it.
     */
    private String yob;
    private String gender;
    private String savingGoals;
    private String region;
    private String district;
    /**
     * The DAO stores this as milliseconds since the epoch in an INTEGER column; null is stored as
     * SQL NULL and read back as null.
     */
    private Date timestamp;

    /**
     * Argument order must stay aligned with the DAO's column order, from isTanzanian at column 0
     * to timestamp at column 10.
     */
    public SaveProdQsn(String isTanzanian, String customerName, String phoneNo1, String phoneNo2, String phoneNo3, String yob, String gender, String savingGoals, String region, String district, Date timestamp) {
        this.isTanzanian = isTanzanian;
        this.customerName = customerName;
        this.phoneNo1 = phoneNo1;
        this.phoneNo2 = phoneNo2;
        this.phoneNo3 = phoneNo3;
        this.yob = yob;
        this.gender = gender;
        this.savingGoals = savingGoals;
        this.region = region;
        this.district = district;
        this.timestamp = timestamp;
    }

    /**
     * Leaves every field null; any field still null when inserted is left unbound by the DAO and
     * so stored as NULL.
     */
    public SaveProdQsn() {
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

    public String getSavingGoals() {
        return savingGoals;
    }

    public void setSavingGoals(String savingGoals) {
        this.savingGoals = savingGoals;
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

    public Date getTimestamp() {
        return timestamp;
    }

    /**
     * Keeps the caller's Date reference rather than a copy, so mutating that Date afterwards
     * changes this entity too.
     */
    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
}
