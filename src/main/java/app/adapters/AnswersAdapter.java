/*
 * Binds a survey question's answer options into a RecyclerView and picks one of three row layouts
 * from the answer type: seek-bar rows for "matrix", image rows for the two image types, and check
 * rows for every other type. Taps on image and check rows go through toggleAnswerChecked, which
 * updates checkedAnswers, redraws every row and then runs updateNextButton to enable the hosting
 * fragment's continue button. Matrix rows keep their choices in selectedMatrixValues instead, one
 * string per row, and bind can seed those from answeredValues. Both listener fields are cast to
 * concrete fragments, so each must be that fragment type when set.
 */
package app.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.QuestionAnswer;
import com.cyrenix.network.models.QuestionAnswerOption;
import com.cyrenix.utils.BTUtils;
import com.squareup.picasso.Picasso;
import com.warkiz.widget.IndicatorSeekBar;

import app.core.AppConstants;
import app.ui.screens.AnswerFragment;
import app.ui.screens.SurveyFeedbackFragment;
import app.util.Logger;
import app.util.ThrottledClickListener;

import java.util.ArrayList;

public class AnswersAdapter extends RecyclerView.Adapter implements AppConstants {
    public static final Logger LOG = new Logger("AnswersAdapter", false);
    public static final Logger logger = LOG;
    /**
     * Null is allowed here; onCreateViewHolder fills it from the parent view.
     */
    public Context context;
    public ArrayList<QuestionAnswer> answers;
    /**
     * Checked state by row position; after resetCheckedAnswers it holds exactly the keys 0 to
     * answers.size() - 1, which lets later loops use a loop index as a key.
     */
    public SparseBooleanArray checkedAnswers;
    /**
     * One slot per answer row, sized once at construction; a slot stays null until set, and the
     * text before its first colon is compared with option keys.
     */
    public String[] selectedMatrixValues;
    public String answerType;
    /**
     * Prefilled matrix answers of the form key:dataPointValue; null when the three-argument
     * constructor is used.
     */
    public ArrayList<String> answeredValues;
    /**
     * Must be a SurveyFeedbackFragment when set, because toggleAnswerChecked casts it.
     */
    public LastItemListener lastItemListener;
    /**
     * Must be an AnswerFragment when set, because updateNextButton and notifyImageError cast it.
     */
    public AnswersListener answersListener;

    /**
     * The answers list must be non-null here, since its size sizes the matrix array and the reset
     * loop.
     */
    public AnswersAdapter(Context context, ArrayList<QuestionAnswer> answers, String answerType) {
        this.context = context;
        this.answers = answers;
        this.answerType = answerType;
        checkedAnswers = new SparseBooleanArray();
        selectedMatrixValues = new String[answers.size()];
        resetCheckedAnswers();
    }

    /**
     * Same as the other constructor, plus the prefilled values that matrix rows apply each time
     * they are bound.
     */
    public AnswersAdapter(Context context, ArrayList<QuestionAnswer> answers, String answerType, ArrayList<String> answeredValues) {
        LOG.log(Logger.LogLevel.I, "AnswerAdapter() answeredValues: " + answeredValues + " answers.size: " + answers.size());
        this.context = context;
        this.answers = answers;
        this.answerType = answerType;
        this.answeredValues = answeredValues;
        checkedAnswers = new SparseBooleanArray();
        selectedMatrixValues = new String[answers.size()];
        resetCheckedAnswers();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        View view;
        // The holder receives the same type string, so it looks up the view ids that match the
        // inflated layout.
        if (answerType.equals("matrix")) {
            view = LayoutInflater.from(context).inflate(R.layout.element_matrix_answer_item, parent, false);
        } else if (answerType.equals("image_single_choice") || answerType.equals("image_multiple_choice")) {
            view = LayoutInflater.from(context).inflate(R.layout.element_image_selection_item, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.element_choice_item, parent, false);
        }
        return new AnswerViewHolder(view, answerType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ((AnswerViewHolder) viewHolder).bind(answers.get(position), answerType, position);
    }

    @Override
    public int getItemCount() {
        return answers != null ? answers.size() : 0;
    }

    /**
     * For single-select types every row is cleared first, so tapping the selected row keeps it
     * selected: with row 2 checked, a tap on row 2 sets every row to false and then stores true
     * for row 2. The feedback fragment's free-text field then reacts, and the continue button is
     * recomputed.
     */
    public void toggleAnswerChecked(int position) {
        LOG.log(Logger.LogLevel.I, "toggleAnswerChecked() - position: " + position);
        if (answerType.equals("single_choice") || answerType.equals("drop_down") ||
                answerType.equals("yes_no_question") || answerType.equals("image_single_choice")) {
            resetCheckedAnswers();
        }
        checkedAnswers.put(position, !checkedAnswers.get(position));
        notifyDataSetChanged();
        // Only a newly checked row changes the feedback screen; unchecking leaves its field and
        // submit button as they were.
        if (checkedAnswers.get(position) && lastItemListener != null) {
            // choosing the last option asks for free text input before submitting
            SurveyFeedbackFragment fragment = (SurveyFeedbackFragment) lastItemListener;
            fragment.logger.log(Logger.LogLevel.I, "onLastItemSelected() index: " + position);
            // The last row of the fragment's adapter needs typed text, so submit stays disabled;
            // any other row hides and clears the field and enables submit.
            if (position == fragment.adapter.getItemCount() - 1) {
                fragment.otherEditText.setVisibility(View.VISIBLE);
                fragment.otherEditText.requestFocus();
                fragment.submitButton.setEnabled(false);
            } else {
                fragment.otherEditText.setVisibility(View.GONE);
                fragment.otherEditText.setText("");
                fragment.hideSoftKeyboard();
                fragment.submitButton.setEnabled(true);
            }
        }
        updateNextButton();
    }

    /**
     * Writing false for every position also creates the keys that updateNextButton and
     * getSelectedValue rely on.
     */
    public final void resetCheckedAnswers() {
        LOG.log(Logger.LogLevel.I, "resetCheckedAnswers()");
        for (int i = 0; i < answers.size(); i++) {
            checkedAnswers.put(i, false);
        }
    }

    /**
     * Counts selections, enables the AnswerFragment's continue button by question type, and stores
     * the count in the fragment's selectionCount. Matrix questions need every row set: with 4
     * answers and 3 non-blank slots the button stays disabled. Nothing happens without an answers
     * listener.
     */
    public final void updateNextButton() {
        if (answersListener != null) {
            int numberOfSelections = 0;
            boolean openAnswerSelected = false;
            if (answerType.equals("matrix")) {
                for (String answer : selectedMatrixValues) {
                    if (BTUtils.isNotBlank(answer)) {
                        numberOfSelections++;
                    }
                }
            } else {
                // Open answers are checked through answers.get(i), so checkedAnswers must not hold
                // more keys than there are answers.
                for (int i = 0; i < checkedAnswers.size(); i++) {
                    if (checkedAnswers.get(i)) {
                        if (answers.get(i).isOpen()) {
                            openAnswerSelected = true;
                        }
                        numberOfSelections++;
                    }
                }
            }
            AnswerFragment fragment = (AnswerFragment) answersListener;
            fragment.logger.log(Logger.LogLevel.I, "onAnswersSelected() numberOfSelections: " + numberOfSelections + " openAnswerSelected: " + openAnswerSelected);
            if (fragment.question.getAnswerType().equals("matrix")) {
                fragment.continueButton.setEnabled(numberOfSelections == fragment.question.getAnswers().size());
            } else if (!fragment.question.getAnswerType().equals("single_choice") && !fragment.question.getAnswerType().equals("multiple_choice")) {
                // Types other than matrix, single_choice and multiple_choice need just one
                // selection.
                fragment.continueButton.setEnabled(numberOfSelections > 0);
            } else {
                // an open answer needs its text unless another option is selected too
                fragment.otherEdit.setVisibility(openAnswerSelected ? View.VISIBLE : View.GONE);
                // With only the open answer checked and blank text, the count is 1 and the button
                // stays off; typing text or checking a second option turns it on.
                if (openAnswerSelected) {
                    fragment.continueButton.setEnabled(numberOfSelections > 1 || numberOfSelections == 1
                            && fragment.otherEdit.getText().toString().trim().length() > 0);
                } else {
                    fragment.continueButton.setEnabled(numberOfSelections > 0);
                }
            }
            fragment.selectionCount = numberOfSelections;
        }
    }

    /**
     * Static helper that sends an image URL to the AnswerFragment's callback; bind calls it for an
     * image row whose URL has no characters.
     */
    public static void notifyImageError(AnswersAdapter answersAdapter, String url) {
        LOG.log(Logger.LogLevel.I, "notifyImageError() url: " + url);
        if (answersAdapter.answersListener != null) {
            AnswerFragment fragment = (AnswerFragment) answersAdapter.answersListener;
            fragment.logger.log(Logger.LogLevel.I, "onImageError() url: " + url);
            if (fragment.callback != null) {
                fragment.callback.onInfo(url);
            }
        }
    }

    /**
     * Neither interface declares methods; they only type the listener fields, which are cast to
     * fragments before use.
     */
    public interface LastItemListener {
    }

    public interface AnswersListener {
    }

    public class AnswerViewHolder extends RecyclerView.ViewHolder {
        /**
         * Two names for the same enclosing adapter instance.
         */
        public final AnswersAdapter adapter = AnswersAdapter.this, answersAdapter = AnswersAdapter.this;
        public ImageView answerImage;
        public TextView answerText, valueLabel;
        public ImageView checkImage;
        public View divider;
        public IndicatorSeekBar seekBar;

        public AnswerViewHolder(View view, String answerType) {
            super(view);
            if (answerType.equals("matrix")) {
                answerText = view.findViewById(R.id.textViewAnswer);
                seekBar = view.findViewById(R.id.seekBarAnswer);
                // Matrix rows get a label built in code, which bind sets as the seek bar
                // indicator's top content to show the chosen option's value.
                valueLabel = new TextView(context);
                valueLabel.setGravity(Gravity.CENTER);
                valueLabel.setTextColor(BTUtils.getColor(context, R.color.font_secondary_color));
                valueLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, BTUtils.getDimensionPixels(context, R.dimen.h12));
                valueLabel.setTypeface(ResourcesCompat.getFont(context, R.font.lato_regular));
            } else if (answerType.equals("image_single_choice") || answerType.equals("image_multiple_choice")) {
                answerImage = view.findViewById(R.id.imageViewAnswer);
                answerText = view.findViewById(R.id.textViewAnswer);
                view.setClipToOutline(true);
                // The throttled click passes the holder's current adapter position, so the toggle
                // targets the row the holder shows now.
                view.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        toggleAnswerChecked(AnswerViewHolder.this.getAdapterPosition());
                    }
                });
            } else {
                answerText = view.findViewById(R.id.textViewAnswer);
                checkImage = view.findViewById(R.id.imageViewCheck);
                divider = view.findViewById(R.id.divider);
                view.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        toggleAnswerChecked(AnswerViewHolder.this.getAdapterPosition());
                    }
                });
            }
        }

        /**
         * Matrix rows take their seek range from the answer's options, image rows load their
         * picture, and check rows draw their state from checkedAnswers.
         */
        public void bind(QuestionAnswer answer, String answerType, int position) {
            if (answerType.equals("matrix")) {
                answerText.setText(answer.getAnswer());
                LOG.log(Logger.LogLevel.D, "answer options: " + answer.getOptions().size());
                seekBar.getIndicator().setTopContentView(valueLabel);
                // The tick count equals the option count and the range is 0 to count - 1, so
                // progress is an option index: with 5 options, progress 4 is the fifth option.
                seekBar.setTickCount(answer.getOptions().size());
                seekBar.setMin(0);
                seekBar.setMax(answer.getOptions().size() - 1);
                // A recycled row shows its own chosen option, or the first option with no label.
                seekBar.setOnSeekChangeListener(null);
                seekBar.setProgress(0);
                valueLabel.setText("");
                String selectedValue = selectedMatrixValues[position];
                // A stored value without a colon leaves the row at progress 0 with an empty label.
                if (selectedValue != null && selectedValue.indexOf(":") >= 0) {
                    String selectedKey = selectedValue.substring(0, selectedValue.indexOf(":"));
                    int selectedIndex = 0;
                    for (QuestionAnswerOption option : answer.getOptions()) {
                        if (option.getKey().equals(selectedKey)) {
                            seekBar.setProgress(selectedIndex);
                            valueLabel.setText(option.getValue());
                            break;
                        }
                        selectedIndex++;
                    }
                }
                // The listener is attached only after the stored choice has been restored, and it
                // receives this row's position.
                seekBar.setOnSeekChangeListener(new AnswerSeekBarListener(AnswerViewHolder.this, answer, position));
                // Prefilled values are applied on every bind after the stored choice, so one whose
                // text after the first colon equals this answer's data point value sets the seek
                // bar, label and slot. For example, "3:q7" matches an answer whose data point
                // value is q7 and selects the option keyed 3.
                if (answeredValues != null) {
                    for (String answeredValue : answeredValues) {
                        int separatorIndex = answeredValue.indexOf(":");
                        if (separatorIndex >= 0) {
                            String answerDataPointValue = answeredValue.substring(separatorIndex + 1);
                            if (!answer.getDataPointValue().equals(answerDataPointValue)) {
                                continue;
                            }
                            String answerDataPointKey = answeredValue.substring(0, separatorIndex);
                            int value = 0;
                            for (QuestionAnswerOption option : answer.getOptions()) {
                                if (option.getKey().equals(answerDataPointKey)) {
                                    seekBar.setProgress(value);
                                    valueLabel.setText(option.getValue());
                                    selectedMatrixValues[position] = answeredValue;
                                    break;
                                }
                                value++;
                            }
                        }
                    }
                }
            } else if (answerType.equals("image_single_choice") || answerType.equals("image_multiple_choice")) {
                // An image URL with no characters skips Picasso and goes to notifyImageError;
                // otherwise AnswerSelectListener receives Picasso's result.
                if (answer.getImage().length() > 0) {
                    Picasso.with(context)
                            .load(answer.getImage())
                            .into(answerImage, new AnswerSelectListener(this, answer));
                } else {
                    notifyImageError(AnswersAdapter.this, answer.getImage());
                }
                answerText.setText(answer.getAnswer());
                // Checked rows swap the colors: white text on the accent color instead of accent
                // text on white.
                answerText.setTextColor(BTUtils.getColor(context, checkedAnswers.get(position) ? R.color.white : R.color.color_accent));
                answerText.setBackgroundColor(ContextCompat.getColor(context, checkedAnswers.get(position) ? R.color.color_accent : R.color.white));
            } else {
                // Checked rows show accent text and the check drawable; unchecked rows show a
                // transparent image.
                answerText.setTextColor(BTUtils.getColor(context, checkedAnswers.get(position) ? R.color.color_accent : R.color.font_secondary_color));
                checkImage.setImageResource(checkedAnswers.get(position) ?
                        R.drawable.btn_check_on_activated_holo_light : android.R.color.transparent);
                // Text is set only for positions inside the answers list.
                if (BTUtils.isValidIndex(answers, position)) {
                    answerText.setText(answers.get(position).getAnswer());
                }

                // don't show divider below last answer option
                if (position >= (getItemCount() - 1)) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Returns the data point value of the first checked row for single_choice questions, and an
     * empty string for any other type or when nothing is checked. Reading answers by loop index
     * works because the keys run from 0 to n - 1 in order, so index i and keyAt(i) agree.
     */
    public String getSelectedValue() {
        String value = "";
        if (answerType.equals("single_choice")) {
            for (int i = 0; i < checkedAnswers.size(); i++) {
                if (checkedAnswers.get(checkedAnswers.keyAt(i))) {
                    value = answers.get(i).getDataPointValue();
                    break;
                }
            }
        }
        return value;
    }
}
