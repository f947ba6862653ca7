/*
 * Reads the notify and survey settings from the "inmarket.sniffandtell" SharedPreferences file
 * when constructed, and writes them back with save, which commits synchronously.
 */
package com.nortafen.m2m.internal.data;

import android.content.Context;
import android.content.SharedPreferences;

public class SniffAndTellConfig {
    public Context context;
    public long     rangeForNextNotifyWild = 0;
    public long     sleepForNextNotifyWild = 0;
    public long     rangeForSurvey = 1;
    public String   surveyId;
    public long     surveyTimestamp = 0;



    public SniffAndTellConfig(Context context) {
        this.context = context;

        SharedPreferences sharedPreferences = context.getSharedPreferences("inmarket.sniffandtell", Context.MODE_PRIVATE);
        this.rangeForNextNotifyWild     = sharedPreferences.getLong("range_for_next_notify_wild", 0);
        this.sleepForNextNotifyWild     = sharedPreferences.getLong("sleep_for_next_notify_wild", 0);
        this.rangeForSurvey             = sharedPreferences.getLong("range_for_survey", 1);
        this.surveyId                   = sharedPreferences.getString("survey_id", null);
        this.surveyTimestamp            = sharedPreferences.getLong("survey_timestamp", 0);
    }

    public void save() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("inmarket.sniffandtell", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("range_for_next_notify_wild", this.rangeForNextNotifyWild);
        editor.putLong("sleep_for_next_notify_wild", this.sleepForNextNotifyWild);
        editor.putLong("range_for_survey", this.rangeForSurvey);
        // The survey id and timestamp are written only when an id is set. Clearing surveyId and
        // saving therefore keeps the old stored pair, which the next construction reads back.
        if(this.surveyId != null)
        {
            editor.putString("survey_id", this.surveyId);
            editor.putLong("survey_timestamp", this.surveyTimestamp);
        }
        editor.commit();
    }
}
