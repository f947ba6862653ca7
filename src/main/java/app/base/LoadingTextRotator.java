/*
 * A runnable that cycles the loading fragment's bannerText through loadingTexts. It reposts itself
 * on the fragment's handler every rotateIntervalMs until the fragment removes it in onDestroy.
 */
package app.base;

import app.util.Logger;

public class LoadingTextRotator implements Runnable {

    public final SponsoredSurveysLoadingFragment fragment;
    public int textIndex;

    public LoadingTextRotator(SponsoredSurveysLoadingFragment fragment) {
        this.fragment = fragment;
        //init with 1 as the first banner string already loaded (at position 0)
        this.textIndex = 1;
    }


    @Override
    public void run() {
        // Wraps back to the start of the array. With 3 texts, the indices shown run 1, 2, 0, 1,
        // and so on.
        if (textIndex == fragment.loadingTexts.length) {
            textIndex = 0;
        }

        fragment.bannerText.setText(fragment.loadingTexts[textIndex]);

        // Reposts before logging and incrementing, so the next run reads the index increased at
        // the end of this call.
        fragment.handler.postDelayed(this, fragment.rotateIntervalMs);

        SponsoredSurveysLoadingFragment.logger2.log(Logger.LogLevel.D,
                "bannerText: textPos -> " + textIndex + " loadingText -> " +
                fragment.loadingTexts[textIndex]);

        textIndex++;
    }
}
