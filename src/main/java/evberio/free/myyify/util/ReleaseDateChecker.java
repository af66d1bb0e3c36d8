package evberio.free.myyify.util;

import java.util.Locale;

public class ReleaseDateChecker {
    public static boolean isPastCutoff() {
        // Locale.US keeps the month abbreviation parsing independent of the device language.
        i.a.a.u.b_2 f = i.a.a.u.a_2.b("dd-MMM-yy hh.mm.ss aa Z").e().a(Locale.US);
        // Round-trip the current time through the formatter so both sides share its precision
        i.a.a.b_2 dt_today = f.a(f.a(new i.a.a.b_2()));
        i.a.a.b_2 dt_cutoff = f.a("22-NOV-17 7.00.00 AM +05:30");
        int difference = dt_today.compareTo(dt_cutoff);
        // True when now is at or after the cutoff; any result other than -1 counts, including 0
        // for an exact match.
        return difference != -1;
    }
}
