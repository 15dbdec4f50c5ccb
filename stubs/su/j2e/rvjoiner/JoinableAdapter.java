// Stand-in for rv-joiner's JoinableAdapter (su.j2e:rv-joiner): wraps an adapter so RvJoiner can join it.
package su.j2e.rvjoiner;

import androidx.recyclerview.widget.RecyclerView;

public class JoinableAdapter implements Joinable {
    private final RecyclerView.Adapter adapter;

    public JoinableAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }
}
