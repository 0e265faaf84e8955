/*
 * Bolds every occurrence of a search expression in a title. Both are compared in lower case, while
 * the displayed title keeps its original text.
 */
package no.fenroro.tvoveralt.userInterface.search;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

public class MovieSearchResultFormatter {

  private final String expression;

  public MovieSearchResultFormatter(String expression) {
    this.expression = expression.toLowerCase();
  }

  public SpannableString format(String input) {
    SpannableString text = SpannableString.valueOf(input);
    // Without this check an empty expression would match at the same position forever, because the
    // search would never move forward.
    if (expression.length() > 0) {
      final String value = input.toLowerCase();
      int pos = value.indexOf(expression);
      while (pos != -1) {
        text.setSpan(new StyleSpan(Typeface.BOLD), pos, pos + expression.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The search resumes at the end of the last match, so matches never overlap. For example,
        // aa in aaaa bolds 0–2 and 2–4, not 1–3.
        pos = value.indexOf(expression, pos + expression.length());
      }
    }
    return text;
  }
}
