// Stand-in for rv-joiner's RvJoiner (su.j2e:rv-joiner): joins the added parts, in order, into one RecyclerView adapter with
// its own view type per part and inner type, and passes the parts' change notifications on at the joined positions.
package su.j2e.rvjoiner;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RvJoiner {
    private final List<RecyclerView.Adapter> parts = new ArrayList<>();
    private final List<Object[]> types = new ArrayList<>();
    private final JoinedAdapter joined = new JoinedAdapter();

    public void add(Joinable joinable) {
        add(joinable, parts.size());
    }

    public void add(Joinable joinable, int index) {
        RecyclerView.Adapter adapter = joinable.getAdapter();
        parts.add(index, adapter);
        adapter.registerAdapterDataObserver(new PartObserver(adapter));
        joined.notifyDataSetChanged();
    }

    public RecyclerView.Adapter getAdapter() {
        return joined;
    }

    private int offsetOf(RecyclerView.Adapter adapter) {
        int offset = 0;
        for (RecyclerView.Adapter part : parts) {
            if (part == adapter) return offset;
            offset += part.getItemCount();
        }
        return -1;
    }

    private final class JoinedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private RecyclerView.Adapter partAt(int[] position) {
            for (RecyclerView.Adapter part : parts) {
                if (position[0] < part.getItemCount()) return part;
                position[0] -= part.getItemCount();
            }
            throw new IndexOutOfBoundsException("position " + position[0]);
        }

        @Override
        public int getItemCount() {
            int count = 0;
            for (RecyclerView.Adapter part : parts) count += part.getItemCount();
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            int[] local = {position};
            RecyclerView.Adapter part = partAt(local);
            int innerType = part.getItemViewType(local[0]);
            for (int i = 0; i < types.size(); i++) {
                if (types.get(i)[0] == part && (int) types.get(i)[1] == innerType) return i;
            }
            types.add(new Object[] {part, innerType});
            return types.size() - 1;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Object[] type = types.get(viewType);
            return ((RecyclerView.Adapter) type[0]).onCreateViewHolder(parent, (int) type[1]);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int[] local = {position};
            partAt(local).onBindViewHolder(holder, local[0]);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            ((RecyclerView.Adapter) types.get(holder.getItemViewType())[0]).onViewRecycled(holder);
        }
    }

    private final class PartObserver extends RecyclerView.AdapterDataObserver {
        private final RecyclerView.Adapter part;

        PartObserver(RecyclerView.Adapter part) {
            this.part = part;
        }

        @Override
        public void onChanged() {
            joined.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            joined.notifyItemRangeChanged(offsetOf(part) + positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            joined.notifyItemRangeChanged(offsetOf(part) + positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            joined.notifyItemRangeInserted(offsetOf(part) + positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            joined.notifyItemRangeRemoved(offsetOf(part) + positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (itemCount != 1) {
                joined.notifyDataSetChanged();
            } else {
                joined.notifyItemMoved(offsetOf(part) + fromPosition, offsetOf(part) + toPosition);
            }
        }
    }
}
