package com.selvovia.kaa.util;

import android.text.Html;
import android.widget.TextView;

import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

import java.util.Locale;

public class TextUtils {

    private static final Parser MARKDOWN_PARSER = Parser.builder().build();
    private static final HtmlRenderer HTML_RENDERER = HtmlRenderer.builder().build();

    /**
     * Markdown to styled text; links become URL spans that a LinkMovementMethod makes live.
     */
    public static CharSequence formatMarkdown(String markdown) {
        String html = HTML_RENDERER.render(MARKDOWN_PARSER.parse(markdown == null ? "" : markdown));
        CharSequence text = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) end--;
        return text.subSequence(0, end);
    }

    /**
     * The ticker's digits: at least five, zero-padded ("00000" is its start).
     */
    public static String formatDailySteps(int steps) {
        return String.format(Locale.US, "%05d", steps);
    }

    public static boolean isEmpty(TextView textView) {
        return textView.getText().length() == 0;
    }
}
