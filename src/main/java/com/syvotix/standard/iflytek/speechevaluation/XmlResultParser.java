/*
 * Turns an evaluation result XML into a Result with its sentences and words, then matches those
 * word scores to the words of a displayed text and builds a coloured span from the match. parse
 * looks only at start tags and keeps the current result and sentence, so each sentence goes to the
 * last read_chapter and each word to the last sentence. result4Bean flattens all words in order
 * and gives them to the spoken tokens one by one. getColorSpan joins the tokens with single spaces
 * and colours each one by its score band.
 */
package com.syvotix.standard.iflytek.speechevaluation;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;

/**
 * Reads the evaluation result XML (read_chapter, sentence, word) and colours a sentence's
 * words by their scores.
 */
public class XmlResultParser {

    /**
     * Null when the text is not a result.
     */
    public Result parse(String xml) {
        // Any parse error or number format error gives null, not a partly filled result.
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            Result result = null;
            Sentence sentence = null;
            Word word = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                switch (parser.getName()) {
                    case "read_chapter":
                        result = new Result();
                        result.content = parser.getAttributeValue(null, "content");
                        result.total_score = floatOf(parser, "total_score");
                        // Read through floatOf, so decimal text such as "12.7" is accepted and
                        // truncated to 12, and a missing attribute gives 0.
                        result.time_len = (int) floatOf(parser, "time_len");
                        // parseBoolean gives false for a missing attribute and for any value other
                        // than "true", ignoring case.
                        result.is_rejected = Boolean.parseBoolean(parser.getAttributeValue(null, "is_rejected"));
                        break;
                    case "sentence":
                        // A sentence that comes before any read_chapter has no result to join and
                        // is skipped.
                        if (result != null) {
                            sentence = new Sentence();
                            sentence.content = parser.getAttributeValue(null, "content");
                            sentence.total_score = floatOf(parser, "total_score");
                            sentence.beg_pos = (int) floatOf(parser, "beg_pos");
                            sentence.end_pos = (int) floatOf(parser, "end_pos");
                            sentence.words = new ArrayList<>();
                            result.sentences.add(sentence);
                        }
                        break;
                    case "word":
                        if (sentence != null) {
                            word = new Word();
                            word.content = parser.getAttributeValue(null, "content");
                            word.total_score = floatOf(parser, "total_score");
                            word.beg_pos = (int) floatOf(parser, "beg_pos");
                            word.end_pos = (int) floatOf(parser, "end_pos");
                            sentence.words.add(word);
                        }
                        break;
                    default:
                        break;
                }
            }
            // This is null when no read_chapter tag was found.
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    private static float floatOf(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        // An empty or missing attribute counts as 0. Any other text that is not a number throws,
        // and parse turns that into a null result.
        return TextUtils.isEmpty(value) ? 0 : Float.parseFloat(value);
    }

    /**
     * One entry per word of recText, punctuation kept, with the score of the evaluated word in the
     * same place; a token with no letter or digit takes the total score.
     */
    public SubtitleColorBean result4Bean(String recText, Result r) {
        // Word order across sentences is kept, so the n-th spoken token gets the n-th evaluated
        // word.
        ArrayList<Word> words = new ArrayList<>();
        for (Sentence sentence : r.sentences) {
            words.addAll(sentence.words);
        }
        SubtitleColorBean bean = new SubtitleColorBean();
        // An empty recText falls back to the evaluated text itself.
        bean.title = TextUtils.isEmpty(recText) ? r.content : recText;
        bean.total_score = r.total_score;
        bean.data = new ArrayList<>();
        int next = 0;
        // The title is trimmed and split on runs of whitespace. A null or blank title still gives
        // one empty token, which then takes the total score.
        for (String token : (bean.title == null ? "" : bean.title).trim().split("\\s+")) {
            // A token counts as spoken when a letter, digit or apostrophe is left after everything
            // else is stripped. "Hello," is spoken; "—" is not.
            boolean spoken = !token.replaceAll("[^\\p{L}\\p{N}']", "").isEmpty();
            // Example: the title "Hi , there" with word scores 4.2 and 3.1 gives Hi 4.2, "," the
            // total score and there 3.1. Once the words run out, any remaining spoken tokens also
            // take the total score.
            float score = spoken && next < words.size() ? words.get(next++).total_score : r.total_score;
            bean.data.add(new SubtitleColorBean.DataBean(token, score));
        }
        return bean;
    }

    /**
     * The words joined by spaces, each green from 4 points, orange from 2.5, red below.
     */
    public SpannableString getColorSpan(SubtitleColorBean b) {
        StringBuilder text = new StringBuilder();
        for (SubtitleColorBean.DataBean d : b.data) {
            // Tokens are joined by single spaces, matching the +1 step below, so the span offsets
            // stay in line with the text.
            text.append(text.length() == 0 ? "" : " ").append(d.content);
        }
        SpannableString span = new SpannableString(text);
        int start = 0;
        for (SubtitleColorBean.DataBean d : b.data) {
            // Example: 4.0 is green, 3.9 and 2.5 are orange, and 2.49 is red.
            int color = d.total_score >= 4 ? Color.parseColor("#2EAD4B")
                    : d.total_score >= 2.5f ? Color.parseColor("#F08C00") : Color.parseColor("#E53935");
            span.setSpan(new ForegroundColorSpan(color), start, start + d.content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The +1 skips the space that separates this token from the next.
            start += d.content.length() + 1;
        }
        return span;
    }
}
