/*
 * Lists sponsored surveys in a RecyclerView with two row kinds. setSurveys tags each incoming
 * survey with a uiType from its marketplace name (0 for Cint and In House, 1 for Lucid), copies
 * the surveys into the adapter's list and refreshes. getItemViewType returns that uiType,
 * onCreateViewHolder inflates the matching layout, and SurveyViewHolder wires clicks for it. Only
 * type 0 rows get text in onBindViewHolder, while type 1 rows use a fixed mystery layout whose
 * button selects the last survey. Selections go to the listener, cast to
 * SponsoredSurveysFragment2.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppConstants;
import app.ui.screens.SponsoredSurveysFragment2;
import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.SponsoredSurvey;
import com.cyrenix.utils.BTUtils;

import java.util.ArrayList;
import java.util.Objects;

public class SponsoredSurveysAdapter extends RecyclerView.Adapter implements AppConstants {

    public static final Logger log = new Logger("SponsoredSurveysAdapter", false);


    public ArrayList<SponsoredSurvey> surveys;
    public SurveyAdapterListener listener;


    public SponsoredSurveysAdapter(SurveyAdapterListener listener) {
        super();
        // Starting with an empty list makes getItemCount return 0 before setSurveys is called.
        this.surveys = new ArrayList<>();
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return surveys != null ? surveys.size() : 0;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;

        // viewType is the survey's uiType, as returned by getItemViewType.
        switch(viewType) {
            //  SPONSORED
            case 0: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_sponsored_survey_item, parent, false);
                break;
            }

            //  MYSTERY SURVEY
            case 1: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_mystery_survey_item, parent, false);
                break;
            }

            //  UNDEFINED
            default: {
                log.log(Logger.LogLevel.E, "Unable to solve layout.");
            }
        }

        // Any viewType other than 0 or 1 leaves view null, so requireNonNull throws
        // NullPointerException after the error is logged.
        return new SurveyViewHolder(Objects.requireNonNull(view), viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // A survey whose marketplace matched none of the names in setSurveys keeps whatever uiType
        // it already had.
        return surveys.get(position).getUiType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        SurveyViewHolder surveyViewHolder = (SurveyViewHolder) viewHolder;
        SponsoredSurvey survey = surveys.get(position);

        // Type 1 rows get no binding here; their layout is not filled per survey.
        if (survey.getUiType() == 0) {
            // In House surveys get the title_title label, and all others get category_title.
            if (survey.getMarketplaceName().equalsIgnoreCase("In House")) {
                surveyViewHolder.categoryText.setText(R.string.title_title);
            } else {
                surveyViewHolder.categoryText.setText(R.string.category_title);
            }

            surveyViewHolder.categoryTitle.setText(survey.getName());
            // The duration is formatted into the survey_estimated_time string for this row's
            // context.
            String label = String.format(surveyViewHolder.itemView.getContext().getString(R.string.survey_estimated_time), survey.getDuration());
            surveyViewHolder.estimatedTimeText.setText(label);
        }
    }

    public class SurveyViewHolder extends RecyclerView.ViewHolder {
        public TextView categoryText;
        public TextView categoryTitle;
        public TextView estimatedTimeText;

        public SurveyViewHolder(View view, int viewType) {
            super(view);

            switch (viewType) {
                case 0: {
                    categoryText = view.findViewById(R.id.categoryText);
                    categoryTitle = view.findViewById(R.id.categoryTitle);
                    estimatedTimeText = view.findViewById(R.id.estimatedTimeText);

                    view.setOnClickListener(new ThrottledClickListener() {
                        @Override
                        public void onSingleClick(View v) {

                            log.log(Logger.LogLevel.D, "RewardPromotionViewHolder.onSingleClick()");

                            // The position is read when the click happens, not captured at bind
                            // time.
                            int position = SurveyViewHolder.this.getAdapterPosition();
                            // Selection needs a listener, which must be a
                            // SponsoredSurveysFragment2, and a position that passes the range check
                            // against the current item count.
                            if (listener != null && BTUtils.isInRange(getItemCount(), position))
                                ((SponsoredSurveysFragment2) listener).selectSurvey(position);
                        }
                    });

                    break;
                }

                case 1: {
                    View mysteryButton = view.findViewById(R.id.mysteryButton);

                    // The mystery button always opens the last survey when it comes from Lucid
                    mysteryButton.setOnClickListener(new ThrottledClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            // This reads the list's current last survey at click time, not the
                            // row's own position.
                            if (listener != null && surveys.get(getItemCount()-1).getMarketplaceName().equalsIgnoreCase("Lucid"))
                                ((SponsoredSurveysFragment2) listener).selectSurvey(getItemCount()-1);
                        }
                    });

                    break;
                }
            }
        }
    }

    /**
     * The caller's survey objects get their uiType set in place before their references are added.
     * this.surveys is cleared first, so earlier entries are dropped even when the new list is null
     * or empty.
     */
    public void setSurveys(ArrayList<SponsoredSurvey> surveys) {
        if (this.surveys != null) this.surveys.clear();

        if (surveys != null) {
            for (SponsoredSurvey survey : surveys) {
                if (survey.getMarketplaceName().equalsIgnoreCase("Cint") || survey.getMarketplaceName().equalsIgnoreCase("In House")) {
                    survey.setUiType(0);
                } else if (survey.getMarketplaceName().equalsIgnoreCase("Lucid")) {
                    survey.setUiType(1);
                }
            }

            if (!surveys.isEmpty()) this.surveys.addAll(surveys);
        }

        // The whole list is refreshed, including when a null input has left it empty.
        notifyDataSetChanged();
    }

    /**
     * Declares nothing. Clicks cast the listener to SponsoredSurveysFragment2.
     */
    public interface SurveyAdapterListener {
    }
}
