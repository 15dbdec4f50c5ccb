// Stand-in for rv-joiner's JoinableLayout (su.j2e:rv-joiner): a single row inflated from a layout, set up by a callback once inflated.
package su.j2e.rvjoiner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class JoinableLayout implements Joinable {
    public interface Callback {
        void onInflateComplete(View view, ViewGroup parent);
    }

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public JoinableLayout(int layoutResId, Callback callback) {
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
                if (callback != null) callback.onInflateComplete(view, parent);
                return new RecyclerView.ViewHolder(view) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {}

            @Override
            public int getItemCount() {
                return 1;
            }
        };
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }
}
