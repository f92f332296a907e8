package net.lantavia.dawaeya.ui.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.navigation.fragment.NavHostFragment;

import net.lantavia.dawaeya.R;
import net.lantavia.dawaeya.ui.base.BaseActivity;
import net.lantavia.dawaeya.ui.search.SearchActivity;

/**
 * Hosts nav_graph: home, and the bag that leads to the checkout. Notification deep links to
 * either destination land here.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.searchBtn).setOnClickListener(v -> startActivity(new Intent(this, SearchActivity.class)));
        findViewById(R.id.bagBtn).setOnClickListener(v -> ((NavHostFragment) getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment)).getNavController().navigate(R.id.item_bag));
    }
}
