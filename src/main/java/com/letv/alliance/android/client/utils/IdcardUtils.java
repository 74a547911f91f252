/*
 * Checks an ID number's form and its birth date, and for 18 characters its weighted check
 * character.
 */
package com.letv.alliance.android.client.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Resident identity card numbers: 18 characters (17 digits and a check character) or the old
 * 15-digit form.
 */
public class IdcardUtils {

    /**
     * One weight per position of the first 17 digits; the weighted sum mod 11 indexes CHECK_CODES,
     * so a remainder of 2 calls for 'X'.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean isValidIdCard(String id) {
        if (id == null) {
            return false;
        }
        // Uppercasing lets a lowercase x pass as the check character.
        id = id.toUpperCase();
        if (id.matches("\\d{15}")) {
            // A 15-digit number carries a yyMMdd birth date at positions 6 to 11, read as 19yy; it
            // has no check character.
            return isDate("19" + id.substring(6, 12));
        }
        if (!id.matches("\\d{17}[\\dX]") || !isDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return id.charAt(17) == CHECK_CODES.charAt(sum % 11);
    }

    /** A real calendar day in yyyyMMdd, not after today. */
    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient, so a day such as 19990230 fails instead of rolling into March.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
