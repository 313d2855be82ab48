package cn.com.lordatix.jinfu.common.recyclerview.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lordatix.jinfu.callback.HttpClient;

import com.squareup.picasso.Picasso;

/**
 * One row of a CommonAdapter (and a header or footer of a HeaderFooterAdapter). Child views are
 * looked up once and kept by id; the setters return the holder so calls can be chained.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews;
    private final View mConvertView;
    private final Context mContext;

    public RecyclerViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
        mViews = new SparseArray<View>();
    }

    public static RecyclerViewHolder createViewHolder(Context context, View itemView) {
        return new RecyclerViewHolder(context, itemView);
    }

    public static RecyclerViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new RecyclerViewHolder(context, itemView);
    }

    /**
     * The child view with this id, found once and then served from the cache.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public RecyclerViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public RecyclerViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public RecyclerViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public RecyclerViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * Loads the image at url into the ImageView, scaled and cropped to width x height pixels.
     */
    public RecyclerViewHolder setImageUrl(int viewId, String url, int width, int height) {
        ImageView view = getView(viewId);
        Picasso.with(mContext).load(HttpClient.resolve(url)).resize(width, height).centerCrop().into(view);
        return this;
    }

    /**
     * Loads the image at url into the ImageView at its own size.
     */
    public RecyclerViewHolder loadImage(int viewId, String url) {
        ImageView view = getView(viewId);
        Picasso.with(mContext).load(HttpClient.resolve(url)).into(view);
        return this;
    }
}
