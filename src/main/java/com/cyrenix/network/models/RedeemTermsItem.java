package com.cyrenix.network.models;

import com.cyrenix.consumer.R;

import app.core.AppConstants;

import java.util.ArrayList;

/**
 * One terms row, shown as a checkbox or a switch. isChecked starts false and flips through
 * toggleCheck.
 */
public class RedeemTermsItem extends BTGson implements AppConstants {

    public static final String BIG_CONDITIONS = "BIG_CONDITIONS";
    public static final String GIFT_CARD_CONDITIONS = "GIFT_CARD_CONDITIONS";

    public RedeemTermType type;
    public boolean isObligatory;
    public boolean isChecked;
    public String conditionText;
    public ArrayList<String> spannedTexts;
    public ArrayList<String> spannedLinks;

    /**
     * Constructor
     * @param type        Checkbox or switch
     * @param obligatory  if item is required
     */
    public RedeemTermsItem(RedeemTermType type, boolean obligatory) {
        this.type = type;
        isObligatory = obligatory;
        spannedTexts = new ArrayList<>();
        spannedLinks = new ArrayList<>();
    }

    /**
     * Constructor with condition text
     * @param type        Checkbox or switch
     * @param condition   condition text
     * @param obligatory  if item is required
     */
    public RedeemTermsItem(RedeemTermType type, String condition, boolean obligatory) {
        // This constructor leaves both span lists null. getSpansSize then reports 0, and rows
        // built here carry no spans.
        this.type = type;
        this.isObligatory = obligatory;
        this.conditionText = condition;
    }

    /**
     * Adds spanned link
     * @param text
     * @param link
     */
    public void addSpannedLink(String text, String link){
       // Keeps the two lists in step: index i in spannedTexts pairs with index i in spannedLinks.
       spannedTexts.add(text);
       spannedLinks.add(link);
    }

    /**
     * Return spanned text
     * @param i
     * @return
     */
    public String getSpannedText(int i){
        // i must be below getSpansSize(); otherwise get throws IndexOutOfBoundsException.
        return spannedTexts.get(i);
    }

    /**
     * Returns spanned link
     * @param i
     * @return
     */
    public String getSpannedLink(int i){
        // Same index rule as getSpannedText; the link at i belongs to the text at i.
        return spannedLinks.get(i);
    }

    /**
     * return size of spanned
     * @return
     */
    public int getSpansSize(){
        return spannedTexts != null? spannedTexts.size(): 0;
    }

    /**
     * Returns layout
     * @return
     */
    public int getLayout(){
        // Returns -1 for an unmatched type. A null type makes the switch throw
        // NullPointerException.
        switch (type) {
           case TYPE_CHECKBOX:
               return R.layout.item_redeem_transaction_checkbox;
            case TYPE_SWITCH:
                return R.layout.item_redeem_transaction_switch;
        }
        return -1;
    }

    /**
     * Returns type
     * @return
     */
    public RedeemTermType getType() {
        return type;
    }

    /**
     * Returns resource id of Text view
     * @return
     */
    public int getTextViewId(){
        // For a switch row the text sits on the switch view itself, so the switch id is returned.
        switch (type) {
            case TYPE_CHECKBOX:
                return R.id.textViewConditions;
            case TYPE_SWITCH:
                return R.id.switchSubscribe;
        }
        return -1;
    }

    /**
     * Return resource id of check image view
     * @return
     */
    public int getCheckImageViewId(){
        // Only checkbox rows have a check mark view; switch rows get -1.
        if ( type == RedeemTermType.TYPE_CHECKBOX) {
            return R.id.imageViewCheckMark;
        }
        return -1;
    }

    /**
     * Gets condition text
     * @return
     */
    public String getConditionText(){
        return notNull(conditionText);
    }

    /**
     * Sets condition text
     * @param text
     */
    public void setConditionText(String text){
        this.conditionText = text;
    }

    public boolean isChecked(){
        return isChecked;
    }

    public boolean isObligatory(){
        return isObligatory;
    }

    public void toggleCheck(){
        isChecked = !isChecked;
    }

    public enum  RedeemTermType{
        TYPE_CHECKBOX,
        TYPE_SWITCH
    }
}
