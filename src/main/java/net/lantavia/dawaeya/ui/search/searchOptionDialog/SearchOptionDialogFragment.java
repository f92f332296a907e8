/*
 * Builds a two-item list dialog and forwards the chosen item to the ActionsForSearchOptions given
 * through setActions. The host must call setActions before an item is picked, because the click
 * handler calls it without a null check.
 */
package net.lantavia.dawaeya.ui.search.searchOptionDialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import net.lantavia.dawaeya.R;

/**
 * Asks how to search: by scanning a barcode or by picking an image.
 */
public class SearchOptionDialogFragment extends DialogFragment {

    public interface ActionsForSearchOptions {
        void searchByBarCode();

        void searchByImage();
    }

    private ActionsForSearchOptions actions;

    public static SearchOptionDialogFragment newInstance() {
        return new SearchOptionDialogFragment();
    }

    public void setActions(ActionsForSearchOptions actions) {
        this.actions = actions;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] options = {getString(R.string.barcode), getString(R.string.image)};
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.search_by)
                .setItems(options, (dialog, which) -> {
                    // which is the tapped index in options: 0 is the barcode entry and any other
                    // index (only 1 exists) the image entry. Reordering options means reordering
                    // these branches too.
                    if (which == 0) {
                        actions.searchByBarCode();
                    } else {
                        actions.searchByImage();
                    }
                })
                .create();
    }
}
