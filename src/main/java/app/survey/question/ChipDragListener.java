/*
 * Handles drags onto one ranking slot whose current answer is held in answer. The dragged item
 * travels as an AnswerViewHolder in the drag's local state and carries its view, its answer and
 * the list it came from. During a drag, each location event asks the ranking fragment to
 * auto-scroll. On a drop, the slot either swaps with another slot or takes a chip from the chip
 * group, and both lists and the fragment's chip bookkeeping are updated together.
 */
package app.survey.question;

import android.view.DragEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import app.adapters.AnswerListAdapter;
import app.adapters.RankingAnswersAdapter;
import app.survey.model.AnswerViewHolder;
import app.ui.screens.RankingQuestionFragment;
import app.util.Logger.LogLevel;

import com.cyrenix.network.models.QuestionAnswer;
import com.google.android.material.chip.ChipGroup;

import java.util.List;

public class ChipDragListener implements View.OnDragListener {
    /**
     * Cast to RankingAnswersAdapter whenever a chip is dropped, so it must be set before chips can
     * be dropped here.
     */
    public ItemTarget target;
    /**
     * Cast to RankingQuestionFragment, whose scrollOffset plus the event's y gives the auto-scroll
     * position.
     */
    public ScrollCallback callback;
    public QuestionAnswer answer;

    public interface ItemTarget {}

    public interface ScrollCallback {
        void onMove(float y);
    }

    public ChipDragListener(QuestionAnswer answer) {
        this.answer = answer;
    }

    @Override
    public boolean onDrag(View targetView, DragEvent event) {
        // Every event of the drag carries the same local state that was set when the drag started.
        AnswerViewHolder viewModel = (AnswerViewHolder) event.getLocalState();
        View draggingView = viewModel.view;
        QuestionAnswer draggingAnswer = viewModel.answer;
        List<QuestionAnswer> draggingList = viewModel.answers;

        int action = event.getAction();
        switch (action) {
            case DragEvent.ACTION_DRAG_LOCATION:
                if (callback != null) {
                    RankingQuestionFragment scrollTarget = (RankingQuestionFragment) callback;
                    scrollTarget.autoScroll(scrollTarget.scrollOffset + event.getY());
                }
                break;
            case DragEvent.ACTION_DROP:
                // Drops onto a view inside a chip group are refused by returning false.
                if (targetView.getParent().getClass() == ChipGroup.class) {
                    return false;
                } else {

                    // The target view sits in an AbsListView backed by AnswerListAdapter, and that
                    // adapter's answers list is edited in place.
                    AbsListView parent1 = (AbsListView) targetView.getParent();
                    AnswerListAdapter adapter = (AnswerListAdapter) parent1.getAdapter();
                    List<QuestionAnswer> targetList = adapter.answers;
                    // Both indexes come from indexOf and so depend on QuestionAnswer equality.
                    int removingIndex = draggingList.indexOf(draggingAnswer);
                    int insertIndex = targetList.indexOf(answer);

                    // A drop onto the same slot in the same list changes nothing.
                    if (draggingList != targetList || removingIndex != insertIndex) {
                        if (draggingView.getParent().getClass() == ListView.class) {
                            // A drag between slots is a swap: in list [A,B,C], dropping A on C
                            // first makes [C,B,C] here, then setting index 2 gives [C,B,A].
                            draggingList.set(removingIndex, answer);

                        } else if (draggingView.getParent().getClass() == ChipGroup.class) {
                            // A chip dropped on a filled slot swaps with its answer, on an empty slot fills it
                            if (!answer.getAnswer().isEmpty()) {
                                QuestionAnswer oldAnswer = answer;

                                RankingAnswersAdapter rankingAdapter = (RankingAnswersAdapter) target;
                                rankingAdapter.logger.log(LogLevel.I, "onItemReplacedList()");
                                if (rankingAdapter.removeListener != null) {
                                    RankingQuestionFragment fragment = (RankingQuestionFragment) rankingAdapter.removeListener;
                                    fragment.logger.log(LogLevel.I, "onItemReplaced() oldAnswer: " + oldAnswer + " newAnswer: " + draggingAnswer);
                                    int oldIndex = fragment.answers.indexOf(oldAnswer);
                                    if (oldIndex >= 0) {
                                        // The displaced answer goes back into the remaining pool
                                        // and gets a chip again.
                                        fragment.remainingAnswers.add(oldAnswer);
                                        fragment.addChip(fragment.answers.get(oldIndex));
                                    }
                                    int chipIndex = fragment.remainingAnswers.indexOf(draggingAnswer);
                                    if (chipIndex >= 0) {
                                        fragment.remainingAnswers.remove(chipIndex);
                                        fragment.chipGroup.removeViewAt(chipIndex);
                                    }
                                }
                            } else {
                                RankingAnswersAdapter rankingAdapter = (RankingAnswersAdapter) target;
                                rankingAdapter.logger.log(LogLevel.I, "onItemAddedList()");
                                if (rankingAdapter.removeListener != null) {
                                    RankingQuestionFragment fragment = (RankingQuestionFragment) rankingAdapter.removeListener;
                                    fragment.logger.log(LogLevel.I, "onItemAddToList() answer: " + draggingAnswer);
                                    int chipIndex = fragment.remainingAnswers.indexOf(draggingAnswer);
                                    if (chipIndex >= 0) {
                                        fragment.remainingAnswers.remove(chipIndex);
                                        fragment.chipGroup.removeViewAt(chipIndex);
                                    }
                                    // placedCount grows only when an empty slot is filled, because
                                    // swaps leave it unchanged; once it equals the number of
                                    // answers, the well-done view is shown.
                                    if (++fragment.placedCount == fragment.answers.size()) {
                                        fragment.showWellDone();
                                    }
                                }
                            }
                        }
                        targetList.set(insertIndex, draggingAnswer);
                        adapter.notifyDataSetChanged();
                    }
                }
        }
        // Returning true for every other action, including the drag start, keeps this view
        // receiving the rest of the drag's events.
        return true;
    }
}
