/*
 * Shows a single-choice list of reasons for survey problems, a free-text field and a submit
 * button. Option labels come from a string array resource and are paired by index with the fixed
 * keys in feedbackKeys. As a result, each answer carries both a label and a data point key. Back,
 * text-change, editor-action and submit handling go to separate listener classes built with this
 * fragment. FeedbackListener declares the callback that takes a chosen option and text.
 */
package app.ui.screens;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.AnswersAdapter;
import app.base.BaseFragment;
import app.location.EventsManager;
import app.util.Logger;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.QuestionAnswer;
import com.cyrenix.utils.BTUtils;

import java.util.ArrayList;

public class SurveyFeedbackFragment extends BaseFragment implements AnswersAdapter.LastItemListener {
    /**
     * Order must match the feedback_options array: label i gets key i, so the array may hold at
     * most six entries or the loop below throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] feedbackKeys = new String[] {
            "surveys_are_not_loading", "surveys_are_interrupted_constantly", "cant_answer_surveys",
            "questions_are_personal", "questions_are_inappropriate", "other"
    };

    public Button submitButton;
    public EditText otherEditText;

    public AnswersAdapter adapter;
    public FeedbackListener listener;

    public interface FeedbackListener {
        /**
         * Takes the chosen option and the free text.
         */
        void onSubmitButtonPressed(String option, String text);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and wired once, then reused on later calls.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sponsored_surveys_feedback, container, false);
            initialize();
        }
        return rootView;
    }

    @Override
    public Object getViewModel() {
        // No view model backs this screen.
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view state is logged when the screen resumes.
        EventsManager.logState("s_survey_help_view");
    }

    private void initialize() {
        logger.log(Logger.LogLevel.I, "initialize()");
        View backView = rootView.findViewById(R.id.imageViewBack);
        backView.setOnClickListener(new SponsoredSurveysBackListener(this));

        String[] questionsArray = getResources().getStringArray(R.array.feedback_options);

        ArrayList<QuestionAnswer> answers = new ArrayList<>();
        // For example, the third label gets the key cant_answer_surveys and the sixth gets other.
        for (int i = 0; i < questionsArray.length; i++) {
            QuestionAnswer qa = new QuestionAnswer();
            qa.setAnswer(questionsArray[i]);
            qa.setDataPointValue(feedbackKeys[i]);
            answers.add(qa);
        }
        // The single_choice mode is passed to the adapter, and the fragment registers as its
        // last-item listener.
        adapter = new AnswersAdapter(getActivity(), answers, "single_choice");
        adapter.lastItemListener = this;

        RecyclerView optionsRecyclerView = rootView.findViewById(R.id.recyclerViewOptions);
        optionsRecyclerView.setVisibility(View.VISIBLE);
        optionsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        optionsRecyclerView.setAdapter(adapter);

        otherEditText = rootView.findViewById(R.id.editTextOther);
        // With horizontal scrolling off and no line limit, the text wraps over as many lines as it
        // needs.
        otherEditText.setHorizontallyScrolling(false);
        otherEditText.setMaxLines(Integer.MAX_VALUE);
        // Input passes through the BTUtils emoji filter and a length cap read from the
        // question_max_length integer resource.
        otherEditText.setFilters(new InputFilter[] { BTUtils.createEmojiFilter(),
                new InputFilter.LengthFilter(getInt(R.integer.question_max_length))});
        otherEditText.addTextChangedListener(new EnableOnTextWatcher2(this));

        otherEditText.setOnEditorActionListener(new OtherEditActionListener(this));

        submitButton = rootView.findViewById(R.id.buttonSubmit);
        submitButton.setOnClickListener(new SurveySubmitClickListener(this));
    }
}
