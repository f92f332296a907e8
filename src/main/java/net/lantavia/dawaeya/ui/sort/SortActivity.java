/*
 * Lists the labels of R.array.sort_names. On a tap it returns RESULT_OK with the entry at the same
 * position in R.array.sort_values as "sort_by", then closes. The two arrays are parallel, so they
 * must keep the same order and length.
 */
package net.lantavia.dawaeya.ui.sort;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import net.lantavia.dawaeya.R;
import net.lantavia.dawaeya.ui.base.BaseActivity;

/**
 * Offers the sort orders; the chosen one goes back as "sort_by".
 */
public class SortActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView sortList = new ListView(this);
        sortList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.sort_names)));
        sortList.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("sort_by", getResources().getStringArray(R.array.sort_values)[position]));
            finish();
        });
        setContentView(sortList);
    }
}
