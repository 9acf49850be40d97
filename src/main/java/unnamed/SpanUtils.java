/*
 * Builds SpannableStrings that enlarge a substring, given a size in sp, and can color it. The
 * substring is located by its first occurrence, so only that occurrence is styled.
 */
package unnamed;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class SpanUtils {
	/**
	 * w must occur in s; otherwise indexOf returns -1 and setSpan throws.
	 */
	public static SpannableString sizeSpan(String w, String s, int sp) {
		SpannableString span = new SpannableString(s);
		span.setSpan(
				new AbsoluteSizeSpan(sp, true),
				s.indexOf(w),
				s.indexOf(w) + w.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return span;
	}

	/**
	 * If both g and b occur, both get size and color. If only g occurs, only g is styled.
	 * Otherwise the text from the start up to the first b is styled: for example, "12/20" with an
	 * absent g and b "/" styles "12". If neither occurs, that last branch throws.
	 */
	public static SpannableString highlightSpan(String g, String b, String s, int sp, int c) {
		SpannableString span = new SpannableString(s);
		if(s.contains(g) && s.contains(b)){
			span.setSpan(
					new AbsoluteSizeSpan(sp, true),
					s.indexOf(g),
					s.indexOf(g) + g.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			span.setSpan(
					new ForegroundColorSpan(c),
					s.indexOf(g),
					s.indexOf(g) + g.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			span.setSpan(
					new AbsoluteSizeSpan(sp, true),
					s.indexOf(b),
					s.indexOf(b) + b.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			span.setSpan(
					new ForegroundColorSpan(c),
					s.indexOf(b),
					s.indexOf(b) + b.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}else if(s.contains(g)){
			span.setSpan(
					new AbsoluteSizeSpan(sp, true),
					s.indexOf(g),
					s.indexOf(g) + g.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			span.setSpan(
					new ForegroundColorSpan(c),
					s.indexOf(g),
					s.indexOf(g) + g.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}else {
			span.setSpan(
					new AbsoluteSizeSpan(sp, true),
					0,
					s.indexOf(b),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			span.setSpan(
					new ForegroundColorSpan(c),
					0,
					s.indexOf(b),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return span;
	}

}
