/*
 * Gson model of the redemption eligibility payload: block flags, an employee flag, a package id,
 * the redeem options tree and a list of RedeemTransaction entries. Getters for the boxed flags,
 * the id and the transaction list go through the inherited notNull helper, while the options tree
 * is returned raw. Two derived checks build on those getters: isRedeemBlocked combines the block
 * flags, and hasPendingTransactions scans the transactions.
 */
package com.cyrenix.network.models.verify;

import com.cyrenix.network.models.BTGson;
import com.cyrenix.network.models.season.RedeemTransaction;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VerifyData extends BTGson {

    @SerializedName("can_redeem_tickets")
    @Expose
    public Boolean canRedeemTickets;
    @SerializedName("country_blocked")
    @Expose
    public Boolean countryBlocked;
    @SerializedName("is_employee")
    @Expose
    public Boolean isEmployee;
    @SerializedName("package_id")
    @Expose
    public Long packageId;
    /**
     * The JSON key "choose_redeem_option" differs from the field name; the setter and getter use
     * the field name.
     */
    @SerializedName("choose_redeem_option")
    @Expose
    public VerifyRedeemOptions redeemOptions;
    @SerializedName("transactions")
    @Expose
    public ArrayList<RedeemTransaction> transactions;
    @SerializedName("user_blocked")
    @Expose
    public Boolean userBlocked;

    /**
     * @return The canRedeemTickets
     */
    public Boolean getCanRedeemTickets() {
        // isRedeemBlocked does not read this flag, so a caller needs both checks to cover all
        // three server flags.
        return notNull(canRedeemTickets);
    }

    /**
     * @return The countryBlocked
     */
    public Boolean getCountryBlocked() {
        return notNull(countryBlocked);
    }

    /**
     * @return The packageId
     */
    public Long getPackageId() {
        return notNull(packageId);
    }

    /**
     * @return The redeemOptions
     */
    public VerifyRedeemOptions getRedeemOptions() {
        return redeemOptions;
    }

    /**
     * Walks two nested levels, choose_redeem_option and then its action_points item, and returns
     * null when either level is missing. For example, a response whose choose_redeem_option has no
     * action_points yields null, not an empty RedemptionRules.
     */
    public RedemptionRules getRedemptionRules() {
        if (redeemOptions != null
                && redeemOptions.getRedeemOptionActionPoints() != null) {
            return redeemOptions.getRedeemOptionActionPoints().getRedemptionRules();
        } else {
            return null;
        }
    }

    /**
     * @return The transactions
     */
    public ArrayList<RedeemTransaction> getTransactions() {
        return notNull(transactions);
    }

    /**
     * @return The userBlocked
     */
    public Boolean getUserBlocked() {
        return notNull(userBlocked);
    }

    /**
     * Scans the transactions in order and stops at the first one whose status is exactly
     * "current", case-sensitive. An empty list returns false.
     */
    public boolean hasPendingTransactions() {

        for (RedeemTransaction redeemTransaction : getTransactions()) {
            if (redeemTransaction.getStatus().equals("current")) {
                return true;
            }
        }

        return false;

    }

    /**
     * @return The isEmployee
     */
    public Boolean isEmployee() {
        // The getter is named isEmployee while the setter is setIsEmployee, so bean-style tools
        // see differing property names.
        return notNull(isEmployee);
    }

    public boolean isRedeemBlocked() {
        // Uses short-circuit ||, so the country flag is read only when the user flag is false.
        return getUserBlocked() || getCountryBlocked();
    }

    /**
     * @param canRedeemTickets The can_redeem_tickets
     */
    public void setCanRedeemTickets(Boolean canRedeemTickets) {
        this.canRedeemTickets = canRedeemTickets;
    }

    /**
     * @param countryBlocked The country_blocked
     */
    public void setCountryBlocked(Boolean countryBlocked) {
        this.countryBlocked = countryBlocked;
    }

    /**
     * @param isEmployee The is_employee
     */
    public void setIsEmployee(Boolean isEmployee) {
        this.isEmployee = isEmployee;
    }

    /**
     * @param packageId The package_id
     */
    public void setPackageId(Long packageId) {
        this.packageId = packageId;
    }

    /**
     * @param redeemOptions The choose_redeem_option
     */
    public void setRedeemOptions(VerifyRedeemOptions redeemOptions) {
        this.redeemOptions = redeemOptions;
    }

    /**
     * @param transactions The transactions
     */
    public void setTransactions(ArrayList<RedeemTransaction> transactions) {
        this.transactions = transactions;
    }

    /**
     * @param userBlocked The user_blocked
     */
    public void setUserBlocked(Boolean userBlocked) {
        this.userBlocked = userBlocked;
    }

}
