package i.a.a.u;

import java.util.Locale;

import org.joda.time.format.DateTimeFormatter;

/**
 * Bridge: joda-time's DateTimeFormatter under the name the app code uses.
 */
public class b_2 {
    private final DateTimeFormatter formatter;

    b_2(DateTimeFormatter formatter) {
        this.formatter = formatter;
    }

    public b_2 e() {
        return new b_2(formatter.withOffsetParsed());
    }

    public b_2 a(Locale locale) {
        return new b_2(formatter.withLocale(locale));
    }

    public String a(i.a.a.b_2 dateTime) {
        return formatter.print(dateTime.dateTime);
    }

    public i.a.a.b_2 a(String text) {
        return new i.a.a.b_2(formatter.parseDateTime(text));
    }
}
