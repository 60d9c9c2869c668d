/*
 * Lists saved product entries in a RecyclerView, with one row per entry showing the customer name
 * and first phone number. A tap on a row's customer info area is passed to a single listener set
 * from outside. The adapter keeps the caller's list by reference, and the row count follows that
 * list's size.
 */
package songa.tz.naamini.finca.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import songa.tz.naamini.finca.R;
import songa.tz.naamini.finca.model.SaveProdQsn;

public class AdapterSaveProduct extends RecyclerView.Adapter<AdapterSaveProduct.SaveProductViewHolder> {
    private Context ctx;
    /**
     * The list is not copied, and it must be non-null before the first count or bind.
     */
    private List<SaveProdQsn> items;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, SaveProdQsn obj, int position);
    }

    /**
     * The click handler reads this field at tap time, so it can be set after binding. A null
     * listener makes taps do nothing.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterSaveProduct(Context context, List<SaveProdQsn> items) {
        this.items = items;
        ctx = context;
    }

    public class SaveProductViewHolder extends RecyclerView.ViewHolder {

        public TextView customer_name;
        public TextView customer_phone;
        public TextView date_created;
        public RelativeLayout customer_info_layout;

        public SaveProductViewHolder(View v) {
            super(v);
            customer_name = v.findViewById(R.id.customer_name);
            customer_phone = v.findViewById(R.id.customer_phone);
            customer_info_layout = v.findViewById(R.id.customer_info_layout);
            // date_created is looked up here but not set when binding, so it shows whatever the
            // layout gives it.
            date_created = v.findViewById(R.id.date_created);
        }

    }

    @NonNull
    @Override
    public SaveProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_save_product_list, parent, false);
        return new SaveProductViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final SaveProductViewHolder holder, final int position) {
        // Given the adapter's generic type, this test always passes, so the body runs on every
        // bind.
        if (holder instanceof SaveProductViewHolder) {
            final SaveProdQsn p = items.get(position);
            holder.customer_name.setText(p.getCustomerName());
            holder.customer_phone.setText(p.getPhoneNo1());
            // The handler passes p, the object bound at this moment, and the position from bind
            // time. A tap therefore reports the entry that was shown, even if the list changed
            // without a rebind.
            holder.customer_info_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, p, position);
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }



}
