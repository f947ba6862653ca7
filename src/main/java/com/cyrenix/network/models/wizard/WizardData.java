/*
 * Gson model for the wizard response, joining the big wizard, the raffle intro, the season intro
 * and a raffle-user flag, each read from its own JSON key. Only the flag's getter goes through
 * notNull. The three object getters return the raw fields, so each can be null when its key is
 * absent from the payload.
 */
package com.cyrenix.network.models.wizard;

import com.cyrenix.network.models.BTGson;
import com.cyrenix.network.models.raffles.RaffleIntro;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WizardData extends BTGson {

    @SerializedName("wizard")
    @Expose
    public BigWizard bigWizard;
    @SerializedName("raffles_intro")
    @Expose
    public RaffleIntro raffleIntro;
    @SerializedName("is_user_raffle")
    @Expose
    public Boolean isUserRaffle;
    @SerializedName("big_seasons_intro")
    @Expose
    public SeasonIntro seasonIntro;

    public BigWizard getBigWizard() {
        return bigWizard;
    }

    public void setBigWizard(BigWizard bigWizard) {
        this.bigWizard = bigWizard;
    }

    public RaffleIntro getRaffleIntro() {
        return raffleIntro;
    }

    public void setRaffleIntro(RaffleIntro raffleIntro) {
        this.raffleIntro = raffleIntro;
    }

    /**
     * The method and the field share the name isUserRaffle; Java keeps methods and fields in
     * separate namespaces, so both compile side by side.
     */
    public Boolean isUserRaffle() {
        return notNull(isUserRaffle);
    }

    public void setIsUserRaffle(Boolean isUserRaffle) {
        this.isUserRaffle = isUserRaffle;
    }

    public SeasonIntro getSeasonIntro() {
        return seasonIntro;
    }

    public void setSeasonIntro(SeasonIntro seasonIntro) {
        this.seasonIntro = seasonIntro;
    }
}
