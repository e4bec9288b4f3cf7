/*
 * Builder appends every part to one Spans. A coloured part gets a ForegroundColorSpan over exactly
 * the characters it added; the span is exclusive at both ends, so text appended later does not
 * take its colour.
 */
package com.selvirel.video.qkdbase.util.text;

import android.support.annotation.ColorInt;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Text built from parts, some of them coloured.
 */
public class Spans extends SpannableStringBuilder {

    public static class Builder {

        private final Spans spans = new Spans();

        public Builder append(CharSequence text) {
            spans.append(text);
            return this;
        }

        public Builder append(CharSequence text, @ColorInt int color) {
            int start = spans.length();
            spans.append(text);
            spans.setSpan(new ForegroundColorSpan(color), start, spans.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Returns the same instance the builder keeps appending to, so appends after build still
         * change it.
         */
        public Spans build() {
            return spans;
        }
    }
}
