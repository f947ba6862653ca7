/*
 * Records one survey response: its type, a data point key, an optional count, position and
 * required flag, and a list of answer strings. The getters pass fields through the inherited
 * notNull helper.
 */
package app.survey.model;

import com.cyrenix.network.models.BTGson;
import com.cyrenix.utils.BTUtils;

import java.util.ArrayList;

public class SurveyAnswer extends BTGson {

    public String type;

    public String dataPointKey;

    public Integer count;

    public Integer position;

    public Boolean required;

    public ArrayList<String> answers;

    /**
     * The answers list starts empty, so a new answer holds no strings until some are added.
     */
    public SurveyAnswer(String inputType){
        type = inputType;
        answers = new ArrayList<>();
    }

    /**
     * Returns the first answer, or an empty string when the list has no index 0.
     */
    public String getFirstAnswer() {
        if (BTUtils.isValidIndex(answers, 0)) {
            return answers.get(0);
        } else {
            return "";
        }
    }

    public ArrayList<String> getAnswers() {
        return notNull(answers);
    }

    /**
     * True only when a non-blank data point key exists and at least one answer is present; if
     * either is missing the result is false.
     */
    public boolean hasAnswers() {
        return BTUtils.isNotBlank(dataPointKey)
                && getAnswers().size() > 0;
    }

    public String getDataPointKey() {
        return notNull(dataPointKey);
    }

    public String getType() {
        return notNull(type);
    }
}
