/*
 * Bundles a row view with the answer it shows and the full list of answers it belongs to, so one
 * object carries all three.
 */
package app.survey.model;

import android.view.View;

import com.cyrenix.network.models.QuestionAnswer;

import java.util.List;

public class AnswerViewHolder {
    public View view;
    public QuestionAnswer answer;
    public List<QuestionAnswer> answers;

    public AnswerViewHolder(View inputView, QuestionAnswer inputAnswer, List<QuestionAnswer> inputAnswers){
        view = inputView;
        answer = inputAnswer;
        answers = inputAnswers;
    }
}
