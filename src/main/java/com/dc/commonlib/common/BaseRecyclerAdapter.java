package com.dc.commonlib.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dc.commonlib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * RecyclerView adapter over a list the caller may keep and change (then notify). The view type of
 * a row is its layout id: the one given to the constructor, or the one multiTypeSupport picks.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private final Context context;
    private final int layoutId;
    private List<T> list;
    /**
     * Set by subclasses (usually after super()), so it is read on every getItemViewType.
     */
    protected MultiTypeSupport<T> multiTypeSupport;
    private OnItemClickListener onItemClickListener;
    /**
     * String resource shown as a single row while the list is empty; 0 shows nothing.
     */
    private int emptyTxtRes;

    public BaseRecyclerAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        this.list = list == null ? new ArrayList<>() : list;
    }

    protected abstract void convert(BaseViewHolder holder, T item, int position, List<Object> payloads);

    protected Context getContext() {
        return context;
    }

    /**
     * The adapter's own list (the one given, not a copy).
     */
    public List<T> getList() {
        return list;
    }

    /**
     * Replaces the list (kept by reference; null becomes an empty list) and redraws.
     */
    public void setList(List<T> list) {
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setEmptyTxt(int strRes) {
        this.emptyTxtRes = strRes;
        notifyDataSetChanged();
    }

    private boolean isShowEmpty() {
        return emptyTxtRes != 0 && list.isEmpty();
    }

    @Override
    public int getItemCount() {
        return isShowEmpty() ? 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowEmpty()) {
            return R.layout.common_empty_view;
        }
        if (multiTypeSupport != null) {
            return multiTypeSupport.getLayoutId(list.get(position), position);
        }
        return layoutId;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // The empty-text row is not an item.
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION && !isShowEmpty()) {
                onItemClickListener.onItemClickListener(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (isShowEmpty()) {
            ((TextView) holder.itemView).setText(emptyTxtRes);
            return;
        }
        convert(holder, list.get(position), position, payloads);
    }

    public interface OnItemClickListener {
        void onItemClickListener(View view, int position);
    }
}
