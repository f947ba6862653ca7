package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * RewardsResponse In case of donation success
 */
public class RedeemSuccessData extends BTGson {

    @SerializedName("content")
    @Expose
    public RedeemSuccessContent content;

    @SerializedName("social_share_message")
    @Expose
    public String shareMessage;

    @SerializedName("social_networks")
    @Expose
    public ArrayList<ShareNetwork> shareNetworks = null;

    /**
     * gets the share message
     * @return
     */
    public String getShareMessage() {
        return notNull(shareMessage);
    }

    /**
     * returns Redeem response Content
     * @return
     */
    public RedeemSuccessContent getContent() {
        return content;
    }

    /**
     * Return the share networks
     *
     * @return
     */
    public ArrayList<ShareNetwork> getShareNetworks() {
        return notNull(shareNetworks);
    }

    /**
     * Return the title
     * @return
     */
    public String getTitle() {
        // Title, message and button text each return "" when content is missing.
        return content != null? content.getTitle():"";
    }

    /**
     * Returns Message
     * @return
     */
    public String getMessage() {
        return content != null? content.getContent():"";
    }

    /**
     * Returns content button
     * @return
     */
    public String getButton() {
        // The button text is taken from the content's link field.
        return content != null? content.getLink():"";
    }

    /**
     * Set content
     * @param content
     */
    public void setContent(RedeemSuccessContent content){
        this.content = content;
    }

    /**
     * Sets share content
     * @param content
     */
    public void setShareMessage(String content){
        this.shareMessage = content;
    }

    /**
     * Sets share networks
     * @param networks
     */
    public void setShareNetworks(ArrayList<ShareNetwork> networks){
        this.shareNetworks = networks;
    }

    /**
     * Returns redeem network by uuid action
     * @param uuid
     */
    public ShareNetwork getShareNetwork(String uuid) {
        // Get matching network
        if (shareNetworks != null) {
            // Returns the first network whose action uuid equals the argument. Returns null when
            // none matches or the list is absent.
            for (int i = 0; i < shareNetworks.size(); i++) {
                // equals is called on the network's uuid, so a null argument matches nothing.
                if ( shareNetworks.get(i).getActionUuid().equals(uuid))
                    return shareNetworks.get(i);
            }
        }
        return null;
    }
}
