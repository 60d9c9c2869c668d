/*
 * Shows loan application entries in a RecyclerView, with one row per entry giving the customer
 * name and first phone number. It reuses the row layout of the saved-product list. The caller's
 * list is kept by reference, and its size is the row count.
 */
package songa.tz.naamini.finca.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import songa.tz.naamini.finca.R;
import songa.tz.naamini.finca.model.LoanAppQsn;

public class LoanAdapter extends RecyclerView.Adapter<LoanAdapter.LoanViewHolder> {
    private Context ctx;
    /**
     * The list is not copied and must be non-null before the first count or bind.
     */
    private List<LoanAppQsn> items;
    private LoanAppQsn currentSelectedItem;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, LoanAppQsn obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public LoanAdapter(Context context, List<LoanAppQsn> items) {
        this.items = items;
        ctx = context;
    }

    /**
     * Looks up each child view once per inflated row, so later rebinds of a recycled row skip the
     * findViewById searches.
     */
    public class LoanViewHolder extends RecyclerView.ViewHolder {

        public TextView customer_name;
        public TextView customer_phone;
        public TextView date_created;
        public ImageView itemNotSent;
        public ImageView itemSent;
        public RelativeLayout customer_info_layout;

        public LoanViewHolder(View v) {
            super(v);
            customer_name = v.findViewById(R.id.customer_name);
            customer_phone = v.findViewById(R.id.customer_phone);
            customer_info_layout = v.findViewById(R.id.customer_info_layout);
            date_created = v.findViewById(R.id.date_created);
            // These ids are looked up in adapter_save_product_list. If that layout lacks them,
            // these fields are null.
            itemNotSent = v.findViewById(R.id.itemNotSent);
            itemSent = v.findViewById(R.id.itemSent);

        }

    }

    @NonNull
    @Override
    public LoanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This is the same layout file that AdapterSaveProduct inflates, so both lists share one
        // row look.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_save_product_list, parent, false);
        return new LoanViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final LoanViewHolder holder, final int position) {
        if (holder instanceof LoanViewHolder) {
            // Recycled rows keep the old text until these calls overwrite it, so both fields are
            // set on every bind.
            final LoanAppQsn p = items.get(position);
            holder.customer_name.setText(p.getCustomerName());
            holder.customer_phone.setText(p.getPhoneNo1());

        }
    }

    private void uploadForm(Long deets) {
        Log.e("loanDeets?: ", String.valueOf(deets));
    }



    @Override
    public int getItemCount() {
        // The count is read live from the shared list, so it changes as soon as the owner changes
        // the list.
        return items.size();
    }

}
