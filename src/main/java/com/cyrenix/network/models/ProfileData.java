/*
 * Holds a user profile as Gson maps it from JSON, with each field bound to the snake_case key in
 * its @SerializedName. Reads pass the raw field through the inherited notNull helper, and most
 * string fields can be read only through getField, which maps a JSON key to the matching private
 * getter. Writes go either through the typed setters or through setField. setField takes the same
 * keys plus country_id, which it parses from text. Gender choices come from the nested
 * ProfileParameters object, and the list of non-editable fields is kept as received.
 */
package com.cyrenix.network.models;

import app.core.AppConstants;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProfileData extends BTGson implements AppConstants {

    @SerializedName("address")
    @Expose
    public String address;

    @SerializedName("big_id")
    @Expose
    public String bigId;

    @SerializedName("birthday")
    @Expose
    public String birthday;

    @SerializedName("city")
    @Expose
    public String city;

    @SerializedName("country")
    @Expose
    public String country;

    @SerializedName("country_id")
    @Expose
    public Integer countryId;

    @SerializedName("email")
    @Expose
    public String email;

    @SerializedName("first_name")
    @Expose
    public String firstName;

    @SerializedName("gender")
    @Expose
    public String gender;

    @SerializedName("last_name")
    @Expose
    public String lastName;

    @SerializedName("phone_number")
    @Expose
    public String phoneNumber;

    /**
     * Nested object under the JSON key parameters; getGenderOptions reads it and copes with it
     * being null.
     */
    @SerializedName("parameters")
    @Expose
    public ProfileParameters profileParameters;

    @SerializedName("profile_picture")
    @Expose
    public String profilePicture;

    @SerializedName("referral_id")
    @Expose
    public String referralId;

    @SerializedName("zip_code")
    @Expose
    public String zipCode;

    /**
     * Starts as null and stays null when the key is missing from the JSON; getNonEditableList
     * hands it to notNull rather than this field holding a default.
     */
    @SerializedName("non_editable")
    @Expose
    public ArrayList<NonEditableField> nonEditableList = null;

    public ProfileData() {
    }

    /**
     * The private getters below are reached only through getField, so code outside the class reads
     * these fields by key, for example getField("city").
     */
    private String getAddress() {
        return notNull(address);
    }

    private String getBigId() {
        return notNull(bigId);
    }

    private String getBirthday() {
        return notNull(birthday);
    }

    private String getCity() {
        return notNull(city);
    }

    private String getCountry() {
        return notNull(country);
    }

    private String getFirstName() {
        return notNull(firstName);
    }

    private String getGender() {
        return notNull(gender);
    }

    private String getLastName() {
        return notNull(lastName);
    }

    private String getPhoneNumber() {
        return notNull(phoneNumber);
    }

    private String getReferralId() {
        return notNull(referralId);
    }

    private String getZipCode() {
        return notNull(zipCode);
    }

    public Integer getCountryId(){
        return notNull(countryId);
    }

    public String getEmail() {
        return notNull(email);
    }

    /**
     * Maps a JSON key to its getter, using the same keys as setField except country_id, which
     * falls to the default and throws a RuntimeException like any unknown key. A null key throws
     * NullPointerException, since a switch on a String dereferences it. Matching is
     * case-sensitive, so "First_Name" also throws.
     */
    public String getField(String field) {
        switch (field) {
            case "big_id":
                return getBigId();
            case "first_name":
                return getFirstName();
            case "last_name":
                return getLastName();
            case "email":
                return getEmail();
            case "phone_number":
                return getPhoneNumber();
            case "gender":
                return getGender();
            case "birthday":
                return getBirthday();
            case "referral_id":
                return getReferralId();
            case "address":
                return getAddress();
            case "country":
                return getCountry();
            case "city":
                return getCity();
            case "zip_code":
                return getZipCode();
            default:
                throw new RuntimeException("Unsolved profile field");
        }
    }

    /**
     * Returns a new empty list when there are no parameters or their gender list is empty,
     * otherwise the list that getGenders returns; getGenders is called twice, once for the
     * emptiness test and once for the result.
     */
    public ArrayList<String> getGenderOptions() {
        return ((profileParameters == null) || profileParameters.getGenders().isEmpty()) ?
                new ArrayList<String>() :
                profileParameters.getGenders();
    }

    public ArrayList<NonEditableField> getNonEditableList(){
        return notNull(nonEditableList);
    }

    public ProfileParameters getProfileParameters() {
        return profileParameters;
    }

    public String getProfilePicture() {
        return notNull(profilePicture);
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    public void setBigId(final String bigId) {
        this.bigId = bigId;
    }

    public void setBirthday(final String birthday) {
        this.birthday = birthday;
    }

    public void setCity(final String city) {
        this.city = city;
    }

    public void setCountry(final String country) {
        this.country = country;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    /**
     * Writes the field named by a JSON key, mirroring getField and also accepting country_id. An
     * unknown key throws a RuntimeException whose message carries both the key and the value, and
     * a null key throws NullPointerException.
     */
    public void setField(String field, String value) {
        switch (field) {
            case "big_id":
                bigId = value;
                break;
            case "first_name":
                firstName = value;
                break;
            case "last_name":
                lastName = value;
                break;
            case "email":
                email = value;
                break;
            case "phone_number":
                phoneNumber = value;
                break;
            case "gender":
                gender = value;
                break;
            case "birthday":
                birthday = value;
                break;
            case "referral_id":
                referralId = value;
                break;
            case "address":
                address = value;
                break;
            case "country":
                country = value;
                break;
            case "country_id":
                // Parses the text as a decimal int, so "42" stores 42, while null, "" or "4a"
                // throws NumberFormatException and leaves countryId unchanged.
                countryId = Integer.parseInt(value);
                break;
            case "city":
                city = value;
                break;
            case "zip_code":
                zipCode = value;
                break;
            default:
                throw new RuntimeException("Unsolved profile field to set. " + field + ", " + value);
        }
    }

    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    public void setGender(final String gender) {
        this.gender = gender;
    }

    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    public void setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setProfileParameters(final ProfileParameters profileParameters) {
        this.profileParameters = profileParameters;
    }

    public void setProfilePicture(final String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public void setReferralId(final String referralId) {
        this.referralId = referralId;
    }

    public void setZipCode(final String zipCode) {
        this.zipCode = zipCode;
    }
}
