/*
 * A string key with a string value, extending BTGson in the same way SurveyAnswer does.
 */
package app.survey.model;

import com.cyrenix.network.models.BTGson;

public class KeyValue extends BTGson {

    public String key;
    public String value;

    public KeyValue(String inputKey, String inputValue){
        key = inputKey;
        value = inputValue;
    }
}
