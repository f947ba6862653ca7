/*
 * Row adapter for a ranking question: each row is a numbered slot that shows either a placed
 * answer or, when the answer text is empty, a placeholder. Every row is a drop target through a
 * ChipDragListener tied to its answer, with this adapter as target and dragListener as scroll
 * callback. The remove icon works through the fragment given as removeListener. It takes the
 * answer out of the ranked list, leaves a blank slot in its place and returns the answer to the
 * remaining answers.
 */
package app.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.survey.question.ChipDragListener;
import app.ui.screens.RankingQuestionFragment;
import app.util.Logger;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.QuestionAnswer;
import com.cyrenix.utils.BTUtils;

import java.util.List;

public class RankingAnswersAdapter extends AnswerListAdapter implements ChipDragListener.ItemTarget {

    public final Logger logger = new Logger("RankingAnswersListAdapter", false);
    public ItemRemoveListener removeListener;
    public ChipDragListener.ScrollCallback dragListener;

    public static class AnswerRowHolder {
        public View layout;
        public TextView counterView;
        public TextView dragIndicatorView;
        public TextView textView;
        public ImageView imageView;
    }

    public RankingAnswersAdapter(Context context, List<QuestionAnswer> values) {
        super(context, values);
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        AnswerRowHolder holder;
        // View-holder reuse: the row's views are looked up once and kept in the tag, so recycled
        // rows skip findViewById.
        if (convertView == null) {

            holder = new AnswerRowHolder();

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_ranking_list_row, parent, false);

            holder.layout = convertView.findViewById(R.id.layoutAnswer);
            holder.counterView = (TextView) convertView.findViewById(R.id.rowCounter);
            holder.dragIndicatorView = (TextView) convertView.findViewById(R.id.dragIndicator);
            holder.textView = (TextView) convertView.findViewById(R.id.rowTextView);
            holder.imageView = (ImageView) convertView.findViewById(R.id.rowImageView);

            convertView.setTag(holder);

        } else {
            holder = (AnswerRowHolder) convertView.getTag();
        }

        // Slots are numbered from 1, so position 0 shows "1".
        holder.counterView.setText(String.valueOf(pos + 1));

        // Empty text marks an unfilled slot. Hiding the drag indicator and remove image there
        // means an empty slot offers nothing to remove.
        if(!answers.get(pos).getAnswer().isEmpty()) {

            holder.layout.setBackgroundTintList(ColorStateList.valueOf(BTUtils.getColor(context, R.color.background_blue_light)));
            holder.textView.setText(answers.get(pos).getAnswer());
            holder.dragIndicatorView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.VISIBLE);

        } else {
            holder.layout.setBackgroundTintList(ColorStateList.valueOf(BTUtils.getColor(context, R.color.background_blue_light_light)));
            holder.textView.setText("");
            holder.textView.setHintTextColor(context.getResources().getColor(R.color.text_hint));
            holder.dragIndicatorView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.GONE);
        }

        // A new drag listener is made on every bind so that it points at the answer now in this
        // slot.
        final ChipDragListener chipDragListener = new ChipDragListener(answers.get(pos));
        chipDragListener.target = this;
        chipDragListener.callback = dragListener;
        convertView.setOnDragListener(chipDragListener);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(removeListener != null) {
                    // removeListener must be a RankingQuestionFragment. The click works on that
                    // fragment's answers list at the position captured when the row was bound.
                    RankingQuestionFragment fragment = (RankingQuestionFragment) removeListener;
                    fragment.logger.log(Logger.LogLevel.I, "onItemRemoveList() position --> " + pos);
                    QuestionAnswer answer = fragment.answers.get(pos);
                    List<QuestionAnswer> rankedAnswers = fragment.answers;
                    BaseAdapter adapter = (AnswerListAdapter) fragment.listView.getAdapter();
                    if (fragment.remainingAnswers != null) {
                        int indexOf = fragment.answers.indexOf(answer);
                        // put an empty slot in place of the removed answer and return it to the options
                        if ((rankedAnswers != fragment.remainingAnswers || indexOf != fragment.placedCount) && rankedAnswers.remove(answer)) {
                            rankedAnswers.add(indexOf, new QuestionAnswer());
                            fragment.remainingAnswers.add(answer);
                            // With four slots all filled, placedCount drops from 4 to 3, which
                            // equals size 4 minus 1, so showWellDone runs.
                            if (--fragment.placedCount == fragment.answers.size() - 1) {
                                fragment.showWellDone();
                            }
                        }
                        // The refresh and onAnswerRemoved run whenever remainingAnswers is set,
                        // even if nothing was removed.
                        adapter.notifyDataSetChanged();
                        fragment.onAnswerRemoved(answer);
                    }
                }
            }
        });

        return convertView;
    }

    public interface ItemRemoveListener {
        void onAnswerRemoved(QuestionAnswer answer);
    }
}
