// Stand-in for the ad helper library's adapter that mixes native ad rows into a list. No ad network
// here, so the pool never fills and no ad row is ever inserted: every row is the wrapped adapter's.
package com.ixronia.app.helper.admob.ads.natives;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixronia.app.helper.admob.ads.NativeAdsPool;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class NativeAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter inner;

    private NativeAdsAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
        // The wrapped adapter's changes reach the list through this one.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }
        });
    }

    /** Ad rows before the item at position: none, since no ad is ever loaded. */
    public int getTotalAdsItemBeforePosition(int position) {
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        inner.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return inner.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount();
    }

    public static final class Builder {
        private final RecyclerView.Adapter inner;

        public Builder(RecyclerView.Adapter inner, NativeAdsPool pool) {
            this.inner = inner;
        }

        public Builder setAdsItemConfig(int interval, int firstPosition) {
            return this;
        }

        public Builder setNativeTemplate(NativeTemplate template) {
            return this;
        }

        public Builder setItemLoadingLayoutRes(int layoutRes) {
            return this;
        }

        public Builder setNativeTemplateStyle(NativeTemplateStyle style) {
            return this;
        }

        public NativeAdsAdapter build() {
            return new NativeAdsAdapter(inner);
        }
    }
}
