/*
 * Holds one saved address as Gson reads it from the address list answer, each field filled from
 * the JSON key of the same name and left null when that key is absent. MyAddressActivity shows an
 * address as full name, country and city, and passes getId when the user picks one as the delivery
 * address.
 */
package net.lantavia.dawaeya.data.models.Address;

public class GetAddress {
    private String id;
    private String fullName;
    private String email;
    private String phoneNumber;
    private String countryName;
    private String city;
    private String block;
    private String houseNo;
    private String street;
    private String address1;

    public String getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCity() {
        return city;
    }

    public String getBlock() {
        return block;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public String getStreet() {
        return street;
    }

    public String getAddress1() {
        return address1;
    }
}
