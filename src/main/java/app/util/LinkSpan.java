/*
 * Clickable span that, when tapped, logs the wrapped URLSpan's URL and passes the clicked view and
 * that URL to linkListener.apply, so the listener decides what a tap does.
 */
package app.util;

import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.cyrenix.utils.BTUtils;

import app.util.Logger.LogLevel;

public final class LinkSpan extends ClickableSpan {
  public final SpannableStringBuilder builder;
  public final URLSpan span;
  public final ViewAction linkListener;

  public LinkSpan(SpannableStringBuilder strBuilder, URLSpan span, ViewAction linkListener) {
    this.builder = strBuilder;
    this.span = span;
    this.linkListener = linkListener;
  }

  @Override
  public void onClick(View tv) {
    BTUtils.logger.log(LogLevel.D, "strBuilder: " + builder + " span: " + span.getURL());
    linkListener.apply(tv, span.getURL());
  }
}
