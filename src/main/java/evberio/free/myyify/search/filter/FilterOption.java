/*
 * Pairs a filter choice's display text with the value sent to the search and a selected flag.
 * buildOptions builds the list a dialog shows, and FilterOptionAdapter later moves the flag as the
 * user picks.
 */
package evberio.free.myyify.search.filter;

import java.util.ArrayList;
import java.util.List;

public class FilterOption {
    private boolean selected;
    private String text;
    private String value;

    public FilterOption(String text, String value) {
        this.text = text;
        this.value = value;
        this.selected = false;
    }

    /**
     * The texts array sets the count, so values needs at least as many entries. The entry whose
     * value equals queryParamName exactly is preselected, and none is if nothing matches.
     */
    public static List<FilterOption> buildOptions(String queryParamName, String[] texts, String[] values) {
        FilterOption option;
        int size = texts.length;
        List<FilterOption> options = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            option = new FilterOption(texts[i], values[i]);
            if (values[i].equals(queryParamName)) {
                option.setSelected(true);
            }
            options.add(option);
        }

        return options;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getText() {
        return text;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
