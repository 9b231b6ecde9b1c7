/*
 * Parses a canned evaluation XML into a Result, then with the same parser lines the word scores up
 * with a display sentence and checks the colour of each word. Text that is not XML must give null.
 */
package com.syvotix.standard.iflytek.speechevaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A result with several words: its total, each word's score in its place in the sentence shown,
 * and the colour each word gets.
 */
@RunWith(RobolectricTestRunner.class)
public class XmlResultParserTest {

    /**
     * Holds one chapter with one sentence of three words, scored 4.6, 3.0 and 1.7, and the asserts
     * below show each score lands in a different colour.
     */
    private static final String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?><xml_result><read_sentence lan=\"en\"><rec_paper>"
            + "<read_chapter content=\"I like apples\" total_score=\"3.100\" time_len=\"150\" is_rejected=\"false\">"
            + "<sentence index=\"0\" content=\"I like apples\" total_score=\"3.100\">"
            + "<word index=\"0\" content=\"I\" total_score=\"4.600\"/>"
            + "<word index=\"1\" content=\"like\" total_score=\"3.000\"/>"
            + "<word index=\"2\" content=\"apples\" total_score=\"1.700\"/>"
            + "</sentence></read_chapter></rec_paper></read_sentence></xml_result>";

    @Test
    public void wordsKeepTheirScoresAndColours() {
        XmlResultParser parser = new XmlResultParser();
        Result result = parser.parse(XML);
        assertEquals(3.1f, result.total_score, 0.001f);
        assertEquals(150, result.time_len);

        // The shown sentence splits into four pieces because the lone hyphen takes a slot, yet
        // apples! still gets the third word's 1.7. The trailing punctuation stays in its content
        // but does not stop the match.
        SubtitleColorBean bean = parser.result4Bean("I like - apples!", result);
        assertEquals(4, bean.data.size());
        assertEquals(4.6f, bean.data.get(0).total_score, 0.001f);
        assertEquals(3.0f, bean.data.get(1).total_score, 0.001f);
        assertEquals("apples!", bean.data.get(3).content);
        assertEquals(1.7f, bean.data.get(3).total_score, 0.001f);

        SpannableString span = parser.getColorSpan(bean);
        assertEquals("I like - apples!", span.toString());
        // Index 0 is I (4.6), index 2 falls inside like (3.0) and index 9 falls inside apples!
        // (1.7).
        assertEquals(Color.parseColor("#2EAD4B"), colourAt(span, 0));
        assertEquals(Color.parseColor("#F08C00"), colourAt(span, 2));
        assertEquals(Color.parseColor("#E53935"), colourAt(span, 9));
    }

    @Test
    public void unreadableTextGivesNull() {
        // Plain non-XML text such as a server message yields null rather than an exception.
        assertNull(new XmlResultParser().parse("服务器错误"));
    }

    private static int colourAt(SpannableString span, int index) {
        // Takes the first foreground span that covers the single character at index.
        return span.getSpans(index, index + 1, ForegroundColorSpan.class)[0].getForegroundColor();
    }
}
