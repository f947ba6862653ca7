/*
 * Contract for starting a FAQ load, implemented by both fetcher and presenter.
 */
package app.faq;

public interface FaqLoader {

    void loadFaq();
}
