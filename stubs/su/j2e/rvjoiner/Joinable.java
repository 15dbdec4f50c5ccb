// Stand-in for rv-joiner's Joinable (su.j2e:rv-joiner): one part of a joined RecyclerView adapter.
package su.j2e.rvjoiner;

import androidx.recyclerview.widget.RecyclerView;

public interface Joinable {
    RecyclerView.Adapter getAdapter();
}
