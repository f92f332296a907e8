/*
 * An empty base for fragments; it adds nothing to Fragment itself.
 */
package net.lantavia.dawaeya.ui.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
