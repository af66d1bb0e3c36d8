/*
 * Feeds the filter titles to a ListView, one per row, using the filters_list_item layout. The
 * adapter keeps its own reference to the array so getView can read the title by position.
 */
package evberio.free.myyify.search.filter.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import evberio.free.myyify.R;

public class FilterNameAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final String[] filterNames;

    public FilterNameAdapter(Context context, String[] filterNames) {
        super(context, R.layout.filters_list_item, filterNames);
        this.context = context;
        this.filterNames = filterNames;
    }

    /**
     * Inflates a new row on each call without attaching it to parent, since the list attaches rows
     * itself, then writes the title at position into its textView.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.filters_list_item, parent, false);
        TextView textView = (TextView) rowView.findViewById(R.id.textView);
        textView.setText(filterNames[position]);

        return rowView;
    }
}
