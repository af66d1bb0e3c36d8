/*
 * Shows one filter's options in an alert dialog and reports the picked value when OK is pressed.
 * newInstance puts the current value, the title, and the text and value arrays into the arguments.
 * onCreateDialog reads them back, builds the options with FilterOption.buildOptions and wires them
 * to a FilterOptionAdapter in a RecyclerView. Taps only move the selection inside the adapter,
 * nothing is reported until OK, and Cancel drops the choice.
 */
package evberio.free.myyify.search.filter.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.DialogFragment;

import evberio.free.myyify.R;
import evberio.free.myyify.Views.InfiniteScrollRecyclerView.Decorator.DividerItemDecoration;
import evberio.free.myyify.Views.InfiniteScrollRecyclerView.EventListeners.RecyclerItemClickListener;
import evberio.free.myyify.search.filter.FilterOption;

import java.util.List;

public class FilterOptionsDialog extends DialogFragment {
    private FilterChangeListener listener;
    private RecyclerView recyclerView;
    private FilterOptionAdapter adapter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments are read on every creation, so a recreated dialog rebuilds the same list
        // from them. These keys must match the ones written in newInstance.
        String defaultSelection = getArguments().getString("defaultSelection");
        final String filterName = getArguments().getString("filterName");
        String[] values = getArguments().getStringArray("values");
        String[] texts = getArguments().getStringArray("texts");
        // The listener field is not kept when the dialog is recreated; the target fragment is.
        if (savedInstanceState != null) {
            listener = (FilterChangeListener) getTargetFragment();
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.filter_options_list_dialog, null);
        // This must run before the buttons are built, because the OK handler reads adapter.
        setupList(view, defaultSelection, texts, values);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The filter name is both the title and the key SearchFragment matches in onFilterChanged,
        // so it is passed through unchanged.
        builder.setTitle(filterName);
        builder.setView(view);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // listener must be set before OK is pressed, or this throws. After recreation it is
                // read back from the target fragment above.
                listener.onFilterChanged(filterName, adapter.getSelectedValue());
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Cancelling just closes the dialog; the listener is not called, so the filter
                // keeps its old value.
                dialog.cancel();
            }
        });

        return builder.create();
    }

    /**
     * Only strings and arrays go into the arguments, and the listener is set separately. texts and
     * values must line up index by index.
     */
    public static FilterOptionsDialog newInstance(String defaultSelection, String filterName, String[] texts, String[] values) {
        FilterOptionsDialog f = new FilterOptionsDialog();
        Bundle args = new Bundle();
        args.putString("defaultSelection", defaultSelection);
        args.putString("filterName", filterName);
        args.putStringArray("texts", texts);
        args.putStringArray("values", values);

        f.setArguments(args);

        return f;
    }

    private void setupList(View v, String defaultSelection, String[] texts, String[] values) {
        // defaultSelection decides which option starts checked; for example, "8" checks the "8+"
        // rating row.
        List<FilterOption> options = FilterOption.buildOptions(defaultSelection, texts, values);

        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        adapter = new FilterOptionAdapter(options, getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.divider));
        recyclerView.setAdapter(adapter);

        // A tap only changes the adapter's selection, and long presses do nothing.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                adapter.selectItem(position);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    public void setListener(FilterChangeListener listener) {
        this.listener = listener;
    }
}
