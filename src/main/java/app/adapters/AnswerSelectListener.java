/*
 * Picasso load callback for an answer image: a failed load reports that answer's image to the
 * holder's AnswersAdapter through notifyImageError, and a successful one does nothing.
 */
package app.adapters;

import com.cyrenix.network.models.QuestionAnswer;

public class AnswerSelectListener implements com.squareup.picasso.Callback {

    public final AnswersAdapter.AnswerViewHolder owner;
    public final QuestionAnswer answer;

    public AnswerSelectListener(AnswersAdapter.AnswerViewHolder answerViewHolder, QuestionAnswer answer) {
        owner = answerViewHolder;
        this.answer = answer;
    }

    @Override
    public void onError() {
        AnswersAdapter.notifyImageError(owner.answersAdapter, answer.getImage());
    }

    @Override
    public void onSuccess() {}
}
