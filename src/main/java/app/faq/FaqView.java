/*
 * Callbacks the view receives: FAQ data on success, or an error string.
 */
package app.faq;

import com.cyrenix.network.models.FaqData;

public interface FaqView {

    void onFaq(FaqData faq);

    void onFaqError(String error);
}
