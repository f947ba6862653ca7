/*
 * Renders one survey question and turns the user's input into a SurveyAnswer passed to a
 * QuestionCallback. onCreateView inflates the layout once and wires the free-text, "other" text,
 * rating and continue controls. populateViews then shows only the widgets for the question's
 * answer type (choice list or grid, free text or date picker, spinner, or slider) and restores any
 * savedAnswer into them. The continue handler reads back whichever widget is in use and builds the
 * answer's value list; for single-selection types and the slider it also copies routing data from
 * the chosen option before calling submitResponse. question, savedAnswer and the two navigation
 * flags are read while the view is built, so they must be set before onCreateView runs.
 */
package app.ui.screens;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.AnswersAdapter;
import app.base.BaseFragment;
import app.location.PrefManager;
import app.survey.model.SurveyAnswer;
import app.util.DateHelper;
import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.Question;
import com.cyrenix.network.models.QuestionAnswer;
import com.cyrenix.utils.BTUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Picasso;
import com.warkiz.widget.IndicatorSeekBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Acts as the AnswersAdapter listener for the list and spinner types; populateViews hands this
 * instance to each adapter it creates.
 */
public class AnswerFragment extends BaseFragment implements AnswersAdapter.AnswersListener {

    public Question question;
    public ImageView questionImage;
    public TextView titleText;

    public AnswersAdapter answerAdapter;
    public RecyclerView answersList;

    public Spinner answerSpinner;
    public TextInputEditText answerInput;
    public TextInputLayout inputLayout;

    /**
     * Shared by the date picker setup, which seeds it from the saved answer, and addDateUnits,
     * which replaces it with a fresh instance on every call.
     */
    public Calendar calendar;
    public EditText otherEdit;
    /**
     * Count of selected options, read by the other-text watcher: two or more selections enable
     * continue on their own, while exactly one also needs typed text.
     */
    public int selectionCount;

    public IndicatorSeekBar ratingSeekBar;
    public TextView ratingValue;

    public Button continueButton;

    /**
     * Answer restored into the widgets; when it is still null at populateViews, an empty one of
     * the question's type is created so the restore checks can run.
     */
    public SurveyAnswer savedAnswer;
    /**
     * Both this and navigationEnabled must be true for skip and previous to be visible; this flag
     * alone decides whether their click handlers are attached.
     */
    public boolean navigable;
    public boolean navigationEnabled;

    public QuestionCallback callback;
    /**
     * Kept in a field so that its own negative button and onDestroyView can cancel it.
     */
    public AlertDialog skipDialog;

    /**
     * Stores the question on a new fragment; a null question is logged and reported with a toast
     * instead, so question stays unset.
     */
    public static AnswerFragment newInstance(Question question) {
        AnswerFragment fragment = new AnswerFragment();
        fragment.logger.log(Logger.LogLevel.I, "setQuestion() question: " + question);
        if (question != null) {
            fragment.question = question;
        } else {
            fragment.logger.log(Logger.LogLevel.E, fragment.logger.tag + " invalid question.");
            fragment.showToast(R.string.error_on_the_request, Toast.LENGTH_LONG);
            if (fragment.callback != null) {
                fragment.callback.onQuestionError();
            }
        }
        return fragment;
    }

    /**
     * onSkip and onPrevious come from the bottom navigation, submitResponse from the continue
     * button, and onQuestionError from newInstance.
     */
    public interface QuestionCallback {
        void onInfo(String image);

        void onPrevious();

        void onQuestionError();

        void onSkip();

        void submitResponse(SurveyAnswer answer);
    }

    @Override
    public Object getViewModel() {
        return null;
    }

    /**
     * Only records, in the inherited hasFocus field, whether the soft keyboard is open.
     */
    @Override
    public void onKeyboardChanged(boolean isOpen, int keyboardHeight) {
        hasFocus = isOpen;
    }

    /**
     * Offsets for a two-column grid so that the gap between columns and between rows both equal
     * spacing, with no extra space on the outer sides.
     */
    public static class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
            // Position is -1 when no holder is found; Java's remainder then gives module -1.
            int position = viewHolder != null ? viewHolder.getAdapterPosition() : -1;
            // For spacing 20, an even position (left column) gets left 0 and right 20 - 10 = 10,
            // and an odd one gets left 10 and right 20 - 20 = 0. The columns are therefore 20
            // apart, with nothing on the outer edges.
            int module = position % 2;
            outRect.left = module * spacing / 2;
            outRect.right = spacing - (module + 1) * spacing / 2;

            // Rows after the first get a half gap on top, which adds to every item's half gap
            // below to give 20 between rows for spacing 20; the first row has no top offset.
            if (position >= 2) {
                outRect.top = spacing / 2;
            }

            outRect.bottom = spacing / 2;
        }
    }

    @Override
    public void onDestroyView() {
        logger.log(Logger.LogLevel.I, "onDestroyView()");

        // Cancels a showing skip dialog first, so that it is not left attached to a window that is
        // going away.
        hideDialogs();

        super.onDestroyView();
    }


    private void hideDialogs() {
        logger.log(Logger.LogLevel.I, "hideDialogs()");
        if (skipDialog != null && skipDialog.isShowing()) {
            skipDialog.cancel();
        }
    }

    /**
     * Builds and shows the skip confirmation. Its positive button passes the skip to the callback
     * and its negative button closes the dialog. Showing it stores false under
     * show_skip_question_dialog, so later skip presses go straight to onSkip.
     */
    private void showSkipQuestionDialog() {
        logger.log(Logger.LogLevel.I, "showSkipQuestionDialog()");
        AlertDialog.Builder builder = new AlertDialog.Builder(getContextSafe());
        LayoutInflater inflater = (LayoutInflater) getContextSafe().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = null;
        if (inflater != null) {
            dialogView = inflater.inflate(R.layout.element_skip_question_popup, null);
        }
        dialogView.findViewById(R.id.buttonPositive).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (callback != null) {
                    callback.onSkip();
                }
            }
        });
        dialogView.findViewById(R.id.buttonNegative).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                skipDialog.cancel();
            }
        });
        builder.setView(dialogView);
        // Back presses and outside taps cannot close it, so one of the two buttons must be used.
        builder.setCancelable(false);
        skipDialog = builder.create();
        skipDialog.show();
        PrefManager.put("show_skip_question_dialog", Boolean.FALSE);
    }


    /**
     * Returns the current time moved by value years, months or days, for the date picker's limits.
     * Calendar is lenient by default, so with month 11 and value 2 it rolls over to February of
     * the next year. An unknown unit returns the current time unchanged.
     */
    public final long addDateUnits(String units, int value) {
        calendar = Calendar.getInstance();

        switch (units) {
            case "year":
                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + value);
                break;
            case "month":
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + value);
                break;
            case "day":
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + value);
                break;
        }

        return calendar.getTimeInMillis();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built and wired only on the first call; later calls return the cached
        // rootView, so the listeners and populateViews run once per instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_question, container, false);

            titleText = rootView.findViewById(R.id.textViewQuestionTitle);
            questionImage = rootView.findViewById(R.id.imageViewQuestionImage);
            questionImage.setClipToOutline(true);
            answersList = rootView.findViewById(R.id.recyclerViewAnswers);

            /*fragment_question layout - answers and spinner*/
            if (question != null) {
                // Image choices get a two-column grid with spacing, narrowed to 78% of the
                // constrained width; every other type gets a single-column list.
                if (question.isImageSelection()) {
                    answersList.setLayoutManager(new GridLayoutManager(getContextSafe(), 2));
                    answersList.addItemDecoration(new SpacingItemDecoration(getDimen(R.dimen.margin_wide)));

                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) answersList.getLayoutParams();
                    params.matchConstraintPercentWidth = 0.78f; // 78% - width

                    answersList.setLayoutParams(params);
                } else
                    answersList.setLayoutManager(new LinearLayoutManager(getContextSafe()));
            } else logger.log(Logger.LogLevel.E, "question == null");

            answerSpinner = rootView.findViewById(R.id.spinner);

            /*fragment_question layout - dateInput and editText*/
            inputLayout = rootView.findViewById(R.id.textInputLayout);
            answerInput = rootView.findViewById(R.id.editText);
            answerInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Continue is enabled only while the text holds a non-whitespace character, so
                    // input of only spaces keeps it disabled.
                    continueButton.setEnabled(s.length() > 0 && !s.toString().trim().isEmpty());
                }

                @Override
                public void afterTextChanged(Editable s) {}
            });
            answerInput.setFilters(new InputFilter[]{
                    //input field includes dates, text
                    //adds a character filter, limits to max chars
                    BTUtils.getInputFilter(),
                    new InputFilter.LengthFilter(getInt(R.integer.question_max_length))
            });

            /*fragment_question layout - rating*/
            ratingSeekBar = rootView.findViewById(R.id.indicatorSeekBarAnswer);
            ratingValue = rootView.findViewById(R.id.textViewRatingValue);

            continueButton = rootView.findViewById(R.id.buttonContinue);
            continueButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    logger.log(Logger.LogLevel.I, "continuePressed()");

                    // Holds the chosen option for the slider and single-selection types, so that
                    // its routing fields can be copied to the answer at the end.
                    QuestionAnswer a = null;
                    if (question != null) {
                        SurveyAnswer surveyAnswer = new SurveyAnswer(question.getAnswerType());
                        // The question id goes into position and the question's key into
                        // dataPointKey, alongside the values collected below.
                        surveyAnswer.position = question.getQuestionId();
                        surveyAnswer.dataPointKey = question.getDataPointKey();

                        if (question.isOpenEnded()) {
                            String openAnswer = Objects.requireNonNull(answerInput.getText()).toString().trim();

                            // The error is cleared first. An address that fails the platform email
                            // pattern puts an error on the field and returns without submitting.
                            if (question.hasInputFormatEmail()) {
                                inputLayout.setError(null);
                                if (Patterns.EMAIL_ADDRESS.matcher(openAnswer).matches()) {
                                    surveyAnswer.answers.add(openAnswer);
                                } else {
                                    inputLayout.setError(getString(R.string.error_invalid_email));
                                    return;
                                }
                            } else {
                                // A date typed or picked in the question's own format is rewritten
                                // as yyyy-MM-dd, the same pattern populateViews uses to parse a
                                // saved date back.
                                if (question.hasInputTypeDate() && question.hasInputFormat()) {
                                    Date date = DateHelper.parseDate(openAnswer, question.getInputFormat());
                                    openAnswer = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
                                    surveyAnswer.answers.add(openAnswer);
                                } else surveyAnswer.answers.add(openAnswer);
                            }

                        } else {
                            if (question.getAnswerType().equals("slider")) {
                                // Slider progress runs from 1 to the number of options, so
                                // progress minus one is the option index: progress 3 selects the
                                // third option.
                                a = question.getAnswer(ratingSeekBar.getProgress() - 1);
                                ArrayList<String> answerChoices = new ArrayList<>();
                                answerChoices.add(a.getDataPointValue());
                                surveyAnswer.answers = answerChoices;
                            } else {
                                // The other text is read for every choice type, but only an open
                                // option in single or multiple choice uses it.
                                String otherValue = otherEdit.getText().toString().trim();
                                AnswersAdapter.logger.log(Logger.LogLevel.I, "getAnswerIds() otherValue: " + otherValue);
                                ArrayList<String> answerIds = new ArrayList<>();
                                if (answerAdapter.answerType.equals("matrix")) {
                                    // Matrix values are copied straight from the adapter's
                                    // selected values array.
                                    answerIds = new ArrayList<>(Arrays.asList(answerAdapter.selectedMatrixValues));
                                } else {
                                    // Other types walk checkedAnswers by index and add each
                                    // checked option's data point value; a checked open option
                                    // with empty other text adds nothing.
                                    for (int i = 0; i < answerAdapter.checkedAnswers.size(); i++) {
                                        if (answerAdapter.checkedAnswers.get(i)) {
                                            // an open option sends the typed "other" text instead of its value
                                            if (answerAdapter.answers.get(i).isOpen()
                                                    && (answerAdapter.answerType.equals("single_choice")
                                                    || answerAdapter.answerType.equals("multiple_choice"))) {
                                                if (otherValue.length() > 0) {
                                                    answerIds.add(otherValue);
                                                }
                                            } else {
                                                answerIds.add(answerAdapter.answers.get(i).getDataPointValue());
                                            }
                                            AnswersAdapter.logger.log(Logger.LogLevel.I, "answer: "
                                                    + answerAdapter.answers.get(i).getDataPointValue() + " - "
                                                    + answerAdapter.answers.get(i).getAnswer());
                                        }
                                    }
                                }
                                surveyAnswer.answers = answerIds;

                                // For the types that allow a single choice, the first checked
                                // entry picks the option a, whose routing fields are copied below.
                                if (answerAdapter.answerType.equals("single_choice") ||
                                        answerAdapter.answerType.equals("drop_down") ||
                                        answerAdapter.answerType.equals("yes_no_question") ||
                                        answerAdapter.answerType.equals("image_single_choice")) {
                                    for (int i = 0; i < answerAdapter.checkedAnswers.size(); i++) {
                                        if (answerAdapter.checkedAnswers
                                                .get(answerAdapter.checkedAnswers.keyAt(i))) {

                                            a = answerAdapter.answers.get(i);
                                            break;
                                        }
                                    }
                                }
                            }
                            // count takes the option's getQuestionTo value and required takes its
                            // isCompleted flag; multiple-choice and matrix answers leave both
                            // unset.
                            if (a != null) {
                                surveyAnswer.count = a.getQuestionTo();
                                surveyAnswer.required = a.isCompleted();
                            }
                        }
                        if (callback != null) {
                            // Continue is disabled before submitting so that a second tap cannot
                            // send the answer again; without a callback nothing is sent and the
                            // button stays enabled.
                            continueButton.setEnabled(false);
                            callback.submitResponse(surveyAnswer);
                        }
                    }
                }
            });

            /*fragment_question layout - bottom navigation*/
            rootView.findViewById(R.id.buttonSkip).setVisibility(navigationEnabled && navigable ? View.VISIBLE : View.GONE);
            // Previous is also hidden when the question id is 1 or lower, even with navigation on.
            rootView.findViewById(R.id.buttonPrevious).setVisibility((navigationEnabled && navigable && question.getQuestionId() > 1) ? View.VISIBLE : View.GONE);
            // Handlers are attached whenever navigable is true, but the buttons stay hidden unless
            // navigationEnabled is true as well.
            if (navigable) {
                rootView.findViewById(R.id.buttonSkip).setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        logger.log(Logger.LogLevel.I, "skipPressed()");
                        // The confirmation appears while the preference is unset or true; showing
                        // it stores false, so every later skip calls onSkip directly.
                        if (PrefManager.getBoolean("show_skip_question_dialog", true)) {
                            showSkipQuestionDialog();
                        } else {
                            if (callback != null) {
                                callback.onSkip();
                            }
                        }
                    }
                });
                rootView.findViewById(R.id.buttonPrevious).setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (callback != null) {
                            callback.onPrevious();
                        }
                    }
                });
            }

            //other edit text
            otherEdit = rootView.findViewById(R.id.otherEditQuestion);
            // Lets the other text wrap over any number of lines instead of scrolling sideways.
            otherEdit.setHorizontallyScrolling(false);
            otherEdit.setMaxLines(Integer.MAX_VALUE);

            //EditText field adds a character filter and a limit to max chars
            otherEdit.setFilters(new InputFilter[]{
                    new BTUtils.EmojiInputFilter(),
                    new InputFilter.LengthFilter(getInt(R.integer.question_max_length))
            });
            otherEdit.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {}
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Two or more selections always enable continue, exactly one also needs other
                    // text, and none keeps it disabled.
                    continueButton.setEnabled(selectionCount > 1 || (selectionCount == 1 && s.length() > 0));
                }
            });


            // Runs last, so that every view it touches has already been found above.
            populateViews();
        }
        return rootView;
    }

    /**
     * Fills in the widgets for the question's answer type and restores savedAnswer into them. Only
     * that type's widget group is made visible, and an answer type outside the listed cases shows
     * just the title and image.
     */
    private void populateViews() {
        logger.log(Logger.LogLevel.I, "populateViews()");

        if (question != null) {
            logger.log(Logger.LogLevel.D, "answeredQuestion: " + savedAnswer);
            if (savedAnswer == null) {
                savedAnswer = new SurveyAnswer(question.getAnswerType());
            }

            titleText.setText(question.getText());
            if (question.hasImage()) {
                // The image loads asynchronously, and the load result goes to a VisibilityCallback
                // holding this fragment.
                Picasso.with(getContextSafe())
                        .load(question.getImage())
                        .into(questionImage, new VisibilityCallback(this));
            }
            switch (question.getAnswerType()) {
                case "single_choice":
                case "multiple_choice":
                case "yes_no_question":
                case "matrix":
                case "image_single_choice":
                case "image_multiple_choice":
                    answersList.setVisibility(View.VISIBLE);
                    // The adapter receives the saved values so it can rebuild checked state. The
                    // visible restore is posted to the list, so it runs on a later pass of the
                    // main thread, after the adapter is attached.
                    answerAdapter = new AnswersAdapter(getContextSafe(), question.getAnswers(), question.getAnswerType(), savedAnswer.getAnswers());
                    answerAdapter.answersListener = this;
                    answersList.setAdapter(answerAdapter);
                    if (savedAnswer.hasAnswers()) {
                        answersList.post(new RestoreSelectionRunnable(this));
                    }
                    break;

                case "open_ended":
                    inputLayout.setVisibility(View.VISIBLE);//always
                    // Date answers are picked rather than typed. The field cannot take focus or
                    // long presses, the picker opens at the saved date or today, and tapping the
                    // field opens it again.
                    if (question.hasInputTypeDate()) {
                        answerInput.setFocusable(false);
                        answerInput.setLongClickable(false);
                        calendar = Calendar.getInstance();

                        if (savedAnswer.hasAnswers()) {
                            logger.log(Logger.LogLevel.D, "Saved date: " + savedAnswer.getFirstAnswer());
                            // Saved dates use yyyy-MM-dd, matching the continue handler's output;
                            // an unparsable value leaves the picker on today.
                            Date date = DateHelper.parseDate(savedAnswer.getFirstAnswer(), "yyyy-MM-dd");
                            if (date != null) {
                                calendar.setTime(date);
                            }
                        }

                        DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);

                        if (getContextSafe() != null) {
                            DatePickerDialog datePickerDialog = new DatePickerDialog(getContextSafe(), android.R.style.Theme_DeviceDefault_Light_Dialog,
                                    dateSetListener,
                                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                            TextView titleView = (TextView) LayoutInflater.from(getContextSafe())
                                    .inflate(R.layout.element_datepicker_title, (ViewGroup) rootView, false);
                            titleView.setText(question.getText());
                            datePickerDialog.setCustomTitle(titleView);

                            // Limits are offsets from today: unit month with value 6 gives a date
                            // six months ahead.
                            if (question.hasQuestionInputMin()) {
                                datePickerDialog.getDatePicker().setMinDate(addDateUnits(question.getInputMinUnit(), question.getInputMinValue()));
                            }
                            if (question.hasQuestionInputMax()) {
                                datePickerDialog.getDatePicker().setMaxDate(addDateUnits(question.getInputMaxUnit(), question.getInputMaxValue()));
                            }

                            datePickerDialog.setOnCancelListener(new CancelListener(this));
                            answerInput.setOnClickListener(new ShowDatePickerListener(this, datePickerDialog));

                            // The picker opens as soon as the view is built, before any tap on the
                            // field.
                            datePickerDialog.show();
                        }

                    } else {
                        // Without a date, integer input gets a numeric keyboard and email format
                        // gets an email keyboard; any other input keeps the layout's default.
                        if (question.getInputType().equals("integer")) {
                            answerInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                        } else if (question.hasInputFormatEmail()) {
                            //input format : email
                            answerInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                        }
                        answerInput.addOnLayoutChangeListener(new LayoutChangeListener(this));
                    }
                    if (savedAnswer.hasAnswers()) {
                        // Writing the saved value back fires the text watcher above, which enables
                        // continue for non-blank text.
                        answerInput.setText(savedAnswer.getFirstAnswer());
                    }
                    break;

                case "drop_down":
                    answerSpinner.setVisibility(View.VISIBLE);//always
                    // The spinner rows are built from question.getAnswers() in order, so spinner
                    // position i is option i.
                    answerAdapter = new AnswersAdapter(getContextSafe(), question.getAnswers(), question.getAnswerType(), savedAnswer.getAnswers());
                    answerSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(this));
                    List<String> answersList = new ArrayList<>();
                    for (QuestionAnswer answer : question.getAnswers()) {
                        answersList.add(answer.getAnswer());
                    }
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContextSafe(), android.R.layout.simple_dropdown_item_1line, answersList);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    answerSpinner.setAdapter(dataAdapter);
                    answerAdapter.answersListener = this;
                    if (savedAnswer.hasAnswers()) {
                        // The saved value is matched by data point value, and the matching
                        // option's index becomes the spinner position; no match leaves the default
                        // selection.
                        int i = 0;
                        for (QuestionAnswer a : question.getAnswers()) {
                            if (savedAnswer.getFirstAnswer().equals(a.getDataPointValue())) {
                                answerSpinner.setSelection(i);
                                break;
                            }
                            i++;
                        }
                    }
                    break;

                case "slider":
                    ratingSeekBar.setVisibility(View.VISIBLE);
                    ratingValue.setVisibility(View.VISIBLE);

                    //SEEK BAR SLIDER
                    ConstraintLayout layout = rootView.findViewById(R.id.constraintLayoutContent);
                    // One label per option is added under the seek bar, each with a generated id
                    // so that constraints can refer to it.
                    List<Integer> textViewIds = new ArrayList<>();
                    for (QuestionAnswer a : question.getAnswers()) {
                        TextView textView = (TextView) LayoutInflater.from(getContextSafe())
                                .inflate(R.layout.element_rating_question_value, (ViewGroup) rootView, false);
                        textView.setId(View.generateViewId());
                        textView.setText(a.getAnswer());
                        textViewIds.add(textView.getId());

                        layout.addView(textView);
                    }

                    androidx.constraintlayout.widget.ConstraintSet set = new androidx.constraintlayout.widget.ConstraintSet();
                    set.clone(layout);

                    for (int i = 0; i < textViewIds.size(); i++) {
                        // ConstraintSet sides are 3 top, 4 bottom, 6 start and 7 end, so each
                        // label's top is tied to the seek bar's bottom.
                        set.connect(textViewIds.get(i), 3, ratingSeekBar.getId(), 4);

                        //divides the bar to N equal sections, where N is number of answer options
                        float biasN = 0.78f / textViewIds.size();
                        set.getConstraint(textViewIds.get(i)).layout.widthPercent = biasN;

                        if (i == 0) {//aligns start of first section with start indicator
                            set.connect(textViewIds.get(i), 6,
                                    R.id.viewIndicatorSeekBarStartMargin, 7);
                            set.connect(textViewIds.get(i), 7,
                                    R.id.viewIndicatorSeekBarStartMargin, 7);
                        } else if (i < (textViewIds.size() - 1)) {
                            // Middle labels link their start to the previous label's end and their
                            // end to the next label's start, chaining between the two pinned ends.
                            set.connect(textViewIds.get(i), 6, textViewIds.get(i - 1), 7);
                            set.connect(textViewIds.get(i), 7, textViewIds.get(i + 1), 6);
                        } else {//aligns last section with end indicator
                            set.connect(textViewIds.get(i), 6,
                                    R.id.viewIndicatorSeekBarEndMargin, 6);
                            set.connect(textViewIds.get(i), 7,
                                    R.id.viewIndicatorSeekBarEndMargin, 6);
                        }
                    }
                    if (textViewIds.size() > 2) {
                        // 0 is ConstraintSet's spread chain style, applied through the second
                        // label when there are more than two labels.
                        set.getConstraint(textViewIds.get(1)).layout.horizontalChainStyle = 0;
                    }
                    // applyTo writes the new constraints into the layout, and requestLayout makes
                    // them take effect.
                    set.applyTo(layout);
                    layout.setConstraintSet(null);
                    layout.requestLayout();

                    // Ticks and range follow the option count, so progress 1 to N corresponds to
                    // options 1 to N, the same mapping continue uses when it subtracts one.
                    ratingSeekBar.setTickCount(question.getAnswers().size());
                    ratingSeekBar.setMin(1.0f);
                    ratingSeekBar.setMax(question.getAnswers().size());

                    ratingSeekBar.setOnSeekChangeListener(new IndicatorSeekBarListener(this));
                    if (savedAnswer.hasAnswers()) {
                        // Saved slider values are found by data point value and progress is
                        // 1-based, so a match on the first option sets progress 1; any match also
                        // enables continue at once.
                        int i = 1;
                        for (QuestionAnswer a : question.getAnswers()) {
                            if (savedAnswer.getFirstAnswer().equals(a.getDataPointValue())) {
                                ratingSeekBar.setProgress(i);
                                ratingValue.setText(String.valueOf(i));
                                continueButton.setEnabled(true);
                                break;
                            }
                            i++;
                        }
                    }
                    break;
            }
        }
    }
}
