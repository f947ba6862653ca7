/*
 * Models one survey question read from JSON by Gson, with its candidate answers, its input limits
 * and a seen-or-skipped flag kept only on the device. Most getters return a default when a field
 * is absent, so screens can read values without null checks. The has methods report whether a
 * field was actually present. The answer_type string decides behaviour: acceptMultipleAnswers,
 * isImageSelection and isOpenEnded compare it against the ANSWER_TYPE constants. Input limits are
 * read through questionInput and its min and max ranges, and each is checked for presence before
 * it is used.
 */
package com.cyrenix.network.models;

import com.cyrenix.utils.BTUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Question extends Mechanic {

    /**
     * Known answer_type values. acceptMultipleAnswers treats multiple_choice, ranking, matrix and
     * image_multiple_choice as multi-answer, and every other value here, such as yes_no_question
     * or slider, as single-answer.
     */
    public static final String ANSWER_TYPE_DROP_DOWN = "drop_down";
    public static final String ANSWER_TYPE_IMAGE_MULTIPLE_CHOICE = "image_multiple_choice";
    public static final String ANSWER_TYPE_IMAGE_SINGLE_CHOICE = "image_single_choice";
    public static final String ANSWER_TYPE_MATRIX = "matrix";
    public static final String ANSWER_TYPE_MULTIPLE_CHOICE = "multiple_choice";
    public static final String ANSWER_TYPE_OPEN = "open_ended";
    public static final String ANSWER_TYPE_RANKING = "ranking";
    public static final String ANSWER_TYPE_SINGLE_CHOICE = "single_choice";
    public static final String ANSWER_TYPE_SLIDER = "slider";
    public static final String ANSWER_TYPE_YES_NO = "yes_no_question";

    /**
     * The email format and date type are matched by hasInputFormatEmail and hasInputTypeDate.
     */
    public static final String INPUT_FORMAT_EMAIL = "email";
    public static final String INPUT_TYPE_DATE = "date";
    public static final String INPUT_TYPE_INTEGER = "integer";

    /**
     * Same string as the JSON name of dataPointKey below.
     */
    public static final String PARSER_DATA_POINT_KEY = "data_point_key";

    public static final String UNIT_TYPE_DAY = "day";
    public static final String UNIT_TYPE_MONTH = "month";
    public static final String UNIT_TYPE_YEAR = "year";

    @Expose
    @SerializedName("answer_type")
    public String answerType;

    @Expose
    @SerializedName("answers")
    public ArrayList<QuestionAnswer> answers = null;

    @Expose
    @SerializedName("data_point_key")
    public String dataPointKey;

    @Expose
    @SerializedName("image")
    public String image;

    @Expose
    @SerializedName("question")
    public Integer questionId;

    public boolean seenOrSkipped = false;

    @Expose
    @SerializedName("input")
    public QuestionInput questionInput;

    @Expose
    @SerializedName("saved_answers")
    public ArrayList<String> savedAnswers;

    @Expose
    @SerializedName("text")
    public String text;

    /**
     * Calls equals on answerType directly, so answerType must be non-null here; check
     * hasAnswerType first when the JSON may omit it. Example: "ranking" gives true and
     * "single_choice" gives false.
     */
    public boolean acceptMultipleAnswers() {
        return this.answerType.equals(ANSWER_TYPE_MULTIPLE_CHOICE)
                || this.answerType.equals(ANSWER_TYPE_RANKING)
                || this.answerType.equals(ANSWER_TYPE_MATRIX)
                || this.answerType.equals(ANSWER_TYPE_IMAGE_MULTIPLE_CHOICE);
    }

    /**
     * An invalid index gives a new empty QuestionAnswer that is not added to answers, so edits
     * made to it are lost.
     */
    public QuestionAnswer getAnswer(final int index) {
        return BTUtils.isValidIndex(this.answers, index) ? this.answers.get(index) : new QuestionAnswer();
    }

    public String getAnswerType() {
        return notNull(this.answerType);
    }

    public ArrayList<QuestionAnswer> getAnswers() {
        return notNull(this.answers);
    }

    public String getDataPointKey() {
        return notNull(this.dataPointKey);
    }

    public String getImage() {
        return (this.image != null) ? image : "";
    }

    public String getInputFormat() {
        return (this.questionInput != null) ? this.questionInput.getFormat() : "";
    }

    /**
     * Empty string when there is no input or no max range; the min getters follow the same
     * pattern.
     */
    public String getInputMaxUnit() {
        return hasQuestionInputMax() ? this.questionInput.getQuestionInputMax().getUnit() : "";
    }

    /**
     * QuestionInputRange.getValue already turns a missing value into 0, so unboxing to int never
     * meets null. A missing max range also gives 0, which only hasQuestionInputMax tells apart
     * from an explicit 0.
     */
    public int getInputMaxValue() {
        return hasQuestionInputMax() ? this.questionInput.getQuestionInputMax().getValue() : 0;
    }

    public String getInputMinUnit() {
        return hasQuestionInputMin() ? this.questionInput.getQuestionInputMin().getUnit() : "";
    }

    public int getInputMinValue() {
        return hasQuestionInputMin() ? this.questionInput.getQuestionInputMin().getValue() : 0;
    }

    public String getInputType() {
        return (this.questionInput != null) ? this.questionInput.getType() : "";
    }


    public Integer getQuestionId() {
        return notNull(this.questionId);
    }

    public ArrayList<String> getSavedAnswers() {
        return notNull(this.savedAnswers);
    }

    public String getText() {
        return notNull(this.text);
    }

    /**
     * Overrides the Mechanic hook with the question text, the same value getText returns.
     */
    @Override
    public String getTitleOrText() {
        return notNull(this.text);
    }

    @Override
    public String getType() {
        return "question";
    }

    public boolean hasAnswerType() {
        return this.answerType != null;
    }

    public boolean hasBeenSeenOrSkipped() {
        return this.seenOrSkipped;
    }

    public boolean hasDataPointKey() {
        return this.dataPointKey != null;
    }

    public boolean hasImage() {
        return BTUtils.isNotBlank(image);
    }

    /**
     * A QuestionInput whose format is empty counts as having no format, so this is stricter than a
     * null check on questionInput.
     */
    public boolean hasInputFormat() {
        return this.questionInput != null && !this.questionInput.getFormat().isEmpty();
    }

    public boolean hasInputFormatEmail() {
        return this.questionInput != null && this.questionInput.getFormat().equals(INPUT_FORMAT_EMAIL);
    }

    public boolean hasInputType() {
        return this.questionInput != null && !this.questionInput.getType().isEmpty();
    }

    public boolean hasInputTypeDate() {
        return this.questionInput != null && this.questionInput.getType().equals(INPUT_TYPE_DATE);
    }

    public boolean hasQuestionId() {
        return questionId != null;
    }

    /**
     * Guards used by the min and max getters, because QuestionInput returns the raw range, which
     * may be null.
     */
    public boolean hasQuestionInputMax() {
        return this.questionInput != null && this.questionInput.getQuestionInputMax() != null;
    }

    public boolean hasQuestionInputMin() {
        return this.questionInput != null && this.questionInput.getQuestionInputMin() != null;
    }

    public boolean hasText() {
        return this.text != null;
    }

    /**
     * Same precondition as acceptMultipleAnswers: answerType must be non-null.
     */
    public boolean isImageSelection() {
        return this.answerType.equals(ANSWER_TYPE_IMAGE_SINGLE_CHOICE)
                || this.answerType.equals(ANSWER_TYPE_IMAGE_MULTIPLE_CHOICE);
    }

    public boolean isOpenEnded() {
        return this.answerType.equals(ANSWER_TYPE_OPEN);
    }

    /**
     * One-way: no method clears the flag again, only a direct write to the public field.
     */
    public void markAsSeenOrSkipped() {
        this.seenOrSkipped = true;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }

    public void setDataPointKey(String dataPointKey) {
        this.dataPointKey = dataPointKey;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setQuestionId(Integer questionId) {
        this.questionId = questionId;
    }

    public void setQuestionInput(QuestionInput questionInput) {
        this.questionInput = questionInput;
    }

    public void setSavedAnswers(ArrayList<String> savedAnswers) {
        this.savedAnswers = savedAnswers;
    }

    public void setText(String text) {
        this.text = text;
    }
}
