/*
 * Static helpers that build random identifiers from one shared alphabet and random source, and may
 * add a local timestamp.
 */
package info.zalvirex.mobile.chat.xmpp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class XMPPUtils {
    private static final String TAG = "XMPPUtils";
    /**
     * Holds 72 characters: each digit appears twice, once in each half, and each letter appears
     * once per case.
     */
    private static char[] numbersAndLetters = ("0123456789abcdefghijklmnopqrstuvwxyz" + "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ").toCharArray();
    private static SimpleDateFormat FORMAT = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.getDefault());
    private static Random randGen = new Random();

    /**
     * Returns null when length is below 1. Otherwise it builds length random characters, then "_",
     * then a 15-character timestamp, all lowercased, so length 4 gives 20 characters. Lowercasing
     * merges the two cases, which makes all 36 symbols equally likely.
     */
    public static String genChatID(int length) {
        if (length < 1) {
            return null;
        }
        char[] charBuffer = new char[length];

        for (int i = 0; i < charBuffer.length; ++i) {
            charBuffer[i] = numbersAndLetters[randGen.nextInt(numbersAndLetters.length)];
        }
        return (new String(charBuffer) + "_" + FORMAT.format(new Date())).toLowerCase();
    }

    /**
     * Nothing is lowercased here, so at each position a digit has probability 2/72 and a letter
     * 1/72.
     */
    public static String getRandomId(int length) {
        if (length < 1) {
            return null;
        }
        char[] charBuffer = new char[length];

        for (int i = 0; i < charBuffer.length; ++i) {
            charBuffer[i] = numbersAndLetters[randGen.nextInt(numbersAndLetters.length)];
        }
        return new String(charBuffer);
    }

    /**
     * No range check: the integer is printed as it is, so 3 gives "3_" followed by the timestamp.
     */
    public static String getRandomResource(int prefix) {
        return prefix + "_" + FORMAT.format(new Date());
    }
}
