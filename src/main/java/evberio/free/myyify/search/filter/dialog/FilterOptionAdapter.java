/*
 * Shows a filter's options as a radio list in a RecyclerView and tracks the selected index, so a
 * tap can clear the old flag, set the new one and refresh only those two rows. The list is held by
 * reference, not copied, so flags set here change the caller's FilterOption objects. The dialog
 * reads getSelectedValue when OK is pressed.
 */
package evberio.free.myyify.search.filter.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import evberio.free.myyify.R;
import evberio.free.myyify.search.filter.FilterOption;

import java.util.List;

public class FilterOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FilterOption> options;
    /**
     * Starts at 0 and changes only when an option is flagged; with no flagged option it stays 0,
     * so getSelectedValue returns the first option's value.
     */
    private int selectedIndex;

    public FilterOptionAdapter(List<FilterOption> options, Context context) {
        this.options = options;
        int length = options.size();

        // If several options are flagged the last one wins; for example, flags at 1 and 3 give
        // index 3.
        for (int i = 0; i < length; i++) {
            if (options.get(i).isSelected()) {
                selectedIndex = i;
            }
        }
    }

    /**
     * Clears the old row before setting the new one, and each notifyItemChanged rebinds one row so
     * its radio button matches its flag. Tapping the row that is already selected clears and then
     * resets the same item.
     */
    public void selectItem(int position){
        options.get(selectedIndex).setSelected(false);
        notifyItemChanged(selectedIndex);

        selectedIndex = position;
        options.get(selectedIndex).setSelected(true);
        notifyItemChanged(selectedIndex);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterOption option = options.get(position);
        OptionViewHolder optionHolder = (OptionViewHolder) holder;

        optionHolder.label.setText(option.getText());
        // The checked state is set from the model on every bind, so a reused holder cannot keep a
        // stale check.
        optionHolder.radioButton.setChecked(option.isSelected());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.radio_list_item, parent, false);
        return new OptionViewHolder(itemView);
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public AppCompatRadioButton radioButton;

        public OptionViewHolder(View view) {
            super(view);
            label = (TextView) view.findViewById(R.id.textView);
            radioButton = (AppCompatRadioButton) view.findViewById(R.id.radioButton);
        }
    }

    /**
     * Reads the current index, so the list must not be empty; for example, after a tap on row 2 of
     * the quality list it returns "1080p".
     */
    public String getSelectedValue(){
        return options.get(selectedIndex).getValue();
    }
}
