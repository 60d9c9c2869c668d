/*
 * Holds one user record: an optional Long id, text fields for name, gender, birthdate, email and
 * phone, and a creation Date. UserDao sets the id after an insert and reads or writes the other
 * fields in constructor order, which matches table columns 0 to 6.
 */
package songa.tz.naamini.finca.model;

import java.util.Date;

/**
 * A signed-up user, persisted by UserDao in table "USER" and stored under the Firebase "users" node.
 */
public class User {
    /**
     * Stays null until it is set by the caller or by UserDao after an insert; UserDao.hasKey tests
     * exactly this.
     */
    private Long id;
    private String fullName;
    private String gender;
    /**
     * Kept as free text and not parsed here.
     */
    private String birthdate;
    private String email;
    private String phoneNo;
    /**
     * Persisted by UserDao as epoch milliseconds in an INTEGER column.
     */
    private Date dateCreated;

    /**
     * Parameter order must match UserDao's cursor columns, from id at 0 to dateCreated at 6.
     */
    public User(Long id, String fullName, String gender, String birthdate, String email, String phoneNo, Date dateCreated) {
        this.id = id;
        this.fullName = fullName;
        this.gender = gender;
        this.birthdate = birthdate;
        this.email = email;
        this.phoneNo = phoneNo;
        this.dateCreated = dateCreated;
    }

    public User() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }
}
