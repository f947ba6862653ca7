/*
 * Shows a ranking question as answer chips above a list of empty slots: tapping a chip fills the
 * first empty slot, long presses start drags, and drags near the scroll view's edges auto-scroll
 * it. placedCount counts filled slots, and showWellDone enables Continue only when it equals the
 * question's answer count. Continue sends the slot order as "rank:value" strings to the
 * RankingNavigator, and a saved response in that form is parsed back into the slots. question,
 * flags, response and listener are read in onViewCreated, so they must be set before it runs.
 */
package app.ui.screens;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import app.base.BaseFragment;
import app.location.PrefManager;
import app.adapters.AnswerListAdapter;
import app.adapters.RankingAnswersAdapter;
import app.survey.model.AnswerViewHolder;
import app.survey.model.SurveyAnswer;
import app.survey.question.ChipDragListener;
import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.CyreNixApp;
import com.cyrenix.consumer.R;
import com.cyrenix.network.models.Question;
import com.cyrenix.network.models.QuestionAnswer;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.squareup.picasso.Picasso;

import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.List;

public class RankingQuestionFragment extends BaseFragment
    implements RankingAnswersAdapter.ItemRemoveListener, ChipDragListener.ScrollCallback {

  /**
   * Height in pixels of the bands at the top and bottom of the scroll view where a drag starts
   * auto-scrolling; SCROLL_SPEED is the pixels moved per drag-location event.
   */
  private static final int SCROLL_THRESHOLD = 200;
  private static final int SCROLL_SPEED = 30;

  public ChipGroup chipGroup;
  public ListView listView;
  public Button continueButton;

  public Question question;
  public boolean skippable;
  public boolean showNavigation;
  public SurveyAnswer response;

  public RankingAnswersAdapter adapter;
  /**
   * answers is the slot list given to the adapter, starting with one empty QuestionAnswer
   * placeholder per question answer; remainingAnswers holds the answers still shown as chips.
   */
  public List<QuestionAnswer> remainingAnswers;
  public List<QuestionAnswer> answers;

  public float dragY;
  public float scrollOffset;
  public int lastScrollY = -1;
  public int maxScrollY = -1;
  public ImageView wellDoneImage;
  public NestedScrollView scrollView;

  /**
   * Number of slots holding a real answer; showWellDone compares it with the question's answer
   * count.
   */
  public int placedCount = 0;

  public RankingNavigator listener;
  public AlertDialog skipDialog;

  /**
   * Stores the question on the new fragment; for a null question it logs an error and shows a long
   * toast instead.
   */
  public static RankingQuestionFragment newInstance(Question question) {
    RankingQuestionFragment fragment = new RankingQuestionFragment();
    if (question != null) {
      fragment.question = question;
    } else {
      fragment.logger.log(Logger.LogLevel.E,
          fragment.logger.tag
              + " invalid question.");
      fragment.showToast(R.string.error_on_the_request, Toast.LENGTH_LONG);
      if (fragment.listener != null) {
        fragment.listener.onQuestionError();
      }
    }

    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup viewContainer,
      Bundle savedInstanceState) {
    // The view is inflated once per fragment instance and reused when the view is recreated.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_ranking_question, viewContainer, false);
    }
    return rootView;
  }

  /**
   * Long-pressing a slot starts a drag whose local state is an AnswerViewHolder with the row view,
   * its answer and the adapter's answer list; the clip data is empty because the payload travels
   * as local state.
   */
  public AdapterView.OnItemLongClickListener itemLongClickListener =
      new AdapterView.OnItemLongClickListener() {
    @Override public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position,
        long id) {
      logger.log(Logger.LogLevel.I,
          "onItemLongClick() indexList: " + placedCount + " position:  " + position);

      QuestionAnswer answer = (QuestionAnswer) adapterView.getItemAtPosition(position);
      AnswerListAdapter adapter = (AnswerListAdapter) adapterView.getAdapter();

      List<QuestionAnswer> answerList = adapter.answers;

      AnswerViewHolder holder = new AnswerViewHolder(view, answer, answerList);

      ClipData data = ClipData.newPlainText("", "");
      final View.DragShadowBuilder builder = new View.DragShadowBuilder(view);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        view.startDragAndDrop(data, builder, holder, 0);
      } else {
        view.startDrag(data, builder, holder, 0);
      }

      return true;
    }
  };

  public View.OnDragListener dragListener = new View.OnDragListener() {

    // Only drag-location events drive auto-scrolling; returning true for every event, including
    // the drag start, keeps the scroll view receiving the rest of the drag.
    public boolean onDrag(View view, DragEvent dragEvent) {
      if (dragEvent.getAction() == DragEvent.ACTION_DRAG_LOCATION) {
        dragY = dragEvent.getY();
        autoScroll(dragY);
      }
      return true;
    }
  };

  // Scrolls the content while an item is dragged near its top or bottom edge.
  public final void autoScroll(float dragY) {
    // Content no taller than the scroll view cannot scroll, so nothing is done.
    if (scrollView.getHeight() >= scrollView.getChildAt(0).getHeight()) {
      return;
    }
    int scrollY = scrollView.getScrollY();
    int scrollViewHeight = scrollView.getHeight();
    maxScrollY = Math.max(maxScrollY, scrollY);

    // Example with a 1000-pixel-high view: dragY 150 scrolls up 30 unless already at the top;
    // dragY 850 is past 800 and scrolls down 30 unless the offset equals the one recorded at the
    // last step, which stops requests once the offset stops changing; the initial -1 never blocks
    // the first step.
    if (dragY < SCROLL_THRESHOLD && scrollY > 0) {
      lastScrollY = scrollY;
      scrollView.smoothScrollBy(0, -SCROLL_SPEED);
    } else if (dragY > scrollViewHeight - SCROLL_THRESHOLD && scrollY != lastScrollY) {
      lastScrollY = scrollY;
      scrollView.smoothScrollBy(0, SCROLL_SPEED);
    }
  }

  /**
   * Adds a chip for one answer: tapping it fills the first empty slot, and long-pressing it starts
   * a drag carrying the answer and remainingAnswers.
   */
  public final void addChip(final QuestionAnswer answer) {
    final Chip chip = (Chip) LayoutInflater.from(requireContext())
        .inflate(R.layout.element_ranking_chip, chipGroup, false);
    chip.setText(getString(R.string.ranking_drag_indicator_answer, answer.getAnswer()));

    chip.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        AnswerListAdapter adapter = (AnswerListAdapter) listView.getAdapter();
        List<QuestionAnswer> list = adapter.answers;
        if (list != null) {
          // put the answer into the first empty slot
          for (int i = 0; i < list.size(); i++) {
            QuestionAnswer questionAnswer = list.get(i);
            // remove is tried only on an empty slot and fails once the answer has left
            // remainingAnswers, so an answer is placed at most once. Example: slots [A, empty,
            // empty] and chip B give [A, B, empty], raising placedCount from 1 to 2, below 3.
            if (questionAnswer.getAnswer().isEmpty() && remainingAnswers.remove(answer)) {
              list.remove(i);
              list.add(i, answer);
              placedCount++;
              if (placedCount == answers.size()) {
                showWellDone();
              }
              break;
            }
          }
          chipGroup.removeView(v);
          adapter.notifyDataSetChanged();
        }
      }
    });

    chip.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View view) {
        logger.log(Logger.LogLevel.I, "longClickChip()");
        AnswerViewHolder holder = new AnswerViewHolder(view, answer, remainingAnswers);
        ClipData data = ClipData.newPlainText("", "");
        final View.DragShadowBuilder builder = new View.DragShadowBuilder(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          view.startDragAndDrop(data, builder, holder, 0);
        } else {
          view.startDrag(data, builder, holder, 0);
        }

        return true;
      }
    });
    chipGroup.addView(chip);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    chipGroup = (ChipGroup) view.findViewById(R.id.chipGroupItems);
    listView = (ListView) view.findViewById(R.id.listViewItems);
    continueButton = (Button) view.findViewById(R.id.rankingContinueButton);
    continueButton.setEnabled(false);
    continueButton.setOnClickListener(new ThrottledClickListener() {
      @Override public void onSingleClick(View v) {
        logger.log(Logger.LogLevel.I, "continuePressed()");
        SurveyAnswer surveyAnswer = new SurveyAnswer("ranking");
        surveyAnswer.position = question.getQuestionId();
        surveyAnswer.dataPointKey = question.getDataPointKey();
        // each entry is "<rank>:<data point value>", ranks starting at 1
        ArrayList<String> values = new ArrayList<>();
        for (int i = 0; i < adapter.answers.size(); i++) {
          // Example: slots holding answers with data point values b, a and c give ["1:b", "2:a",
          // "3:c"].
          values.add((i + 1) + ":" + adapter.answers.get(i).getDataPointValue());
        }
        surveyAnswer.answers = values;
        listener.submitResponse(surveyAnswer);
      }
    });

    wellDoneImage = (ImageView) view.findViewById(R.id.imageViewWellDone);

    scrollView = view.findViewById(R.id.scrollViewContent);
    scrollView.setOnDragListener(dragListener);

    remainingAnswers = new ArrayList<>();
    answers = new ArrayList<>();

    // Each question answer yields one chip, one remaining entry and one empty placeholder slot, so
    // slots and chips start equal in number.
    if (question != null) {
      for (QuestionAnswer answer : question.getAnswers()) {
        remainingAnswers.add(answer);
        answers.add(new QuestionAnswer());
        addChip(answer);
      }
    }

    TextView textViewQuestionTitle =
        (TextView) view.findViewById(R.id.textViewQuestionTitle);
    textViewQuestionTitle.setText(question.getText());

    final ImageView questionImage =
        rootView.findViewById(R.id.imageViewQuestionImage);
    questionImage.setClipToOutline(true);

    // The question image is made visible only after Picasso loads it; on error it keeps its layout
    // visibility.
    if (question.hasImage()) {
      Picasso.with(requireContext())
          .load(question.getImage())
          .into(questionImage,
              new Callback() {
                @Override public void onSuccess() {
                  questionImage.setVisibility(View.VISIBLE);
                }

                @Override public void onError() {
                }
              });
    }

    adapter =
        new RankingAnswersAdapter(CyreNixApp.getInstance().getApplicationContext(), answers);
    adapter.removeListener = this;
    adapter.dragListener = this;

    listView.setAdapter(adapter);
    listView.setOnItemLongClickListener(itemLongClickListener);

    // Skip shows only when navigation is on and the question is skippable; Previous also needs a
    // question id above 1, so it is hidden on question 1.
    rootView.findViewById(R.id.buttonSkip).setVisibility(
        showNavigation && skippable ? View.VISIBLE : View.GONE);

    rootView.findViewById(R.id.buttonPrevious)
        .setVisibility(
            showNavigation && skippable && question.getQuestionId() > 1 ? View.VISIBLE
                : View.GONE);

    if (skippable) {
      rootView.findViewById(R.id.buttonSkip).setOnClickListener(new ThrottledClickListener() {
        @Override public void onSingleClick(View v) {
          logger.log(Logger.LogLevel.I, "skipPressed()");
          // The confirmation dialog is shown while the stored flag is true, its default; otherwise
          // the skip goes straight to the navigator.
          if (PrefManager.getBoolean("show_skip_question_dialog", true)) {
            showSkipQuestionDialog();
          } else {
            if (listener != null) {
              listener.onSkip();
            }
          }
        }
      });

      rootView.findViewById(R.id.buttonPrevious).setOnClickListener(new ThrottledClickListener() {
        @Override public void onSingleClick(View v) {
          if (listener != null) {
            listener.onPrevious();
          }
        }
      });
    }

    if (response != null && response.hasAnswers()) {
      // Posting defers the restore until the list view handles its message queue, after the
      // current setup has returned.
      listView.post(new Runnable() {
        @Override public void run() {
          logger.log(Logger.LogLevel.I, "listView.post run()");
          remainingAnswers.clear();
          answers.clear();
          // restore the saved order from entries of the form "<rank>:<data point value>"
          if (response != null && question != null) {
            // For each rank 1..n, the first entry with that rank prefix whose value matches a
            // question answer is appended; entries without a colon are skipped. Example: ["2:a",
            // "1:b"] restores [b, a].
            for (int index = 1; index <= response.getAnswers().size(); index++) {
              boolean found = false;
              for (String answerValue : response.getAnswers()) {
                if (found) break;
                int colonIndex = answerValue.indexOf(":");
                if (colonIndex >= 0) {
                  String value = answerValue.substring(0, colonIndex);
                  if (value.equals(String.valueOf(index))) {
                    value = answerValue.substring(colonIndex + 1);

                    for (QuestionAnswer ans : question.getAnswers()) {
                      if (ans.getDataPointValue().equals(value)) {
                        answers.add(ans);
                        found = true;
                        break;
                      }
                    }
                  }
                }
              }
            }
          }
          // Restored slots hold only matched answers and no chips remain, so if any entry failed
          // to match, placedCount stays below the answer count and Continue stays disabled.
          placedCount = answers.size();
          chipGroup.removeAllViews();
          adapter.notifyDataSetChanged();

          showWellDone();
        }
      });
    }
  }

  /**
   * Counts against the question's answer count, not the slot list, and hides the image and
   * disables Continue when the counts differ.
   */
  public void showWellDone() {
    logger.log(Logger.LogLevel.I, "showWellDone()");
    if (question != null && placedCount == question.getAnswers().size()) {
      wellDoneImage.setVisibility(View.VISIBLE);
      continueButton.setEnabled(true);
    } else {
      wellDoneImage.setVisibility(View.GONE);
      continueButton.setEnabled(false);
    }
  }

  private void showSkipQuestionDialog() {
    logger.log(Logger.LogLevel.I, "showSkipQuestionDialog()");
    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
    LayoutInflater inflater = (LayoutInflater)
        requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View dialogLayout = null;
    if (inflater != null) {
      dialogLayout = inflater
          .inflate(R.layout.element_skip_question_popup, null);
    }

    // Both buttons get handlers bound to this fragment; the dialog is not cancelable, so back
    // presses and outside taps do not close it.
    dialogLayout.findViewById(R.id.buttonPositive)
        .setOnClickListener(new PositiveButtonClickListener(this));

    dialogLayout.findViewById(R.id.buttonNegative)
        .setOnClickListener(new DismissDialogClickListener(this));

    builder.setView(dialogLayout);
    builder.setCancelable(false);
    skipDialog = builder.create();
    skipDialog.show();

    // The flag is cleared once the dialog has shown, so later skip taps call onSkip directly while
    // it stays false.
    PrefManager.put("show_skip_question_dialog", false);
  }

  // region listeners

  @Override public void onAnswerRemoved(QuestionAnswer answer) {
    // Re-adding the chip lets the answer be placed again, and Continue is disabled because a slot
    // is now empty.
    logger.log(Logger.LogLevel.I, "onAnswerRemoved()");
    // The adapter has already put the answer back into remainingAnswers and lowered placedCount.
    addChip(answer);
    continueButton.setEnabled(false);
  }

  @Override public void onMove(float y) {
    autoScroll(y);
  }

  @Override public Object getViewModel() {
    return null;
  }

  public interface RankingNavigator {
    void submitResponse(SurveyAnswer answer);

    void onQuestionError();

    void onSkip();

    void onPrevious();
  }

  // endregion listeners
}
