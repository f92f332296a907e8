// Stand-in for a part of WebEngage's Android SDK, which no registry here serves: only the members the app
// calls, keeping what the app hands it so that those calls can be read back. It sends nothing anywhere.
package com.webengage.sdk.android;

public class User {
    private String email, phoneNumber, firstName;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getFirstName() {
        return firstName;
    }
}
