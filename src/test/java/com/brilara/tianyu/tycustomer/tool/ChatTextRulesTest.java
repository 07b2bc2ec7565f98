/*
 * Checks that JsonParser.parseIatResult joins the first candidate word of each ws entry, and that
 * it returns what it built so far on malformed input. It also checks that DateUtil.getChatTime
 * gives HH:mm for today, MM-dd HH:mm for another day this year and the full date with minutes for
 * another year. Null and empty input give an empty label, and text in another format throws.
 */
package com.brilara.tianyu.tycustomer.tool;

import org.junit.Test;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** Plain JUnit: the dictation result parser and the chat time label. */
public class ChatTextRulesTest {

    @Test
    public void parseIatResultJoinsFirstCandidatesAndKeepsWhatParsedBeforeAFault() {
        // Only the first candidate of each entry counts: the alternative in the first cw list is
        // dropped, and the second entry adds the full stop.
        assertEquals("你好。", JsonParser.parseIatResult(
                "{\"sn\":1,\"ws\":[{\"cw\":[{\"w\":\"你好\"},{\"w\":\"您好\"}]},{\"cw\":[{\"w\":\"。\"}]}]}"));
        assertEquals("", JsonParser.parseIatResult("{\"sn\":1,\"ls\":true,\"ws\":[]}"));
        // The second entry has no cw array, so parsing stops there and the word already collected
        // is returned.
        assertEquals("头疼", JsonParser.parseIatResult("{\"ws\":[{\"cw\":[{\"w\":\"头疼\"}]},{\"bg\":0}]}"));
        // Input that is not JSON yields an empty string rather than an exception.
        assertEquals("", JsonParser.parseIatResult("not json"));
    }

    @Test
    public void chatTimeShortensForTodayAndThisYear() throws ParseException {
        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 8);
        c.set(Calendar.MINUTE, 5);
        // The seconds remain the current ones, but the label keeps only hours and minutes.
        assertEquals("08:05", DateUtil.getChatTime(full.format(c.getTime())));
        // Moving to day 1, or to day 2 when today is day 1, changes the date but keeps the year.
        // For example, day 40 becomes day 1 with the same 08:05.
        c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) == 1 ? 2 : 1);
        assertEquals(new SimpleDateFormat("MM-dd", Locale.CHINA).format(c.getTime()) + " 08:05",
                DateUtil.getChatTime(full.format(c.getTime())));
        Calendar lastYear = Calendar.getInstance(); // same day of the year, a year ago
        lastYear.add(Calendar.YEAR, -1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(lastYear.getTime()),
                DateUtil.getChatTime(full.format(lastYear.getTime())));
        // Null and empty input both return an empty label instead of throwing.
        assertEquals("", DateUtil.getChatTime(null));
        assertEquals("", DateUtil.getChatTime(""));
    }

    @Test(expected = ParseException.class)
    public void chatTimeRefusesAnotherFormat() throws ParseException {
        // The slashes do not fit the yyyy-MM-dd HH:mm:ss pattern, so parsing fails and getChatTime
        // passes the ParseException on.
        DateUtil.getChatTime("04/03/2019");
    }
}
