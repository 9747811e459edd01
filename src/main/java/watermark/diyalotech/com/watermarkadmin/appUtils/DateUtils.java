/*
 * Formats date parts: the English ordinal suffix for a day number, and the Nepali month name for a
 * month numbered from 1.
 */
package watermark.diyalotech.com.watermarkadmin.appUtils;

public class DateUtils {
    private static final String[] nepaliMonths = {"Baisakh", "Jestha", "Asar", "Shrawan", "Bhadra", "Aswin",
            "Kartik", "Mangsir", "Poush", "Magh", "Falgun", "Chaitra"};

    public static String getDateSuffix(int day) {
        // Eleven to thirteen take "th" even though they end in 1 to 3: 12 gives "th", 22 gives
        // "nd", 31 gives "st".
        if (day >= 11 && day <= 13) {
            return "th";
        }
        switch (day % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    // month: 1 = Baisakh ... 12 = Chaitra
    public static String getNepaliMonth(int month) {
        // Any month outside 1 to 12 throws ArrayIndexOutOfBoundsException.
        return nepaliMonths[month - 1];
    }
}
