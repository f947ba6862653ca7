/*
 * Three operations keyed by an action id; outcomes are reported through ActionView, not return
 * values.
 */
package app.rewards.actions;

import app.survey.model.SurveyAnswer;

public interface ActionRequester {
    void submitAction(String action_id, SurveyAnswer answer);
    void loadActions(String action_id);
    void claimReward(String action_id);
}
