/*
 * Shows a review of a pending redemption and lets the user confirm it. newInstance stores the
 * reward type, item, company and listener in fields, and onCreateView builds the view once from
 * them: it fills the amounts, builds one row per terms item of the company, and sets titles and
 * visibility per reward type. Checkbox rows toggle their terms item and re-run
 * updateContinueButton, which enables the finish button only when every obligatory item is
 * checked. Link spans and the finish button report to RedeemListener through onLinkClicked and
 * onRedeem, with the subscribe switch value passed along.
 */
package app.ui.screens;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.base.BaseFragment;
import app.location.EventsManager;
import app.core.AppConstants.RewardType;
import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.R;
import com.cyrenix.network.models.RedeemCompany;
import com.cyrenix.network.models.RedeemItem;
import com.cyrenix.network.models.RedeemOfferItem;
import com.cyrenix.network.models.RedeemOrganization;
import com.cyrenix.network.models.RedeemTermsItem;
import com.cyrenix.utils.BTUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Callback;

public class RedeemTransactionReviewFragment extends BaseFragment
{
    // bindings
    public ImageView logoView;
    /**
     * Kept as a field because the finish handler and updateContinueButton change its enabled state
     * after the view is built.
     */
    public Button finishButton;

    // vars
    public RewardType redeemType;
    public RedeemItem item;
    public RedeemCompany organization;
    public RedeemListener listener;
    /**
     * Value passed to onRedeem; false unless a subscribe switch row is shown, in which case it
     * starts true and then follows the switch.
     */
    public boolean subscribed;

    /**
     * The values go straight into fields and are read later in onCreateView; organization must be
     * non-null, since onCreateView reads its terms items unconditionally.
     */
    public static RedeemTransactionReviewFragment newInstance(final RewardType redeemType, final RedeemItem item,
                                                              final RedeemCompany organization, final
                                                              RedeemListener listener)
    {
        RedeemTransactionReviewFragment fragment = new RedeemTransactionReviewFragment();
        fragment.redeemType = redeemType;
        fragment.item = item;
        fragment.listener = listener;
        fragment.organization = organization;
        return fragment;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        // The view is built only on the first call; later calls return the same rootView without
        // rebuilding rows or listeners.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_redeem_transaction_review, container, false);

            TextView titleText = (TextView) rootView.findViewById(R.id.textViewRedeemTransactionReviewTitle);
            TextView transactionTitle = (TextView) rootView.findViewById(R.id.textViewTransactionTitle);
            TextView transactionUsdTitle = (TextView) rootView.findViewById(R.id.textViewUSDTitle);
            logoView = (ImageView) rootView.findViewById(R.id.imageViewTransactionLogo);
            TextView textViewDescription = (TextView) rootView.findViewById(R.id.textViewTransactionDescription);
            TextView textViewAmount = (TextView) rootView.findViewById(R.id.textViewAmountTitle);

            TextView textViewTransactionValue = (TextView) rootView.findViewById(R.id.textViewTransactionValue);
            TextView textViewPointsValue = (TextView) rootView.findViewById(R.id.textViewPointsValue);
            TextView textViewTotalPointsValue = (TextView) rootView.findViewById(R.id.textViewTotalPointsValue);

            // Values are filled only when an item is present; otherwise these text views keep
            // their layout text.
            if (item != null)
            {
                textViewTransactionValue.setText(formatValue(item.getAmountBase()));
                textViewPointsValue.setText(BTUtils.formatDecimal(item.getPointsBase()));
                textViewTotalPointsValue.setText(BTUtils.formatDecimal(item.getPointsTotal()));
            }

            finishButton = (Button) rootView.findViewById(R.id.buttonFinish);
            finishButton.setOnClickListener(new ThrottledClickListener()
            {
                @Override
                public void onSingleClick(final View view)
                {
                    logger.log(Logger.LogLevel.I, "finishButtonPressed()");

                    // Nothing happens unless both a listener and an item are present.
                    if (listener != null && RedeemTransactionReviewFragment.this.item != null)
                    {
                        listener.onRedeem(item.getId(),subscribed);

                        // Disabling after the first accepted tap keeps a second onRedeem from
                        // being sent for the same review.
                        finishButton.setEnabled(false);
                    }
                }
            });

            ViewGroup conditionsLayout = (ViewGroup) rootView.findViewById(R.id.layoutConditions);

            logger.log(Logger.LogLevel.I, "logConditionLinkClicked conditions: " + organization.getRedeemTermsItems().size());

            // Running, 1-based number of link spans across all checkbox rows; each link keeps its
            // number and reports it as the condition id in the click event. Example: two rows with
            // two links and one link get numbers 1, 2 and 3.
            int spanIndex = 1;

            for (int i = 0; i < organization.getRedeemTermsItems().size(); i++)
            {
                // Copy of the loop index for the click handlers, which look the terms item up
                // again by position when tapped.
                final int itemIndex = i;

                // This local item is the terms item and hides the redeem item field inside the
                // loop body.
                RedeemTermsItem item = organization.getRedeemTermsItems().get(i);

                // Each row is inflated from a layout chosen by the terms item, and its text view
                // and check view are found by ids the item supplies.
                final ViewGroup conditionView = (ViewGroup) inflater.inflate(item.getLayout(), null, false);

                final TextView text = (TextView) conditionView.findViewById(item.getTextViewId());
                text.setText(item.getConditionText());

                switch (item.getType())
                {
                case TYPE_CHECKBOX:
                {
                    final ImageView check = (ImageView) conditionView.findViewById(item.getCheckImageViewId());
                    // Tapping the check toggles the item and shows it at full opacity when checked
                    // or 0.3 when not. It then rechecks whether the finish button may be enabled.
                    check.setOnClickListener(new ThrottledClickListener()
                    {
                        @Override
                        public void onSingleClick(final View view)
                        {
                            organization.getRedeemTermsItems().get(itemIndex).toggleCheck();

                            if (organization.getRedeemTermsItems().get(itemIndex).isChecked())
                            {
                                check.setAlpha(1f);
                            }
                            else
                            {
                                check.setAlpha(0.3f);
                            }

                            updateContinueButton(RedeemTransactionReviewFragment.this);
                        }
                    });

                    SpannableString ss = new SpannableString(item.getConditionText());

                    int prevIndex = 0;

                    logger.log(Logger.LogLevel.I, "logConditionLinkClicked spanSize: " + item.getSpansSize());

                    for (int j = 0; j < item.getSpansSize(); j++)
                    {
                        // Each link is found by its first occurrence in the text; a link text that
                        // is not found gets no spans and does not advance spanIndex.
                        int spanStart = item.getConditionText().indexOf(item.getSpannedText(j));

                        if (spanStart >= 0)
                        {
                            int spanEnd = spanStart + item.getSpannedText(j).length();

                            // select text part
                            ClickableSpan cs = new ClickableSpan()
                            {
                                @Override
                                public void onClick(View widget)
                                {
                                    logger.log(Logger.LogLevel.D, "condition onClick()");

                                    organization.getRedeemTermsItems().get(itemIndex).toggleCheck();

                                    if (organization.getRedeemTermsItems().get(itemIndex).isChecked())
                                    {
                                        check.setAlpha(1f);
                                    }
                                    else
                                    {
                                        check.setAlpha(0.3f);
                                    }

                                    updateContinueButton(RedeemTransactionReviewFragment.this);
                                }

                                @Override
                                public void updateDrawState(TextPaint textPaint)
                                {
                                    // Not calling the default drawing leaves this part in the
                                    // normal text color with no underline, so it reads as ordinary
                                    // text.
                                    textPaint.setUnderlineText(false);
                                }
                            };

                            ss.setSpan(cs, prevIndex, spanStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // The next toggling part starts right after this link.
                            prevIndex = spanStart + item.getSpannedText(j).length();

                            // link part
                            final int finalSpanIndex = spanIndex;
                            final int i1 = j;

                            cs = new ClickableSpan()
                            {
                                @Override
                                public void onClick(View widget)
                                {
                                    logger.log(Logger.LogLevel.D, "underline onClick()");

                                    // The link is read from the terms item at click time, using
                                    // this span's link index.
                                    String link = organization.getRedeemTermsItems().get(itemIndex).getSpannedLink(i1);

                                    showRedeemConditions(link, finalSpanIndex);
                                }
                            };

                            // The link part keeps the default ClickableSpan look of link color and
                            // underline.
                            ss.setSpan(cs, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spanIndex++;
                        }

                        // LinkMovementMethod is what makes the clickable spans respond to taps,
                        // and the transparent highlight hides the color otherwise shown while a
                        // span is pressed.
                        text.setText(ss);
                        text.setMovementMethod(LinkMovementMethod.getInstance());
                        text.setHighlightColor(Color.TRANSPARENT);
                    }
                } break;

                case TYPE_SWITCH:
                {
                    // The cast requires organization to be a RedeemOrganization whenever a switch
                    // row is present. When the user has already donated, continue skips addView,
                    // so the row is never shown and subscribed is left unchanged.
                    if (((RedeemOrganization) organization).hasUserDonated())
                    {
                        logger.log(Logger.LogLevel.W, "ignoring subscribe switch");
                        // the condition row is not added
                        continue;
                    }
                    else
                    {
                        // subscribed starts true when the row is shown; the listener then copies
                        // every change of the switch into it.
                        subscribed = true;

                        // For this row type the item's text view id points at the switch itself,
                        // so the same view is cast.
                        SwitchCompat switchSubscribe = (SwitchCompat) text;
                        switchSubscribe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                        {
                            @Override
                            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
                            {
                                subscribed = isChecked;

                                logger.log(Logger.LogLevel.D, "subscribe: " + subscribed);
                            }
                        });
                    }
                    break;
                }

                default:
                    break;
                }

                conditionsLayout.addView(conditionView);
            }

            // Logo, titles and amounts are set only when a reward type was given.
            if (redeemType != null)
            {
                // A blank logo URL hides the logo at once; a failed image load hides it later in
                // onError.
                if ((BTUtils.isNotBlank(organization.getLogoUrl())))
                {
                    Picasso.with(getContextSafe())
                            .load(organization.getLogoUrl())
                            .into(logoView, new Callback()
                            {
                                @Override
                                public void onSuccess()
                                {

                                }

                                @Override
                                public void onError()
                                {
                                    logoView.setVisibility(View.GONE);
                                }
                            });
                }
                else
                    logoView.setVisibility(View.GONE);


                // Each type sets its own title; types without a case keep the layout's texts.
                switch (redeemType)
                {
                case TYPE_CASH:
                {
                    transactionTitle.setText(getString(R.string.redeem_type_cash));
                    textViewAmount.setText(formatValue(item.getAmountBase()));
                }
                break;

                case TYPE_GIFT_CARD:
                {
                    transactionTitle.setText(getString(R.string.redeem_type_giftcard));
                    textViewDescription.setVisibility(View.VISIBLE);
                    textViewDescription.setText(organization.getDescription());
                    textViewAmount.setText(formatValue(item.getAmountBase()));
                }
                break;

                case TYPE_CHARITY:
                {
                    // Charity also changes the screen title and relabels the finish button as
                    // donate.
                    titleText.setText(getString(R.string.charity_transaction_review_title));
                    transactionTitle.setText(getString(R.string.charity_organization));
                    textViewAmount.setText(formatValue(item.getAmountBase()));
                    finishButton.setText(getString(R.string.button_donate));
                }
                break;

                case TYPE_OFFER:
                {
                    transactionTitle.setText(getString(R.string.redeem_special_offer));
                    textViewDescription.setVisibility(View.VISIBLE);
                    // Offers require the item to be a RedeemOfferItem; they show its name as a
                    // larger bold description and hide the amount and USD title in favor of the
                    // digital code label.
                    textViewDescription.setText(((RedeemOfferItem) item).getName());
                    textViewDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimen(R.dimen.h18));
                    // Without a context the typeface is set to null.
                    textViewDescription.setTypeface(getContextSafe() != null ? BTUtils.getFont
                            (getContextSafe(), R.font.lato_bold)
                            : null);
                    textViewAmount.setVisibility(View.GONE);
                    transactionUsdTitle.setVisibility(View.GONE);

                    View digitalCode = rootView.findViewById(R.id.textViewDigitalCode);
                    digitalCode.setVisibility(View.VISIBLE);
                }
                break;
                }
            }
        }

        return rootView;
    }

    /**
     * itemIndex here is the span number from onCreateView, not a terms item position. A blank link
     * or a missing listener is ignored; otherwise a "condition_link" event with the reward type,
     * company name and span number is logged before the listener receives the link.
     */
    private void showRedeemConditions(String link, int itemIndex)
    {
        logger.log(Logger.LogLevel.I, "showRedeemConditions() link: " + link + " itemIndex: " + itemIndex);

        if (listener != null && BTUtils.isNotBlank(link))
        {
            logger.log(Logger.LogLevel.I, "logConditionLinkClicked() redeemOptionType: " + redeemType.getEventParamName()
                    + " offerName: " + organization.getName() + " conditionId: " + itemIndex);

            Bundle bundle = new Bundle();
            bundle.putString("redeem_option_type", redeemType.getEventParamName());
            bundle.putString("offer_name", organization.getName());
            bundle.putInt("condition", itemIndex);
            EventsManager.logEventWithBundle("condition_link", bundle);

            listener.onLinkClicked(link);
        }
    }

    /**
     * Static so the click handlers can pass the fragment in. It scans the company's terms items in
     * order and disables the finish button at the first obligatory item that is unchecked; the
     * button is enabled only when no such item exists. It runs only after a toggle, so before the
     * first toggle the button keeps the state it was inflated with.
     */
    public static void updateContinueButton(RedeemTransactionReviewFragment fragment)
    {
        fragment.logger.log(Logger.LogLevel.I, "validateContinueButton()");

        for (RedeemTermsItem item : fragment.organization.getRedeemTermsItems())
        {
            if (item.isObligatory() && !item.isChecked())
            {
                fragment.finishButton.setEnabled(false);
                return;
            }
        }

        fragment.finishButton.setEnabled(true);
    }

    @Override
    public Object getViewModel()
    {
        return null;
    }

    /**
     * Callbacks the host supplies: onLinkClicked receives the terms link of a tapped span, and
     * onRedeem receives the item id and the subscribe choice when finish is pressed.
     */
    public interface RedeemListener
    {
        void onLinkClicked(String uri);
        void onRedeem(long id,boolean subscribed);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        logger.log( Logger.LogLevel.I, "onResume()" );
        // Each resume logs the review screen state event.
        EventsManager.logState( "redeemtransactionreview_view" );
    }

}
